/*
 * flatMap step in loadIssuesByFilter. For each search result it trims previous-issue links through
 * the presenter, keeps the trimmed data in the shared one-slot holder and emits the encoded JSON
 * string as a single-item Flowable.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;

import io.reactivex.Flowable;

import io.reactivex.functions.Function;
class LatestIssuesMapper implements Function {

    final DashboardPresenter presenter;
    final AvailableIssuesData[] issuesHolder;

    LatestIssuesMapper(DashboardPresenter presenter, AvailableIssuesData[] issuesHolder) {
        this.presenter = presenter;
        this.issuesHolder = issuesHolder;
    }

    @Override
    public Object apply(Object availableIssues) throws Exception {
        return mapToLatestIssues((AvailableIssuesData) availableIssues);
    }

    public Flowable<String> mapToLatestIssues(AvailableIssuesData availableIssues) {
        // The holder must be written before the string is emitted, since LatestIssuesObserver
        // reads slot 0 when the string arrives.
        issuesHolder[0] = this.presenter.filterPreviousIssues(availableIssues);
        return Flowable.just(this.presenter.encodeIssuesJson(issuesHolder[0]));
    }
}

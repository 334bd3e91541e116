package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;

import io.reactivex.h_2;

class LatestIssuesMapper implements io.reactivex.c.g {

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

    public h_2<String> mapToLatestIssues(AvailableIssuesData availableIssues) {
        // The holder is written before the JSON string is returned. LatestIssuesObserver then
        // reads filtered data, not the raw search result.
        issuesHolder[0] = this.presenter.filterPreviousIssues(availableIssues);
        return h_2.a(this.presenter.encodeIssuesJson(issuesHolder[0]));
    }
}

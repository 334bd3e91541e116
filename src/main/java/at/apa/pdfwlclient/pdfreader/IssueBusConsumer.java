/*
 * Registers the ad units of an issue coming from the issue event bus, running as the doOnNext step
 * before IssueBusObserver shows that issue.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Consumer;

class IssueBusConsumer implements Consumer<Object> {

    final PdfReaderPresenter presenter;

    IssueBusConsumer(PdfReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) throws Exception {
        handleIssueSubscription((Issue) o);
    }

    public void handleIssueSubscription(Issue issue) throws Exception {
        presenter.registerAdUnits(issue);
    }

}

/*
 * Registers the ad units of an issue read from the database, as the doOnNext step before
 * IssueLoadObserver shows that issue.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Consumer;

class IssueLoadConsumer implements Consumer<Object> {

    final PdfReaderPresenter presenter;

    IssueLoadConsumer(PdfReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        handleIssueLoad((Issue) object);
    }

    public void handleIssueLoad(Issue issue) throws Exception {
        presenter.registerAdUnits(issue);
    }

}

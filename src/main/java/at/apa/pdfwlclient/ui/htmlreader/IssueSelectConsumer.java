/*
 * RxJava consumer that, for each Issue received, asks the presenter to ensure that issue's
 * sections are downloaded; exceptions thrown there propagate from accept.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Consumer;

class IssueSelectConsumer implements Consumer<Issue> {
    final HtmlReaderPresenter presenter;

    IssueSelectConsumer(HtmlReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Issue issue) throws Exception {
        handleIssue(issue);
    }

    public void handleIssue(Issue issue) throws Exception {
        presenter.ensureSectionsDownloaded(issue);
    }
}

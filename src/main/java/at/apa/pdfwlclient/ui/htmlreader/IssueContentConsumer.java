/*
 * RxJava consumer that receives built issue content and asks the presenter to load ad units for
 * its issue; the lists it carries are not read here.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import io.reactivex.functions.Consumer;

class IssueContentConsumer implements Consumer<IssueContent> {
    final HtmlReaderPresenter presenter;

    IssueContentConsumer(HtmlReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(IssueContent issueContent) throws Exception {
        showContent(issueContent);
    }

    public void showContent(IssueContent issueContent) throws Exception {
        presenter.loadAdUnits(issueContent.getIssue());
    }
}

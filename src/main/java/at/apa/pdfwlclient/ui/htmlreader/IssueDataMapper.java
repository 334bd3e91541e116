/*
 * RxJava function turning an Issue into a one-element Flowable of IssueContent that the presenter
 * builds synchronously; an exception while building propagates out of apply.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class IssueDataMapper implements Function<Issue, Publisher<IssueContent>> {
    final HtmlReaderPresenter presenter;

    IssueDataMapper(HtmlReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Publisher<IssueContent> apply(Issue issue) throws Exception {
        return loadIssueContent(issue);
    }

    public Publisher<IssueContent> loadIssueContent(Issue issue) throws Exception {
        return Flowable.just(presenter.buildHtmlReaderLists(issue));
    }
}

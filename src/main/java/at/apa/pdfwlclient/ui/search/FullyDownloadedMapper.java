/*
 * Maps one local issue to a one-item Flowable holding whether it is fully downloaded; loadIssues
 * uses it when an issue id is given.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import io.reactivex.functions.Function;
class FullyDownloadedMapper implements Function {
  final SearchPresenter presenter;

  FullyDownloadedMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return isFullyDownloaded((Issue) t);
  }

  public Flowable<Boolean> isFullyDownloaded(Issue i) {
    return Flowable.just(i.isFullyDownloaded());
  }
}

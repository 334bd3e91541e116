/*
 * Reduces a list of local issues to a single Boolean that is true only if every issue reports
 * itself fully downloaded; an empty list gives true. loadIssues uses it when no issue id is given.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import java.util.List;

import io.reactivex.functions.Function;
class AllFullyDownloadedMapper implements Function {
  final SearchPresenter presenter;

  AllFullyDownloadedMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return allFullyDownloaded((List<Issue>) t);
  }

  public Flowable<Boolean> allFullyDownloaded(List<Issue> t) {
    boolean b = true;
    for (Issue issue : t) {
      if (!issue.isFullyDownloaded()) {
        b = false;
        break;
      }
    }
    return Flowable.just(b);
  }
}

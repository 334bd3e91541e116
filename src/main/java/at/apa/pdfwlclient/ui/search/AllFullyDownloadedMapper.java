package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.h_2;

import java.util.List;

/**
 * Emits true only when every issue in the list is fully downloaded. An empty list gives true, and
 * the loop stops at the first incomplete issue.
 */
class AllFullyDownloadedMapper implements io.reactivex.c.g {
  final SearchPresenter presenter;

  AllFullyDownloadedMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return allFullyDownloaded((List<Issue>) t);
  }

  public h_2<Boolean> allFullyDownloaded(List<Issue> t) {
    boolean b = true;
    for (Issue issue : t) {
      if (!issue.isFullyDownloaded()) {
        b = false;
        break;
      }
    }
    return h_2.a(b);
  }
}

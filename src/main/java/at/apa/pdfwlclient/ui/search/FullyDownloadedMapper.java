package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.h_2;

/**
 * Emits one flag telling whether the given issue is fully downloaded.
 */
class FullyDownloadedMapper implements io.reactivex.c.g {
  final SearchPresenter presenter;

  FullyDownloadedMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return isFullyDownloaded((Issue) t);
  }

  public h_2<Boolean> isFullyDownloaded(Issue i) {
    return h_2.a(i.isFullyDownloaded());
  }
}

package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.h_2;

import java.util.List;

/**
 * Turns the loaded issues into shelf issues, leaving out null entries.
 */
class ShelfIssueMapper implements io.reactivex.c.g {
  final SearchPresenter presenter;

  ShelfIssueMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return buildShelfIssues((List<Issue>) t);
  }

  public h_2<List<ShelfIssue>> buildShelfIssues(List<Issue> issues) {
    return h_2.a(presenter.createShelfIssues(issues));
  }
}

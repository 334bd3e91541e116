/*
 * Acts as the first flatMap step of the result-list chain in createListForAdapter. It converts the
 * local issues loaded for the result ids into shelf issues through the presenter and emits them as
 * a one-item Flowable.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import java.util.List;

import io.reactivex.functions.Function;
class ShelfIssueMapper implements Function {
  final SearchPresenter presenter;

  ShelfIssueMapper(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return buildShelfIssues((List<Issue>) t);
  }

  public Flowable<List<ShelfIssue>> buildShelfIssues(List<Issue> issues) {
    return Flowable.just(presenter.createShelfIssues(issues));
  }
}

/*
 * First flatMap step of BookmarkPresenter.updateBookmarks: wraps the shelf issues built by
 * createShelfIssues from the loaded issues in a one-item Flowable.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

class IssueListMapper implements Function {
	final BookmarkPresenter presenter;

	IssueListMapper(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Object apply(Object o) throws Exception {
		// Unchecked cast forced by the raw Function signature.
		return mapToShelfIssues((List<Issue>) o);
	}

	public Flowable<List<ShelfIssue>> mapToShelfIssues(List<Issue> issues) {
		return Flowable.just(
				presenter.createShelfIssues(issues)
		);
	}
}

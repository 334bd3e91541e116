/*
 * Second flatMap step of BookmarkPresenter.updateBookmarks. It turns the shelf issues produced by
 * IssueListMapper into the grouped head list. It uses the bookmarks and distinct issue ids
 * captured when the chain was built.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.List;

class BookmarkHeadMapper implements Function {
	final BookmarkPresenter presenter;
	final List bookmarks;
	final List issueIds;

	BookmarkHeadMapper(BookmarkPresenter presenter, List bookmarks, List issueIds) {
		this.presenter = presenter;
		this.bookmarks = bookmarks;
		this.issueIds = issueIds;
	}

	@Override
	public Object apply(Object o) throws Exception {
		// Unchecked cast, because the raw Function signature hides the type; the upstream
		// IssueListMapper emits List<ShelfIssue>.
		return mapToHeads((List<ShelfIssue>) o);
	}

	public Publisher<List<BookmarkAdapterModelHead>> mapToHeads(List<ShelfIssue> shelfIssues) throws Exception {
		return Flowable.just(
				presenter.createBookmarkHeads(bookmarks, shelfIssues, issueIds)
		);
	}
}

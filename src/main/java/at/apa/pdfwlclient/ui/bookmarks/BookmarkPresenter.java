/*
 * Drives the bookmark screen: it loads stored bookmarks, groups them by issue into adapter heads,
 * deletes selected bookmarks, and forwards download progress and sync notices to the attached
 * BookmarkView. Each operation builds an RxJava chain that works on the io scheduler and delivers
 * on the Android main thread. Each keeps its Disposable in its own field and in the inherited
 * disposables collection, and hands results to a small subscriber or mapper class that calls back
 * into this presenter. Grouping runs updateBookmarks, IssueListMapper, createShelfIssues,
 * BookmarkHeadMapper, createBookmarkHeads, then CreateBookmarkListSubscriber.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.ordering.BookmarkHeadDateComparator;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelChild;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;

import timber.log.Timber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookmarkPresenter extends BasePresenter<BookmarkView> {
	// Helpers
	private IssueRepository issueRepository;
	private AppConfig localStore;
	private DateFormatHelper dateFormatter;
	private ReaderDatabaseHelper bookmarkRepository;
	private IssueModelDatabaseHelper databaseHelper;
	private BookmarkRemoteSync remoteRepository;
	private AppSettings preferences;
	private StatisticsManager analyticsTracker;
	private ProgressBus progressBus;
	/**
	 * Package-private because SyncMessageSubscriber calls sendEmpty on it after showing the sync
	 * notice.
	 */
	MessageBus syncBus;

	// Disposables for Rx
	private Disposable loadDisposable;
	/**
	 * One field per operation lets each method pass its own previous subscription to
	 * IssueMenuController.dispose before storing the new one.
	 */
	private Disposable bookmarkListDisposable;
	private Disposable deleteDisposable;
	private Disposable progressDisposable;
	private Disposable syncDisposable;

	/**
	 * BookmarkPresenter_Factory.get passes the dependencies in this order. The issue repository
	 * supplies stored bookmarks, databaseHelper supplies issues and bookmark flags, and
	 * bookmarkRepository performs deletions.
	 */
	public BookmarkPresenter(IssueRepository issueRepository, AppConfig localStore,
							 DateFormatHelper dateFormatter, ReaderDatabaseHelper bookmarkRepository,
							 IssueModelDatabaseHelper databaseHelper, BookmarkRemoteSync remoteRepository,
							 AppSettings preferences, StatisticsManager analyticsTracker, ProgressBus progressBus,
							 MessageBus syncBus) {
		this.issueRepository = issueRepository;
		this.localStore = localStore;
		this.dateFormatter = dateFormatter;
		this.bookmarkRepository = bookmarkRepository;
		this.databaseHelper = databaseHelper;
		this.remoteRepository = remoteRepository;
		this.preferences = preferences;
		this.analyticsTracker = analyticsTracker;
		this.progressBus = progressBus;
		this.syncBus = syncBus;
	}

	/**
	 * Shows progress, then reads the stored bookmarks off the main thread.
	 * LoadLocalBookmarksSubscriber hands each emitted list to BookmarkView.showBookmarks and
	 * resets the view when the stream ends or fails.
	 */
	public void loadLocalBookmarks() {
		checkViewAttached();

		getView().showProgress();

		// The earlier load's Disposable goes to IssueMenuController.dispose before this field is
		// overwritten by the new subscription.
		IssueMenuController.dispose(loadDisposable);
		loadDisposable = issueRepository
				.getBookmarks()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new LoadLocalBookmarksSubscriber(this));
		disposables.add(loadDisposable);
	}

	/**
	 * Unlike loadLocalBookmarks, this checks the view only before showing progress, so it can run
	 * without an attached view. The finished heads are delivered only if a view is attached at
	 * that time.
	 */
	public void updateBookmarks(List<Bookmark> bookmarks) {
		if(isViewAttached()) {
			getView().showProgress();
		}

		// Collect the distinct issue ids of the bookmarks
		List<String> issueIds = extractIssueIds(bookmarks);

		IssueMenuController.dispose(bookmarkListDisposable);
		// Loads the locally stored issues for the given ids, converts them to shelf issues, groups
		// the bookmarks beneath them, and emits one head list. The cast is needed because the raw
		// mapper types erase the typed result of subscribeWith.
		bookmarkListDisposable = (Disposable) databaseHelper
				.getPartialLocalIssueList(issueIds)
				.flatMap(new IssueListMapper(this))
				.flatMap(new BookmarkHeadMapper(this, bookmarks, issueIds))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribeWith(new CreateBookmarkListSubscriber(this));
		disposables.add(bookmarkListDisposable);
	}

	/**
	 * Returns each distinct issue id once, in the order first seen; bookmarks on issues A, B, A
	 * give [A, B], and an empty list gives an empty list. The contains check makes this quadratic
	 * in the number of bookmarks.
	 */
	public List<String> extractIssueIds(List<Bookmark> bookmarks) {
		List<String> issueIds = new ArrayList<>();
		for(Bookmark bookmark : bookmarks) {
			if(!issueIds.contains(bookmark.getIssueId())) {
				issueIds.add(bookmark.getIssueId());
			}
		}
		return issueIds;
	}

	/**
	 * Builds one ShelfIssue per non-null issue, taking display data from the first sub-issue and
	 * marking it readable and purchased. Null entries are skipped, so the result can be shorter
	 * than the input.
	 */
	public List<ShelfIssue> createShelfIssues(List<Issue> issues) {
		List<ShelfIssue> shelfItems = new ArrayList<>();

		for(Issue issue : issues) {
			if(issue != null) {
				Timber.d("createListForAdapter issue=" + issue.getId());

				// Requires at least one sub-issue: on an empty list get(0) throws, which ends the
				// chain through CreateBookmarkListSubscriber.onError.
				SubIssue subIssue = issue.getSubIssueList().get(0);

				ShelfIssue shelfIssue = new ShelfIssue();
				shelfIssue.setBytesOfAllZips(issue.getBytesOfAllZips());
				shelfIssue.setIssueId(issue.getId());
				shelfIssue.setMutationName(subIssue.getMutationName());
				shelfIssue.setMutationShortcut(subIssue.getMutationShortcut());
				shelfIssue.setThumbnailUrl(subIssue.getThumbnailUrl());
				shelfIssue.setReadable(true);
				shelfIssue.setAlreadyPurchased(true);
				// Only the count is recorded; sub-issues after the first contribute nothing else.
				if(issue.getSubIssueList().size() > 1) {
					shelfIssue.setHasMoreThanOneSubmutation(true);
				} else {
					shelfIssue.setHasMoreThanOneSubmutation(false);
				}
				shelfIssue.setDate(subIssue.getIssueDate());

				shelfItems.add(shelfIssue);
			}
		}
		return shelfItems;
	}

	/**
	 * Produces one head per id in issueIds, each holding the first shelf issue with that id and
	 * one child per bookmark of that issue. Example: ids [A, B] with a shelf issue only for A give
	 * a full head for A and a head for B whose ShelfIssue carries just the id. The list is then
	 * sorted by date.
	 */
	public List<BookmarkAdapterModelHead> createBookmarkHeads(List<Bookmark> bookmarks, List<ShelfIssue> shelfIssues, List<String> issueIds) {
		List<BookmarkAdapterModelHead> headList = new ArrayList<>();

		for(String issueId : issueIds) {
			ShelfIssue shelfIssue = null;

			// If there are shelfIssues, find relevant issue for this bookmarks. Otherwise null
			for(ShelfIssue listEntry : shelfIssues) {
				// Only the first matching shelf issue is used; any later entry with the same id is
				// ignored.
				if(listEntry.getIssueId().equals(issueId)) {
					shelfIssue = listEntry;
					break;
				}
			}
			// Without a matching issue, use a placeholder that only carries the issue id
			if(shelfIssue == null) {
				shelfIssue = new ShelfIssue();
				shelfIssue.setIssueId(issueId);
			}

			List<BookmarkAdapterModelChild> childList = new ArrayList<>();
			for(Bookmark bookmark : bookmarks) {
				// With ids taken from extractIssueIds, every bookmark lands in exactly one head;
				// bookmarks whose issue id is not listed are left out.
				if(bookmark.getIssueId().equals(issueId)) {
					childList.add(new BookmarkAdapterModelChild(bookmark.getNewsItemId(), bookmark));
				}
			}
			headList.add(new BookmarkAdapterModelHead(issueId, shelfIssue, childList));
		}

		// If the comparator throws, the failure is logged and the list comes back in issueIds
		// order instead of failing the stream.
		try {
			Collections.sort(headList, new BookmarkHeadDateComparator(dateFormatter));
		} catch(Exception e) {
			Timber.w("Exception while sorting bookmarklist: %s", e);
		}
		return headList;
	}

	/**
	 * The map goes from issue id to the news item ids to delete. A progress message is shown
	 * first. Deletion runs on the io scheduler, local cleanup follows in doOnSuccess, and success
	 * or failure is handled on the main thread.
	 */
	public void deleteBookmarks(HashMap<String, List<String>> bookmarksToDelete) {
		checkViewAttached();
		getView().showProgressMessage(R.string.dialog_delete_bookmark_block);

		IssueMenuController.dispose(deleteDisposable);
		deleteDisposable = bookmarkRepository
				.deleteBookmarkList(bookmarksToDelete)
				.doOnSuccess(this::removeBookmarksFromDatabase)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onBookmarksDeleted, this::onDeleteError);
		disposables.add(deleteDisposable);
	}

	/**
	 * Runs on the io thread after the repository reports success, before delivery to the main
	 * thread; if it throws, onDeleteError receives the exception instead of onBookmarksDeleted.
	 * For each news item it clears the local bookmark flag and logs one ArticleDeleteBookmark
	 * event with its issue id.
	 */
	private void removeBookmarksFromDatabase(HashMap bookmarksToDelete) throws Exception {
		// Remove bookmarks from our local database
		for (Map.Entry<String, List<String>> entries : ((Set<Map.Entry<String, List<String>>>) bookmarksToDelete
				.entrySet())) {
			String issueId = entries.getKey();
			for (String newsItemId : entries.getValue()) {
				databaseHelper.updateNewsItemIsBookmarked(newsItemId, false);

				analyticsTracker.logEventWithParams(
						TrackingEvent.ArticleDeleteBookmark,
						AnalyticsParams.of(
								TrackingKey.issueId, issueId,
								TrackingKey.newsitem, newsItemId
						));
			}
		}
		// Store the current date as time of the last bookmark deletion
		String date = dateFormatter.formatIsoDateTime(new Date());
		preferences.setLocalChangeTime(date);
	}

	/**
	 * Skipped when the view detached while the deletion ran; otherwise closes the dialog and asks
	 * the view to refresh its bookmarks.
	 */
	private void onBookmarksDeleted(HashMap bookmarksToDelete) throws Exception {
		// Delete success
		Timber.d("deleteBookmarks COMPLETED. IDs: %s", bookmarksToDelete);
		if (isViewAttached()) {
			getView().hideDialog();
			getView().refreshBookmarks();
		}
	}

	/**
	 * Only closes the dialog; the list is left as it was and nothing is retried.
	 */
	private void onDeleteError(Throwable throwable) throws Exception {
		// Delete error
		Timber.e(throwable, "deleteBookmarks error: %s", throwable.getMessage());
		if (isViewAttached()) {
			getView().hideDialog();
		}
	}

	/**
	 * Each progress event on the progress bus updates the download states shown in the list.
	 */
	public void observeProgressBus() {
		// Replaces any earlier progress subscription in the same way as loadLocalBookmarks. The
		// whole progress table of each event is passed on, not just the changed item.
		checkViewAttached();
		IssueMenuController.dispose(progressDisposable);
		progressDisposable = progressBus
				.getObservable()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ProgressBusSubscriber(this));
		disposables.add(progressDisposable);
	}

	/**
	 * SyncMessageSubscriber reacts only to the bookmarks-registered message: it shows a notice and
	 * then calls sendEmpty on this same bus.
	 */
	public void observeSyncMessages() {
		checkViewAttached();
		IssueMenuController.dispose(syncDisposable);
		syncDisposable = syncBus
				.getMessageEvents()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new SyncMessageSubscriber(this));
		disposables.add(syncDisposable);
	}
}

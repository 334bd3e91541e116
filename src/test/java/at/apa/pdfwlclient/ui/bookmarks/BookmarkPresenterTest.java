package at.apa.pdfwlclient.ui.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelChild;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

/**
 * Bookmarks stored in the database listed by issue and deleted through the bookmark presenter; a
 * recording view stands where the bookmark screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPresenterTest {

    private ReaderDatabaseHelper bookmarkDao;
    private AppSettings settings;
    private DateFormatHelper dateFormatHelper;
    private BookmarkPresenter presenter;
    private RecordingView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        DeviceHelper deviceHelper = new DeviceHelper(app, settings, config);
        dateFormatHelper = new DateFormatHelper(app, settings);
        bookmarkDao = new ReaderDatabaseHelper();
        IssueModelDatabaseHelper issueDao = new IssueModelDatabaseHelper();
        IssueRepository repository = new IssueRepository(new SoapClient(app, deviceHelper, config, settings, dateFormatHelper),
                null, settings, config, bookmarkDao, issueDao, dateFormatHelper);
        StatisticsManager statistics = new StatisticsManager(app, repository, settings, config, deviceHelper, new FileStorage(app));
        MessageBus messageBus = new MessageBus();
        presenter = new BookmarkPresenter(repository, config, dateFormatHelper, bookmarkDao, issueDao,
                new BookmarkRemoteSync(app, repository, settings, config, statistics, messageBus, dateFormatHelper),
                settings, statistics, new ProgressBus(), messageBus);
        view = new RecordingView(app);
        presenter.attachView(view);
    }

    private void bookmark(String issueId, String newsItemId, int day) {
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.DECEMBER, day);
        Bookmark bookmark = new Bookmark();
        bookmark.setIssueId(issueId);
        bookmark.setNewsItemId(newsItemId);
        bookmark.setNewsItemName("Artikel " + newsItemId);
        bookmark.setIssueDate(dateFormatHelper.formatBookmarksDate(date.getTime()));
        bookmarkDao.saveBookmarkSync(bookmark);
    }

    @Test
    public void bookmarksAreListedByIssueNewestFirstAndDeleted() throws Exception {
        bookmark("1001", "1001a01", 11);
        bookmark("1001", "1001a02", 11);
        bookmark("1005", "1005a01", 14);

        presenter.loadLocalBookmarks();
        MainLooperWait.until(() -> view.bookmarks != null, 20000);
        assertEquals(3, view.bookmarks.size());

        // as the bookmark screen does with the loaded list
        presenter.updateBookmarks(view.bookmarks);
        MainLooperWait.until(() -> view.heads != null, 20000);
        assertEquals(2, view.heads.size());
        assertEquals("1005", view.heads.get(0).getIssueId());
        BookmarkAdapterModelHead head = view.heads.get(1);
        assertEquals("1001", head.getIssueId());
        List<String> keys = new ArrayList<>();
        for (BookmarkAdapterModelChild child : head.getItems()) {
            keys.add(child.getItemKey());
        }
        assertEquals(Arrays.asList("1001a01", "1001a02"), keys);

        HashMap<String, List<String>> toDelete = new HashMap<>();
        toDelete.put("1001", new ArrayList<>(Arrays.asList("1001a01")));
        presenter.deleteBookmarks(toDelete);
        MainLooperWait.until(() -> view.refreshed, 20000);

        List<String> left = new ArrayList<>();
        for (Bookmark bookmark : bookmarkDao.getAllBookmarks2().blockingFirst()) {
            left.add(bookmark.getNewsItemId());
        }
        left.sort(null);
        assertEquals(Arrays.asList("1001a02", "1005a01"), left);
        // the deletion time is kept for the next sync
        assertFalse(settings.getLocalChangeTime().isEmpty());
        assertFalse(view.dialogShown);
    }

    /** Records what the presenter hands to the bookmark screen. */
    static class RecordingView implements BookmarkView {
        final Context context;
        List<Bookmark> bookmarks;
        List<BookmarkAdapterModelHead> heads;
        boolean refreshed;
        boolean dialogShown;

        RecordingView(Context context) {
            this.context = context;
        }

        @Override public Context getContext2() { return context; }
        @Override public void reset() { }
        @Override public void showBookmarkList(List<BookmarkAdapterModelHead> headList) { heads = headList; }
        @Override public void showBookmarks(List<Bookmark> bookmarks) { this.bookmarks = bookmarks; }
        @Override public void showDownloadStates(Hashtable<String, ProgressItem> downloadInProgress) { }
        @Override public void hideDialog() { dialogShown = false; }
        @Override public void showProgressMessage(int resId) { dialogShown = true; }
        @Override public void showProgress() { }
        @Override public void refreshBookmarks() { refreshed = true; }
        @Override public void showSyncMessage(String message) { }
    }
}

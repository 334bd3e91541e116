package at.apa.pdfwlclient.ui.bookmarks;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;

/**
 * The bookmark screen: bookmarks chosen by a long press and deleted from the action mode.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private final ReaderDatabaseHelper bookmarkDao = new ReaderDatabaseHelper();
    private ActivityController<BookmarkActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void bookmark(String issueId, String newsItemId, int day) {
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.DECEMBER, day);
        Bookmark bookmark = new Bookmark();
        bookmark.setIssueId(issueId);
        bookmark.setNewsItemId(newsItemId);
        bookmark.setNewsItemName("Artikel " + newsItemId);
        bookmark.setIssueDate(new DateFormatHelper(RuntimeEnvironment.getApplication(),
                new AppSettings(RuntimeEnvironment.getApplication())).formatBookmarksDate(date.getTime()));
        bookmarkDao.saveBookmarkSync(bookmark);
    }

    private List<String> storedBookmarks() {
        List<String> ids = new ArrayList<>();
        for (Bookmark bookmark : bookmarkDao.getAllBookmarks2().blockingFirst()) {
            ids.add(bookmark.getNewsItemId());
        }
        ids.sort(null);
        return ids;
    }

    @Test
    public void chosenBookmarkIsDeletedAfterAGroupAboveIsClosed() throws Exception {
        bookmark("1005", "1005a01", 14);
        bookmark("1001", "1001a01", 11);
        bookmark("1001", "1001a02", 11);
        controller = Robolectric.buildActivity(BookmarkActivity.class).setup();
        BookmarkActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // rows: 1005, 1005a01, 1001, 1001a01, 1001a02
        MainLooperWait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 20000);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bookmark_listview_item_layout).performLongClick();
        // the newest issue's group, above, is closed: the chosen row moves up by one
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        activity.deleteSelectedBookmarks();

        MainLooperWait.until(() -> storedBookmarks().size() == 2, 20000);
        assertEquals(Arrays.asList("1001a01", "1005a01"), storedBookmarks());
    }
}

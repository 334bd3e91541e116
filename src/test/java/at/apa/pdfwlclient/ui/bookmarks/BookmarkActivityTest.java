/*
 * Tests the bookmark screen under Robolectric on bookmarks stored straight through
 * ReaderDatabaseHelper. bookmark saves one with an issue date formatted by DateFormatHelper, and
 * storedBookmarks reads back the news item ids sorted so assertions do not depend on storage
 * order. The first test selects a row, collapses a group above it and deletes, checking the
 * selection followed the row. The second starts a server from stubs/server-data, has another
 * device sync a bookmark onto the user's list through raw SOAP posts, then opens the screen with
 * sync on and checks that both sides end up with both bookmarks.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import stubserver.StubServer;

/**
 * The bookmark screen: bookmarks chosen by a long press and deleted from the action mode; the
 * bookmarks synced with the server stand-in as the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    /**
     * Used both to set up bookmarks and to read back what the screen left stored.
     */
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
        // Only the day differs between bookmarks, so issue 1005 on day 14 is newer than 1001 on
        // day 11 and is listed first.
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
        for (Bookmark bookmark : bookmarkDao.getAllBookmarks().blockingFirst()) {
            ids.add(bookmark.getNewsItemId());
        }
        // A null comparator sorts the ids in natural order.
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
        // Measuring and laying out the list gives the rows view holders;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.layout(0, 0, 480, 2000);

        // Row 4 is 1001a02; a long press on its inner layout selects it.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bookmark_listview_item_layout).performLongClick();
        // the newest issue's group, above, is closed: the chosen row moves up by one
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Five rows less the hidden 1005a01 leave four, with 1001a02 now at row 3.
        assertEquals(4, list.getAdapter().getItemCount());
        // Deletes whatever is selected; if the selection had stayed on row 4 by position, a
        // different bookmark would be gone.
        activity.deleteSelectedBookmarks();

        MainLooperWait.until(() -> storedBookmarks().size() == 2, 20000);
        assertEquals(Arrays.asList("1001a01", "1005a01"), storedBookmarks());
    }

    /** The user's tablet syncing its list (its changes in items) with the server; the reply. */
    private static String tabletSync(StubServer server, String items) throws IOException {
        // The reply's return element holds the list id, extracted with the regex and passed to the
        // sync call.
        String list = soap(server, "<registerDevice><deviceId>tablet</deviceId><externalId>reader</externalId></registerDevice>")
                .replaceAll(".*<return>(.*)</return>.*", "$1");
        // An empty changeTime and the given items are sent; with empty items the call only fetches
        // the list.
        return soap(server, "<syncBookmarkList><deviceId>tablet</deviceId><bookmarkList id=\"" + list + "\"><changeTime></changeTime><items>"
                + items + "</items></bookmarkList></syncBookmarkList>");
    }

    private static String soap(StubServer server, String operation) throws IOException {
        // setDoOutput(true) makes HttpURLConnection send the body as a POST to the server's
        // BookmarkService path.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/pdfWhitelabelServer/BookmarkService").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>" + operation
                + "</Body></Envelope>").getBytes(StandardCharsets.UTF_8));
        // getInputStream throws an IOException if the server answers with an error status, failing
        // the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void bookmarksAreSyncedWithTheServerAsTheScreenOpens() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        try {
            FreshProcess.begin();
            // the user's tablet put a bookmark on the server
            tabletSync(server, "<bookmarkItem><issueId>1005</issueId><issueDate>2026-12-14</issueDate><newsItemId>1005a01</newsItemId>"
                    + "<newsItemTitle>Artikel 1005a01</newsItemTitle></bookmarkItem>");
            // this phone: sync switched on, registered for the user's list, one bookmark of its own
            Application app = RuntimeEnvironment.getApplication();
            AppSettings settings = new AppSettings(app);
            AppConfig config = new AppConfig(app);
            settings.setBookmarkSyncEnabled(true);
            // The value from fetchBookmarkData for the user is stored as the device id the
            // screen's sync uses.
            settings.setBookmarkDeviceId(new SoapClient(app, new DeviceHelper(app, settings, config), config, settings,
                    new DateFormatHelper(app, settings)).fetchBookmarkData("reader"));
            bookmark("1001", "1001a01", 11);

            controller = Robolectric.buildActivity(BookmarkActivity.class).setup();

            // Two bookmarks mean the screen's sync added the other device's 1005a01 to the phone's
            // own 1001a01.
            MainLooperWait.until(() -> storedBookmarks().size() == 2, 20000);
            assertEquals(Arrays.asList("1001a01", "1005a01"), storedBookmarks());
            // and the phone's reached the tablet's list
            assertTrue(tabletSync(server, "").contains("<newsItemId>1001a01</newsItemId>"));
        } finally {
            // In finally, so the property and server are cleaned up even when an assertion fails.
            System.clearProperty("SERVER_BASE_URL");
            server.stop();
        }
    }
}

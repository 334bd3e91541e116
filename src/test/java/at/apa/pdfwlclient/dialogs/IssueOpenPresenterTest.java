/*
 * Two checks on IssueOpenPresenter. The first starts MainActivity and takes the shelf fragment's
 * presenter by reflection. It hands the presenter a SubscriptionUsedOnTooManyDevicesException,
 * confirms the dialog and waits up to ten seconds for a Google Analytics hit labelled with the
 * subscription id. The second saves a bookmark for issue 1000 and has BookmarkUpdateConsumer remap
 * it onto an unsaved issue 1005 whose section holds a news item with the same id.
 */
package at.apa.pdfwlclient.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;
import at.apa.pdfwlclient.ui.main.MainActivity;

/** The shelf's answer to a subscription used on too many devices, and bookmarks of an updated issue. */
@RunWith(RobolectricTestRunner.class)
public class IssueOpenPresenterTest {

    @Test
    public void tooManyDevicesReachesTheStatistics() throws Exception {
        FreshProcess.begin();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Consent is stored as sent before the activity is built.
        settings.setConsentSent(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BUNDLE_IS_CONNECTED", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the user allowed Google Analytics in the privacy settings
        settings.setGoogleAnalyticsEnabled(true);
        Object shelf = main.getSupportFragmentManager().findFragmentByTag("SHELF_ALLISSUES");
        // getDeclaredField with setAccessible reads the field whatever its access modifier.
        Field field = shelf.getClass().getDeclaredField("issueOpenPresenter");
        field.setAccessible(true);
        IssueOpenPresenter presenter = (IssueOpenPresenter) field.get(shelf);

        SubscriptionUsedOnTooManyDevicesException error = new SubscriptionUsedOnTooManyDevicesException("too many");
        error.setSubscriptionId("abo-42");
        presenter.handleError(error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click.
        shadowOf(Looper.getMainLooper()).idle();

        // Polls the local Analytics hits for event action subscriptionUsedOnTooManyDevices with
        // label abo-42, for at most 10 seconds.
        MainLooperWait.until(() -> {
            for (Map<String, String> hit : GoogleAnalytics.getInstance(main).getLocalHits()) {
                if ("subscriptionUsedOnTooManyDevices".equals(hit.get("&ea")) && "abo-42".equals(hit.get("&el"))) {
                    return true;
                }
            }
            return false;
        }, 10_000);
    }

    @Test
    public void aBookmarkWhoseNewsItemKeepsItsIdMovesToTheUpdatedIssue() throws Exception {
        // Only the two database helpers are real; the test relies on remapping not touching the
        // null collaborators.
        IssueRepository repository = new IssueRepository(null, null, null, null, new ReaderDatabaseHelper(),
                new IssueModelDatabaseHelper(), null);
        Bookmark bookmark = new Bookmark();
        bookmark.setNewsItemId("a1");
        bookmark.setIssueId("1000");
        bookmark.setNewsItemName("Wahl");
        bookmark.setNewsItemLead("Lead");
        // The bookmark is stored under the old issue 1000.
        bookmark.save();
        NewsItem item = new NewsItem("a1", null, 1, null, null, null, null, "Wahl", null, "p1", "1", "Lead", null);
        Section section = new Section("s1", "Politik", null, null, 0, Collections.singletonList(item));
        Issue issue = new Issue();
        issue.setId("1005");
        // The new issue exists only in memory; its section carries news item a1.
        issue.setSubIssueList(Collections.singletonList(new SubIssue("1005", "MAIN_20261214", "Main", "MAIN", "PDF",
                0L, null, null, Collections.singletonList(section))));

        List<String> removed = new ArrayList<>();
        // The removed list must stay empty because a1 still exists in the new issue.
        new BookmarkUpdateConsumer(new IssueOpenPresenter(repository), "1000", new boolean[]{true}, removed)
                .remapBookmarks(issue);

        assertEquals(0, removed.size());
        // The bookmark is now found under issue 1005 with its news item id unchanged.
        List<Bookmark> moved = repository.getBookmarkDao().getBookmarksByIssueIdSync("1005");
        assertEquals(1, moved.size());
        assertEquals("a1", moved.get(0).getNewsItemId());
    }
}

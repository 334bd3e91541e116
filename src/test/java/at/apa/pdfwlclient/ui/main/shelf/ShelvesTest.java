/*
 * Robolectric tests of the main screen's shelves (All Issues, the archive, My Issues and the
 * dashboard), run against a StubServer that serves the sample data under stubs/server-data. Each
 * test builds MainActivity as it is started after a successful launch, optionally with a deep
 * link. It then reaches the shelf fragments by their tags and the IssueAdapter of their lists, and
 * drives the shelf by calling fragment methods or by pressing dialog buttons found through
 * ShadowDialog. Results arrive asynchronously, so every check goes through waitFor, which advances
 * the main looper in turns and sleeps so the app's background threads can post their work. setUp
 * pins the default time zone and a day filter so the fixed sample issues stay listed; tearDown
 * restores the zone, clears the property and stops the server.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.jpgreader.TabletJPGViewerActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.drawer.DrawerItem;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsAdapter;
import stubserver.StubServer;

/**
 * The shelves on the main screen against the server stand-in (on a free local port,
 * SERVER_BASE_URL pointed at it): what each lists, an issue's download with its progress on the
 * shelf, the viewer it opens, deleting and locking on My Issues, the automatic trim to the maximum
 * count, and the dashboard page's request for issues. The sample issues date from
 * 11 to 14 December 2026 (1001 and 1002 on the 11th, 1003 on the 12th, 1004 and 1005 on the 14th;
 * 1002 is for subscribers only; 1004 bundles the regional editions 1041 and 1042; 1005 replaces an
 * earlier version, 1000, that is no longer listed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest {

    /** The paper's time zone, in which the stand-in dates its issues. */
    private static final TimeZone VIENNA = TimeZone.getTimeZone("Europe/Vienna");

    /**
     * Created anew for each test in setUp; its base URL prefixes every expected page and site URL.
     */
    private StubServer server;
    /**
     * The default zone found before setUp, put back in tearDown so later tests do not run in the
     * paper's zone.
     */
    private TimeZone timeZone;

    @Before
    public void setUp() throws Exception {
        FreshProcess.begin();
        server = StubServer.start(0, new File("stubs/server-data"));
        // Set before any activity is built, so the app's requests go to this server's port; it is
        // cleared again in tearDown.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device with room for the issues (Robolectric's storage reports none free)
        ShadowStatFs.registerStats(app().getExternalFilesDir(null), 1_000_000, 1_000_000, 1_000_000);
        // The default zone is swapped so that the days the app works out for "today" and for each
        // issue match the zone the sample issues are dated in.
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(VIENNA);
        // All Issues shows the days up to today; a filter of as many days as have passed since the
        // first sample issue keeps the samples on it whenever the test runs
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), LocalDate.now(VIENNA.toZoneId())) + 1;
        // ChronoUnit.DAYS.between counts whole days, and the +1 includes the first day itself: a
        // run 40 days after that first day gives a filter of 41. commit writes synchronously, so
        // the value is stored before MainActivity reads it.
        settings().edit().putInt("SHELF_FILTER_DAYS", (int) days).commit();
    }

    @After
    public void tearDown() {
        // Undoes the zone swap from setUp.
        TimeZone.setDefault(timeZone);
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void allIssuesListsTheServersIssues() throws Exception {
        MainActivity main = launchMain(null);
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");

        // The issue list arrives from the server only after setup, hence the wait of up to twenty
        // seconds rather than an immediate check.
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);
        // Comparing sets ignores the order in which the shelf lists the issues.
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002", "1003", "1004", "1005")), new HashSet<>(ids(adapter)));
    }

    @Test
    public void shelfShowsThePromotionAndBannerPagesOfTheServerAndItsWebsiteButtonOpensTheSite() throws Exception {
        MainActivity main = launchMain(null);
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);
        // The fragment's view holds the three web views: the promotion in the top area, the top
        // banner and the bottom banner.
        View shelf = fragment(main, "SHELF_ALLISSUES").getView();
        WebView promotion = shelf.findViewById(R.id.shelf_toparea_webview);
        WebView top = shelf.findViewById(R.id.v4_shelf_toparea_bannertop_webview);
        WebView bottom = shelf.findViewById(R.id.v4_shelf_bannerbottom_webview);

        // the pages of the server, the promotion and the top banner told the newest issue (1004)
        String web = server.getBaseUrl() + "/web/";
        // Only the promotion is waited for; the other two pages are read right after, so the test
        // expects them to have loaded by then as well.
        waitFor("the promotion page is loaded", () -> shadowOf(promotion).getLastLoadedUrl() != null, 10_000);
        // The loaded URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(shadowOf(promotion).getLastLoadedUrl(), shadowOf(promotion).getLastLoadedUrl().startsWith(web + "promotion.html?"));
        // The & on both sides keeps a longer value such as 10040 or CITY2 from matching.
        assertTrue(shadowOf(promotion).getLastLoadedUrl().contains("&issueId=1004&issueMutation=CITY&"));
        assertTrue(shadowOf(top).getLastLoadedUrl(), shadowOf(top).getLastLoadedUrl().startsWith(web + "banner_top.html?"));
        assertTrue(shadowOf(top).getLastLoadedUrl().contains("&issueId=1004&issueMutation=CITY&"));
        assertTrue(shadowOf(bottom).getLastLoadedUrl(), shadowOf(bottom).getLastLoadedUrl().startsWith(web + "banner_bottom.html?"));
        for (WebView page : new WebView[]{promotion, top, bottom}) {
            assertEquals(View.VISIBLE, page.getVisibility());
        }

        // the menu's website entry opens the site
        MenuItem website = shadowOf(main).getOptionsMenu().findItem(R.id.menu_website);
        // Checks visibility first, since clickMenuItem would still fire on a hidden item.
        assertTrue(website.isVisible());
        assertEquals("Website", website.getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.menu_website);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The site opens outside the app, through an ACTION_VIEW intent, at the server's
        // /web/index.html.
        assertEquals(web + "index.html", site.getDataString());
    }

    @Test
    public void issueOfRegionalEditionsOffersThemAndDownloadsThePickedOneOrAll() throws Exception {
        MainActivity main = launchMain(null);
        AllIssuesFragment shelf = (AllIssuesFragment) fragment(main, "SHELF_ALLISSUES");
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);

        // 1004 bundles the city's north and south editions
        shelf.openIssueAt(ids(adapter).indexOf("1004"));
        // Tapping an issue that bundles editions opens this dialog instead of downloading; it is
        // found by its fragment tag.
        ShelfSubmutationsDialog dialog = (ShelfSubmutationsDialog) fragment(main, "ShelfSubmutationsDialog_FLAG");
        SubmutationsAdapter editions = dialog.getAdapter();
        // The order is fixed: north first, south second, which is what openSubmutationAt(1)
        // depends on.
        assertEquals(2, editions.getItemCount());
        assertEquals("City north", editions.getItem(0).getMutationName());
        assertEquals("City south", editions.getItem(1).getMutationName());

        // Position 1 is City south. Only that edition downloads, so north and the bundling issue
        // stay unreadable.
        shelf.openSubmutationAt(1);
        // Downloads get up to sixty seconds, as the whole file is fetched from the local server.
        waitFor("the south edition is downloaded", () -> editions.getItem(1).isReadable(), 60_000);
        assertFalse(editions.getItem(0).isReadable());
        assertFalse(issue(adapter, "1004").isReadable());

        // "all" (the ripple hands its tap to the text) loads the issue that bundles them
        MaterialRippleLayout all = dialog.getView().findViewById(R.id.submutations_downloadall_layout);
        all.getChildView().performClick();
        waitFor("1004 is downloaded", () -> issue(adapter, "1004").isReadable(), 60_000);
        // Once all editions are requested the dialog dismisses itself, so it is no longer added to
        // the fragment manager.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void shelfMarksTheNewVersionOfADownloadedIssueAndEachEditionsDaytime() throws Exception {
        // 1000, the earlier version of 1005 and no longer on the shelf, reached by a link
        DeepLink link = new DeepLink();
        // 1000 is no longer listed and cannot be tapped on the shelf, so it is reached through a
        // deep link.
        link.setIssueId("1000");
        MainActivity main = launchMain(link);
        String question = main.getString(R.string.deeplink_start_download);
        // A deep link first asks whether to download. The question is matched by its message,
        // since other dialogs may be up at the same time.
        waitFor("the download question", () -> dialogWithMessage(question) != null, 20_000);
        button(dialogWithMessage(question), DialogInterface.BUTTON_POSITIVE).performClick();
        // The PDF reader's licence refusal shows that the download finished and the reader was
        // started.
        waitFor("1000 is downloaded and opened", () -> shownMessages().contains(main.getString(R.string.ereader_pdf_no_licence)), 60_000);

        // A second MainActivity, built after 1000 is stored, lists the shelf anew and can now
        // compare the listed issues with the downloaded one.
        MainActivity next = launchMain(null);
        IssueAdapter adapter = adapterOf(next, "SHELF_ALLISSUES");
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);
        RecyclerView list = fragment(next, "SHELF_ALLISSUES").getView().findViewById(R.id.recyclerview);
        // the evening edition on top, then the morning edition with the banderole of its new version
        View evening = cover(list, ids(adapter).indexOf("1004"));
        assertEquals(R.drawable.ic_brightness_2_24dp, daytime(evening));
        // 1004 has no earlier version on the device, so it shows no update banderole; only 1005,
        // which replaces the downloaded 1000, shows one.
        assertEquals(View.GONE, evening.findViewById(R.id.iv_issue_update).getVisibility());
        View morning = cover(list, ids(adapter).indexOf("1005"));
        assertEquals(R.drawable.ic_wb_sunny_24dp, daytime(morning));
        assertEquals(View.VISIBLE, morning.findViewById(R.id.iv_issue_update).getVisibility());
    }

    @Test
    public void reusedCoverOfAnIssueWithAnotherEditionFlagShowsNoDaytimeSymbol() throws Exception {
        MainActivity main = launchMain(null);
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);
        RecyclerView list = fragment(main, "SHELF_ALLISSUES").getView().findViewById(R.id.recyclerview);
        // The holder at this position is rebound below, so the same cover view is reused as a
        // recycled row would be.
        int position = ids(adapter).indexOf("1004");
        View evening = cover(list, position);
        assertEquals(R.drawable.ic_brightness_2_24dp, daytime(evening));

        // the evening edition's cover now shows an issue flagged neither evening nor morning
        ShelfIssue special = issue(adapter, "1003");
        // A flag naming neither daytime edition. 1003 is bound into 1004's holder at 1004's
        // position, so the view still shows the moon symbol from before.
        special.setFlags("Sonderausgabe");
        ((IssueImageHolder) list.findViewHolderForAdapterPosition(position)).bindIssue(special, position);
        // 0 means the symbol is hidden: binding must clear a daytime symbol left behind by the
        // issue shown before.
        assertEquals(0, daytime(evening));
    }

    @Test
    public void dashboardShowsItsDownloadedPageAndAnswersItsRequestForIssues() throws Exception {
        MainActivity main = launchMain(null);
        // Returns only once the downloaded copy of the dashboard page is loaded, so its links and
        // its client are in place.
        WebView page = openDashboard(main);
        // its toolbar offers the login and the subscription
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_login).isVisible());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_abo).isVisible());

        // the page asks for the issues of two days for one of its boxes
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The client is called directly, as it would be when the page navigates to the custom
        // scheme. The app answers by evaluating JavaScript in the page.
        client.shouldOverrideUrlLoading(page, "mps.getlatestissues://?contentBoxId=latest&dateFrom=2026-12-11&dateTo=2026-12-12");

        // The expected answer names the box id first and carries the issues in its second quoted
        // argument, URL-encoded.
        String answer = "javascript:MPS.Dashboard.updateLatestIssuesForContentBox(\"latest\", \"";
        waitFor("the page gets the issues", () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.startsWith(answer);
        }, 20_000);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Cuts from the end of the prefix to the next double quote and URL-decodes what lies
        // between. This relies on any quote inside the JSON being percent-encoded (%22), so the
        // first quote found closes the argument.
        JSONArray issues = new JSONArray(URLDecoder.decode(js.substring(answer.length(), js.indexOf('"', answer.length())), "UTF-8"));
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < issues.length(); i++) {
            ids.add(issues.getJSONObject(i).getString("uniqueId"));
        }
        // The two requested days hold 1001 and 1002 on the first and 1003 on the second; 1004 and
        // 1005 fall outside the range.
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002", "1003")), ids);
    }

    @Test
    public void dashboardPageLinksOpenTheirPageAndIssue() throws Exception {
        MainActivity main = launchMain(null);
        WebView page = openDashboard(main);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // dashboardLink takes the real href from the downloaded page, so the test follows whatever
        // query the page's link carries.
        client.shouldOverrideUrlLoading(page, dashboardLink(main, "mps.openlinkexternal://"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The external link opens the server's site in a browser, not inside the app.
        assertEquals(server.getBaseUrl() + "/web/index.html", browser.getDataString());

        // The showissue link downloads 1005 and opens it; the licence message shows that its
        // reader started.
        client.shouldOverrideUrlLoading(page, dashboardLink(main, "mps.showissue://?issueId=1005"));
        waitFor("1005 is downloaded and opened", () -> shownMessages().contains(main.getString(R.string.ereader_pdf_no_licence)), 60_000);
    }

    @Test
    public void dashboardPageLinkArrivingAfterTheDashboardWasLeftIsIgnored() throws Exception {
        MainActivity main = launchMain(null);
        WebView page = openDashboard(main);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Leaves the dashboard before its link is followed. fragment() waits until All Issues has
        // a view, so the switch has finished first.
        main.changeToFragment("SHELF_ALLISSUES");
        fragment(main, "SHELF_ALLISSUES");

        // A link from the old page after the switch must start nothing.
        client.shouldOverrideUrlLoading(page, dashboardLink(main, "mps.mailto://"));

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dashboardAsksForTheLocationAndHandsItToThePage() throws Exception {
        // where the device was located last
        new AppSettings(app()).saveLastLocation(46.5, 11.35);
        MainActivity main = launchMain(null);
        WebView page = openDashboard(main);

        // onPageFinished is called directly; that is what makes the dashboard ask for the location
        // permission.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Exactly one permission is asked for, the fine location.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // The grant is recorded in the shadow application first, so a later permission check
        // agrees with the result handed to onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Robolectric's device has no Play Services: their notice comes up, and once it is closed the
        // page gets the location stored last
        waitFor("Play Services' notice", () -> latestDialogSays("Google Play services"), 10_000);
        // The notice is cancelled rather than answered through a button.
        ShadowDialog.getLatestDialog().cancel();

        // The coordinates saved before launch, 46.5 and 11.35, come back as strings in the
        // JavaScript call.
        waitFor("the page gets the location", () -> "javascript:MPS.Dashboard.updateLocation(\"46.5\", \"11.35\")"
                .equals(shadowOf(page).getLastEvaluatedJavascript()), 10_000);
    }

    @Test
    public void archiveListsTheTwoWeeksUpToTheChosenDay() throws Exception {
        // without a filter the shelf's page is the device's 14 days
        settings().edit().remove("SHELF_FILTER_DAYS").commit();
        MainActivity main = launchMain(null);

        // Noon keeps the chosen moment well inside that day in the default zone set in setUp.
        main.onDateChosen(new GregorianCalendar(2026, Calendar.DECEMBER, 11, 12, 0).getTime());
        // Choosing a date switches to the archive, which is found under the SHELF_ARCHIVE tag.
        IssueAdapter adapter = adapterOf(main, "SHELF_ARCHIVE");

        // Two sample issues, 1001 and 1002, were published on the chosen day.
        waitFor("the archive lists the issues of the chosen day", () -> adapter.getIssues().size() == 2, 20_000);
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002")), new HashSet<>(ids(adapter)));
        // the row before them is the button that loads the days after
        assertEquals(3, adapter.getItemCount());

        // a changed lock redraws the cover of its own issue, behind the button row, the last one too
        RecyclerView list = fragment(main, "SHELF_ARCHIVE").getView().findViewById(R.id.recyclerview);
        // Adapter positions 1 and 2 are the two issues, shifted by one behind the button row at
        // position 0.
        View first = cover(list, 1);
        View last = cover(list, 2);
        // Only the issue at list index 0 is locked. The test expects it at adapter position 2, the
        // last row, so only that cover's selection icon appears.
        adapter.getIssues().get(0).setLocked(true);
        adapter.notifyCoverChanged(1);
        adapter.notifyCoverChanged(2);
        // Position 2 is the last row; checking it shows that a change at the end of the list is
        // redrawn too.
        waitFor("the last cover is redrawn", () -> last.findViewById(R.id.iv_issue_selection).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.GONE, first.findViewById(R.id.iv_issue_selection).getVisibility());
    }

    @Test
    public void tappedIssueDownloadsWithItsProgressOnTheShelfAndAsksForThePdfReadersLicence() throws Exception {
        MainActivity main = launchMain(null);
        AllIssuesFragment shelf = (AllIssuesFragment) fragment(main, "SHELF_ALLISSUES");
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");
        waitFor("the shelf lists the server's issues", () -> adapter.getIssues().size() == 5, 20_000);

        // the progress the cover of 1001 holds each time a row of the shelf is redrawn
        List<Float> progress = new ArrayList<>();
        // RecyclerView reports every range change through this three-argument form, payload or
        // not. Each time 1001's row changes, its progress at that moment is recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // positionStart is used as an index into getIssues, so it is checked against the
                // list size first; only the first position of a range is looked at.
                if (positionStart < adapter.getIssues().size()
                        && adapter.getIssues().get(positionStart).getIssueId().equals("1001")) {
                    progress.add(adapter.getIssues().get(positionStart).getDownloadProgress());
                }
            }
        });

        shelf.openIssueAt(ids(adapter).indexOf("1001"));
        waitFor("1001 is downloaded", () -> issue(adapter, "1001").isReadable(), 60_000);

        // The value must be above 0 and at most 100, so a record of only 0.0 fails, while [0.0,
        // 35.0, 100.0] passes through its 35.0.
        assertTrue("the download's progress reached the cover: " + progress, anyBetween(progress, 0, 100));
        // a PDF issue opens in the PDF reader, whose licence stays refused without a key
        waitFor("the licence message", () -> shownMessages().contains(main.getString(R.string.ereader_pdf_no_licence)), 5_000);
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void issueWhosePagesAreImagesOpensInTheImageReaderOnceDownloaded() throws Exception {
        // The xlarge-port qualifier on this test makes the device a tablet in portrait, which is
        // why the tablet image reader is expected.
        MainActivity main = launchMain(null);
        download(main, "1003");

        // 1003 has no PDF: the tablet's image reader is started at it
        waitFor("the image reader", () -> {
            // Each poll takes the next recorded start and drops it, so starts of other activities
            // are skipped until the reader's appears.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            return started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().equals(TabletJPGViewerActivity.class.getName())
                    && "1003".equals(started.intent.getStringExtra("BUNDLE_ISSUE_ID"));
        }, 5_000);
    }

    @Test
    public void deepLinkToAnArticleDownloadsTheIssueAndOpensTheArticle() throws Exception {
        DeepLink link = new DeepLink();
        link.setIssueId("1001");
        // The news item id picks the article the reader must open once the issue is on the device.
        link.setNewsItemId("1001a01");
        MainActivity main = launchMain(link);
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");

        String question = main.getString(R.string.deeplink_start_download);
        waitFor("the download question", () -> dialogWithMessage(question) != null, 20_000);
        button(dialogWithMessage(question), DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("1001 is downloaded", () -> issue(adapter, "1001").isReadable(), 60_000);
        // A loop of its own instead of waitFor: each poll drains every recorded start, and the
        // reader's intent must be kept once found.
        Intent reader = null;
        long end = System.currentTimeMillis() + 5_000;
        while (reader == null && System.currentTimeMillis() < end) {
            idle();
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null
                        && started.intent.getComponent().getClassName().equals(HtmlReaderActivity.class.getName())) {
                    // The low 16 bits hold the request code the caller passed; the mask ignores
                    // the bits FragmentActivity adds above them when a fragment starts the
                    // activity.
                    assertEquals(3040, started.requestCode & 0xffff);
                    reader = started.intent;
                }
            }
        }
        assertNotNull("the article reader is started", reader);
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
        assertEquals("1001a01", reader.getStringExtra("BUNDLE_NEWSITEM_ID"));
    }

    @Test
    public void myIssuesListsTheDownloadedIssuesAndDeletesTheChosenOne() throws Exception {
        MainActivity main = launchMain(null);
        // Both issues are downloaded from All Issues before My Issues is opened, so it has two to
        // list.
        download(main, "1001");
        download(main, "1003");

        main.changeToFragment("SHELF_MYISSUES");
        MyIssuesFragment myIssues = (MyIssuesFragment) fragment(main, "SHELF_MYISSUES");
        IssueAdapter adapter = adapterOf(main, "SHELF_MYISSUES");
        waitFor("My Issues lists both", () -> adapter.getIssues().size() == 2, 10_000);
        assertEquals(new HashSet<>(Arrays.asList("1001", "1003")), new HashSet<>(ids(adapter)));

        // On My Issues this call marks 1003. After the deletion is confirmed, 1003 alone is gone,
        // and 1001 stays.
        myIssues.downloadIssueAt(ids(adapter).indexOf("1003"));
        myIssues.deleteSelectedIssues();
        // The confirmation is the latest dialog; only its positive button carries out the
        // deletion.
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE).performClick();

        // An exact list comparison, so 1001 must remain as well.
        waitFor("1003 is gone", () -> ids(adapter).equals(Arrays.asList("1001")), 10_000);
    }

    @Test
    public void lockedIssueIsKeptWhenAllAreDeleted() throws Exception {
        MainActivity main = launchMain(null);
        download(main, "1001");
        download(main, "1003");

        main.changeToFragment("SHELF_MYISSUES");
        MyIssuesFragment myIssues = (MyIssuesFragment) fragment(main, "SHELF_MYISSUES");
        IssueAdapter adapter = adapterOf(main, "SHELF_MYISSUES");
        waitFor("My Issues lists both", () -> adapter.getIssues().size() == 2, 10_000);

        // the lock button of the cover
        myIssues.shareIssueAt(ids(adapter).indexOf("1001"));
        // On My Issues this call switches the lock of 1001; the two assertions show that only 1001
        // changed.
        assertTrue(issue(adapter, "1001").isLocked());
        assertFalse(issue(adapter, "1003").isLocked());

        // Deleting all spares locked issues, so 1001 must outlive the confirmation.
        myIssues.deleteAllIssues();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("only the locked issue is left", () -> ids(adapter).equals(Arrays.asList("1001")), 10_000);
        assertTrue(issue(adapter, "1001").isLocked());
    }

    @Test
    public void automaticDeletingTrimsTheDownloadsToTheMaximumOldestFirst() throws Exception {
        MainActivity main = launchMain(null);
        download(main, "1003");
        download(main, "1001");
        // Allows at most one download. commit stores it synchronously, before the next launch
        // reads it.
        settings().edit().putBoolean("AUTOMATIC_DELETE", true).putInt("AUTOMATIC_DELETE_COUNT", 1).commit();

        // the next start finds the daily trim due
        MainActivity next = launchMain(null);
        // LAST_AUTO_DELETE_TIME reads 0 until a trim has run, so any value above 0 shows the trim
        // happened.
        waitFor("the trim is recorded", () -> settings().getLong("LAST_AUTO_DELETE_TIME", 0) > 0, 10_000);
        next.changeToFragment("SHELF_MYISSUES");
        IssueAdapter adapter = adapterOf(next, "SHELF_MYISSUES");

        // 1003 was downloaded first, so it is the one removed; 1001, the later download, is kept
        // under the limit of one.
        waitFor("only the last download is left", () -> ids(adapter).equals(Arrays.asList("1001")), 10_000);
    }

    // -- helpers ------------------------------------------------------------------------------

    /**
     * The cover at a position of the shelf's list (issue index = adapter position on All Issues),
     * scrolled to and drawn. The shelf loads twice as it starts (when its menu is made and when the
     * filters arrive) and each load sets its list up anew at the top, so it is scrolled to again
     * while it is not on the list.
     */
    private static View cover(RecyclerView list, int position) throws Exception {
        // Each poll scrolls when the holder is missing, or else checks that the cover image is
        // visible, which marks the cover as drawn.
        waitFor("the cover at " + position, () -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.scrollToPosition(position);
                return false;
            }
            return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_issue_cover).getVisibility() == View.VISIBLE;
        }, 10_000);
        // The holder is looked up again; the view object stays valid as long as the list does not
        // rebind it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource of a cover's daytime symbol, or 0 where none is shown. */
    private static int daytime(View cover) {
        ImageView symbol = cover.findViewById(R.id.iv_issue_daytime);
        // getCreatedFromResId gives the resource the drawable came from, so it can be compared
        // with R.drawable ids.
        return symbol.getVisibility() == View.VISIBLE ? shadowOf(symbol.getDrawable()).getCreatedFromResId() : 0;
    }

    /** MainActivity as the splash screen starts it after a successful start; All Issues comes first. */
    private static MainActivity launchMain(DeepLink deepLink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BUNDLE_IS_CONNECTED", true)
                .putExtra("BUNDLE_IS_SERVER_REACHABLE", true);
        // A null deep link leaves the extra out entirely instead of putting in null.
        if (deepLink != null) {
            intent.putExtra("BUNDLE_DEEPLINK", deepLink);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Downloads an issue by tapping it on All Issues. */
    private static void download(MainActivity main, String issueId) throws Exception {
        AllIssuesFragment shelf = (AllIssuesFragment) fragment(main, "SHELF_ALLISSUES");
        IssueAdapter adapter = adapterOf(main, "SHELF_ALLISSUES");
        // Waits until the issue is listed before resolving its position, since indexOf would
        // return -1 earlier.
        waitFor("the shelf lists " + issueId, () -> ids(adapter).contains(issueId), 20_000);
        shelf.openIssueAt(ids(adapter).indexOf(issueId));
        // The issue counts as downloaded once its entry on the shelf turns readable.
        waitFor(issueId + " is downloaded", () -> issue(adapter, issueId).isReadable(), 60_000);
    }

    /** Opens the dashboard from the drawer and waits for its downloaded page. */
    private static WebView openDashboard(MainActivity main) throws Exception {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // The dashboard entry is found by its title string; any entry with that title is
            // clicked.
            if (((DrawerItem) drawer.getItemAtPosition(i)).getTitle().equals(main.getString(R.string.shelf_filter_dashboard))) {
                shadowOf(drawer).performItemClick(i);
            }
        }
        WebView page = fragment(main, "SHELF_DASHBOARD").getView().findViewById(R.id.dashboard_webview);
        // Any URL containing dashboard/index.html counts, so the check holds whatever scheme or
        // folder leads to the downloaded page.
        waitFor("the downloaded dashboard page is shown", () -> {
            String url = shadowOf(page).getLastLoadedUrl();
            return url != null && url.contains("dashboard/index.html");
        }, 20_000);
        return page;
    }

    /** The first link of the downloaded dashboard page that starts so. */
    private static String dashboardLink(MainActivity main, String start) throws Exception {
        // The page is read from Download/dashboard under the app's external files directory, where
        // the downloaded copy lies.
        String html = new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), "Download/dashboard/index.html").toPath()), "UTF-8");
        // Pattern.quote makes the scheme's dots and slashes literal; the group runs to the closing
        // quote of the href.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
        assertTrue("the page links " + start, link.find());
        // In attributes HTML writes & as &amp;, so this undoes it to give the URL the page's
        // navigation would carry.
        return link.group(1).replace("&amp;", "&");
    }

    private static Fragment fragment(MainActivity main, String tag) throws Exception {
        // A fragment counts as shown only once it has a view; fragment transactions run later,
        // hence the wait.
        waitFor(tag + " is shown", () -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getView() != null;
        }, 10_000);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The adapter of the shelf's list, once the shelf has set it. */
    private static IssueAdapter adapterOf(MainActivity main, String tag) throws Exception {
        Fragment shelf = fragment(main, tag);
        RecyclerView list = shelf.getView().findViewById(R.id.recyclerview);
        // The shelf sets its adapter only after its view exists, so the fragment's view alone is
        // not enough.
        waitFor(tag + " has its list", () -> list.getAdapter() != null, 10_000);
        return (IssueAdapter) list.getAdapter();
    }

    private static List<String> ids(IssueAdapter adapter) {
        // The ids in the adapter's current order, which is the adapter position on All Issues.
        List<String> ids = new ArrayList<>();
        for (ShelfIssue issue : adapter.getIssues()) {
            ids.add(issue.getIssueId());
        }
        return ids;
    }

    private static ShelfIssue issue(IssueAdapter adapter, String issueId) {
        for (ShelfIssue issue : adapter.getIssues()) {
            if (issue.getIssueId().equals(issueId)) {
                return issue;
            }
        }
        // Throws with the current ids instead of returning null, so a missing issue fails with a
        // readable message.
        throw new AssertionError(issueId + " is not on the shelf: " + ids(adapter));
    }

    private static boolean anyBetween(List<Float> values, float above, float atMost) {
        for (float value : values) {
            // The lower bound is exclusive and the upper one inclusive: 0 does not count, 100
            // does.
            if (value > above && value <= atMost) {
                return true;
            }
        }
        return false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static android.content.SharedPreferences settings() {
        // The default SharedPreferences file is named after the package plus _preferences; tests
        // write to it before launching so the app sees the values.
        return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Runs the main looper and the app's background threads until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The deadline is checked only after the condition comes back false, so a condition that
        // holds at once returns without idling; fail throws and ends the loop.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // idleFor moves the paused main looper's clock on by 100 ms and runs the tasks that fall
        // due. The short real sleep gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static boolean latestDialogSays(String text) {
        // A dialog without a view for android.R.id.message gives null here, and so it never
        // matches.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message != null && message.getText().toString().contains(text);
    }

    private static Dialog dialogWithMessage(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Only dialogs still showing count, so an earlier, dismissed dialog with the same text
            // is skipped.
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The messages of the dialogs shown so far. */
    private static List<String> shownMessages() {
        // Dismissed dialogs are included as well, so a message stays found once it has been shown.
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null) {
                messages.add(text.getText().toString());
            }
        }
        return messages;
    }

    private static Button button(Dialog dialog, int which) {
        assertNotNull(dialog);
        // Dialogs may come from either the AndroidX or the framework AlertDialog class; anything
        // else fails the cast below.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        }
        return ((android.app.AlertDialog) dialog).getButton(which);
    }
}

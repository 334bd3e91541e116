/*
 * Drives StatisticsManager the way the screens call it, then reads back what each tracker
 * received. Google Analytics is read through its local hit list, Firebase through a Robolectric
 * shadow that records calls, and OEWA through the session's sent events. setUp makes Rx work run
 * inline and installs sample issue 1001, so event labels and page paths can be looked up in the
 * database. setUp also notes how long the GA and OEWA lists already are, since nothing here clears
 * them. The helper methods then return only entries added after that point. The tests vary just
 * the consent flag and the GA switch.
 */
package at.apa.pdfwlclient.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import at.apa.pdfwlclient.SampleIssueInstaller;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The trackers the configuration turns on (Google Analytics, Firebase Analytics, OEWA) get the
 * screen views and events the screens send through the app's StatisticsManager, as far as the
 * user's switches and the privacy consent let them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatisticsManagerTest.RecordingFirebaseAnalytics.class)
public class StatisticsManagerTest {

    /** Firebase Analytics (the real library) keeping what the app hands it instead of measuring. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        /**
         * Static, so the shadow instances Robolectric creates and the test share one list; setUp
         * clears it before each test.
         */
        public static final List<String> received = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Records the event name plus the bundle's "label" value. A bundle without a label
            // gives "name null" through string concatenation.
            received.add(name + " " + params.getString("label"));
        }

        @Implementation
        protected void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
            received.add("screen " + screenName);
        }
    }

    private Application app;
    private AppSettings settings;
    private int gaHitsBefore;
    private int oewaEventsBefore;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io and main-thread work on the calling thread, so each send below has
        // finished before the assertions run. tearDown resets both plugins.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        settings = new AppSettings(app);
        // The URL only replaces the placeholder in the sample files; no server is started here,
        // because these tests need only the issue's database content.
        SampleIssueInstaller.install("1001", "http://localhost");
        RecordingFirebaseAnalytics.received.clear();
        // These baselines become the start offsets in googleAnalyticsHits and oewaViews, so hits
        // left by earlier tests are not counted.
        gaHitsBefore = GoogleAnalytics.getInstance(app).getLocalHits().size();
        oewaEventsBefore = IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents().size();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * As the app's data module builds it, on the app's configuration; then as the image reader
     * shows page 2 of issue 1001, the bookmark screen opens and a bookmark is deleted there.
     */
    private void sendAsTheScreensDo() {
        AppConfig config = new AppConfig(app);
        DateFormatHelper dates = new DateFormatHelper(app, settings);
        IssueRepository repository = new IssueRepository(null, null, settings, config, null, new IssueModelDatabaseHelper(), dates);
        StatisticsManager manager = new StatisticsManager(app, repository, settings, config, new DeviceHelper(app, settings, config), new FileStorage(app));

        // This page view reaches GA as screen EPaperViewer with issue dimension 1001, and reaches
        // OEWA as the one view event. Firebase's expected list has no entry for it.
        manager.logEventWithParams(TrackingEvent.PresentPDFPage, AnalyticsParams.of(TrackingKey.issueId, "1001", TrackingKey.page, "1001p02"));
        manager.logEventFromActivity(TrackingEvent.OpenBookmarks, Robolectric.buildActivity(Activity.class).setup().get());
        manager.logEventWithParams(TrackingEvent.ArticleDeleteBookmark, AnalyticsParams.of(TrackingKey.issueId, "1001", TrackingKey.newsitem, "1001a01"));
    }

    /** Each hit's type, screen, event action and issue dimension. */
    private List<String> googleAnalyticsHits() {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getLocalHits();
        // For example, the Bookmarks screen view has no &ea or &cd1 value, so after the nulls are
        // filtered it reads "screenview Bookmarks".
        return hits.subList(gaHitsBefore, hits.size()).stream()
                .map(hit -> Stream.of("&t", "&cd", "&ea", "&cd1").map(hit::get).filter(Objects::nonNull).collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }

    /** Each view event's state and content path, which ends in the page's label. */
    private List<String> oewaViews() {
        List<IOLEvent> events = IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents();
        return events.subList(oewaEventsBefore, events.size()).stream()
                .map(event -> event.getIdentifier() + " " + event.getCategory()).collect(Collectors.toList());
    }

    @Test
    public void screenViewsAndEventsReachEachTracker() {
        settings.setConsentSent(true);

        sendAsTheScreensDo();

        // Three sends give three GA hits: two screen views and one event carrying issue 1001.
        // Firebase records the bookmark screen and the delete event, whose label is the title of
        // article 1001a01 read from the installed sample issue.
        assertEquals(Arrays.asList("screenview EPaperViewer 1001", "screenview Bookmarks", "event Bookmarks deleteBookmark 1001"),
                googleAnalyticsHits());
        assertEquals(Arrays.asList("screen Bookmarks", "ArticleDeleteBookmark Council approves new bridge over the river"),
                RecordingFirebaseAnalytics.received);
        // Only the page view reaches OEWA; the bookmark screen and the delete event add no view
        // event.
        assertEquals(Arrays.asList("view.appeared RedCont/Nachrichten/Sonstiges/2026-12-11/1001/2_2026-12-11,MAIN"), oewaViews());
    }

    @Test
    public void articleSharedWithoutAStoredTextStillReachesGoogleAnalytics() {
        settings.setConsentSent(true);
        AppConfig config = new AppConfig(app);
        IssueRepository repository = new IssueRepository(null, null, settings, config, null, new IssueModelDatabaseHelper(), new DateFormatHelper(app, settings));
        StatisticsManager manager = new StatisticsManager(app, repository, settings, config, new DeviceHelper(app, settings, config), new FileStorage(app));

        // an article the database does not hold, so the event has no character count
        manager.logEventWithParams(TrackingEvent.ArticleShareMail, AnalyticsParams.of(TrackingKey.issueId, "1001", TrackingKey.newsitem, "1001a99"));

        // Lookup of 1001a99 finds nothing, yet GA still gets one event hit with the issue
        // dimension. This test checks only GA.
        assertEquals(Arrays.asList("event shareMail 1001"), googleAnalyticsHits());
    }

    @Test
    public void aTrackerTheUserSwitchedOffGetsNothing() {
        settings.setConsentSent(true);
        settings.setGoogleAnalyticsEnabled(false);

        sendAsTheScreensDo();

        assertTrue(googleAnalyticsHits().isEmpty());
        // With GA switched off, Firebase still gets its two entries and OEWA its one view, the
        // same counts as in the full run. So the switch acts on one tracker only.
        assertEquals(2, RecordingFirebaseAnalytics.received.size());
        assertEquals(1, oewaViews().size());
    }

    @Test
    public void noTrackerGetsAnythingBeforeTheConsent() {
        // setConsentSent is never called in this test, and with that all three trackers stay
        // empty.
        sendAsTheScreensDo();

        assertTrue(googleAnalyticsHits().isEmpty());
        assertTrue(RecordingFirebaseAnalytics.received.isEmpty());
        assertTrue(oewaViews().isEmpty());
    }
}

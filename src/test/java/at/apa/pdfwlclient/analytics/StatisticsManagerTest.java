package at.apa.pdfwlclient.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Events go through StatisticsManager to the trackers the build turns on; each tracker's log line
 * shows that it handled the event.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private final List<String> handled = new ArrayList<>();
    private final Timber.Tree trackerLog = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("#STATISTIC- log") || message.startsWith("#STATISTIC- Firebase logEvent")) {
                handled.add(message);
            }
        }
    };

    private Context context;
    private AppSettings settings;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Timber.plant(trackerLog);
        context = RuntimeEnvironment.getApplication();
        settings = new AppSettings(context);
    }

    @After
    public void tearDown() {
        Timber.uproot(trackerLog);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A build with all three analytics services on; dsgvo says whether consent is asked. */
    private StatisticsManager manager(final boolean dsgvo) {
        AppConfig config = new AppConfig(context) {
            @Override
            public boolean isLoggingGoogleAnalyticsActive() {
                return true;
            }

            @Override
            public boolean isLoggingFirebaseAnalyticsActive() {
                return true;
            }

            @Override
            public boolean isLoggingOewaActive() {
                return true;
            }

            @Override
            public String getLoggingOewaOfferIdentifier() {
                return "offer";
            }

            @Override
            public Boolean isDsgvoEnabled() {
                return dsgvo;
            }
        };
        return new StatisticsManager(context, null, settings, config, null, null);
    }

    private int handledBy(String trackerLine) {
        int count = 0;
        for (String line : handled) {
            if (line.startsWith(trackerLine)) {
                count++;
            }
        }
        return count;
    }

    private void sendPageAndLogin(StatisticsManager manager) {
        manager.logEvent(TrackingEvent.PresentPDFPage);
        manager.logEvent(TrackingEvent.UserLogin);
    }

    @Test
    public void eventReachesEachEnabledTracker() {
        settings.setGoogleAnalyticsEnabled(true);
        settings.setFirebaseAnalyticsEnabled(true);
        settings.setOewaTrackingEnabled(true);

        sendPageAndLogin(manager(false));

        // the page view goes to Google Analytics and OEWA, the login to Google Analytics and Firebase
        assertEquals(2, handledBy("#STATISTIC- logGoogleAnalyticsEvent"));
        assertEquals(1, handledBy("#STATISTIC- Firebase logEvent: UserLogin"));
        assertEquals(1, handledBy("#STATISTIC- log(IOL)OEWAEvent RedCont/Nachrichten/Sonstiges/"));
        assertEquals(4, handled.size());
    }

    @Test
    public void noTrackerWhenTheUserOptedOut() {
        settings.setGoogleAnalyticsEnabled(false);
        settings.setFirebaseAnalyticsEnabled(false);
        settings.setOewaTrackingEnabled(false);

        sendPageAndLogin(manager(false));

        assertTrue(handled.isEmpty());
    }

    @Test
    public void noTrackerBeforeConsentWhereConsentIsAsked() {
        settings.setGoogleAnalyticsEnabled(true);
        settings.setFirebaseAnalyticsEnabled(true);
        settings.setOewaTrackingEnabled(true);

        sendPageAndLogin(manager(true));

        assertTrue(handled.isEmpty());
    }
}

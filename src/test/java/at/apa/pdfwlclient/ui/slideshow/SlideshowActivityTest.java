/*
 * Drives SlideshowActivity under Robolectric against a StubServer that serves stubs/server-data.
 * Sample issue 1005 is installed before each test, with its slideshow add-on left to be downloaded
 * when the activity opens. setUp makes RxJava's io and main-thread schedulers run inline, so the
 * database lookup, download and parsing all finish inside open before any assertion runs. Every
 * test opens the activity through open with an add-on id and then reads the pager, page counter,
 * caption, image views and progress bar straight from the activity's fields. tearDown unwinds the
 * activity, the scheduler hooks, the system property and the server, in that order.
 */
package at.apa.pdfwlclient.ui.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.apa.pdfwlclient.SampleIssueInstaller;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.views.customeviews.SlideshowImageView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The slideshow add-on of sample issue 1005 (two images with titles), downloaded from the server
 * stand-in when the slideshow opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {

    /**
     * A new server for each test, started on a port the system picks.
     */
    private StubServer server;
    /**
     * Set only by open. It stays null when a test fails before opening, which is why tearDown
     * checks it.
     */
    private ActivityController<SlideshowActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so every address in the tests must come from
        // getBaseUrl and never from a fixed number.
        server = StubServer.start(0, new File("stubs/server-data"));
        // The app reaches this server through this property, so it has to be set before any
        // activity is built.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        // Robolectric's external storage does not start out mounted, and the add-on is downloaded
        // below the issue's folder on that storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The presenter's database, download and parsing run at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Main-thread results are delivered inline as well, instead of being posted to the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the issue is downloaded, its slideshow not yet
        SampleIssueInstaller.install("1005", server.getBaseUrl(), "slideshow1");
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy follow the lifecycle order, so the activity is released before
        // the global hooks below are reset.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The plugin hooks are global, and resetting them keeps the inline schedulers from
        // carrying over into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Clearing the property stops later tests from being pointed at a server that has already
        // been stopped.
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    /**
     * Puts the add-on id and the issue id under the extra keys exactly as spelled here, runs
     * create, start and resume through setup, and keeps the controller for tearDown.
     */
    private SlideshowActivity open(String addOnId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideshowActivity.class)
                .putExtra("BUNLDE_ADDONID", addOnId)
                .putExtra("BUNDLE_ISSUE_ID", "1005");
        controller = Robolectric.buildActivity(SlideshowActivity.class, intent).setup();
        // Work the activity posted to the paused main looper, such as filling the pager, waits
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void slideshowShowsTheAddOnsImagesWithTheirTitles() {
        SlideshowActivity activity = open("1005x1");

        // downloaded into the issue's folder
        File folder = new File(new FileStorage(activity).getIssueDownloadDir("1005"), "MAIN_20261214/slideshow1");
        // The folder is the issue's download directory, then the edition subfolder, then the
        // add-on name. A file named done inside it shows that the download completed.
        assertTrue(new File(folder, "done").isFile());
        // The add-on has two images, so the adapter reports two pages. The counter shows position
        // plus one over the count: 0 becomes 1/2.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("1/2", activity.pageNumber.getText().toString());
        assertEquals("Lights on", activity.pageText.getText().toString());
        // viewsByPosition maps a pager position to the image view created for it. Position 0 must
        // already be filled once open returns.
        SlideshowImageView first = activity.viewsByPosition.get(0);
        assertNotNull("the first image is shown", first.getDrawable());

        // After switching pages, the looper must be idled so the page-change callback can update
        // the counter and the caption.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2/2", activity.pageNumber.getText().toString());
        assertEquals("The stage", activity.pageText.getText().toString());
        assertNotNull("the second image is shown", activity.viewsByPosition.get(1).getDrawable());
        // The progress bar is gone once the images have been loaded.
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
    }

    @Test
    public void slideshowTurnedOnItsSideStaysAtItsImage() {
        SlideshowActivity activity = open("1005x1");
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The "+" adds landscape to the current qualifiers instead of replacing them.
        // configurationChange then delivers the new configuration to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        // The same instance means the activity handled the change itself instead of being
        // recreated, and it kept the second page.
        assertSame(activity, controller.get());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2/2", activity.pageNumber.getText().toString());
    }

    /** A finger put down and lifted at the middle of the view, and the wait for a second tap. */
    private static void tap(View view) {
        // Both events carry the same down time and the same centre point, with the up coming 50 ms
        // later, so together they form one short tap.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idleFor moves the looper clock forward by one second and runs whatever fell due in that
        // time. Work delayed until the double-tap window closes is therefore done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapOnTheImageHidesAndShowsTheControls() {
        SlideshowActivity activity = open("1005x1");
        SlideshowImageView image = activity.viewsByPosition.get(0);

        // The first tap hides the page counter and the caption, and the second tap shows them
        // again, so each tap toggles both.
        tap(image);
        assertEquals(View.GONE, activity.pageNumberLayout.getVisibility());
        assertEquals(View.GONE, activity.textLayout.getVisibility());

        tap(image);
        assertEquals(View.VISIBLE, activity.pageNumberLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        // Searches depth-first and returns at the first exact match. Views that are neither text
        // views nor groups end the search on their branch.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addOnMissingFromTheDatabaseIsReported() {
        // 1005x9 is an add-on id that the installed issue's database does not hold.
        SlideshowActivity activity = open("1005x9");
        // Idling for a second rather than once lets delayed work posted for the error also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(shows(activity.findViewById(android.R.id.content), activity.getString(R.string.addon_slideshow_error)));
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        // With the lookup failing, no adapter is ever set on the pager.
        assertNull(activity.viewPager.getAdapter());
    }

    @Test
    public void slideshowThatFailedToLoadCanBeTurnedOnItsSide() {
        // The failed state must also survive a rotation without the activity being recreated, as
        // the assertSame below checks.
        SlideshowActivity activity = open("1005x9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, controller.get());
    }
}

/*
 * Opens VideoActivity for sample issue 1005 against a StubServer, with RxJava's io and main-thread
 * schedulers made inline so the add-on lookup completes within open. No SERVER_BASE_URL is set
 * here: the server's address enters only through the SampleIssueInstaller call, and the expected
 * video URL begins with that same address. Results are read from the Robolectric shadow of the
 * video view, so nothing is actually played.
 */
package at.apa.pdfwlclient.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.apa.pdfwlclient.SampleIssueInstaller;
import at.apa.pdfwlclient.suedtiroler.R;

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

import stubserver.StubServer;

/**
 * The video add-on of sample issue 1005, streamed from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * A new server for each test, on a free port.
     */
    private StubServer server;
    /**
     * Stays null if a test fails before open, which tearDown checks for.
     */
    private ActivityController<VideoActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose the port, and getBaseUrl reports it.
        server = StubServer.start(0, new File("stubs/server-data"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Unlike the slideshow test, no add-on name is passed to the installer.
        SampleIssueInstaller.install("1005", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Winding the activity down in lifecycle order comes before the global scheduler hooks
            // are reset.
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.stop();
    }

    /**
     * Uses the same extra keys, spelled the same way, as the slideshow test. The looper is idled
     * after setup so posted work has run before the caller asserts.
     */
    private VideoActivity open(String addOnId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("BUNLDE_ADDONID", addOnId)
                .putExtra("BUNDLE_ISSUE_ID", "1005");
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void videoActivityPlaysTheAddOnsUrl() {
        VideoActivity activity = open("1005x2");

        // The shadow records the URI given to the video view. It must be the server's base URL
        // followed by the add-on's path for the issue and edition.
        assertEquals(server.getBaseUrl() + "/addon/1005/MAIN_20261214/clip.mp4", shadowOf(activity.videoView).getVideoURIString());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
    }

    @Test
    public void addOnMissingFromTheDatabaseIsReported() {
        // 1005x9 is an add-on id the installed issue does not hold.
        VideoActivity activity = open("1005x9");

        assertTrue(shows(activity.findViewById(android.R.id.content), activity.getString(R.string.addon_video_error)));
        // A null URI means the activity never gave the video view a source.
        assertNull(shadowOf(activity.videoView).getVideoURIString());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        // Searches depth-first and returns at the first text view whose text matches exactly.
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
}

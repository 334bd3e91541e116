/*
 * Robolectric tests that the live content screen loads the right channel page of a StubServer.
 * Each test reaches it one of three ways: from the shelf's menu, from an intent that names a
 * channel, or from the dialog that a live push raises on the main screen. setUp starts the server
 * on a free port and hands its base URL to the app through the SERVER_BASE_URL system property
 * before any activity is built, and tearDown clears the property and stops the server. Both
 * helpers run setup() on the activities they build, so onCreate through onResume have run before
 * any assertion. Page loads are polled for, not read straight after setup.
 */
package at.apa.pdfwlclient.ui.livecontent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.MainActivity;
import stubserver.StubServer;

/**
 * Live content against the server stand-in, whose live content list has a channel per edition of
 * its sample data (MAIN, then CITY), each at its ticker page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveContentActivityTest {

    /**
     * Created anew for each test in setUp and stopped in tearDown; every expected page URL is
     * built from its base URL.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.begin();
        // Port 0 lets the system pick a free port, so the real address is always read back through
        // getBaseUrl; the server answers from the files under stubs/server-data.
        server = StubServer.start(0, new File("stubs/server-data"));
        // Set before any activity is built; clearing it in tearDown keeps this run's port from
        // reaching later tests in the same JVM.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void menuEntryOfTheShelfShowsTheFirstChannel() throws Exception {
        MainActivity main = launchMain(null);
        // Runs the work left on the main looper after setup, so the options menu exists before its
        // item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.menu_livecontent);

        // clickMenuItem only records the intent the activity would start; start checks that it
        // targets LiveContentActivity and then builds that activity from it.
        LiveContentActivity live = start(shadowOf(main).getNextStartedActivity());
        // The web view has no URL yet when setup returns, so this polls for up to ten seconds.
        MainLooperWait.until(() -> shadowOf(live.webView).getLastLoadedUrl() != null, 10_000);
        // With no channel asked for, the first channel of the list is loaded and its name becomes
        // the screen's title.
        assertEquals(server.getBaseUrl() + "/web/livecontent/MAIN", shadowOf(live.webView).getLastLoadedUrl());
        assertEquals("Main edition", live.getTitle().toString());
    }

    @Test
    public void channelAskedForShowsThatChannel() throws Exception {
        // as the dashboard's link mps.showlivecontent://?channel=CITY asks for it
        LiveContentActivity live = start(new Intent(RuntimeEnvironment.getApplication(), LiveContentActivity.class)
                .putExtra("LIVECONTENTQUERY_CHANNELID", "CITY"));
        // CITY is the second channel, so loading it shows that the LIVECONTENTQUERY_CHANNELID
        // extra overrides the first-channel default.
        MainLooperWait.until(() -> shadowOf(live.webView).getLastLoadedUrl() != null, 10_000);
        assertEquals(server.getBaseUrl() + "/web/livecontent/CITY", shadowOf(live.webView).getLastLoadedUrl());
    }

    @Test
    public void livePushOffersLiveContent() {
        // Only the push's type is set; its type alone decides which offer MainActivity shows.
        Push push = new Push("");
        push.setPushType(Push.PUSHTYPE_LIVECONTENT);
        MainActivity main = launchMain(push);

        AlertDialog dialog = null;
        // Other dialogs may be showing, so the offer is picked out by its message text; if none
        // matches, dialog stays null and the click below throws a NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView message = shown.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().equals(main.getString(R.string.gcm_livecontent))) {
                dialog = (AlertDialog) shown;
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handler run, so the start of LiveContentActivity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LiveContentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** MainActivity as the splash screen starts it, with the push it was opened for. */
    private static MainActivity launchMain(Push push) {
        // The connectivity extras mark the device as online and the server as reachable; a null
        // push is still put in, as a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BUNDLE_IS_CONNECTED", true)
                .putExtra("BUNDLE_IS_SERVER_REACHABLE", true)
                .putExtra("PUSHOBJECT", push);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static LiveContentActivity start(Intent intent) {
        // Fails early with a clear mismatch when the intent targets another activity, instead of
        // building the wrong one.
        assertEquals(LiveContentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveContentActivity.class, intent).setup().get();
    }
}

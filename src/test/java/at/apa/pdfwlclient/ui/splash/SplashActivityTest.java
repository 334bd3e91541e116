/*
 * Starts the app from its launcher intent under Robolectric against a new StubServer for each
 * test. SplashActivity is followed to the activity it starts with AppStartRun.followTo, which
 * alternates idling the main looper with short sleeps so the app's background threads can finish.
 * setUp calls FreshProcess.begin, sets SERVER_BASE_URL, mounts external storage and sets the
 * emulator model before any activity exists. The tests cover the hand-off to MainActivity, the
 * start screen a first start saves and a later start shows, the message on a first start while the
 * server is down, and a push passed on to MainActivity.
 */
package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;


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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.widget.TextView;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.MainActivity;
import stubserver.StubServer;

/**
 * The app's start against the server stand-in (on a free local port, SERVER_BASE_URL pointed at
 * it), driven as in the README's start run (AppStartRun).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A new server for each test, since one of the tests stops it before the splash screen starts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.begin();
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Uses the same device model as the start run, so the splash screen follows the same path
        // in both.
        AppStartRun.onEmulator();
    }

    @After
    public void tearDown() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    /**
     * Asks the package manager for the launcher intent, so the splash starts the way a home screen
     * would start it. The result is null if the manifest names no launcher.
     */
    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void startGoesFromSplashToMainActivityWithTheServersAnswers() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        // followTo returns null if the splash has started nothing within 30 seconds.
        Intent next = AppStartRun.followTo(splash, 30_000);

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so this passes only when the extra is present and true.
        assertTrue(next.getBooleanExtra("BUNDLE_IS_SERVER_REACHABLE", false));
        // the device id the server handed out is kept, and the start is recorded
        assertTrue(splash.deviceInfo.hasSharedPrefDeviceId());
        assertTrue(splash.settings.getLastStartTime() > 0);
        // The splash finishes itself after handing over.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Running the looper for a second gives MainActivity time to commit its first fragment
        // transaction. currentFragmentTag is a static field.
        AppStartRun.run(Duration.ofSeconds(1));
        assertEquals("SHELF_ALLISSUES", MainActivity.currentFragmentTag);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SHELF_ALLISSUES"));
    }

    @Test
    public void laterStartShowsTheStartScreenTheFirstStartDownloaded() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        assertNotNull(AppStartRun.followTo(first, 30_000));
        // The argument true selects the portrait file. It is written in the background after the
        // hand-off, so the test polls for it for up to 10 seconds.
        File portrait = new File(first.fileStorage.getStartscreenHtmlDownloadPath(true));
        MainLooperWait.until(portrait::isFile, 10_000);
        // The saved page must match the server's portrait page exactly, compared as text.
        assertEquals(new String(Files.readAllBytes(new File("stubs/server-data/startscreen/portrait/PORTRAIT.html").toPath())),
                new String(Files.readAllBytes(portrait.toPath())));

        // two hours later: past the hour in which the start screen is not shown again
        first.settings.setLastStartTime(System.currentTimeMillis() - 2 * 3600_000L);
        // A second splash in the same process reads the last start time moved back above.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        // One idle is enough for the start-screen dialog fragment to be added.
        shadowOf(Looper.getMainLooper()).idle();

        SplashWebDialogFragment overlay = later.startScreenWebView;
        assertTrue(overlay.isAdded());
        WebView page = overlay.getView().findViewById(R.id.webView);
        assertEquals("file:///" + portrait.getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
        // then the main screen follows
        assertNotNull(AppStartRun.followTo(later, 30_000));
    }

    @Test
    public void unreachableServerOnFirstStartShowsTheServerMessageAndStays() throws Exception {
        // Stopping the server before the splash exists makes its very first request fail.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();

        // A null result means nothing was started within 5 seconds, so the splash stayed. The
        // short timeout is enough because no hand-off is expected.
        assertEquals(null, AppStartRun.followTo(splash, 5_000));
        assertTrue(shownMessages().contains(
                splash.getString(R.string.no_server_connection_and_first_start_dialog_text)));
    }

    @Test
    public void pushIntentIsHandedOnToMainActivityWhichShowsIt() throws Exception {
        Push push = new Push("Neue Ausgabe");
        push.setPushType(Push.PUSHTYPE_ALERT);
        // The push travels as a serializable extra under PUSHOBJECT, on an intent with the
        // PUSH_ACTION action aimed at the splash.
        Intent intent = new Intent("PUSH_ACTION").setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("PUSHOBJECT", push);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = AppStartRun.followTo(splash, 30_000);

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Push handedOn = (Push) next.getSerializableExtra("PUSHOBJECT");
        assertEquals("Neue Ausgabe", handedOn.getMessage());
        // Masking with the flag checks that this one bit is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Creating MainActivity with the handed-on intent is enough to show the push's message in
        // a dialog.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(shownMessages().contains("Neue Ausgabe"));
    }

    /** The messages of the alert dialogs shown so far. */
    private static List<String> shownMessages() {
        // Covers every dialog shown so far in the test. Dialogs without an android.R.id.message
        // view are skipped.
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }
}

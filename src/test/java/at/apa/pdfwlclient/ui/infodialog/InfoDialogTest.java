/*
 * Opens the main activity against a local server and shows that the info dialog loads the server's
 * info page while online and the app's bundled page while offline. The network state is switched
 * through AppNetwork.publish before each opening. openInfo idles the looper, clicks the menu item,
 * reads the URL the dialog's web view last loaded, then dismisses the dialog so the next opening
 * starts fresh.
 */
package at.apa.pdfwlclient.ui.infodialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import at.apa.pdfwlclient.AppNetwork;
import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.MainActivity;
import stubserver.StubServer;

/** Info in the main toolbar: the server's info page online, the app's own page offline. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts each test from a fresh process state, before the server and the main activity are
        // set up.
        FreshProcess.begin();
        // Port 0 lets the server pick a free port; its real base URL is read back through
        // getBaseUrl.
        server = StubServer.start(0, new File("stubs/server-data"));
        // The base URL is set as the SERVER_BASE_URL system property, and the online assertion
        // expects info.html under that same base.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        // External storage is reported as mounted for the main activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // The property is cleared so that later tests do not see this server's address.
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void infoShowsTheServersPageOnlineAndTheAppsPageOffline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BUNDLE_IS_CONNECTED", true)
                .putExtra("BUNDLE_IS_SERVER_REACHABLE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // Online: the dialog loads the server's /web/info.html.
        AppNetwork.publish(true);
        assertEquals(server.getBaseUrl() + "/web/info.html", openInfo(main));

        AppNetwork.publish(false);
        // Offline: the dialog loads the page bundled in the app's assets.
        assertEquals("file:///android_asset/info_offline.html", openInfo(main));
    }

    private static String openInfo(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.menu_info);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog sits in the child fragment manager of the fragment tagged SHELF_ALLISSUES,
        // under the tag InfoDialog.
        InfoDialog dialog = (InfoDialog) main.getSupportFragmentManager().findFragmentByTag("SHELF_ALLISSUES")
                .getChildFragmentManager().findFragmentByTag("InfoDialog");
        String url = shadowOf(dialog.webView).getLastLoadedUrl();
        // Dismissing the dialog and idling lets the next openInfo find a newly created dialog.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }
}

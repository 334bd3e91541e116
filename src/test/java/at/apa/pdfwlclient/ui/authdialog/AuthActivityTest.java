/*
 * Tests the web page for login, vouchers and logout through the commands it would send. Each test
 * starts a server from the files in stubs/server-data on a free port and puts its address in the
 * SERVER_BASE_URL system property, both undone after the test. open starts AuthActivity via
 * createIntent on a page of that server; send hands a command URL to the activity's web view
 * client as if the page had navigated; awaitResult idles the main looper until the server's answer
 * finishes the activity, after which the tests read the result code, result extras and stored
 * settings.
 */
package at.apa.pdfwlclient.ui.authdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.VoucherListData;
import stubserver.StubServer;

/**
 * The login, voucher and purchase page: the commands its web page sends and the results the
 * activity hands back to the shelf and the settings, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then gives the address actually
        // used.
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    private AuthActivity open(String issueId) {
        Intent intent = AuthActivity.createIntent(RuntimeEnvironment.getApplication(),
                server.getBaseUrl() + "/web/festival.html", issueId, true);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** The page's command, as the web view hands it over. */
    private static void send(AuthActivity activity, String url) {
        // true means the client handled the URL itself rather than letting the web view load it;
        // every command here must be handled.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.mWebView, url));
    }

    /** Runs the main looper until the server's answer has closed the activity. */
    private static void awaitResult(AuthActivity activity) throws InterruptedException {
        // The server answers on another thread, so the loop idles the looper, checks, then sleeps
        // 20 ms, up to 20 seconds, before failing.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.isFinishing()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no result from the auth page");
    }

    @Test
    public void loginWithTheStandInsUserSucceeds() throws Exception {
        AuthActivity activity = open("");

        // The credentials go as the aboNo and aboPassword query parameters of the command.
        send(activity, "MPS.checkAboUserAndLogin://?aboNo=reader&aboPassword=secret42");
        awaitResult(activity);

        assertEquals(3081, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("BUNLDE_LOGGEDIN", false));
        // A successful login stores the user name in AppSettings; the refused login leaves it
        // empty.
        assertEquals("reader", new AppSettings(RuntimeEnvironment.getApplication()).getUsername());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheMessageOfTheCheck() throws Exception {
        AuthActivity activity = open("");

        send(activity, "MPS.checkAboUserAndLogin://?aboNo=reader&aboPassword=guess");
        awaitResult(activity);

        assertEquals(3081, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("BUNLDE_LOGGEDIN", true));
        // The error extra carries the message text as the server's check returned it.
        assertEquals("Unknown subscriber number or wrong password.", result.getStringExtra("BUNLDE_ERRORMESSAGE"));
        assertEquals("", new AppSettings(RuntimeEnvironment.getApplication()).getUsername());
    }

    @Test
    public void voucherIsConsumedAndListedForThisDevice() throws Exception {
        AuthActivity activity = open("1001");

        send(activity, "MPS.consumeVoucher://?voucherCode=GIFT-2026");
        awaitResult(activity);

        assertEquals(3085, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNull(result.getStringExtra("BUNLDE_ERRORMESSAGE"));
        assertEquals("1001", result.getStringExtra("BUNDLE_ISSUE_ID"));
        // getVouchers(false) is read with blockingFirst, so the list must contain the consumed
        // code by the time the result arrives.
        VoucherListData vouchers = activity.webViewClient.voucherRepository.getVouchers(false).blockingFirst();
        assertEquals(1, vouchers.getVoucherList().size());
        assertEquals("GIFT-2026", vouchers.getVoucherList().get(0).getCode());
    }

    @Test
    public void unknownVoucherCodeComesBackAsTheError() throws Exception {
        AuthActivity activity = open("1001");

        send(activity, "MPS.consumeVoucher://?voucherCode=NOT-A-CODE");
        awaitResult(activity);

        assertEquals(3085, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("BUNLDE_ERRORMESSAGE"));
        // A refused code leaves the device's voucher list empty.
        assertTrue(activity.webViewClient.voucherRepository.getVouchers(false).blockingFirst().getVoucherList().isEmpty());
    }

    @Test
    public void logoutAndCloseHandTheirResultCodesBack() {
        AuthActivity loggedOut = open("");
        send(loggedOut, "MPS.logout://");
        // Logout and close set their result codes during send itself, so no wait on the server is
        // needed.
        assertEquals(3087, shadowOf(loggedOut).getResultCode());

        AuthActivity closed = open("");
        send(closed, "pdfwlclient://app?action=close");
        assertEquals(3086, shadowOf(closed).getResultCode());
    }

    @Test
    public void mailLinkOnThePageLeavesThePageOpen() {
        AuthActivity activity = open("");

        send(activity, "mailto:abo@example.com");

        // A mailto link is still handled, as send asserts, but the page stays open.
        assertFalse(activity.isFinishing());
    }
}

/*
 * Tests SettingsFragment inside PreferenceActivity under Robolectric. Every test begins with
 * FreshProcess.begin(), a StubServer on a free port whose URL is published under SERVER_BASE_URL,
 * and the activity set up with its fragment. Rows are found by their string-resource keys and
 * tapped via performClick followed by a main-looper idle. Effects are read from a new AppSettings
 * on the application, from which rows exist, from the latest dialog, from started intents, and
 * from what the server records once the activity is paused or stopped. Some tests first run the
 * app's start flow through AppStartRun before opening the settings.
 */
package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.splash.AppStartRun;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import stubserver.StubServer;

/**
 * The settings screen in its activity: what a change there leaves in the settings store, which
 * the rest of the app reads, and the dialogs the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;
    private ActivityController<PreferenceActivity> controller;
    private PreferenceActivity activity;
    private SettingsFragment fragment;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Called before the server, the property or any activity exists.
        FreshProcess.begin();
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the fragment is attached in
        // preferences_container when it is looked up.
        controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        activity = controller.get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container);
    }

    @After
    public void tearDown() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    private Preference preference(int key) {
        // Keys are string resources, so the row is found by their text; findPreference returns
        // null for a row not in the screen, which the tests use to check that a row is hidden.
        return fragment.findPreference(app.getString(key));
    }

    /** A tap on a switch row, as the list hands it to the preference. */
    private void tap(int key) {
        preference(key).performClick();
        // Idling runs anything the click posted to the main looper before the caller checks the
        // store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadWarningSwitchIsWhatTheStoreHoldsAndShowsItsSizeRow() {
        // The switch is expected to start checked.
        assertTrue(((TwoStatePreference) preference(R.string.prefs_category_downloadwarning_switch)).isChecked());

        tap(R.string.prefs_category_downloadwarning_switch);

        // A new AppSettings on the application reads the stored value, not the fragment's row.
        assertFalse(new AppSettings(app).isDownloadWarningEnabled());
        // With the warning off the size row is expected to be gone, and to return with a "20 MB"
        // summary once it is back on.
        assertNull(preference(R.string.prefs_category_downloadwarning_size));

        tap(R.string.prefs_category_downloadwarning_switch);

        assertTrue(new AppSettings(app).isDownloadWarningEnabled());
        Preference size = preference(R.string.prefs_category_downloadwarning_size);
        assertNotNull(size);
        assertEquals("20 MB", size.getSummary().toString());
    }

    @Test
    public void turningOnAutomaticDeleteStoresItAndShowsNoPushTimeAlert() {
        assertNull(preference(R.string.prefs_category_automaticdelete_size));

        tap(R.string.prefs_category_automaticdelete_switch);

        assertTrue(new AppSettings(app).isAutomaticDeleteEnabled());
        // Turning the switch on is expected to bring in both the size row, with summary "10", and
        // the bookmarks switch.
        assertEquals("10", preference(R.string.prefs_category_automaticdelete_size).getSummary().toString());
        assertNotNull(preference(R.string.prefs_category_automaticdelete_bookmarks_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return null if no dialog was ever shown, so both null and a closed
        // dialog pass.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void pushWindowEndingBeforeItStartsIsResetWithTheAlert() {
        // Only hour and minute are set; seconds and milliseconds keep the current time's values.
        Calendar five = Calendar.getInstance();
        five.set(Calendar.HOUR_OF_DAY, 5);
        five.set(Calendar.MINUTE, 0);

        // Hands the listener a value as if picked in the dialog; true means the listener accepted
        // the change, yet the store is expected to hold 22 o'clock for the evening time, not 5,
        // and the push-time alert is expected to be showing.
        assertTrue(fragment.pushTimeAfter.callChangeListener(five.getTimeInMillis()));
        shadowOf(Looper.getMainLooper()).idle();

        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(new AppSettings(app).getStoredEveningTime(0));
        assertEquals(22, stored.get(Calendar.HOUR_OF_DAY));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.prefs_category_push_time_alert), message.getText().toString());
    }

    @Test
    public void pushPickersFollowTheAllDaySwitchAndLeavingSendsTheWindowOrImmediately() throws Exception {
        // the device's id from the server and its token from FCM
        String device = "device-1";
        // Stored before leaving the screen, so the server records the registration under this
        // device id.
        new AppSettings(app).setDeviceId(device);
        new AppSettings(app).setPushToken("token-1");
        // push on, not all day
        assertNotNull(preference(R.string.prefs_category_push_time_before));
        // Switching time-limited push off removes the pickers, and toggling the active switch off
        // and on does not bring them back; only the second tap on the time switch shows them
        // again.
        tap(R.string.prefs_category_push_switch_time);
        assertNull(preference(R.string.prefs_category_push_time_before));
        tap(R.string.prefs_category_push_switch_active);
        tap(R.string.prefs_category_push_switch_active);
        assertNull(preference(R.string.prefs_category_push_time_after));
        tap(R.string.prefs_category_push_switch_time);
        assertNotNull(preference(R.string.prefs_category_push_time_after));

        // "from" set to 08:00 in its time dialog and confirmed
        tap(R.string.prefs_category_push_time_before);
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) timeDialog.findViewById(R.id.edit)).setHour(8);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(new AppSettings(app).getStoredMorningTime(0));
        assertEquals(8, from.get(Calendar.HOUR_OF_DAY));

        // Leaving the screen is what sends the window; the wait ends once the server holds any
        // registration for this device.
        controller.pause().stop();
        MainLooperWait.until(() -> server.getPushRegistration(device) != null, 10_000);
        String registration = server.getPushRegistration(device);
        // The registration is expected to carry the token, immediately=false, a start at 08:00 and
        // an end at 22:00.
        assertTrue(registration, registration.matches("token-1 immediately=false from=.* 08:00:00 .* to=.* 22:00:00 .*"));

        controller.restart().resume();
        // Back on the screen, one tap on the time switch leaves isPushTimeEnabled true, and the
        // next registration is expected to say immediately=true.
        tap(R.string.prefs_category_push_switch_time);
        assertTrue(new AppSettings(app).isPushTimeEnabled());
        controller.pause().stop();
        // The first registration stays on the server, so the wait looks for a change rather than
        // for presence.
        MainLooperWait.until(() -> !server.getPushRegistration(device).equals(registration), 10_000);
        assertTrue(server.getPushRegistration(device), server.getPushRegistration(device).startsWith("token-1 immediately=true "));
    }

    @Test
    public void imprintOpensInItsDialog() {
        String url = "http://localhost/imprint.html";

        fragment.imprintDialog.showImprint(activity.getSupportFragmentManager(), url);
        // show() on the dialog fragment commits its transaction asynchronously, so the looper is
        // idled before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.imprintDialog.getDialog().isShowing());
        assertEquals(url, shadowOf((WebView) fragment.imprintDialog.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void smsLinkInTheImprintLeavesItsDialogOpen() {
        fragment.imprintDialog.showImprint(activity.getSupportFragmentManager(), "http://localhost/imprint.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = fragment.imprintDialog.getView().findViewById(R.id.webView);

        // True means the WebView does not load the sms link itself, and the dialog is expected to
        // stay open.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sms:+43123456"));
        assertTrue(fragment.imprintDialog.getDialog().isShowing());
    }

    @Test
    public void privacyDialogAtTheStartLeadsHereAndLeavingSendsTheUsersChoice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStartRun.onEmulator();
        // Mounted external storage and AppStartRun.onEmulator() come before the splash; followTo
        // waits up to 30 seconds and returns the intent that starts MainActivity.
        Intent start = AppStartRun.followTo(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30_000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        AlertDialog privacyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // On this first start the latest dialog is expected to be the privacy dialog with the
        // first-start message.
        assertEquals(app.getString(R.string.dialog_dsgvo_firststart),
                ((TextView) privacyDialog.findViewById(android.R.id.message)).getText().toString());
        privacyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming it is expected to start the settings screen for a result, and the test builds
        // that screen from exactly this intent.
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreferenceActivity.class.getName(), toSettings.intent.getComponent().getClassName());
        ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class, toSettings.intent).setup();
        // The field is reassigned so preference() and tap() work on the new screen.
        fragment = (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.preferences_container);
        // the privacy group, every tracker off until the user turns it on
        assertNotNull(preference(R.string.prefs_category_privacy_info));
        // All three tracking switches are expected to start off; only the one tapped next gets
        // turned on.
        assertFalse(((TwoStatePreference) preference(R.string.prefs_category_privacy_firebase_switch)).isChecked());
        assertFalse(((TwoStatePreference) preference(R.string.prefs_category_privacy_oewa_switch)).isChecked());
        assertFalse(((TwoStatePreference) preference(R.string.prefs_category_privacy_ga_switch)).isChecked());
        tap(R.string.prefs_category_privacy_ga_switch);

        // leaving sends the choice (the screen stops only once the one below it is back)
        settings.pause();
        // The server is expected to record two permissions, the tapped one plus one that was not
        // tapped here.
        Set<String> chosen = new HashSet<>(Arrays.asList("statistics_ga_enabled", "crashlytics_enabled"));
        MainLooperWait.until(() -> server.getPermissions(fragment.deviceInfo.getDeviceId()).equals(chosen), 10_000);
        settings.stop().destroy();
        AppSettings store = new AppSettings(app);
        assertTrue(store.isDsgvoAccepted());
        assertTrue(store.isGoogleAnalyticsEnabled());
        assertFalse(store.isFirebaseAnalyticsEnabled());

        // Rebuilding MainActivity from the same start intent is expected to open no new dialog, so
        // the latest dialog is still the one accepted above.
        Robolectric.buildActivity(MainActivity.class, start).setup();
        assertSame(privacyDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void orientationLockHoldsThisAndTheMainScreenInTheDevicesOrientationUntilReleased() throws Exception {
        // The extras mark the device as connected and the server as reachable.
        Intent start = new Intent(app, MainActivity.class).putExtra("BUNDLE_IS_CONNECTED", true)
                .putExtra("BUNDLE_IS_SERVER_REACHABLE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The configuration becomes landscape only after MainActivity is running, so the lock has
        // to pick up the current orientation.
        RuntimeEnvironment.setQualifiers("+land");

        tap(R.string.prefs_category_display_lockorientation);

        // This screen locks at once, and the main screen follows within 5 seconds.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        MainLooperWait.until(() -> main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 5_000);

        tap(R.string.prefs_category_display_lockorientation);

        // On release the two screens are expected to get different values: USER here, UNSPECIFIED
        // on the main screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        MainLooperWait.until(() -> main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 5_000);
    }

    @Test
    public void voucherRowsShowAfterTheStartAndOpenTheVoucherPageAndTheDevicesVouchers() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStartRun.onEmulator();
        assertNotNull(AppStartRun.followTo(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30_000));
        // Both fields are replaced, because tap() reads the fragment and getNextStartedActivity
        // reads the activity.
        activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container);

        tap(R.string.prefs_category_voucher_consume);
        Intent voucherPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), voucherPage.getComponent().getClassName());
        // The voucher page is expected to be the server's abo page, opened in AuthActivity, with
        // voucherOnly=1 as its last parameter.
        assertTrue(voucherPage.getStringExtra("htmlFile").startsWith(server.getBaseUrl() + "/web/abo.html?"));
        assertTrue(voucherPage.getStringExtra("htmlFile").endsWith("&voucherOnly=1"));

        tap(R.string.prefs_category_voucher_list);
        // The voucher list opens its dialog asynchronously, so the test waits up to 10 seconds for
        // a showing dialog, then expects its empty-state view to be visible.
        MainLooperWait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.voucher_dialog_empty).getVisibility());
    }

    @Test
    public void phoneShowsTheViewerEntriesAndTheFeedbackRowWritesTheClientsDetails() {
        // Under the default device qualifiers these viewer rows are expected to be present.
        assertNotNull(preference(R.string.prefs_category_display_height_optimized));
        assertNotNull(preference(R.string.prefs_category_display_hideaddons));
        // the article viewer preferred: issues open in it, and the lock on it is off and out of reach
        tap(R.string.prefs_category_display_preferredviewer);
        // After the tap the stored preferred viewer type for the argument true is expected to be
        // the HTML one, and the lock row for that viewer is expected to be disabled.
        assertEquals("PREFERRED_VIEWER_TYPE_HTML", new AppSettings(app).getPreferredViewerType(true));
        assertFalse(preference(R.string.prefs_category_display_lockhtml).isEnabled());

        tap(R.string.prefs_category_information_feedback);

        // The started intent carries the mail intent in EXTRA_INTENT, so the mail is read from
        // that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail text is expected to hold the device id and client version lines, each ending in
        // a newline.
        assertTrue(text, text.contains("Device-ID: " + fragment.deviceInfo.getDeviceId() + "\n"));
        assertTrue(text, text.contains("Client-Version: android/google/5600\n"));
    }
}

package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The settings screen in its activity: what a change there leaves in the settings store, which
 * the rest of the app reads, and the dialogs the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;
    private PreferenceActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container);
    }

    private Preference preference(int key) {
        return fragment.findPreference(app.getString(key));
    }

    /** A tap on a switch row, as the list hands it to the preference. */
    private void tap(int key) {
        preference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadWarningSwitchIsWhatTheStoreHoldsAndShowsItsSizeRow() {
        assertTrue(((TwoStatePreference) preference(R.string.prefs_category_downloadwarning_switch)).isChecked());

        tap(R.string.prefs_category_downloadwarning_switch);

        assertFalse(new AppSettings(app).isDownloadWarningEnabled());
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
        assertEquals("10", preference(R.string.prefs_category_automaticdelete_size).getSummary().toString());
        assertNotNull(preference(R.string.prefs_category_automaticdelete_bookmarks_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void pushWindowEndingBeforeItStartsIsResetWithTheAlert() {
        Calendar five = Calendar.getInstance();
        five.set(Calendar.HOUR_OF_DAY, 5);
        five.set(Calendar.MINUTE, 0);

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
    public void imprintOpensInItsDialog() {
        String url = "http://localhost/imprint.html";

        fragment.imprintDialog.showImprint(activity.getSupportFragmentManager(), url);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.imprintDialog.getDialog().isShowing());
        assertEquals(url, shadowOf((WebView) fragment.imprintDialog.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}

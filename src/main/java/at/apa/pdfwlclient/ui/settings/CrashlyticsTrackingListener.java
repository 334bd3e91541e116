package at.apa.pdfwlclient.ui.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;

import timber.log.Timber;
/**
 * The activity must be a BaseActivity, or the cast in the "true" branch fails. When the switch is
 * turned on, the setting is saved before the app settings change and initCrashlytics() is called.
 */
class CrashlyticsTrackingListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    CrashlyticsTrackingListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("preferences: crashlyticsTrackingEnabled: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.updateConsent(
                    "crashlytics_enabled",
                    true,
                    null);
            settingsFragment.preferenceStore.setCrashlyticsEnabled(true);
            ((BaseActivity) settingsFragment.getActivity()).initCrashlytics();
        } else {
            // When the switch is turned off, only the app settings change here. The stored setting
            // is saved from the restart dialog's OK button, so nothing is saved if
            // isDsgvoEnabled() is false.
            settingsFragment.preferenceStore.setCrashlyticsEnabled(false);
            if (settingsFragment.featureFlags.isDsgvoEnabled()) {
                new AlertDialog
                        .Builder(settingsFragment.getActivity(), R.style.AppCompatAlertDialogStyle)
                        .setMessage(R.string.dialog_dsgvo_restart)
                        .setPositiveButton(android.R.string.ok, new CrashlyticsRestartDialogListener(this))
                        .show();
            }
        }
        return true;
    }
}

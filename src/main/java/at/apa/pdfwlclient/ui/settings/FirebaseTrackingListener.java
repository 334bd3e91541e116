/*
 * Applies the Firebase Analytics switch in three places, in this order: the flag in
 * preferenceStore, the "statistics_firebase_enabled" consent entry through the fragment, and the
 * collection state of the FirebaseAnalytics instance for the activity. Both branches do the same
 * steps with opposite values and accept the change.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;
class FirebaseTrackingListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    FirebaseTrackingListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("preferences: statisticsFirebaseAnalyticsTracking: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setFirebaseAnalyticsEnabled(true);
            settingsFragment.updateConsent(
                    "statistics_firebase_enabled",
                    true,
                    null);
            // Collection is switched on only after the flag and the consent are stored.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(settingsFragment.getActivity());
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } else {
            // Off mirrors the on branch: the flag and consent are stored first, then collection is
            // stopped.
            settingsFragment.preferenceStore.setFirebaseAnalyticsEnabled(false);
            settingsFragment.updateConsent(
                    "statistics_firebase_enabled",
                    false,
                    null);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(settingsFragment.getActivity());
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        return true;
    }
}

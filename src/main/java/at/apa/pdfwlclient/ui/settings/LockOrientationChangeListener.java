/*
 * Saves the orientation lock setting, applies it to the current activity and then posts the
 * lockOrientation message on the message bus.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.events.MessageBus;

import timber.log.Timber;
class LockOrientationChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    LockOrientationChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: lockOrientationChange: " + value.toString());
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setOrientationLocked(true);
        } else {
            this.fragment.preferenceStore.setOrientationLocked(false);
        }
        // Branches on the value read back from the store, not on the argument.
        if (this.fragment.preferenceStore.isOrientationLocked()) {
            // The orientation that gets locked is the one the device has right now, taken from
            // whether it is in landscape.
            this.fragment.preferenceStore.setLockedOrientation(this.fragment.deviceInfo.isLandscape());
            this.fragment.menuHelper.lockOrientation(this.fragment.getActivity(), this.fragment.preferenceStore.getLockedOrientation());
        } else {
            this.fragment.getActivity().setRequestedOrientation(2);
        }
        // Sent on both paths, after the store and the activity have been updated.
        this.fragment.messageBus.send(MessageBus.lockOrientation);
        return true;
    }
}

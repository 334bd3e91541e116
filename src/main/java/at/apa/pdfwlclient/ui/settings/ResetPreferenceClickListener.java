/*
 * Opens a confirmation dialog when the reset preference is clicked. ResetConfirmClickListener is
 * wired to the positive button and ResetCancelClickListener to the negative one.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;

class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    ResetPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // The dialog is built on the fragment's activity, so the fragment must be attached when
        // the click arrives.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.fragment.getActivity());
        dialog.setTitle(R.string.prefs_dialog_reset_title);
        dialog.setMessage(R.string.prefs_dialog_reset_message);
        dialog.setPositiveButton(17039379, new ResetConfirmClickListener(this));
        dialog.setNegativeButton(17039369, new ResetCancelClickListener(this));
        dialog.show();
        // Returning true marks the click as handled. The reset itself waits for the user's choice
        // in the dialog.
        return true;
    }
}

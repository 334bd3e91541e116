/*
 * Positive-button handler for the reset dialog. Through the parent's fragment, it resets the
 * preference store and then has the delete presenter reset the issues.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.DialogInterface;

class ResetConfirmClickListener implements DialogInterface.OnClickListener {

    final ResetPreferenceClickListener parent;

    ResetConfirmClickListener(ResetPreferenceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Preferences are cleared before the issues are reset.
        this.parent.fragment.preferenceStore.reset();
        this.parent.fragment.viewPresenter.resetIssues();
    }
}

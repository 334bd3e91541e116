/*
 * Handles the OK button of the restart dialog that CrashlyticsTrackingListener shows when crash
 * reporting is switched off. It shows a wait dialog and sends the "crashlytics_enabled" consent
 * change through the fragment.
 */
package at.apa.pdfwlclient.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DialogHelper;

class CrashlyticsRestartDialogListener implements DialogInterface.OnClickListener {

    /**
     * Used only to reach its settingsFragment, which supplies the activity and updateConsent.
     */
    final CrashlyticsTrackingListener crashlyticsListener;

    CrashlyticsRestartDialogListener(CrashlyticsTrackingListener crashlyticsListener) {
        this.crashlyticsListener = crashlyticsListener;
    }

    /**
     * which is ignored, since this listener is only set as the positive button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog cannot be dismissed by the user. It is handed to updateConsent
        // together with the off value.
        ProgressDialog pd = DialogHelper.createProgressDialogFromResource((Context) crashlyticsListener.settingsFragment.getActivity(), R.string.please_wait);
        pd.setCancelable(false);
        pd.show();
        crashlyticsListener.settingsFragment.updateConsent(
                "crashlytics_enabled",
                false,
                pd);
    }
}

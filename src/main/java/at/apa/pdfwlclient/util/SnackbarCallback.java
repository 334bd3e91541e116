/*
 * Snackbar callback that clears DialogHelper.snackbarShown on every dismissal, whatever the
 * reason; showing does nothing.
 */
package at.apa.pdfwlclient.util;

import com.google.android.material.snackbar.Snackbar;

final class SnackbarCallback extends Snackbar.Callback {
    @Override
    public void onShown(Snackbar snackbar) { }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        DialogHelper.snackbarShown = false;
    }
}

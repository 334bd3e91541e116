package at.apa.pdfwlclient.util;

import com.google.android.material.snackbar.Snackbar;

/**
 * The two-argument override resets DialogHelper.snackbarShown; the one-argument override does
 * nothing.
 */
final class SnackbarCallback extends y {
    @Override
    public void a(Snackbar snackbar) { }

    @Override
    public void a(Snackbar snackbar, int event) {
        DialogHelper.snackbarShown = false;
    }
}

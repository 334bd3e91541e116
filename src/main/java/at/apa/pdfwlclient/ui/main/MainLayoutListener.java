/*
 * Runs MainActivity's startup dialogs once, on the root view's first global layout, and removes
 * itself before making the call so that later layouts do not repeat them.
 */
package at.apa.pdfwlclient.ui.main;

import android.view.View;
import android.view.ViewTreeObserver;

import timber.log.Timber;
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final View rootView;

    MainLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        Timber.d("onCreate() -> onGlobalLayout()");
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.showStartupDialogs();
    }
}

package at.apa.pdfwlclient.ui.main;

import android.view.View;
import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final View rootView;

    MainLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        d.a.a_2.b("onCreate() -> onGlobalLayout()");
        // Removed before anything else so the startup dialogs run once, not on every later layout
        // pass.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.showStartupDialogs();
    }
}

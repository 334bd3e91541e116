package at.apa.pdfwlclient.ui.main;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final BackStackListener backStackListener;

    NavigationClickListener(BackStackListener backStackListener) {
        this.backStackListener = backStackListener;
    }

    @Override
    public void onClick(View view) {
        // Pops one entry. Once the stack is empty, BackStackListener restores the drawer
        // indicator.
        backStackListener.activity.getSupportFragmentManager().popBackStack();
        d.a.a_2.b("Navigation was clicked");
    }
}

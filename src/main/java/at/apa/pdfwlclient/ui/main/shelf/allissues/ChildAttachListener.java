/*
 * Hides the loading indicator whenever a recycler view child is attached, so it disappears as soon
 * as the first card shows; hideLoading is called again for every later attach.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener{
    final AllIssuesFragment fragment;
    ChildAttachListener(AllIssuesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        fragment.hideLoading();
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
}

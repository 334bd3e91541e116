/*
 * Forwards debounced clicks on the lock control to the holder's onLockButtonClick. The view
 * binding is kept alongside the holder.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LockClickListener extends DebouncingOnClickListener {

    final IssueImageHolder_ViewBinding binding;
    final IssueImageHolder holder;

    LockClickListener(IssueImageHolder_ViewBinding binding, IssueImageHolder issueImageHolder) {
        this.binding = binding;
        this.holder = issueImageHolder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onLockButtonClick();
    }
}

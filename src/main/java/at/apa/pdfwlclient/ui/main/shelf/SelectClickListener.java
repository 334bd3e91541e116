package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the selection control to the holder's onSelectClick. The view
 * binding is kept alongside the holder.
 */
class SelectClickListener extends DebouncingOnClickListener {

    final IssueImageHolder_ViewBinding binding;
    final IssueImageHolder holder;

    SelectClickListener(IssueImageHolder_ViewBinding binding, IssueImageHolder issueImageHolder) {
        this.binding = binding;
        this.holder = issueImageHolder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onSelectClick();
    }
}

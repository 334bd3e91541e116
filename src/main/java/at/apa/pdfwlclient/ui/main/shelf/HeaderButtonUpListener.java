/*
 * Forwards taps on the header button to its view holder's onLoadMoreUpClick. ButterKnife's
 * debouncing base class drops repeated clicks until its posted reset runs.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HeaderButtonUpListener extends DebouncingOnClickListener {

    final IssueAdapter$HeaderButtonViewHolder_ViewBinding binding;
    final IssueAdapter.HeaderButtonViewHolder holder;

    HeaderButtonUpListener(IssueAdapter$HeaderButtonViewHolder_ViewBinding binding, IssueAdapter.HeaderButtonViewHolder headerViewHolder) {
        this.binding = binding;
        this.holder = headerViewHolder;
    }

    @Override
    public void doClick(View view) {
        holder.onLoadMoreUpClick();
    }
}

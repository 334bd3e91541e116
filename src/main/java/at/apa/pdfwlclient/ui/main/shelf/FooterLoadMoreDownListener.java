/*
 * Forwards taps on the footer's load-more-down control to the footer view holder. ButterKnife's
 * DebouncingOnClickListener drops repeated clicks until its posted reset runs.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FooterLoadMoreDownListener extends DebouncingOnClickListener {

    final IssueAdapter$FooterViewHolder_ViewBinding binding;
    final IssueAdapter.FooterViewHolder holder;

    FooterLoadMoreDownListener(IssueAdapter$FooterViewHolder_ViewBinding binding, IssueAdapter.FooterViewHolder footerViewHolder) {
        this.binding = binding;
        this.holder = footerViewHolder;
    }


    @Override
    public void doClick(View view) {
        holder.onLoadMoreDownClick();
    }
}

package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

/**
 * Header row shown in button style. Its button pages upward through the shelf.
 */
public class IssueAdapter$HeaderButtonViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.layout_loadmore_up)
  FrameLayout loadMoreUp;

  final IssueAdapter adapter;
  /**
   * Held weakly. If the listener is gone, clicks do nothing and previousPageIndex is not advanced.
   */
  private WeakReference<ShelfActionListener> listenerRef;
  private ShelfSection section;

  public IssueAdapter$HeaderButtonViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
    super(itemView);
    this.adapter = adapter;
    ButterKnife.bind(this, itemView);

    this.section = section;
    listenerRef = new WeakReference<>(listener);
  }

  @OnClick
  public void onLoadMoreUpClick() {
    if (listenerRef != null && listenerRef.get() != null) {
      // The positive counter is negated for the query, so the first click asks for offset -1 and
      // the second for -2.
      adapter.previousPageIndex++;

      if (adapter.anchorDate == null) {
        listenerRef.get().setSelectedDates(adapter.issueLoader.getDatesForLoadMore(adapter.previousPageIndex * -1));
      } else {
        listenerRef.get().setSelectedDates(adapter.issueLoader.getDatesForArchiveAndOffset(adapter.anchorDate, adapter.previousPageIndex * -1));
      }
    }
  }

  public void showLoadMoreUp() {
    loadMoreUp.setVisibility(View.VISIBLE);
  }
}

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
 * Footer row whose button pages further down the shelf.
 */
public class IssueAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.layout_loadmore_down)
  FrameLayout loadMoreDown;

  final IssueAdapter adapter;
  /**
   * Held weakly so this holder does not keep the listener alive. Once the listener is collected,
   * clicks neither advance the page nor load.
   */
  private WeakReference<ShelfActionListener> listenerRef;
  private ShelfSection section;

  public IssueAdapter$FooterViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
    super(itemView);
    this.adapter = adapter;
    ButterKnife.bind(this, itemView);

    this.section = section;
    listenerRef = new WeakReference<>(listener);
  }

  @OnClick
  public void onLoadMoreDownClick() {
    if (listenerRef != null && listenerRef.get() != null) {
      // Incremented before the query, so the first click asks for offset 1, from the anchor if one
      // is set.
      adapter.nextPageIndex++;

      if (adapter.anchorDate == null) {
        listenerRef.get().setAvailableDates(adapter.issueLoader.getDatesForLoadMore(adapter.nextPageIndex));
      } else {
        listenerRef.get().setAvailableDates(adapter.issueLoader.getDatesForArchiveAndOffset(adapter.anchorDate, adapter.nextPageIndex));
      }
    }
  }

  public void showLoadMoreDown() {
    loadMoreDown.setVisibility(View.VISIBLE);
  }
}

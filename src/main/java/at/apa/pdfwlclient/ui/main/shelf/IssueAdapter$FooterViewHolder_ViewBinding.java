/*
 * Wires a FooterViewHolder to its inflated row: the constructor stores the load-more-down frame in
 * the holder and routes taps on the load-more-down button to the holder's onLoadMoreDownClick
 * through a debouncing listener. unbind reverses both steps and may run only once; a second call
 * throws because target is already null.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
public class IssueAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private IssueAdapter.FooterViewHolder target;

  private View loadMoreDownButton;

  @UiThread
  public IssueAdapter$FooterViewHolder_ViewBinding(final IssueAdapter.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    target.loadMoreDown = Utils.findRequiredViewAsType(source, R.id.layout_loadmore_down, "field 'loadMoreDown'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_loadmore_down, "method 'onLoadMoreDownClick'");
    loadMoreDownButton = view;
    // Debouncing ignores further taps until the current one has been handled, so one double tap
    // does not advance the adapter's nextPageIndex twice.
    loadMoreDownButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadMoreDownClick();
      }
    });
  }

  @Override
  public void unbind() {
    IssueAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreDown = null;

    loadMoreDownButton.setOnClickListener(null);
    loadMoreDownButton = null;
  }
}

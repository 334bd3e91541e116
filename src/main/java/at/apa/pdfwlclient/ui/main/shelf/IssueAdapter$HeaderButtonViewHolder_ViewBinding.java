/*
 * Wires a HeaderButtonViewHolder to its inflated row: the load-more-up frame is stored in the
 * holder, and taps on the load-more-up button reach onLoadMoreUpClick through a debouncing
 * listener. unbind clears the field and the click listener; it must follow construction and may
 * run only once, throwing if called again.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
public class IssueAdapter$HeaderButtonViewHolder_ViewBinding implements Unbinder {
  private IssueAdapter.HeaderButtonViewHolder target;

  private View loadMoreUpButton;

  @UiThread
  public IssueAdapter$HeaderButtonViewHolder_ViewBinding(final IssueAdapter.HeaderButtonViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.loadMoreUp = Utils.findRequiredViewAsType(source, R.id.layout_loadmore_up, "field 'loadMoreUp'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_loadmore_up, "method 'onLoadMoreUpClick'");
    loadMoreUpButton = view;
    loadMoreUpButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadMoreUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    IssueAdapter.HeaderButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreUp = null;

    // Detaching the listener before dropping the reference stops a late tap on the still-attached
    // button from calling into the released holder.
    loadMoreUpButton.setOnClickListener(null);
    loadMoreUpButton = null;
  }
}

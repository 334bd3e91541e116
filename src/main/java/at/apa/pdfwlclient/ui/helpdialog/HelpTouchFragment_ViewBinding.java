/*
 * Binds the touch fragment's recyclerView to the view help_dialog_touch_recylcerview, throwing if
 * that view is missing or is not a RecyclerView. unbind clears the field, and a second unbind
 * throws IllegalStateException because the target is already cleared.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HelpTouchFragment_ViewBinding implements Unbinder {
  private HelpTouchFragment target;

  @UiThread
  public HelpTouchFragment_ViewBinding(HelpTouchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_dialog_touch_recylcerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpTouchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds MainActivity's toolbar, drawer layout, drawer list and progress view from the source view
 * by id, and clears them again on unbind. Through the library's required-view lookup, the
 * constructor fails if an id is missing or has the wrong type. Unbinding works only once.
 */
package at.apa.pdfwlclient.ui.main;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerList'", ListView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.mProgressBar = null;
  }
}

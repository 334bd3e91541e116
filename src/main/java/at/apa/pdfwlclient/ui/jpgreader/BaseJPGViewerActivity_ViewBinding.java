/*
 * Butter Knife binding for BaseJPGViewerActivity. The constructor finds three progress views in
 * the given root view and stores them in the activity's fields, and unbind sets those fields back
 * to null. unbind succeeds once per binding and throws IllegalStateException after that.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseJPGViewerActivity_ViewBinding implements Unbinder {

  private BaseJPGViewerActivity target;

  @UiThread
  public BaseJPGViewerActivity_ViewBinding(BaseJPGViewerActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source; the string names the field in that
    // error message.
    target.mProgressBarLayout = Utils.findRequiredView(source, R.id.progress_bar_layout, "field 'mProgressBarLayout'");
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mDownloadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseJPGViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarLayout = null;
    target.mProgressBar = null;
    target.mDownloadProgressBar = null;
  }
}

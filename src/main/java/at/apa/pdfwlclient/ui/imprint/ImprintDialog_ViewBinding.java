/*
 * Binds an ImprintDialog's WebView and toolbar fields to views found under a given root and clears
 * them again on unbind.
 */
package at.apa.pdfwlclient.ui.imprint;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImprintDialog_ViewBinding implements Unbinder {
  private ImprintDialog target;

  @UiThread
  public ImprintDialog_ViewBinding(ImprintDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is put into that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImprintDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.toolbar = null;
  }
}

/*
 * Looks up the activity's WebView and toolbar by id in the given root view and clears both fields
 * again on unbind.
 */
package at.apa.pdfwlclient.ui.authdialog;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    // The lookup throws if the view is missing or has another type, so the layout must contain
    // both ids.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // Clearing target first makes a second unbind call do nothing.
    this.target = null;
    if (target != null) {
      target.mWebView = null;
      target.toolbar = null;
    }
  }
}

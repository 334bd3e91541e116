/*
 * Shows a start screen web page over the activity's content. showUrl stores the address and adds
 * this fragment into android.R.id.content, onCreateView inflates the layout and loads the page,
 * and onDestroyView hands the web view to the cleaner. The address is set only through showUrl, so
 * it must be called before the view is created, and a fragment recreated by the system loads
 * nothing.
 */
package at.apa.pdfwlclient.ui.splash;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;
import timber.log.Timber;

public class SplashWebDialogFragment extends AppCompatDialogFragment {

  public boolean viewCreated = false;
  AppSettings prefs;
  private WebView webView;
  private FrameLayout webContainer;
  private String url;
  AppConfig localDataSource;
  MenuHelper webViewCleaner;

  public void showUrl(FragmentManager manager, String url) {
    this.url = url;
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    // Adding to the back stack lets Back remove the screen; commitAllowingStateLoss avoids an
    // exception when the activity has already saved its state.
    transaction.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  public void dismissDialog() {
    Timber.d("Startscreen closeDialogFragment");
    dismissAllowingStateLoss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_splash_webview, container, false);
    webContainer = (FrameLayout) view.findViewById(R.id.web_container);
    webView = (WebView) view.findViewById(R.id.webView);
    loadWebContent();
    // viewCreated becomes true after loading is started, even when the address was empty and
    // nothing was loaded.
    viewCreated = true;
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The cleaner is set only by injection; without it the web view is not cleaned up.
    if (webViewCleaner != null) {
      webViewCleaner.cleanUp(webContainer, webView);
    }
  }

  private void loadWebContent() {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Timber.d("Startscreen loadWebView: %s", url);

    webView.setWebViewClient(new SplashWebViewClient(this));
    webView.setBackgroundColor(0x00000000);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptEnabled(true);
    try {
      Timber.d("#loadHTMLStartScreen URL = " + url);
      webView.loadUrl(url);
    } catch (Exception e) {
      Timber.e(e, "Showing update screen failed");
    }
  }
}

/*
 * Loads the imprint page into a WebView and routes link taps. Phone and mail links go to dialer
 * and mail helpers, custom external and mail schemes go to the matching helpers, and all other
 * links load in the same WebView. open must run before loadPage, because it stores the view and
 * URL that loadPage uses.
 */
package at.apa.pdfwlclient.ui.imprint;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.util.AnalyticsParams;

import timber.log.Timber;

public class ImprintWebViewClient extends WebViewClient {

	private Context context;
	private WebView webView;
	private String url;



	public ImprintWebViewClient(Context context){
		this.context = context;
	}

	public void open(WebView webView, final String url){
		this.url = url;
		this.webView = webView;
		loadPage();
	}

	public void loadPage(){
		Timber.d("Open Html-file for Imprint: "+url);
		webView.loadUrl(url);
	}

	@Override
	public void onPageFinished(WebView v, String url) {
		super.onPageFinished(v, url);
		// Makes the WebView visible after each page finishes loading.
		v.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Timber.d(" shouldOverrideUrlLoading: "+ Uri.parse(url).toString());
			// The "tel:" prefix is removed, e.g. "tel:123" dials "123".
			if (url.startsWith("tel:")) {
				AnalyticsParams.dialNumber(view.getContext(), url.replace("tel:", ""));
				return true;
			} else if (url.startsWith("mailto:")) {
				AnalyticsParams.sendMail(view.getContext(), url.replace("mailto:",""),"","");
				return true;
			}
		} catch(Exception e) {
			Timber.e(e);
			return true;
		}
		Uri Uri = android.net.Uri.parse(url);

		Timber.d(" shouldOverrideUrlLoading: "+Uri.toString());
		if (Uri.isHierarchical()) {
			Uri.getQueryParameter("action"); // result is not used
		}

		if(startsWithIgnoreCase(url, "MPS.openLinkExternal://") || startsWithIgnoreCase(url, "external://")){
			AnalyticsParams.openUrl(context, url, true);
		}else if(startsWithIgnoreCase(url, "MPS.mailTo://")){
			// The email, subject and text query parameters fill the mail.
			AnalyticsParams.sendMail(view.getContext(), Uri.getQueryParameter("email"), Uri.getQueryParameter("subject"), Uri.getQueryParameter("text"));
		}else {
			Timber.d("Info redirect: "+url);
			// Loads into the stored webView, not the view argument.
			webView.loadUrl(url);
		}
		// Returning true means the WebView never navigates on its own; every load goes through the
		// branches above.
		return true;
	}

    /**
     * Lowercases both strings with the default locale before comparing prefixes.
     */
    private boolean startsWithIgnoreCase(String string, String searchstring){
	    if(string.toLowerCase().startsWith(searchstring.toLowerCase())){
	        return true;
        }else{
	        return false;
        }
    }
}

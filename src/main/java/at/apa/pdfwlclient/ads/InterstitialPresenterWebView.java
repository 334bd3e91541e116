/*
 * Starts InterstitialPresenterWebViewActivity on every show call. load does nothing because the
 * activity loads its page when it is created. release only drops the stored context.
 */
package at.apa.pdfwlclient.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InterstitialPresenterWebView extends InterstitialPresenter {

	private Context context;
	private String adUnit;
	private final static String TAG = "at.apa.pdfwlclient.ads.f";

	public InterstitialPresenterWebView(String adUnit, Context context) {
		this.context = context;
		this.adUnit = adUnit;
		
	}
	
	@Override
	public void load() {
	}

	@Override
	public void show() {
		// The Intent is built from the stored context, so show must run before release clears that
		// context.
		Intent i = new Intent(context, InterstitialPresenterWebViewActivity.class);
		
		// The extras bundle is empty; each show call starts a new activity.
		Bundle extras = new Bundle();

		i.putExtras(extras);
		   
		context.startActivity(i);
	}
	
	@Override
	public void release() {
		this.context = null;
	}

	@Override
	public String toString() {
		return "InterstitialPresenterWebView [adUnit=" + adUnit + "]";
	}


	
	
}

package at.apa.pdfwlclient.ads;

import android.content.Context;

/**
 * load and show do nothing here and release only clears the context, so this presenter never
 * shows an ad.
 */
public class InterstitialPresenterAdMob extends InterstitialPresenter {

	private Context context;
	private String adUnit;
	private final static String TAG = "at.apa.pdfwlclient.ads.c";

	public InterstitialPresenterAdMob(String adUnit, Context context) {
		this.context = context;
		this.adUnit = adUnit;
		
	}
	
	@Override
	public void load() {
	}

	@Override
	public void show() {
	}
	
	@Override
	public void release() {
		this.context = null;
	}

	@Override
	public String toString() {
		return "InterstitialPresenterAdMob [adUnit=" + adUnit + "]";
	}


	
	
}

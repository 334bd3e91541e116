package at.apa.pdfwlclient.ads;

import com.google.android.gms.ads.AdListener;

import timber.log.Timber;
/**
 * handle the results of the dfp request
 * 
 */
class DfpAdListener extends AdListener {

	/**
	 * The presenter is held but no callback uses it; adUnit only labels the messages.
	 */
	final InterstitialPresenterDfp presenter;
	final String adUnit;

	DfpAdListener(InterstitialPresenterDfp presenter, String adUnit) {
		this.presenter = presenter;
		this.adUnit = adUnit;
	}


	/**
	 * Called when an ad is loaded.
	 */
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Timber.d("# onAdLoaded, adUnit=" + adUnit);
	}

	/**
	 * Called when an ad request failed.
	 */
	@Override
	public void onAdFailedToLoad (int errorcode) {
		// A failed request is only recorded. Nothing here retries the load, so a later show finds
		// no loaded ad.
		super.onAdFailedToLoad(errorcode);

		Timber.d("# onAdFailedToLoad ("+errorcode+") , adUnit=" + adUnit);
	}

	/*
	 * Called when the user is taken out of the application by the ad.
	 */
	@Override
	public void onAdLeftApplication () {
		super.onAdLeftApplication();
		Timber.d("# onAdLeftApplication, adUnit=" + adUnit);
	}

	/**
	 * Called when an ad opens an overlay that covers the screen.
	 */
	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Timber.d("# onAdOpened, adUnit=" + adUnit);
	}

	/**
	 * Called when the user is about to return to the application after clicking on an ad.
	 */
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Timber.d("# onAdClosed, adUnit=" + adUnit);
	}

}

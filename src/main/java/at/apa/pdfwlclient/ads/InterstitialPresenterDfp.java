/*
 * Wraps a PublisherInterstitialAd for one ad unit. The constructor sets the unit id and a
 * DfpAdListener that logs each outcome. load sends a fresh request, and show displays the ad only
 * when it reports itself loaded; otherwise show logs a warning and, in debuggable builds, shows a
 * toast. release nulls the ad and the context.
 */
package at.apa.pdfwlclient.ads;

import android.content.Context;
import android.widget.Toast;

import at.apa.pdfwlclient.APAWlApp;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import timber.log.Timber;
public class InterstitialPresenterDfp extends InterstitialPresenter {

	private Context context;
	private PublisherInterstitialAd interstitialAd;

	public InterstitialPresenterDfp(String adUnit, Context context) {
		this.context = context;
		this.adUnit = adUnit;
		
		interstitialAd = new PublisherInterstitialAd(context);
		interstitialAd.setAdUnitId(adUnit);
		interstitialAd.setAdListener(new DfpAdListener(this,adUnit));
	}
	
	@Override
	public void load() {
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		// Each call builds a new request with no targeting or extras.
		interstitialAd.loadAd(builder.build());
	}

	@Override
	public void show() {
		// The null check covers a presenter that has been released, as well as an ad whose request
		// has not finished or has failed.
		if ( interstitialAd == null || !interstitialAd.isLoaded()  ) {
			Timber.w("Ad did not load: " + adUnit);
			if ( APAWlApp.isDebuggable() == true) {
				Toast.makeText(context, "Ad did not load: " + adUnit, Toast.LENGTH_LONG).show();
			}
		} else {
			interstitialAd.show();
		}
	}
	
	@Override
	public void release() {
		context = null;
		interstitialAd = null;
	}

	@Override
	public String toString() {
		return "InterstitialPresenterDFP [adUnit=" + adUnit + "]";
	}


	
	
}

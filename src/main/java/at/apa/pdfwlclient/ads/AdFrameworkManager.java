/*
 * Keeps one interstitial presenter per ad unit string, choosing the presenter type from the ad
 * framework named in AppConfig, and forwards load and show calls to it. A unit must be added with
 * addAdUnit before loadAdUnit or showAdUnit is called for it. release drops every presenter and
 * the map itself, and the next addAdUnit starts a new one. showAdUnit records the wall-clock time
 * that isPastDoNotDisturb compares with the configured seconds. buildAdKey builds a DFP ad unit
 * path from the config, the issue and a level, passing the unit name through toSafeAdUnit.
 */
package at.apa.pdfwlclient.ads;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
/**
 * preloads and show InterstitialAds of different AdFrames
 * 
 *
 */
public class AdFrameworkManager {

	/**
	 * Read again on every addAdUnit call, so the framework choice is whatever the config holds at
	 * that moment.
	 */
	private AppConfig settings;
	/**
	 * Created lazily in addAdUnit and set back to null by release. Keyed by the ad unit string
	 * exactly as passed in.
	 */
	private HashMap<String,InterstitialPresenter> presenters;
	/**
	 * -1 means no ad has been shown yet. isPastDoNotDisturb checks for it explicitly.
	 */
	private long lastShowTime = -1;

	public AdFrameworkManager(AppConfig settings) {
		this.settings = settings;
	}

	/**
	 * 
	 * @param adUnit
	 * @param context
	 * @return true if a presenter was added for the ad unit
	 */
	public boolean addAdUnit(String adUnit, Context context) {
		
		// Lazy creation pairs with release nulling the map, so adding after a release works.
		if ( presenters == null)
			presenters = new HashMap<>();
			
		// Only the DFP presenter gets the application context. The AdMob and WebView presenters
		// get the context exactly as passed.
		if ( settings.getAdFramework().equals("AD_FRAMEWORK_DFP")) {
				// A unit that is already present is not replaced, and the call returns false.
				if ( !presenters.containsKey(adUnit) ) {
					presenters.put(adUnit, new InterstitialPresenterDfp(adUnit, context.getApplicationContext()) );
					return true;
				}	
		}
		else if ( settings.getAdFramework().equals("AD_FRAMEWORK_ADMOB")) {
			if ( !presenters.containsKey(adUnit)) {
				presenters.put(adUnit, new InterstitialPresenterAdMob(adUnit, context) );
				return true;
			}	
		}
		else if ( settings.getAdFramework().equals("AD_FRAMEWORK_WEBVIEW")) {
			if ( !presenters.containsKey(adUnit)) {
				
				presenters.put(adUnit, new InterstitialPresenterWebView(adUnit, context) );
				return true;
			}	
		} else {
			// An unknown framework adds nothing, so the method falls through to return false.
			Timber.w("#adFramework not known");
		}
				
		return false;
	}

	public void loadAdUnit(String adUnit) {
		// This only checks that some presenter exists, not that one exists for this particular
		// adUnit.
		if( presenters == null || presenters.isEmpty() ) {
			Timber.w("#adFramework: there are no ads to load");
		} else {
			presenters.get(adUnit).load();
			Timber.d("#adFramework: loadAdUnit " + adUnit);
		}
	}
	
	public void showAdUnit(String adUnit) {
		if( presenters == null || presenters.isEmpty() ) {
			Timber.w("#adFramework: there are no ads to show");
		} else {
			// The time is stamped before show runs, so do-not-disturb counts from the request even
			// when the DFP presenter finds no loaded ad.
			lastShowTime = System.currentTimeMillis();
			presenters.get(adUnit).show();
		}
	}
	
	public void release () {
		if ( presenters != null && !presenters.isEmpty() ) {
			for ( InterstitialPresenter i : presenters.values() ) {
				i.release();
			}
			// The values are released first, then the map is cleared and dropped.
			presenters.clear();
			presenters=null;
		}
	}
	
	public String describePresenters() {
		if ( presenters != null && !presenters.isEmpty() ) {
			return presenters.toString();
		}
		return "";
	}
	
	/**
	 * Normalizes an ad unit name: folds accented characters, replaces spaces
	 * with underscores and strips all other characters except letters, digits, '/' and '_'.
	 */
	public String toSafeAdUnit(String val) {
		// replace accented characters
		val = StringUtils.foldAccents(val);

		// Example: "Sport News-1" becomes "Sport_News-1" here and "Sport_News1" after the next
		// line.
		val = val.replaceAll(" ", "_");
		return val.replaceAll("[^a-zA-Z0-9/_]", "");
	}
	
	public long getLastShowTime() {
		return lastShowTime;
	}

	/** No ad shown yet, or the last one longer ago than the configured do-not-disturb seconds. */
	public boolean isPastDoNotDisturb() {
		// toSeconds truncates, so with a limit of 60, a show 60.9 s ago gives 60, which is not
		// greater than 60, and the result is false; at 90 s it is true.
		long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastShowTime);
		return lastShowTime == -1 || seconds > settings.getAdunitDoNotDisturbInSeconds();
	}

	/**
	 * build the adkey for dfp:
	 *     /[customerId]/mps[.customerName].issue[.mutation].[adUnit][.level{level}].interstitial
	 */
	public String buildAdKey(String adunit_, Issue issue, int level) {
		        
			adunit_ = toSafeAdUnit(adunit_);
			
	       	String adKey = "/" + settings.getAdFrameworkCustomerId() + "/mps";
	       	
	       	// An empty customer name leaves out the whole segment, dot included.
	       	if ( !settings.getAdFrameworkCustomerName().equals("")) {
	       		adKey += "." + settings.getAdFrameworkCustomerName();
	       	}
	       	
	       	adKey += ".issue";
	       	
	       	// The mutation segment uses only the first sub-issue, and only when it is enabled, the
	       	// list is non-empty and that first entry is non-null.
	       	if ( settings.isAdunitUsesMutation() && !issue.getSubIssueList().isEmpty() && issue.getSubIssueList().get(0) != null ) {
	       		adKey += "." + issue.getSubIssueList().get(0).getMutationShortcut();
	       	}
	
	       	// Example: customer id 123, name "x", no mutation, unit "home" and level 2 with levels
	       	// enabled give "/123/mps.x.issue.home.level2.interstitial".
	       	adKey += "." + adunit_;
	       	
	       	if( settings.isAdunitUsesLevel() ) {
	       		adKey += ".level" + level;
	       	}
	       	
	       	adKey += ".interstitial";
	       	return adKey;
	}

	
}

/*
 * Builds the URLs loaded into the app's webviews: banner and promotion pages, auth and voucher
 * pages, a local dashboard file, and the info and privacy pages. Three private builders share the
 * work. buildBannerUrl and buildAuthUrl take a configured base URL and add device, issue, user and
 * region parameters. appendCommonParams adds device and user data plus the refresh token to the
 * dashboard path. Only some values are URL-encoded with the configured customer encoding; the rest
 * go in as they are.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * helper class to build the URLs for the webviews
 */
public class UrlBuilder {

	private Context context;
	private AppConfig config;
	private AppSettings prefs;
	/**
	 * Only its username is read, for aboNo in banner and dashboard URLs; auth URLs take the name
	 * from prefs instead.
	 */
	private AuthManager subscriptions;
	private DeviceHelper deviceInfo;
	private IssueRepository issueRepository;


	public UrlBuilder(Context context, IssueRepository issueRepository, AppSettings prefs, AppConfig config,  DeviceHelper deviceInfo, AuthManager subscriptions) {
		this.issueRepository = issueRepository;
		this.context = context;
		this.config = config;
		this.prefs = prefs;
		this.subscriptions = subscriptions;
		this.deviceInfo = deviceInfo;
	}


	/**
	 * url for the promotion banner webview
	 *
	 * @return the url
	 */
	public String getPromotionUrl(String issueId, String issueDate, String issueMutation, int width, int height) {
		// The promotion base URL depends on orientation and screen size, so the result can differ
		// after a rotation.
		String url = buildBannerUrl(config.getPromotionUrl(deviceInfo.isLandscape(), deviceInfo.getScreenSize()), issueId, issueDate, issueMutation, width, height);
		Timber.w("getPromotionUrl: %s", url);
		return url;
	}

	public String getBannerTopUrl(String issueId, String issueDate, String issueMutation, int width, int height) {
		String url = buildBannerUrl(config.getShelfBannerWebviewTopUrl(), issueId, issueDate, issueMutation, width, height);
		Timber.w("getBannerTopUrl: %s", url);
		return url;
	}

	public String getBannerBottomUrl(String issueId, String issueDate, String issueMutation, int width, int height) {
		String url = buildBannerUrl(config.getShelfBannerWebviewBottomUrl(), issueId, issueDate, issueMutation, width, height);
		Timber.w("getBannerBottomUrl: %s", url);
		return url;
	}
	/**
	 * url for the auth webview
	 */
	public String getAuthUrl(boolean loginOnly) {
		// Empty strings stand in for all issue fields and the voucher. The result carries empty
		// issueId, issueMutation and errorCode, plus an empty issueDate when user data is sent.
		String url = buildAuthUrl(config.getAboUrl(deviceInfo.getScreenSize()), "", "", "","", "", loginOnly);
		Timber.w("getAuthUrl: %s", url);
		return url;
	}
	/**
	 * url for the auth webview
	 */
	public String getAuthUrl(String issueId, String issueMutation, String issueDate, String errorCode, String voucherParam, boolean loginOnly) {
		// Argument order matches buildAuthUrl: issueId, issueMutation, then issueDate. errorCode
		// is URL-encoded unconditionally, so it must not be null.
		String url = buildAuthUrl(config.getAboUrl(deviceInfo.getScreenSize()), issueId, issueMutation, issueDate, errorCode, voucherParam, loginOnly);
		Timber.w("getAuthUrl: %s", url);
		return url;
	}

	/**
	 * builds the url for the voucher webview
	 *
	 * @param issueId the issue id
	 * @return the url
	 */
	public String getVoucherUrl(String issueId, String voucherCode) {
		// voucherOnly=1 is sent in both branches. A non-empty code is added as it is: code AB12
		// gives &voucherOnly=1&voucherCode=AB12, appended after errorCode.
		String voucherCodeParam = (TextUtils.isEmpty(voucherCode)) ? "&voucherOnly=1" : "&voucherOnly=1&voucherCode="+voucherCode;
		// Issue mutation, date and error code go in empty, and no loginOnly flag is added.
		String url = buildAuthUrl(config.getAboUrl(deviceInfo.getScreenSize()), issueId, "","","", voucherCodeParam,false);
		Timber.w("getVoucherUrl: %s", url);
		return url;
	}

	/**
	 * returns the dashboard url
	 *
	 * @param htmlFile the local html file
	 * @return the url
	 */
	public String getDashboardUrl(File htmlFile) {
		String assetPath = "file:///" + htmlFile.getAbsolutePath();
		// appendCommonParams opens the query with '?', so the file path must not already contain
		// one.
		String url = appendCommonParams(assetPath);
		// the url carries the SSO token, so only the file path is logged
		Timber.w("getDashboardUrl: %s", assetPath);
		return url;
	}

	public String getBaseUrl(boolean isCommercial) {
		String baseUrl = config.getInfoUrl(deviceInfo.getScreenSize());
		// TextUtils.isEmpty covers null as well. A non-commercial caller, or an empty info URL,
		// gets the offline URL; for example, isCommercial true with an empty info URL returns the
		// offline one.
		if (!isCommercial || TextUtils.isEmpty(baseUrl)) baseUrl = config.getInfoOfflineUrl(deviceInfo.getScreenSize());

		return baseUrl;
	}

	/**
	 * appends the region parameter to the info url, if a region is set
	 *
	 * @return the url
	 */
	public String getInfoUrl() {
		// Unlike getBaseUrl, there is no offline fallback: the configured info URL is used as it
		// is.
		String urlToBeEncoded = config.getInfoUrl(deviceInfo.getScreenSize());
		// The region is appended unencoded, joined with '&' if the URL already has a query:
		// "base?a=1" becomes "base?a=1&region=R".
		if (prefs.getFilterValue("REGION") != null && prefs.getFilterValue("REGION").length() > 0){
			urlToBeEncoded = (urlToBeEncoded.contains("?")) ? urlToBeEncoded + "&" : urlToBeEncoded + "?";
			urlToBeEncoded = urlToBeEncoded + "region="  + prefs.getFilterValue("REGION");
		}
		return urlToBeEncoded;
	}

	/**
	 * appends the region parameter to the privacy url, if a region is set
	 *
	 * @return the url
	 */
	public String getPrivacyUrl() {
		String privacyString = context.getString(R.string.prefs_category_privacy_info_url);
		// The resource string is passed through resolveServerUrl before the region is joined as in
		// getInfoUrl.
		String urlToBeEncoded = config.resolveServerUrl(privacyString);
		if (prefs.getFilterValue("REGION") != null && prefs.getFilterValue("REGION").length() > 0){
			urlToBeEncoded = (urlToBeEncoded.contains("?")) ? urlToBeEncoded + "&" : urlToBeEncoded + "?";
			urlToBeEncoded = urlToBeEncoded + "region="  + prefs.getFilterValue("REGION");
		}
		return urlToBeEncoded;
	}

	private String buildAuthUrl(String baseUrl, String issueId, String issueMutation, String issueDate, String errorCode, String voucherParam, boolean loginOnly) {

		// URLEncoder throws on an unsupported encoding name. The catch drops the rest of that try
		// block: if the clientVersion encode fails, aboNo and issueDate are skipped too.
		String encoding = config.getCustomerUrlParameterEncoding();
		String encodedAbo = "";
		String userAgent = "";
		String version = "";

		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		// The '?' is added without checking, so the base URL must carry no query yet. udid follows
		// directly, letting every later parameter start with '&'.
		urlBuilder.append("?");

		urlBuilder.append("udid=").append(deviceInfo.getDeviceId());

		// With the switch on, clientVersion, aboNo (the prefs username) and issueDate are encoded
		// in that order; with it off, issueDate is left out.
		if (config.isSendUserdataToRemoteWebviews()) {

			try {
				version = URLEncoder.encode(config.getClientVersion(), encoding);
				urlBuilder.append("&clientVersion=").append(version);

				encodedAbo = URLEncoder.encode(prefs.getUsername(), encoding);
				urlBuilder.append("&aboNo=").append(encodedAbo);

				issueDate = URLEncoder.encode(issueDate, encoding);
				urlBuilder.append("&issueDate=").append(issueDate);

			} catch (UnsupportedEncodingException e) {
				Timber.w(e, "encode url exception: unsupported encoding!", e.getMessage());
			}
		}

		urlBuilder.append("&deviceType=").append(deviceInfo.getDeviceType());
		// Despite its name, userAgent holds the device locale string.
		userAgent = deviceInfo.getLocale();
		urlBuilder.append("&deviceLocale=").append(userAgent);

		urlBuilder.append("&issueId=").append(issueId);
		urlBuilder.append("&issueMutation=").append(issueMutation);

		// Region goes in unencoded, and only when the REGION filter has a non-empty value.
		if(prefs.getFilterValue("REGION") != null && prefs.getFilterValue("REGION").length() > 0) urlBuilder.append("&region=").append(prefs.getFilterValue("REGION"));

		// provide number of remaining free days
		if(prefs.getRemainingFreeDays() != null) urlBuilder.append("&remainingFreeDays=").append(prefs.getRemainingFreeDays());

		// errorCode does not depend on the user-data switch, so an empty &errorCode= appears even
		// in the no-argument auth URL.
		try {
			errorCode  = URLEncoder.encode(errorCode, encoding);
			urlBuilder.append("&errorCode=").append(errorCode);
		} catch (UnsupportedEncodingException e) {
			Timber.w(e, "encode url exception: unsupported encoding!", e.getMessage());
		}

		//add voucher param
		if (voucherParam.length() > 0){
			// voucherParam is raw query text already starting with '&', as getVoucherUrl builds
			// it.
			urlBuilder.append(voucherParam);
		}

		if (loginOnly){
			urlBuilder.append("&loginOnly=1");
		}

		return urlBuilder.toString();
	}
	/**
	 * builds the banner url
	 *
	 * @param issueId the issueId
	 * @return the url
	 */
	private String buildBannerUrl(String baseUrl, String issueId, String issueDate, String issueMutation, int width, int height) {

		// Unlike buildAuthUrl, clientVersion opens the query unencoded and there is no udid; only
		// issueDate is URL-encoded here.
		String encoding = config.getCustomerUrlParameterEncoding();
		String encodedAboNo = "";

		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		urlBuilder.append("?");

		String generation = deviceInfo.getDeviceType();
		String locale = deviceInfo.getLocale();

		urlBuilder.append("clientVersion=").append(config.getClientVersion());
		urlBuilder.append("&deviceType=").append(generation);
		urlBuilder.append("&deviceLocale=").append(locale);


		// aboNo here is the AuthManager username, unencoded, and present only when user data may
		// be sent and a name exists.
		if (config.isSendUserdataToRemoteWebviews() && subscriptions.getUsername() != null) {
			encodedAboNo = subscriptions.getUsername();
			urlBuilder.append("&aboNo=").append(encodedAboNo);
		}

		// provide number of remaining free days
		if(prefs.getRemainingFreeDays() != null) {
			urlBuilder.append("&remainingFreeDays=").append(prefs.getRemainingFreeDays());
		}

		// StringBuilder writes a null String as "null", so a null issueId gives &issueId=null.
		urlBuilder.append("&issueId=").append(issueId);
		urlBuilder.append("&issueMutation=").append(issueMutation);

		try {
			// A failed encode here drops only the issueDate parameter.
			issueDate = URLEncoder.encode(issueDate, encoding);
			urlBuilder.append("&issueDate=").append(issueDate);
		} catch (UnsupportedEncodingException e) {
			Timber.w(e, "encode url exception: unsupported encoding!", e.getMessage());
		}

		if (issueId != null && issueId.length() > 0) {
			// issueBought is the database's readability flag, written as true or false, and left
			// out for a null or empty issueId.
			boolean isPurchased = issueRepository.getIssueDatabase().isIssueReadable(issueId);

			urlBuilder.append("&issueBought=");
			urlBuilder.append(isPurchased);

		}

		if(prefs.getFilterValue("REGION") != null && prefs.getFilterValue("REGION").length() > 0) 	urlBuilder.append("&region=").append(prefs.getFilterValue("REGION"));

		// Both sizes must be non-zero: 320 by 0 adds nothing, while 320 by 50 adds
		// &width=320&height=50.
		if ( width !=0 && height !=0) {
			urlBuilder.append("&width="+width+"&height="+height);
		}

		return urlBuilder.toString();
	}

	private String appendCommonParams(String url) {
		StringBuilder deviceParams = new StringBuilder(url);
		deviceParams.append("?");

		String appType = deviceInfo.getDeviceType();
		String locale = deviceInfo.getLocale();

		deviceParams.append("clientVersion=").append(config.getClientVersion());
		deviceParams.append("&deviceType=").append(appType);
		deviceParams.append("&deviceLocale=").append(locale);

		// Unlike buildBannerUrl, this ignores the send-userdata switch: aboNo is added whenever
		// AuthManager has a username.
		if (subscriptions.getUsername() != null) {
			String aboNo = subscriptions.getUsername();
			deviceParams.append("&aboNo=").append(aboNo);
		}

		// provide number of remaining free days
		if(prefs.getRemainingFreeDays() != null) {
			deviceParams.append("&remainingFreeDays=").append(prefs.getRemainingFreeDays());
		}

		// append SSO token
		if(!TextUtils.isEmpty(prefs.getRefreshToken())) {
			// The refresh token goes in unencoded as tokenSSO, and only when it is non-empty.
			deviceParams.append("&tokenSSO=").append(prefs.getRefreshToken());
		}

		return deviceParams.toString();
	}



}

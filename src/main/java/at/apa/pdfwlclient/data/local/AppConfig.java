/*
 * Loads two property files from the app's assets once, at construction, and turns each setting
 * into a typed value through one getter per key. General settings come from default.properties and
 * key material from key.properties. Each getter reads its key again on every call and parses it
 * with Boolean.parseBoolean, Integer.parseInt, Long.valueOf or Float.parseFloat, falling back to a
 * default where one is given. Keys named like a web page address return schemeless values already
 * joined to the server base address, which a JVM system property of the same name can override.
 * Key getters decode stored values through KeyDecoder, and the app's package name chooses between
 * a raw, a decoded or a built-in value.
 */
package at.apa.pdfwlclient.data.local;

import android.content.Context;

import at.apa.pdfwlclient.util.KeyDecoder;
import at.apa.pdfwlclient.util.ScreenSize;

import timber.log.Timber;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    // Web page addresses (URL_*, *_URL) written without a scheme follow the server's address.
    private Properties defaultProperties = new Properties() {
        // Every lookup on this instance passes through here, including the two-argument calls in
        // the getters below, so a URL_-prefixed or _URL-suffixed key comes back already resolved.
        // SERVER_BASE_URL is excluded because resolveServerUrl reads that key itself through
        // getServerBaseUrl. Resolving it here would call back into this method, and a base address
        // without a colon would then recurse without end.
        @Override
        public String getProperty(String key) {
            String value = super.getProperty(key);
            // The underscore must sit right before URL for the suffix test to match. URL_IMPRINT
            // and LIVE_CONTENT_URL match, but a key ending in ICONURL does not, so its value is
            // returned as written.
            return value != null && !key.equals("SERVER_BASE_URL") && (key.startsWith("URL_") || key.endsWith("_URL")) ? resolveServerUrl(value) : value;
        }
    };
    /**
     * Holds the key.properties entries and is read only by the key getters. Most values pass
     * through KeyDecoder before use. The exception is AES_KEY in the white-label package, which is
     * returned raw.
     */
    private Properties keyProperties = new Properties();
    /**
     * Used only for package-name checks, which choose how key material is read.
     */
    private Context context;

    /**
     * A JVM system property wins over the asset value, and the result is null if neither is set.
     * Resolution calls this every time, so changing the system property affects the next lookup of
     * every URL key.
     */
    public String getServerBaseUrl() {
        return System.getProperty("SERVER_BASE_URL", defaultProperties.getProperty("SERVER_BASE_URL"));
    }

    /** A web page address written without a scheme is a page of the server: it follows the server's address. */
    public String resolveServerUrl(String url) {
        // Trailing slashes on the base are stripped and exactly one is inserted. A base ending in
        // "app//" and the value "page.html" give the base up to "app" followed by "/page.html". An
        // empty value stays empty. Any colon anywhere in the value, not only one after a scheme,
        // keeps the value as written.
        return url.isEmpty() || url.contains(":") ? url : getServerBaseUrl().replaceAll("/+$", "") + "/" + url;
    }

    /**
     * Both streams are read in order into the two property sets. If either open or load throws,
     * the exception is only logged at debug level, and construction still completes. A failure on
     * default.properties also skips key.properties, so getters then see missing keys: parse-based
     * getters without a default throw, and those with a default fall back.
     */
    public AppConfig(Context con) {
        try {
            InputStream isDefault = con.getAssets().open("default.properties");
            defaultProperties.load(isDefault);
            isDefault.close();
            InputStream isKeys = con.getAssets().open("key.properties");
            keyProperties.load(isKeys);
            isKeys.close();
        } catch (Exception ex) {
            Timber.d(
                    "ErrorLoadingProperties: %s",
                    ex
            );
        }

        // Set even when loading failed, so the package-name checks in the key getters still work.
        this.context = con;
    }

    /**
     * The enum is compared by identity. XLARGE and LARGE get their own keys, and every other
     * value, including null, reads the NORMAL key. A missing or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public Integer getShelfAvailableIssuesDays(ScreenSize sS) {
        ScreenSize x = ScreenSize.XLARGE;
        ScreenSize l = ScreenSize.LARGE;

        if (sS == x) {
            return Integer.parseInt(defaultProperties.getProperty("SHELF_AVAILABLE_ISSUES_DAYS_XLARGE"));
        } else if (sS == l) {
            return Integer.parseInt(defaultProperties.getProperty("SHELF_AVAILABLE_ISSUES_DAYS_LARGE"));
        } else {
            return Integer.parseInt(defaultProperties.getProperty("SHELF_AVAILABLE_ISSUES_DAYS_NORMAL"));
        }
    }

    /**
     * Size class picks among three pairs of keys and orientation picks within the pair: LARGE in
     * landscape reads URL_PROMOTION_LARGE_LANDSCAPE. Any size other than XLARGE or LARGE, null
     * included, falls to the NORMAL pair.
     */
    public String getPromotionUrl(boolean landscape, ScreenSize ss) {
        String url;
        if (ss == ScreenSize.XLARGE) {
            if (landscape) {
                url = defaultProperties.getProperty("URL_PROMOTION_XLARGE_LANDSCAPE");
            } else {
                url = defaultProperties.getProperty("URL_PROMOTION_XLARGE_PORTRAIT");
            }
        } else if (ss == ScreenSize.LARGE) {
            if (landscape) {
                url = defaultProperties.getProperty("URL_PROMOTION_LARGE_LANDSCAPE");
            } else {
                url = defaultProperties.getProperty("URL_PROMOTION_LARGE_PORTRAIT");
            }
        } else {
            if (landscape) {
                url = defaultProperties.getProperty("URL_PROMOTION_NORMAL_LANDSCAPE");
            } else {
                url = defaultProperties.getProperty("URL_PROMOTION_NORMAL_PORTRAIT");
            }
        }
        // Trimming runs on the already resolved value. A missing key leaves url null, so trim
        // throws NullPointerException.
        return url.trim();
    }

    /**
     * Same selection as the promotion address, without orientation: XLARGE, LARGE, or NORMAL for
     * anything else. The result is resolved, then trimmed.
     */
    public String getAboUrl(ScreenSize ss) {
        String url;
        if (ss == ScreenSize.XLARGE) {
            url = defaultProperties.getProperty("URL_ABO_XLARGE");
        } else if (ss == ScreenSize.LARGE) {
            url = defaultProperties.getProperty("URL_ABO_LARGE");
        } else {
            url = defaultProperties.getProperty("URL_ABO_NORMAL");
        }
        return url.trim();
    }

    /**
     * Same three-way size choice as getAboUrl, for the offline info page keys.
     */
    public String getInfoOfflineUrl(ScreenSize ss) {
        String url;
        if (ss == ScreenSize.XLARGE) {
            url = defaultProperties.getProperty("URL_INFO_OFFLINE_XLARGE");
        } else if (ss == ScreenSize.LARGE) {
            url = defaultProperties.getProperty("URL_INFO_OFFLINE_LARGE");
        } else {
            url = defaultProperties.getProperty("URL_INFO_OFFLINE_NORMAL");
        }
        return url.trim();
    }

    /**
     * Same three-way size choice as getAboUrl, for the online info page keys.
     */
    public String getInfoUrl(ScreenSize ss) {
        String url;
        if (ss == ScreenSize.XLARGE) {
            url = defaultProperties.getProperty("URL_INFO_XLARGE");
        } else if (ss == ScreenSize.LARGE) {
            url = defaultProperties.getProperty("URL_INFO_LARGE");
        } else {
            url = defaultProperties.getProperty("URL_INFO_NORMAL");
        }
        return url.trim();
    }

    /**
     * Returned resolved but untrimmed, and null when the key is absent.
     */
    public String getShelfBannerWebviewBottomUrl() {
        return defaultProperties.getProperty("URL_SHELF_BANNER_WEBVIEW_BOTTOM");
    }

    public String getShelfBannerWebviewTopUrl() {
        return defaultProperties.getProperty("URL_SHELF_BANNER_WEBVIEW_TOP");
    }

    public String getCustomerUrlParameterEncoding() {
        return defaultProperties.getProperty("CUSTOMER_URL_PARAMETER_ENCODING");
    }

    public String getClientVersion() {
        return defaultProperties.getProperty("CLIENT_VERSION");
    }

    /**
     * Defaults to "true", so a missing key enables sending, unlike flags read without a default.
     */
    public boolean isSendUserdataToRemoteWebviews() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SEND_USERDATA_TO_REMOTE_WEBVIEWS", "true"));
    }

    public boolean isBookmarksSyncActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("BOOKMARKS_SYNC_ACTIVE", "false"));
    }

    /**
     * True only for a non-empty AES_KEY outside the white-label package. In the white-label
     * package this returns false even though getAesKey still returns the raw stored value there.
     */
    public Boolean hasAesKey() {
        String key = keyProperties.getProperty("AES_KEY", "");
        return (key != null && !key.equals("") && !context.getPackageName().equals("at.apa.pdfwlclient.whitelabel"));
    }

    /**
     * The white-label package gets the stored text unchanged, and every other package gets it
     * through KeyDecoder. A decoding exception is logged and the method returns null. A missing
     * entry is passed on as an empty string rather than null.
     */
    public String getAesKey() {
        String aesKey = null;
        try {
            if (context.getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                aesKey = keyProperties.getProperty("AES_KEY", "");
            } else {
                aesKey = KeyDecoder.decode(keyProperties.getProperty("AES_KEY", ""));
            }
        } catch (Exception ex) {
            Timber.e(ex, "Cant get AES Key from file. " + ex.getMessage());
        }
        return aesKey;
    }

    /**
     * Builds the address directly from the base instead of through resolveServerUrl. A base ending
     * in "/" gets "device/rest/api/ping" appended, and any other base gets "/" inserted first.
     * Only one trailing slash is taken into account.
     */
    public String getPingUrl() {
        if (getServerBaseUrl().endsWith("/")) {
            return getServerBaseUrl() + "device/rest/api/ping";
        } else {
            return getServerBaseUrl() + "/device/rest/api/ping";
        }
    }

    public String getAmazonKey() {
        String key = "";
        // Unlike getAesKey, a decoding failure here yields "" rather than null, and it goes to the
        // stack trace instead of the log.
        try {
            key = KeyDecoder.decode(keyProperties.getProperty("AMAZONKEY", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return key;
    }

    /**
     * Same pattern as the getter above: a missing entry is passed to KeyDecoder as an empty
     * string, and a decoding failure prints the stack trace and leaves "" as the result.
     */
    public String getAmazonBlowfishKey() {
        String key = "";
        try {
            key = KeyDecoder.decode(keyProperties.getProperty("AMAZONBLOWFISH", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return key;
    }

    /**
     * No default is given, so an absent key makes Integer.parseInt throw NumberFormatException.
     */
    public int getRatingDialogIntervalHours() {
        return Integer.parseInt(defaultProperties.getProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_HOURS"));
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case. A missing key, or any
     * other text such as "yes" or "1", gives false. The same rule holds for every flag below read
     * without a default.
     */
    public Boolean isShelfShowWebsiteButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_WEBSITE_BUTTON"));
    }

    public Boolean isShelfShowInfoButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_INFO_BUTTON"));
    }

    public Boolean isShelfShowSearchButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_SEARCH_BUTTON"));
    }

    public Boolean isShelfShowBookmarkButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_BOOKMARK_BUTTON"));
    }

    public Boolean isShelfShowLoginButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_LOGIN_BUTTON"));
    }

    public Boolean isShelfShowLoadUpdatedIssueDialog() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_LOAD_UPDATED_ISSUE_DIALOG"));
    }

    public Boolean isLocationPermissionEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LOCATION_PERMISSION_ENABLED"));
    }

    public Boolean isDsgvoEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DSGVO_ENABLED"));
    }

    /**
     * The key ends in _URL, so the value is resolved against the server base before trimming. An
     * absent key makes trim throw NullPointerException.
     */
    public String getWebsiteButtonUrl() {
        return defaultProperties.getProperty("WEBSITE_BUTTON_URL").trim();
    }

    public String getWebsiteButtonTitle() {
        return defaultProperties.getProperty("WEBSITE_BUTTON_TITLE");
    }

    public boolean isLiveContentEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LIVE_CONTENT_ENABLED"));
    }

    public boolean isDashboardShowAboInActionbar() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DASHBOARD_SHOW_ABO_IN_ACTIONBAR"));
    }

    public boolean isDashboardShowLoginInActionbar() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DASHBOARD_SHOW_LOGIN_IN_ACTIONBAR"));
    }

    public boolean isHtmlreaderPagingOnlyInsidePdfPage() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_PAGING_ONLY_INSIDE_PDF_PAGE", "false"));
    }

    /**
     * Float.parseFloat throws NullPointerException for an absent key and NumberFormatException for
     * non-numeric text. Neither is caught here.
     */
    public float getStartscreenInitDuration() {
        return Float.parseFloat(defaultProperties.getProperty("STARTSCREEN_INIT_DURATION"));
    }

    public int getStartscreenDoNotShowInterval() {
        return Integer.parseInt(defaultProperties.getProperty("STARTSCREEN_DO_NOT_SHOW_INTERVALL"));
    }

    /**
     * A slideshow with zero or one image is never endless, whatever the setting. Only counts of
     * two or more consult the flag.
     */
    public boolean isAddonSlideshowEndless(int imageCount) {
        if (imageCount <= 1) return false;

        return Boolean.parseBoolean(defaultProperties.getProperty("ADDON_SLIDESHOW_IS_ENDLESS", "false"));
    }

    public boolean isMultipleAddonsDisplayJustFirst() {
        return Boolean.parseBoolean(defaultProperties.getProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST", "false"));
    }

    public boolean isAddonSlideshowShowIcon() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADDON_SLIDESHOW_SHOW_ICON", "true"));
    }

    public boolean isAddonVideoShowIcon() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADDON_VIDEO_SHOW_ICON", "true"));
    }

    public boolean isAddonLinkShowIcon() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADDON_LINK_SHOW_ICON", "true"));
    }

    public boolean isAddonImageShowIcon() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADDON_IMAGE_SHOW_ICON", "true"));
    }

    public String getImprintUrl() {
        return defaultProperties.getProperty("URL_IMPRINT");
    }

    public boolean isDashboardStartOnAppstart() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DASHBOARD_START_ON_APPSTART"));
    }

    public boolean isDashboardStartIfOffline() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DASHBOARD_START_IF_OFFLINE"));
    }

    public boolean isDashboardActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DASHBOARD_ACTIVE"));
    }

    public boolean isShelfShowTopArea() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_TOP_AREA"));
    }

    public boolean isShelfShowPromoAreaOnlyTablet() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_PROMO_AREA_ONLY_TABLET"));
    }

    public boolean isShelfShowBannerWebviewTopOnlySmartphone() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_BANNER_WEBVIEW_TOP_ONLY_SMARTPHONE"));
    }

    public boolean isShelfShowPromoArea() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_PROMO_AREA"));
    }

    public boolean isShelfShowBannerWebviewTop() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_BANNER_WEBVIEW_TOP"));
    }

    public boolean isShelfShowBannerWebviewBottom() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_BANNER_WEBVIEW_BOTTOM"));
    }

    public boolean isShelfShowIssueTitle() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_ISSUE_TITLE", "false"));
    }

    public boolean isShelfToolbarLogoFullsize() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_TOOLBAR_LOGO_FULLSIZE", "false"));
    }

    /**
     * Defaults to "true", so the load-all option shows unless the key says otherwise.
     */
    public boolean isShelfSubmutationsShowLoadAll() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true"));
    }

    public boolean isDrawerShowOnFirstStart() {
        return Boolean.parseBoolean(defaultProperties.getProperty("DRAWER_SHOW_ON_FIRST_START", "false"));
    }

    public boolean isShelfShowUpdateBandaRole() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_UPDATEBANDAROLE", "false"));
    }

    /**
     * isNormal is tested before isLarge, and XLARGE is the fallback. With both flags false the
     * XLARGE key is read, and with both true the NORMAL key wins. For example, isNormal false,
     * isLarge true and isPortrait false read SHELF_TOPAREA_COLUMNS_LARGE_LANDSCAPE. Each key must
     * hold an integer, or Integer.parseInt throws.
     */
    public int getShelfTopareaColumns(boolean isNormal, boolean isLarge, boolean isPortrait) {
        int result;
        if (isPortrait) {
            if (isNormal) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_NORMAL_PORTRAIT"));
            }
            else if (isLarge) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_LARGE_PORTRAIT"));
            }
            else {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_XLARGE_PORTRAIT"));
            }
        }
        else {
            if (isNormal) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_NORMAL_LANDSCAPE"));
            }
            else if (isLarge) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_LARGE_LANDSCAPE"));
            }
            else {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_TOPAREA_COLUMNS_XLARGE_LANDSCAPE"));
            }
        }

        return result;
    }

    public boolean isShelfShowDaytimeSymbols() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_SHOW_DAYTIME_SYMBOLS"));
    }

    /**
     * Same flag precedence as getShelfTopareaColumns (normal, then large, else xlarge), for the
     * grid column keys.
     */
    public int getShelfGridColumns(boolean isNormal, boolean isLarge, boolean isPortrait) {
        int result;
        if (isPortrait) {
            if (isNormal) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_NORMAL_PORTRAIT"));
            }
            else if (isLarge) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_LARGE_PORTRAIT"));
            }
            else {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_XLARGE_PORTRAIT"));
            }
        }
        else {
            if (isNormal) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_NORMAL_LANDSCAPE"));
            }
            else if (isLarge) {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_LARGE_LANDSCAPE"));
            }
            else {
                result = Integer.parseInt(defaultProperties.getProperty("SHELF_GRID_COLUMNS_XLARGE_LANDSCAPE"));
            }
        }

        return result;
    }

    public Boolean isHtmlreaderShowBottomNavigation() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOW_BOTTOM_NAVIGATION", "true"));
    }

    public Boolean isHtmlreaderHideableNavigation() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_HIDEABLE_NAVIGATION", "false"));
    }

    public boolean isHtmlreaderShowsSettingsButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_SETTINGS_BUTTON", "false"));
    }

    public boolean isRequestAvailableFilter() {
        return Boolean.parseBoolean(defaultProperties.getProperty("REQUEST_AVAILABLE_FILTER", "false"));
    }

    public boolean isHtmlreaderShowsOpenExternalButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_OPENEXTERNAL_BUTTON", "false"));
    }

    public boolean isHtmlreaderShowsTextToSpeechButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_TEXTTOSPEECH_BUTTON", "true"));
    }

    public boolean isHtmlreaderShowsJumpToOverviewForHtmlony() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_JUMPTOOVERVIEW_FOR_HTMLONY", "false"));
    }

    public int getHtmlreaderJumpToOverviewIndex() {
        // Falls back to index 1 when the key is absent. Text that is present but not numeric still
        // throws NumberFormatException.
        return Integer.parseInt(defaultProperties.getProperty("HTMLREADER_SHOWS_JUMPTOOVERVIEW_FOR_HTMLONY_OVERVIEWINDEX", "1"));
    }

    public boolean isHtmlreaderShowsPrintButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_PRINT_BUTTON", "false"));
    }

    public Boolean isSettingsShowLoggedInAs() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_SHOW_LOGGED_IN_AS", "true"));
    }

    public Boolean isSettingsShowOrientationLock() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_SHOW_ORIENTATION_LOCK", "false"));
    }

    public Boolean isSettingsHideOewaSwitchInPrivacyGroup() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP", "false"));
    }

    public Boolean isSettingsShowPoweredBy() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_SHOW_POWERED_BY", "true"));
    }

    public boolean isPushActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("PUSHACTIVE", "false"));
    }

    public boolean isPushActiveBackgroundDownload() {
        return Boolean.parseBoolean(defaultProperties.getProperty("PUSHACTIVE_BACKGROUNDDOWNLOAD", "false"));
    }

    /**
     * Falls back to 20 when absent. Long.valueOf returns a boxed value and throws
     * NumberFormatException for non-numeric text.
     */
    public Long getSettingsDefaultDownloadSize() {
        return Long.valueOf(defaultProperties.getProperty("SETTINGS_DEFAULT_DOWNLOAD_SIZE", "20"));
    }

    public boolean isNoAutologoutForConfirmedAboUser() {
        return Boolean.parseBoolean(defaultProperties.getProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "false"));
    }

    public String getSettingsFeedbackEmail() {
        return defaultProperties.getProperty("SETTINGS_FEEDBACK_EMAIL", "");
    }

    public boolean isSettingsShowDisableAddonSwitch() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_SHOW_DISABLE_ADDON_SWITCH", "false"));
    }

    public boolean isSettingsShowLockHtmlViewer() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_SHOW_LOCK_HTMLVIEWER", "true"));
    }

    /**
     * No default is given, so an absent key makes Integer.parseInt throw NumberFormatException.
     */
    public int getEpaperOverlayIconOpacity() {
        return Integer.parseInt(defaultProperties.getProperty("EPAPER_OVERLAY_ICON_OPACITY"));
    }

    public String getEpaperOverlayIconPos() {
        return defaultProperties.getProperty("EPAPER_OVERLAY_ICON_POS");
    }

    /**
     * Absent means 0, boxed through Integer.parseInt's int result.
     */
    public Integer getEpaperOverlayIconSlideshowImageCount() {
        return Integer.parseInt(defaultProperties.getProperty("EPAPER_OVERLAY_ICON_SLIDESHOW_IMAGE_COUNT", "0"));
    }

    public boolean isEpaperShowsSearchButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_SHOWS_SEARCH_BUTTON"));
    }

    public boolean isEpaperHideNavigationArrows() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_HIDE_NAVIGATION_ARROWS"));
    }

    public boolean isEpaperShowsRessortButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_SHOWS_RESSORT_BUTTON"));
    }

    public boolean isEpaperShowsHtmlReaderButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_SHOWS_HTML_READER_BUTTON"));
    }

    public boolean isEpaperGalleryRessortShowTwoLines() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_GALLERY_RESSORT_SHOW_TWO_LINES"));
    }

    public boolean isEpaperLandscapeScaleToWidth() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH"));
    }

    public boolean isEpaperOverlayIconShowArticles() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_OVERLAY_ICON_SHOW_ARTICLES"));
    }

    public boolean isEpaperShowPureEpaperButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_SHOW_PUREEPAPER_BUTTON", "false"));
    }

    public boolean isEpaperTwoPagesOnPhoneLandscape() {
        return Boolean.parseBoolean(defaultProperties.getProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE"));
    }

    /**
     * The three ad framework strings default to "", so callers get an empty string rather than
     * null when unset.
     */
    public String getAdFramework() {
        return defaultProperties.getProperty("AD_FRAMEWORK", "");
    }

    public String getAdFrameworkCustomerId() {
        return defaultProperties.getProperty("AD_FRAMEWORK_CUSTOMER_ID", "");
    }

    public String getAdFrameworkCustomerName() {
        return defaultProperties.getProperty("AD_FRAMEWORK_CUSTOMER_NAME", "");
    }

    public Boolean isAdunitBeginsOnLeftPdfSide() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADUNIT_BEGINSONLEFTPDFSIDE", "false"));
    }

    public Boolean isAdunitUsesMutation() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADUNIT_USESMUTATION", "false"));
    }

    public Boolean isAdunitUsesLevel() {
        return Boolean.parseBoolean(defaultProperties.getProperty("ADUNIT_USESLEVEL", "false"));
    }

    /**
     * Defaults to 5 seconds when the key is absent.
     */
    public int getAdunitDoNotDisturbInSeconds() {
        return Integer.parseInt(defaultProperties.getProperty("ADUNIT_DONOTDISTURBINSECONDS", "5"));
    }

    public boolean isLoggingOewaActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LOGGING_OEWA_IS_ACTIVE", "false"));
    }

    public String getLoggingOewaOfferIdentifier() {
        return defaultProperties.getProperty("LOGGING_OEWA_OFFERIDENTIFIER", "");
    }

    public boolean isLoggingGoogleAnalyticsActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LOGGING_GOOGLE_ANALYTICS_ACTIVE", "false"));
    }

    public boolean isLoggingFirebaseAnalyticsActive() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "false"));
    }

    public boolean isShelfTopareaThumbnailHalfSize() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_TOPAREA_THUMBNAIL_HALFSIZE"));
    }

    public boolean isShelfGridThumbnailHalfSize() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_GRID_THUMBNAIL_HALFSIZE"));
    }

    public boolean isShelfBanderoleHalfSizeCrop() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_BANDEROLE_HALFSIZE_CROP"));
    }

    public boolean isShelfBanderoleHalfSizeCropTop() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_BANDEROLE_HALFSIZE_CROP_TOP"));
    }

    public boolean isShelfAlignPromoAreaWithCover() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SHELF_ALIGN_PROMOAREA_WITH_COVER"));
    }

    /**
     * The key ends in _URL, so a schemeless value is resolved against the server base and then
     * trimmed. The "" default for an absent key stays empty, because resolveServerUrl leaves empty
     * values alone.
     */
    public String getSharingFacebookUrl() {
        return defaultProperties.getProperty("SHARING_FACEBOOK_URL", "").trim();
    }

    public String getSharingTwitterUser() {
        return defaultProperties.getProperty("SHARING_TWITTER_USER", "");
    }

    /**
     * This key ends in ICONURL, not _URL, so the value is only trimmed, never joined to the server
     * base.
     */
    public String getSharingFacebookIconUrl() {
        return defaultProperties.getProperty("SHARING_FACEBOOK_ICONURL", "").trim();
    }

    public boolean isHtmlreaderShowsShareButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_SHAREBUTTON"));
    }

    public Boolean isHtmlreaderShowsWebsiteButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_WEBSITE_BUTTON"));
    }

    public boolean isHtmlreaderShowsSearchButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_SEARCH_BUTTON"));
    }

    public boolean isHtmlreaderShowsMenuButton() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HTMLREADER_SHOWS_MENU_BUTTON"));
    }

    public String getAppPrefix() {
        return defaultProperties.getProperty("APP_PREFIX");
    }

    public boolean isSettingsPreferredViewerEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("SETTINGS_PREFERRED_VIEWER_ENABLED", "false"));
    }

    /**
     * The explicit null default behaves like the one-argument lookup: the result is null when the
     * key is absent.
     */
    public String getPathDeleteOldDirs() {
        return defaultProperties.getProperty("PATH_DELETE_OLD_DIRS", null);
    }

    public boolean isLiveContentShouldSendAboNoAndAboPwd() {
        return Boolean.parseBoolean(defaultProperties.getProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD", "false"));
    }

    /**
     * Resolved against the server base because of the _URL suffix, then trimmed. An absent key
     * throws NullPointerException at trim.
     */
    public String getLiveContentUrl() {
        return defaultProperties.getProperty("LIVE_CONTENT_URL").trim();
    }

    /**
     * XLARGE takes precedence over LARGE, and anything else reads the NORMAL key. A missing or
     * unparsable value is caught and logged, and the method returns 0f instead of throwing.
     * Callers therefore see 0f for any configuration problem.
     */
    public float getDoubleTapZoom(boolean isXLarge, boolean isLarge) {
        try {
            if (isXLarge) {
                return Float.parseFloat(defaultProperties.getProperty("DOUBLE_TAP_ZOOM_XLARGE"));
            } else if (isLarge) {
                return Float.parseFloat(defaultProperties.getProperty("DOUBLE_TAP_ZOOM_LARGE"));
            } else {
                return Float.parseFloat(defaultProperties.getProperty("DOUBLE_TAP_ZOOM_NORMAL"));
            }
        } catch (Exception ex) {
            Timber.e(ex, "can't parse DOUBLE_TAB_ZOOM property to float");
        }
        return 0f;
    }

    /**
     * APP_KEY matches neither URL pattern, so the value is only trimmed. An absent key throws
     * NullPointerException.
     */
    public String getAppKey() {
        return defaultProperties.getProperty("APP_KEY").trim();
    }

    /**
     * Company and mail are always decoded first. The serial then comes from the TEST or PROD entry
     * depending on the package name. If any decode returns null, or the package is the white-label
     * one, all three values are replaced by the built-in licence. If a decode throws, the error is
     * logged, values decoded so far are kept, and the rest stay "".
     */
    public String[] getPdfReaderLicence() {
        String company = "";
        String mail = "";
        String serial = "";
        try {
            company = KeyDecoder.decode(keyProperties.getProperty("PDFREADER_LICENCE_KEY_COMPANY"));
            mail = KeyDecoder.decode(keyProperties.getProperty("PDFREADER_LICENCE_KEY_MAIL"));
            // Any package name containing "_test" selects the TEST serial, and every other name
            // selects PROD.
            if (context.getPackageName().contains("_test"))
                serial = KeyDecoder.decode(keyProperties.getProperty("PDFREADER_LICENCE_KEY_SERIAL_TEST"));
            else
                serial = KeyDecoder.decode(keyProperties.getProperty("PDFREADER_LICENCE_KEY_SERIAL_PROD"));
            // Built-in licence for missing values and for the white-label build
            if (company == null || mail == null || serial == null || context.getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                company = "Example Publishing Company";
                serial = "LICENCE-SERIAL-PLACEHOLDER";
                mail = "licence@mail.example";
            }
        } catch (Exception ex) {
            Timber.e(ex, "Error while reading PDFReader-Licence: " + ex.getMessage());
        }
        // The array order is company, mail, serial, which differs from the order in which the
        // values are assigned above.
        return new String[]{company, mail, serial};
    }

    /**
     * No default is given, so an absent key makes Integer.parseInt throw NumberFormatException.
     */
    public int getRatingDialogShowAfterNIssues() {
        return Integer.parseInt(defaultProperties.getProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES"));
    }

    public boolean isRatingDialogEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("RATINGDIALOG_IS_ENABLED", "false"));
    }

    public String getAdChapterTitleFormat() {
        return defaultProperties.getProperty("AD_CHAPTER_TITLE_FORMAT", "");
    }

    public boolean isHeightOptimizedOnPhoneEnabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HEIGHT_OPTIMIZED_ON_PHONE_ENABLED", "false"));
    }

    /**
     * Defaults to false. This flag is read independently of isHeightOptimizedOnPhoneEnabled, and
     * the two are not combined here.
     */
    public boolean getHeightOptimizedDefault() {
        return Boolean.parseBoolean(defaultProperties.getProperty("HEIGHT_OPTIMIZED_DEFAULT", "false"));
    }

    public boolean isPreferredViewerFixed() {
        return Boolean.parseBoolean(defaultProperties.getProperty("PREFERRED_VIEWER_FIXED", "false"));
    }

    public boolean isFooterOffsetDisabled() {
        return Boolean.parseBoolean(defaultProperties.getProperty("FOOTER_OFFSET_DISABLED", "false"));
    }

    public boolean isVoucherAvailable() {
        return Boolean.parseBoolean(defaultProperties.getProperty("VOUCHER_AVAILABLE", "false"));
    }
}

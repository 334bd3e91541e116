/*
 * Wraps one SharedPreferences file in typed getters and setters, grouped by feature: login, device
 * and server values, start screen, init-call values, remote logging, tracking, push, reading,
 * storage, bookmark sync, filters and assorted UI state. Each getter supplies its own default for
 * a missing key, so a fresh install sees those defaults until something is stored. Writes go
 * through apply, so a getter called right after a setter already sees the new value. Some values
 * are keyed per filter type, viewer type or issue by appending those strings to a fixed prefix.
 * reset, saveAvailableFilters and saveLastLocation change several keys in one call.
 */
package at.apa.pdfwlclient.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The user's settings and the values the app keeps between starts, stored in the app's default
 * SharedPreferences (the file the preference screen writes too). AppConfig holds the read-only
 * configuration from the assets.
 */
public class AppSettings {

    /**
     * These strings are the very values stored under PREFERRED_VIEWER_TYPE and returned by
     * getPreferredViewerType.
     */
    public static final String PREFERRED_VIEWER_TYPE_PDF = "PREFERRED_VIEWER_TYPE_PDF";
    public static final String PREFERRED_VIEWER_TYPE_HTML = "PREFERRED_VIEWER_TYPE_HTML";

    /**
     * Every getter and setter below reads or writes through this one instance.
     */
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        // MODE_PRIVATE keeps the file to this app. SharedPreferences objects are cached per name
        // within a process, so several AppSettings instances share the same data.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background without reporting
        // errors. All setters below use it.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The typed getters throw ClassCastException when a key holds another type, so each key must
     * keep one type across all its writers.
     */
    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    // --- login ---

    public boolean isAutoLogin() {
        // Defaults to false, so nothing logs in automatically until setAutoLogin(true) is stored.
        return getBoolean("AUTO_LOGIN", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        putBoolean("AUTO_LOGIN", autoLogin);
    }

    public String getUsername() {
        // Missing login strings come back as "" rather than null, so callers can test them with
        // isEmpty.
        return getString("USERNAME", "");
    }

    public void setUsername(String username) {
        putString("USERNAME", username);
    }

    public void setUsernameSuffix(String suffix) {
        putString("USERNAME_SUFFIX", suffix);
    }

    public String getPassword() {
        return getString("PASSWORD", "");
    }

    public void setPassword(String password) {
        putString("PASSWORD", password);
    }

    public String getEncryptedPassword() {
        return getString("ENCRYPTED_PASSWORD", "");
    }

    public void setEncryptedPassword(String password) {
        putString("ENCRYPTED_PASSWORD", password);
    }

    public String getRefreshToken() {
        return getString("REFRESH_TOKEN", "");
    }

    public void setRefreshToken(String refreshToken) {
        putString("REFRESH_TOKEN", refreshToken);
    }

    public void setForceLogin(boolean forceLogin) {
        putBoolean("FORCE_LOGIN", forceLogin);
    }

    public boolean isAboConfirmed() {
        return getBoolean("ABO_CONFIRMED", false);
    }

    public void setAboConfirmed(boolean aboConfirmed) {
        putBoolean("ABO_CONFIRMED", aboConfirmed);
    }

    // --- device and server ---

    public String getDeviceId() {
        return getString("DEVICE_ID", "");
    }

    public void setDeviceId(String deviceId) {
        putString("DEVICE_ID", deviceId);
    }

    /**
     * Removes the key instead of writing "". getDeviceId then falls back to "", and the key drops
     * out of getPreferenceKeys.
     */
    public void removeDeviceId() {
        prefs.edit().remove("DEVICE_ID").apply();
    }

    public boolean isDeviceIdHidden() {
        return getBoolean("DEVICE_ID_HIDDEN", false);
    }

    public void setCurrentAppKey(String appKey) {
        putString("CURRENT_APP_KEY", appKey);
    }

    public int getServerVersion() {
        // 0 until a server version has been stored.
        return getInt("SERVER_VERSION", 0);
    }

    public void setServerVersion(int serverVersion) {
        putInt("SERVER_VERSION", serverVersion);
    }

    public boolean isAdmin() {
        return getBoolean("ADMIN", false);
    }

    public void setAdmin(boolean admin) {
        putBoolean("ADMIN", admin);
    }

    public String getLastClientVersion() {
        return getString("LAST_CLIENT_VERSION", "");
    }

    public boolean isResetPending() {
        return getBoolean("RESET_PENDING", false);
    }

    public void setResetPending(boolean resetPending) {
        putBoolean("RESET_PENDING", resetPending);
    }

    /**
     * Clears every stored setting and marks the reset, so the next start runs as a first start.
     */
    public void reset() {
        // Android applies clear before the other edits of the same commit, whatever the call
        // order. RESET_PENDING therefore survives while every other key goes, including
        // LAST_START_TIME, which makes isFirstStart true again.
        prefs.edit().clear().putBoolean("RESET_PENDING", true).apply();
    }

    /**
     * Finishes a pending reset: the preference screen's own values go as well.
     */
    public void reset(Context context) {
        // Opens the file under the same name and mode as the constructor, so clearing it also
        // drops RESET_PENDING and anything else left over.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().apply();
    }

    // --- start and start screen ---

    public boolean isFirstStart() {
        // 0 is the missing-value default, so the first start lasts until setLastStartTime stores a
        // nonzero time. Storing 0 makes the next start a first start again.
        return getLastStartTime() == 0;
    }

    public long getLastStartTime() {
        return getLong("LAST_START_TIME", 0);
    }

    public void setLastStartTime(long time) {
        putLong("LAST_START_TIME", time);
    }

    public float getStartScreenDuration() {
        // The stored int is widened to float, so a stored 3 gives 3.0f. -1 comes back when nothing
        // is stored.
        return getInt("START_SCREEN_DURATION", -1);
    }

    public void setStartScreenDuration(int seconds) {
        putInt("START_SCREEN_DURATION", seconds);
    }

    public float getFurtherStartScreenDuration() {
        return getInt("FURTHER_START_SCREEN_DURATION", -1);
    }

    public void setFurtherStartScreenDuration(int seconds) {
        putInt("FURTHER_START_SCREEN_DURATION", seconds);
    }

    // --- values from the init call ---

    public void setArchiveSearchEnabled(boolean enabled) {
        putBoolean("ARCHIVE_SEARCH_ENABLED", enabled);
    }

    public String getRemainingFreeDays() {
        // Unlike most strings here, this defaults to null, so callers can tell "never stored"
        // apart from a stored value.
        return getString("REMAINING_FREE_DAYS", null);
    }

    public void setRemainingFreeDays(String days) {
        putString("REMAINING_FREE_DAYS", days);
    }

    public int getArchivePeriod() {
        // 0 until the init call stores a period.
        return getInt("ARCHIVE_PERIOD", 0);
    }

    public void setArchivePeriod(int days) {
        putInt("ARCHIVE_PERIOD", days);
    }

    public void setAvailableSince(String date) {
        putString("AVAILABLE_SINCE", date);
    }

    /**
     * The earliest issue date the server offers (RFC 822); before the first init call, the
     * epoch.
     */
    public String getMinAppStartDate(at.apa.pdfwlclient.util.DateFormatHelper dateFormatHelper) {
        // TextUtils.isEmpty treats a missing key (default "") and a stored "" alike. Both give new
        // Date(0) formatted by the helper; any other stored text is returned unchanged.
        String availableSince = getString("AVAILABLE_SINCE", "");
        return TextUtils.isEmpty(availableSince) ? dateFormatHelper.formatRfc822(new Date(0)) : availableSince;
    }

    public void setSearchAvailableSince(String date) {
        putString("SEARCH_AVAILABLE_SINCE", date);
    }

    public boolean isVoucherAvailable() {
        return getBoolean("VOUCHER_AVAILABLE", false);
    }

    public void setVoucherAvailable(boolean available) {
        putBoolean("VOUCHER_AVAILABLE", available);
    }

    // --- remote logging ---

    public boolean isRemoteLoggingEnabled() {
        return getBoolean("REMOTE_LOGGING_ENABLED", false);
    }

    public void setRemoteLoggingEnabled(boolean enabled) {
        putBoolean("REMOTE_LOGGING_ENABLED", enabled);
    }

    public String getDeviceLogUsername() {
        return getString("DEVICE_LOG_USERNAME", "");
    }

    public void setDeviceLogUsername(String username) {
        putString("DEVICE_LOG_USERNAME", username);
    }

    public String getDeviceLogPassword() {
        return getString("DEVICE_LOG_PASSWORD", "");
    }

    public void setDeviceLogPassword(String password) {
        putString("DEVICE_LOG_PASSWORD", password);
    }

    public String getDeviceLogUrl() {
        return getString("DEVICE_LOG_URL", "");
    }

    public void setDeviceLogUrl(String url) {
        putString("DEVICE_LOG_URL", url);
    }

    // --- tracking and consent ---

    public boolean hasTrackingPreference() {
        // Checks whether the key exists, not its value. Once setTrackingEnabled or
        // setGoogleAnalyticsEnabled has stored anything, even false, this stays true until a
        // reset.
        return prefs.contains("GOOGLE_ANALYTICS_ENABLED");
    }

    public void setTrackingEnabled(boolean enabled) {
        // Sets only two of the tracking switches to the same value. FIREBASE_ANALYTICS_ENABLED and
        // CRASHLYTICS_ENABLED keep whatever they held.
        setGoogleAnalyticsEnabled(enabled);
        setOewaTrackingEnabled(enabled);
    }

    public boolean isGoogleAnalyticsEnabled() {
        // All tracking switches default to true, so tracking counts as on until a value is stored.
        // hasTrackingPreference tells a stored true apart from this default.
        return getBoolean("GOOGLE_ANALYTICS_ENABLED", true);
    }

    public void setGoogleAnalyticsEnabled(boolean enabled) {
        putBoolean("GOOGLE_ANALYTICS_ENABLED", enabled);
    }

    public boolean isFirebaseAnalyticsEnabled() {
        return getBoolean("FIREBASE_ANALYTICS_ENABLED", true);
    }

    public void setFirebaseAnalyticsEnabled(boolean enabled) {
        putBoolean("FIREBASE_ANALYTICS_ENABLED", enabled);
    }

    public boolean isOewaTrackingEnabled() {
        return getBoolean("OEWA_TRACKING_ENABLED", true);
    }

    public void setOewaTrackingEnabled(boolean enabled) {
        putBoolean("OEWA_TRACKING_ENABLED", enabled);
    }

    public boolean isCrashlyticsEnabled() {
        return getBoolean("CRASHLYTICS_ENABLED", true);
    }

    public void setCrashlyticsEnabled(boolean enabled) {
        putBoolean("CRASHLYTICS_ENABLED", enabled);
    }

    public boolean isDsgvoAccepted() {
        // isDsgvoAccepted, isDsgvoDialogShown and isConsentSent all read CONSENT_SENT with default
        // false, so setConsentSent changes all three at once.
        return getBoolean("CONSENT_SENT", false);
    }

    public boolean isDsgvoDialogShown() {
        return getBoolean("CONSENT_SENT", false);
    }

    public boolean isConsentSent() {
        return getBoolean("CONSENT_SENT", false);
    }

    public void setConsentSent(boolean sent) {
        putBoolean("CONSENT_SENT", sent);
    }

    // --- push ---

    public boolean isPushActive() {
        // Push defaults to on, while background download and the all-day push flag default to off.
        return getBoolean("PUSH_ACTIVE", true);
    }

    public void setPushActive(boolean active) {
        putBoolean("PUSH_ACTIVE", active);
    }

    public boolean isPushBackgroundDownloadEnabled() {
        return getBoolean("PUSH_BACKGROUND_DOWNLOAD", false);
    }

    public void setPushBackgroundDownload(boolean enabled) {
        putBoolean("PUSH_BACKGROUND_DOWNLOAD", enabled);
    }

    /** True when pushes come all day, false when only inside the stored time window. */
    public boolean isPushTimeEnabled() {
        return getBoolean("PUSH_TIME_ENABLED", false);
    }

    public void setPushTime(boolean enabled) {
        putBoolean("PUSH_TIME_ENABLED", enabled);
    }

    public Long getStoredMorningTime(long defaultTime) {
        // When nothing is stored, the caller's default comes back boxed as a Long, so the result
        // is never null.
        return getLong("PUSH_TIME_MORNING", defaultTime);
    }

    public void setStoredMorningTime(long time) {
        putLong("PUSH_TIME_MORNING", time);
    }

    public Long getStoredEveningTime(long defaultTime) {
        return getLong("PUSH_TIME_EVENING", defaultTime);
    }

    public void setStoredEveningTime(long time) {
        putLong("PUSH_TIME_EVENING", time);
    }

    public String getPushToken() {
        return getString("PUSH_TOKEN", "");
    }

    public void setPushToken(String token) {
        putString("PUSH_TOKEN", token);
    }

    // --- reading and display ---

    /** The stored viewer type when the choice is offered, else the PDF viewer. */
    public String getPreferredViewerType(boolean preferredViewerEnabled) {
        // When the choice is not offered, the stored value is skipped but kept, so offering the
        // choice again brings it back.
        if (!preferredViewerEnabled) {
            return PREFERRED_VIEWER_TYPE_PDF;
        }
        return getString("PREFERRED_VIEWER_TYPE", PREFERRED_VIEWER_TYPE_PDF);
    }

    public void setPreferredViewerType(String type) {
        putString("PREFERRED_VIEWER_TYPE", type);
    }

    /** Last read position of an issue in a viewer type ("PDF": page id, "HTML": news item id). */
    public String getViewerIdForType(String type, String issueId) {
        // The key joins prefix, type and issue: type "PDF" with issue "123" gives
        // LAST_READ_PDF_123. Each issue and type has its own entry, and a missing one reads as "".
        return getString("LAST_READ_" + type + "_" + issueId, "");
    }

    public void saveLastReadPosition(String type, String issueId, String id) {
        putString("LAST_READ_" + type + "_" + issueId, id);
    }

    public boolean isHeightOptimized(boolean defaultValue) {
        return getBoolean("HEIGHT_OPTIMIZED", defaultValue);
    }

    public void setHeightOptimized(boolean optimized) {
        putBoolean("HEIGHT_OPTIMIZED", optimized);
    }

    public boolean isLandscapeScaleToWidth(boolean defaultValue) {
        return getBoolean("LANDSCAPE_SCALE_TO_WIDTH", defaultValue);
    }

    public boolean isOrientationLocked() {
        return getBoolean("ORIENTATION_LOCKED", false);
    }

    public void setOrientationLocked(boolean locked) {
        putBoolean("ORIENTATION_LOCKED", locked);
    }

    /** True when the orientation is locked to landscape, false for portrait. */
    public boolean getLockedOrientation() {
        // false means portrait, which is also the value when nothing is stored.
        return getBoolean("LOCKED_LANDSCAPE", false);
    }

    public void setLockedOrientation(boolean landscape) {
        putBoolean("LOCKED_LANDSCAPE", landscape);
    }

    public int getLastOrientation() {
        // -1 when no orientation has been stored.
        return getInt("LAST_ORIENTATION", -1);
    }

    public void setLastOrientation(int orientation) {
        putInt("LAST_ORIENTATION", orientation);
    }

    public boolean areAddonsHidden() {
        return getBoolean("ADDONS_HIDDEN", false);
    }

    public void setAddonsHidden(boolean hidden) {
        putBoolean("ADDONS_HIDDEN", hidden);
    }

    public boolean isHtmlViewerLocked() {
        return getBoolean("HTML_VIEWER_LOCKED", false);
    }

    public void setHtmlViewerLocked(boolean locked) {
        putBoolean("HTML_VIEWER_LOCKED", locked);
    }

    public boolean isArticleClickRestricted() {
        return getBoolean("ARTICLE_CLICK_RESTRICTED", false);
    }

    public boolean isShowBlockOutlines() {
        return getBoolean("SHOW_BLOCK_OUTLINES", false);
    }

    public void setShowBlockOutlines(boolean show) {
        putBoolean("SHOW_BLOCK_OUTLINES", show);
    }

    public boolean isShowIdsVersion() {
        return getBoolean("SHOW_IDS_VERSION", false);
    }

    public void setShowIdsVersion(boolean show) {
        putBoolean("SHOW_IDS_VERSION", show);
    }

    public int getCurrentFontSize() {
        // The font size defaults to 0 and the speech rate to 10 when nothing is stored.
        return getInt("CURRENT_FONT_SIZE", 0);
    }

    public void setCurrentFontSize(int fontSize) {
        putInt("CURRENT_FONT_SIZE", fontSize);
    }

    public int getSpeechRate() {
        return getInt("SPEECH_RATE", 10);
    }

    public void setSpeechRate(int rate) {
        putInt("SPEECH_RATE", rate);
    }

    // --- storage ---

    public boolean isAutomaticDeleteEnabled() {
        return getBoolean("AUTOMATIC_DELETE", false);
    }

    public void setAutomaticDeleteEnabled(boolean enabled) {
        putBoolean("AUTOMATIC_DELETE", enabled);
    }

    /** How many issues are kept when automatic deletion runs. */
    public int getAutomaticDeleteCount() {
        // 10 when no count has been stored.
        return getInt("AUTOMATIC_DELETE_COUNT", 10);
    }

    public void setAutomaticDeleteCount(int count) {
        putInt("AUTOMATIC_DELETE_COUNT", count);
    }

    public boolean isBookmarksDeleteEnabled() {
        return getBoolean("DELETE_BOOKMARKS", false);
    }

    public void setDeleteBookmarks(boolean delete) {
        putBoolean("DELETE_BOOKMARKS", delete);
    }

    public long getLastAutoDeleteTime() {
        return getLong("LAST_AUTO_DELETE_TIME", 0);
    }

    public void setLastAutoDeleteTime(long time) {
        putLong("LAST_AUTO_DELETE_TIME", time);
    }

    public boolean isDownloadWarningEnabled() {
        return getBoolean("DOWNLOAD_WARNING", true);
    }

    public void setDownloadWarningEnabled(boolean enabled) {
        putBoolean("DOWNLOAD_WARNING", enabled);
    }

    /** Download size in megabytes above which the warning shows. */
    public long getDownloadWarningSize(Long defaultSize) {
        // defaultSize is unboxed before the lookup, so it must not be null, even when a value is
        // stored.
        return getLong("DOWNLOAD_WARNING_SIZE", defaultSize);
    }

    public void setDownloadWarningSize(long size) {
        putLong("DOWNLOAD_WARNING_SIZE", size);
    }

    // --- bookmarks sync ---

    public boolean isBookmarkSyncEnabled() {
        return getBoolean("BOOKMARK_SYNC_ENABLED", false);
    }

    public void setBookmarkSyncEnabled(boolean enabled) {
        putBoolean("BOOKMARK_SYNC_ENABLED", enabled);
    }

    public String getBookmarkDeviceId() {
        return getString("BOOKMARK_DEVICE_ID", "");
    }

    public void setBookmarkDeviceId(String id) {
        putString("BOOKMARK_DEVICE_ID", id);
    }

    public String getServerChangeTime() {
        return getString("BOOKMARK_SERVER_CHANGE_TIME", "");
    }

    public void setServerChangeTime(String time) {
        putString("BOOKMARK_SERVER_CHANGE_TIME", time);
    }

    public String getLocalChangeTime() {
        return getString("BOOKMARK_LOCAL_CHANGE_TIME", "");
    }

    public void setLocalChangeTime(String time) {
        putString("BOOKMARK_LOCAL_CHANGE_TIME", time);
    }

    // --- filters ---

    /**
     * Keeps the filter types the server offers. A type with no selection yet gets its default
     * item.
     */
    public void saveAvailableFilters(AvailableFilterData filterData) {
        // Types are collected in the server's order and replace the stored list as one
        // comma-joined string. A type the server drops keeps its FILTER_VALUE_ and FILTER_NAME_
        // keys.
        List<String> types = new ArrayList<>();
        for (Filter filter : filterData.getFilterList()) {
            types.add(filter.getFilterType());
            // Only a type with no stored shortcut gets its default, so an earlier user choice
            // survives each refresh.
            if (TextUtils.isEmpty(getFilterValue(filter.getFilterType()))) {
                for (FilterItem item : filter.getFilterItems()) {
                    // When several items are flagged as default, each one overwrites the previous,
                    // so the last flagged item wins. With none flagged, the type stays "".
                    if (item.isDefaultValue()) {
                        setFilterValue(filter.getFilterType(), item.getShortcut());
                        setFilterName(filter.getFilterType(), item.getName());
                    }
                }
            }
        }
        // Type names must not contain commas, because getFilterTypes splits the stored string on
        // them.
        putString("FILTER_TYPES", TextUtils.join(",", types));
    }

    public Iterable<String> getFilterTypes() {
        String types = getString("FILTER_TYPES", "");
        // Splitting "" would give one empty entry, so the empty case returns an empty list first.
        // Arrays.asList returns a fixed-size list.
        return types.isEmpty() ? new ArrayList<String>() : Arrays.asList(types.split(","));
    }

    /** The selected item's shortcut for a filter type, "" if none. */
    public String getFilterValue(String filterType) {
        return getString("FILTER_VALUE_" + filterType, "");
    }

    public void setFilterValue(String filterType, String shortcut) {
        putString("FILTER_VALUE_" + filterType, shortcut);
    }

    /** The selected item's name for a filter type, "" if none. */
    public String getFilterName(String filterType) {
        return getString("FILTER_NAME_" + filterType, "");
    }

    public void setFilterName(String filterType, String name) {
        putString("FILTER_NAME_" + filterType, name);
    }

    public int getShelfFilterDays() {
        // Integer.MAX_VALUE when no value has been stored.
        return getInt("SHELF_FILTER_DAYS", Integer.MAX_VALUE);
    }

    // --- shelf, dashboard, rating, location ---

    public boolean isFirstShelfStart() {
        // true until setFirstShelfStart(false) is stored.
        return getBoolean("FIRST_SHELF_START", true);
    }

    public void setFirstShelfStart(boolean first) {
        putBoolean("FIRST_SHELF_START", first);
    }

    public long getLastShelfUpdate() {
        return getLong("LAST_SHELF_UPDATE", 0);
    }

    public void setLastShelfUpdate(long time) {
        putLong("LAST_SHELF_UPDATE", time);
    }

    public void setLastIssueId(String issueId) {
        putString("LAST_ISSUE_ID", issueId);
    }

    public String getMenuLinkName() {
        return getString("MENU_LINK_NAME", "");
    }

    public String getMenuLinkUrl() {
        return getString("MENU_LINK_URL", "");
    }

    /** Dashboard release from the server; 9999 means no dashboard. */
    public int getDashboardRelease() {
        return getInt("DASHBOARD_RELEASE", 0);
    }

    public void setDashboardRelease(int release) {
        putInt("DASHBOARD_RELEASE", release);
    }

    public boolean isPreRelease() {
        return getBoolean("DASHBOARD_PRE_RELEASE", false);
    }

    public long getLastDashboardCheck() {
        return getLong("LAST_DASHBOARD_CHECK", 0);
    }

    public void setLastDashboardCheck(long time) {
        putLong("LAST_DASHBOARD_CHECK", time);
    }

    public boolean isVersionInfoEnabled() {
        return getBoolean("VERSION_INFO_ENABLED", false);
    }

    public String getVersionName() {
        return getString("VERSION_NAME", "");
    }

    public boolean isRatingDialogDone() {
        return getBoolean("RATING_DIALOG_DONE", false);
    }

    public void setRatingDialogDone(boolean done) {
        putBoolean("RATING_DIALOG_DONE", done);
    }

    public long getRatingDialogLastShownTime() {
        return getLong("RATING_DIALOG_LAST_SHOWN", 0);
    }

    public void setRatingDialogLastShownTime(long time) {
        putLong("RATING_DIALOG_LAST_SHOWN", time);
    }

    public int getIssueOpenCount() {
        return getInt("ISSUE_OPEN_COUNT", 0);
    }

    /** Counts finished issue downloads for the rating prompt. */
    public void registerIssueDownloadEnd() {
        // Reads the current count and stores one more, so the first call on a fresh install stores
        // 1.
        putInt("ISSUE_OPEN_COUNT", getIssueOpenCount() + 1);
    }

    public void saveLastLocation(double latitude, double longitude) {
        // SharedPreferences has no double type, so both coordinates are stored as text in one
        // edit. String.valueOf and Double.valueOf round-trip the exact double.
        prefs.edit().putString("LAST_LATITUDE", String.valueOf(latitude)).putString("LAST_LONGITUDE", String.valueOf(longitude)).apply();
    }

    /** The last saved location, or null before one is saved. */
    public Pair<Double, Double> getLastLocation() {
        String latitude = getString("LAST_LATITUDE", null);
        String longitude = getString("LAST_LONGITUDE", null);
        // If either coordinate is missing the result is null, so a caller never gets half a
        // location.
        if (latitude == null || longitude == null) {
            return null;
        }
        // first holds the latitude and second the longitude.
        return new Pair<>(Double.valueOf(latitude), Double.valueOf(longitude));
    }

    public boolean isLocationPermissionDenied() {
        return getBoolean("LOCATION_PERMISSION_DENIED", false);
    }

    public void setLocationPermissionDenied(boolean denied) {
        putBoolean("LOCATION_PERMISSION_DENIED", denied);
    }

    public long getLocationSettingsDialogTime() {
        return getLong("LOCATION_SETTINGS_DIALOG_TIME", 0);
    }

    public void setLocationSettingsDialogTime(long time) {
        putLong("LOCATION_SETTINGS_DIALOG_TIME", time);
    }

    // --- listing for the feedback mail ---

    public Iterable<String> getPreferenceKeys() {
        // The TreeSet lists the keys in alphabetical order.
        return new TreeSet<>(prefs.getAll().keySet());
    }

    public String getPreferenceValue(String key) {
        // String.valueOf turns a missing key into the text "null".
        return String.valueOf(prefs.getAll().get(key));
    }

    /** A readable date for stored times, "" for other values. */
    public String getPreferenceDetail(String key) {
        Object value = prefs.getAll().get(key);
        // Only Long values whose key contains "TIME" become dates. LAST_START_TIME holding 0 shows
        // the epoch in Date.toString form for the default time zone. PUSH_TIME_MORNING also
        // qualifies, while PUSH_TIME_ENABLED holds a boolean and gives "".
        if (value instanceof Long && key.contains("TIME")) {
            return new Date((Long) value).toString();
        }
        return "";
    }
}

/*
 * Shared static values for talking to the server: endpoint paths, operation names in the form
 * service#operation, date formats, a pattern matching a four-digit path segment such as '/1234/'
 * but not '/12345/', and a separator string. All are public static and, apart from
 * yearPathPattern, not final, so any code can reassign them at runtime.
 */
package at.apa.pdfwlclient;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class ServiceConstants {

    //WSDL-Paths
    public static String voucherServiceWsdl = "/pdfWhitelabelServer/VoucherService?WSDL";
    public static String statsClientWsdl = "/pdfWhitelabelServer/StatsClientService?WSDL";

    /**
     * Paths start with '/' and carry no host.
     */
    public static String servicesImplPath = "/pdfWhitelabelServer/pdfWhitelabelServer-pdfWhitelabelServer/Services2Impl";
    public static String dashboardServicePath = "/pdfWhitelabelServer/DashboardService";
    public static String bookmarkServicePath = "/pdfWhitelabelServer/BookmarkService";

    public static String dsPermissionServiceWsdl = "/pdfWhitelabelServer/DsPermissionService?wsdl";
    /**
     * The part before '#' names the service, matching the path constants, and the part after it
     * the operation.
     */
    public static String grantPermission = "DsPermissionService#grantPermission";
    public static String revokePermission = "DsPermissionService#revokePermission";

    /**
     * Plain booleans that stay false until some code assigns them.
     */
    public static boolean cacheEnabled;
    public static boolean logEnabled;
    public static boolean testMode;

    // service methods
    public static String initMethod = "Services2Impl#init";
    public static String availableMutationsMethod = "Services2Impl#availableMutationsInPeriod";
    public static String issueVisibilityMethod = "Services2Impl#getIssueVisibility";
    public static String toggleIssueVisibilityMethod = "Services2Impl#toggleIssueVisibility";
    public static String availableRegionsMethod = "Services2Impl#availableRegions";
    public static String issueDetailsMethod ="Services2Impl#issueDetails";
    public static String statsEventDataMethod = "Services2Impl#statsEventData";
    public static String deviceIdMethod = "Services2Impl#getDeviceId";
    public static String checkAboUserMethod = "Services2Impl#checkAboUser";
    public static String updatePushTokenMethod = "Services2Impl#updatePushToken";
    public static String searchArticlesMethod = "Services2Impl#searchArticles";
    public static String consumeVoucherMethod = "VoucherService#consumeVoucher";
    public static String voucherListMethod = "VoucherService#getVoucherList";
    public static String paymentPermittedMethod = "VoucherService#paymentPermitted";
    public static String latestDashboardPkg = "DashboardService#getLatestDashboardPkg";
    public static String latestIssues = "DashboardService#latestIssues";
    public static String bookmarkListChangeTime = "BookmarkService#getBookmarkListChangeTime";
    public static String registerDeviceMethod = "BookmarkService#registerDevice";
    public static String unregisterDeviceMethod = "BookmarkService#unregisterDevice";
    public static String syncBookmarkListMethod = "BookmarkService#syncBookmarkList";

    // date formats
    public static SimpleDateFormat headerDateFormat = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:ss' 'Z", Locale.US);
    /**
     * Built without a Locale, so it follows the device's default locale, unlike the other three.
     * These SimpleDateFormat objects are shared and hold mutable state, so several threads must
     * not use one at the same time.
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd' 'MMM' 'yyyy", Locale.US);
    /**
     * Produces the same text as headerDateFormat, whose quoted ', ' and ' ' literals equal the
     * plain comma and spaces here: weekday, two-digit day, short month, four-digit year, time and
     * zone offset.
     */
    public static SimpleDateFormat rfcDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    // patterns
    public static final Pattern yearPathPattern = Pattern.compile("/[0-9]{4}/");

    public static String separator = "--#--";
}

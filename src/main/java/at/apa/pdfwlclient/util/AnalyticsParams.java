package at.apa.pdfwlclient.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.accessibility.AccessibilityManager;

import at.apa.pdfwlclient.analytics.TrackingKey;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers: tracking parameter maps, text escaping, links and mail, device and version
 * facts.
 */
public class AnalyticsParams {

    private static final AtomicInteger notificationId = new AtomicInteger(0);

    /**
     * Builds tracking parameters from key/value pairs: (key1, value1, key2, value2, ...). Values
     * are kept as text; a null value is left out.
     */
    public static HashMap<TrackingKey, String> of(Object... keysAndValues) {
        HashMap<TrackingKey, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((TrackingKey) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
            }
        }
        return params;
    }

    /** Escapes the five XML special characters; null becomes "". */
    public static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Encrypts text with the given key (AES for a 16, 24 or 32 byte key, else Blowfish) and
     * returns it Base64 encoded; null when it fails.
     */
    public static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            String algorithm = (keyBytes.length == 16 || keyBytes.length == 24 || keyBytes.length == 32) ? "AES" : "Blowfish";
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, algorithm));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception ex) {
            Timber.e(ex, "encrypt failed");
            return null;
        }
    }

    public static int nextNotificationId() {
        return notificationId.incrementAndGet();
    }

    /**
     * Opens a link in the browser; an external link comes as a page's MPS.openLinkExternal://<url>
     * or external://<url>, opens its url and starts a new task.
     */
    public static void openUrl(Context context, String url, boolean external) {
        if (external) {
            url = StringUtils.ensureHttpScheme(url.replaceFirst("(?i)^(MPS\\.openLinkExternal|external)://", ""));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (external) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Timber.e(ex, "no app for %s", url);
        }
    }

    public static void sendMail(Context context, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Timber.e(ex, "no mail app");
        }
    }

    public static void dialNumber(Context context, String number) {
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (Exception ex) {
            Timber.e(ex, "no dialer");
        }
    }

    /** Puts text on the clipboard, as HTML when asked. */
    public static void copyText(Context context, String text, boolean html) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(html ? ClipData.newHtmlText("text", text, text) : ClipData.newPlainText("text", text));
    }

    /** Amazon devices have no Play Services: purchases go through the receipt check. */
    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isTextToSpeechUnavailable() {
        return isAmazonDevice() && Build.MODEL.startsWith("KF");
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Width taken by a split screen partner; the app runs alone. */
    public static int getSplitViewWidth() {
        return 0;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled()
                && !manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    /** Reading stops when the reader loses focus while a spoken-feedback service runs. */
    public static boolean shouldStopReading(Context context) {
        return isAccessibilityEnabled(context);
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception ex) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getSvnRevision() {
        return "";
    }

    public static String getGitRevision() {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** Bytes as text: "1.5 MB"; si counts in 1000s, else in 1024s. */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}

package at.apa.pdfwlclient;

import timber.log.Timber;

/**
 * The app's logging front: every call goes to Timber, which prints only where a tree is planted
 * (APAWlApp plants DebugLogTree in debuggable builds).
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void error(String message, Throwable t) {
        Timber.e(t, message);
    }

    public static void logFormatted(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void debugException(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logThrowable(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }
}

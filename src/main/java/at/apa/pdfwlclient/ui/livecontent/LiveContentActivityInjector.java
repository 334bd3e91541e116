package at.apa.pdfwlclient.ui.livecontent;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.remote.ContentDownloader;

/**
 * Writes each dependency straight into a LiveContentActivity field.
 */
public final class LiveContentActivityInjector {
    public static void injectContentDownloader(LiveContentActivity instance, ContentDownloader contentDownloader) {
        instance.contentDownloader = contentDownloader;
    }

    public static void injectAuthManager(LiveContentActivity instance, AuthManager authManager) {
        instance.authManager = authManager;
    }

    public static void injectStatisticsManager(LiveContentActivity instance, StatisticsManager statisticsManager) {
        instance.statisticsManager = statisticsManager;
    }
}

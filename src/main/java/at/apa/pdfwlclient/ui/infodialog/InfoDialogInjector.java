package at.apa.pdfwlclient.ui.infodialog;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.ui.imprint.ImprintWebViewClient;

public final class InfoDialogInjector {

    public static void inject(InfoDialog instance, StatisticsManager statisticsManager) {
        instance.statisticsManager = statisticsManager;
    }

    /**
     * Writes the field directly, so it must run before the dialog's view is created.
     */
    public static void inject(InfoDialog instance, ImprintWebViewClient webViewClient) {
        instance.webViewClient = webViewClient;
    }
}

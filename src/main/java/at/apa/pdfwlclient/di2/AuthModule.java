/*
 * Supplies the authentication WebView client, built from six collaborators, and the ad framework
 * manager, built from the app config alone. Each call returns a new instance, and the module keeps
 * no state of its own.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.authdialog.AuthWebViewClient;

public class AuthModule {

    AuthWebViewClient provideAuthWebViewClient(Context context, AppConfig appConfig, IssueRepository issueRepository, AuthManager authManager, StatisticsManager statisticsManager, MessageBus messageBus) {
        return new AuthWebViewClient(context, appConfig, issueRepository, authManager, statisticsManager, messageBus);
    }

    AdFrameworkManager provideAds(AppConfig appConfig) {

        return new AdFrameworkManager(appConfig);
    }
}

package at.apa.pdfwlclient.di2;

import android.app.Application;
import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.download.DownloadTracker;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.remote.RetrofitProvider;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

/**
 * Application-scoped module: holds the application and builds the objects the app-wide graph needs
 * next to DataModule and ServiceModule. Each method constructs a new instance per call; the
 * component wraps the factories so each object exists once. Methods are package-private.
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * The application itself, so objects built from it may live as long as the process.
     */
    Context provideContext() {
        return application;
    }

    ShelfLayoutMetrics provideShelfLayoutMetrics(Context context, AppConfig appConfig, DeviceHelper deviceHelper) {
        return new ShelfLayoutMetrics(context, appConfig, deviceHelper);
    }

    DownloadTracker provideDownloadTracker(ProgressBus progressBus) {
        return new DownloadTracker(progressBus);
    }

    IssueModelDatabaseHelper provideIssueModelDatabaseHelper() {
        return new IssueModelDatabaseHelper();
    }

    RetrofitProvider provideRetrofitProvider() {
        return new RetrofitProvider();
    }

    SoapClient provideRemoteService(Context context, DeviceHelper deviceHelper, AppConfig appConfig,
                                    AppSettings appSettings, DateFormatHelper dateFormatHelper) {
        return new SoapClient(context, deviceHelper, appConfig, appSettings, dateFormatHelper);
    }

    NetworkMonitor provideNetworkMonitor(Context context, AppConfig appConfig, NetworkEventBus networkEventBus,
                                      StatisticsManager statisticsManager, AppSettings appSettings) {
        return new NetworkMonitor(context, appConfig, networkEventBus, statisticsManager, appSettings);
    }
}

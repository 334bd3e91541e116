/*
 * Constructs the app's data-layer and helper objects with plain constructor calls, one method per
 * type, and each call returns a new instance. Collaborators arrive as parameters instead of being
 * built inside, so the caller decides where each one comes from and whether it is shared.
 * LocalPreferencesFactory and CacheCleanerFactory call provideAppConfig and provideBillingManager.
 * Several inputs form a chain: DeviceHelper needs AppSettings and AppConfig, IssueParser needs
 * DeviceHelper and DateFormatHelper, and AuthManager needs a StatisticsManager and a
 * BookmarkRemoteSync. Those inputs must be obtained first.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.DefaultAppHook;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.ui.htmlreader.print.ArticlePrinter;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.TextToSpeechReader;
import at.apa.pdfwlclient.util.UrlBuilder;

public class DataModule {
    /**
     * Each call gives a separate AppConfig; keeping one shared copy is up to the caller.
     */
    AppConfig provideAppConfig(Context context) {
        return new AppConfig(context);
    }

    AppSettings provideAppSettings(Context context) {
        return new AppSettings(context);
    }

    /**
     * The DeviceHelper parameter is named settings and goes straight to MenuHelper as its second
     * constructor argument.
     */
    MenuHelper provideMenuHelper(Context context, DeviceHelper settings) {
        return new MenuHelper(context, settings);
    }

    DateFormatHelper provideDateFormatHelper(Context context, AppSettings settings) {
        return new DateFormatHelper(context, settings);
    }

    /**
     * AppSettings and AppConfig must both be resolved before a DeviceHelper can be built.
     * MenuHelper, IssueParser, StatisticsManager, UrlBuilder and ReceiptVerifier each take a
     * DeviceHelper in turn.
     */
    DeviceHelper provideDeviceHelper(Context context, AppSettings settings,
                                     AppConfig config) {
        return new DeviceHelper(context, settings, config);
    }

    /**
     * The arguments reach StatisticsManager in the order they arrive: Context, IssueRepository,
     * AppSettings, AppConfig, DeviceHelper, FileStorage.
     */
    StatisticsManager provideStatisticsManager(Context context, IssueRepository ir, AppSettings storage, AppConfig config, DeviceHelper settings, FileStorage resources) {
        return new StatisticsManager(context, ir, storage, config, settings, resources);
    }

    UrlBuilder provideUrlBuilder(Context context, IssueRepository ir, AppSettings storage, AppConfig config, DeviceHelper settings, AuthManager auth) {
        return new UrlBuilder(context, ir, storage, config, settings, auth);
    }

    /**
     * AuthManager and BookmarkRemoteSync both take a StatisticsManager and a MessageBus.
     * AuthManager also takes the BookmarkRemoteSync, so the sync object has to exist before the
     * AuthManager is built.
     */
    AuthManager provideAuthManager(
            Context context,
            IssueRepository ir,
            StatisticsManager statisticsManager,
            AppSettings localStorage,
            AppConfig localPreferences,
            BookmarkRemoteSync remoteClient,
            MessageBus messageBus) {
        return new AuthManager(context, ir, statisticsManager, localStorage, localPreferences, remoteClient, messageBus);
    }

    IssueParser provideIssueParser(DeviceHelper settings, DateFormatHelper dateFormatHelper) {
        return new IssueParser(settings, dateFormatHelper);
    }

    /**
     * DateFormatHelper needs AppSettings, so AppSettings comes earlier in this chain than the sync
     * object.
     */
    BookmarkRemoteSync provideBookmarkRemoteSync(Context context, IssueRepository issueRepository, AppSettings localStorage, AppConfig localPreferences, StatisticsManager statisticsManager,
                                                 MessageBus messageBus, DateFormatHelper dateFormatHelper) {
        return new BookmarkRemoteSync(context, issueRepository, localStorage, localPreferences, statisticsManager, messageBus, dateFormatHelper);
    }

    TextToSpeechReader provideTextToSpeechReader(Context context, AppSettings storage) {
        return new TextToSpeechReader(context, storage);
    }

    ArticlePrinter provideArticlePrinter(StatisticsManager statisticsManager, FileStorage fileStorage) {
        return new ArticlePrinter(statisticsManager, fileStorage);
    }

    ContentDownloader provideContentDownloader(Context context,
                                               AppSettings localStorage,
                                               AppConfig localPreferences,
                                               FileStorage fileStorage) {
        return new ContentDownloader(context, localStorage, localPreferences, fileStorage);
    }

    /**
     * The DefaultAppHook passed in comes from provideDefaultAppHook, which needs no inputs.
     */
    ReceiptVerifier provideReceiptVerifier(Context context, AppConfig config,
                                           DeviceHelper settings, DefaultAppHook helper){
       return new ReceiptVerifier(context, config, settings, helper);
    }

    /**
     * Takes no inputs, and every call builds a separate DefaultAppHook. A ReceiptVerifier shares
     * one with other users only if the caller reuses the same instance.
     */
    DefaultAppHook provideDefaultAppHook(){
        return new DefaultAppHook();
    }

    FileStorage provideFileStorage(Context context){
        return new FileStorage(context);
    }

    /**
     * Needs only a Context; CacheCleanerFactory wraps this method.
     */
    BillingManager provideBillingManager(Context context) {
        return new BillingManager(context);
    }
}

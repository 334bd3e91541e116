/*
 * Builds a SubmutationsAdapter through ShelfModule.provideSubmutationsAdapter, which takes ten
 * dependencies, each drawn from its own injected provider. The constructor and create only store
 * the module and the providers. Every call to get or provideSubmutationsAdapter reads all ten
 * providers again, in field order, passes them by position and rejects a null adapter with a
 * NullPointerException. Adding or removing a dependency means changing the fields, the
 * constructor, create and the module call together, with one order throughout.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsAdapter;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Seven of the ten inputs have a matching method in DataModule: AppSettings, AppConfig,
 * ContentDownloader, MenuHelper, DeviceHelper, DateFormatHelper and FileStorage. Context,
 * ShelfLayoutMetrics and IssueRepository have none there.
 */
public final class SubmutationsDialogFactory implements Factory {
    private final ShelfModule module;

    /**
     * Supplies the Context, which is the first argument to the module method.
     */
    private final Provider<Context> contextProvider;

    private final Provider<AppSettings> appSettingsProvider;

    private final Provider<AppConfig> appConfigProvider;

    /**
     * Supplies the ContentDownloader, the fourth argument; DataModule builds one from Context,
     * AppSettings, AppConfig and FileStorage.
     */
    private final Provider<ContentDownloader> contentDownloaderProvider;

    /**
     * Supplies the ShelfLayoutMetrics, the fifth argument; neither DataModule nor ServiceModule
     * creates this type.
     */
    private final Provider<ShelfLayoutMetrics> shelfLayoutMetricsProvider;

    private final Provider<MenuHelper> menuHelperProvider;

    private final Provider<DeviceHelper> deviceHelperProvider;

    private final Provider<DateFormatHelper> dateFormatHelperProvider;

    /**
     * Supplies the IssueRepository, the ninth argument, just before FileStorage.
     */
    private final Provider<IssueRepository> issueRepositoryProvider;

    private final Provider<FileStorage> fileStorageProvider;

    /**
     * Only stores references and calls no provider, so the factory can be built before any
     * dependency has been produced.
     */
    public SubmutationsDialogFactory(ShelfModule module, Provider<Context> contextProvider,
                                     Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider,
                                     Provider<ContentDownloader> contentDownloaderProvider,
                                     Provider<ShelfLayoutMetrics> shelfLayoutMetricsProvider,
                                     Provider<MenuHelper> menuHelperProvider, Provider<DeviceHelper> deviceHelperProvider,
                                     Provider<DateFormatHelper> dateFormatHelperProvider,
                                     Provider<IssueRepository> issueRepositoryProvider, Provider<FileStorage> fileStorageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.appConfigProvider = appConfigProvider;
        this.contentDownloaderProvider = contentDownloaderProvider;
        this.shelfLayoutMetricsProvider = shelfLayoutMetricsProvider;
        this.menuHelperProvider = menuHelperProvider;
        this.deviceHelperProvider = deviceHelperProvider;
        this.dateFormatHelperProvider = dateFormatHelperProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.fileStorageProvider = fileStorageProvider;
    }

    @Override
    public Object get() {
        return provideSubmutationsAdapter();
    }

    public SubmutationsAdapter provideSubmutationsAdapter() {
        // Arguments are passed by position in this order: Context, AppSettings, AppConfig,
        // ContentDownloader, ShelfLayoutMetrics, MenuHelper, DeviceHelper, DateFormatHelper,
        // IssueRepository, FileStorage. Each provider is called once per adapter built.
        return Preconditions.checkNotNull(
                module.provideSubmutationsAdapter(contextProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), contentDownloaderProvider.get(), shelfLayoutMetricsProvider.get(), menuHelperProvider.get(), deviceHelperProvider.get(), dateFormatHelperProvider.get(), issueRepositoryProvider.get(), fileStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A static shortcut for the constructor that takes the same eleven arguments in the same
     * order.
     */
    public static Factory<SubmutationsAdapter> create(ShelfModule module, Provider<Context> contextProvider,
                                                Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider,
                                                Provider<ContentDownloader> contentDownloaderProvider,
                                                Provider<ShelfLayoutMetrics> shelfLayoutMetricsProvider,
                                                Provider<MenuHelper> menuHelperProvider, Provider<DeviceHelper> deviceHelperProvider,
                                                Provider<DateFormatHelper> dateFormatHelperProvider,
                                                Provider<IssueRepository> issueRepositoryProvider, Provider<FileStorage> fileStorageProvider) {
        return new SubmutationsDialogFactory(module, contextProvider, appSettingsProvider, appConfigProvider, contentDownloaderProvider, shelfLayoutMetricsProvider, menuHelperProvider, deviceHelperProvider, dateFormatHelperProvider, issueRepositoryProvider, fileStorageProvider);
    }
}

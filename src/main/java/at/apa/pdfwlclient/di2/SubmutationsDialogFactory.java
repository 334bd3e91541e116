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
 * Builds a SubmutationsAdapter through ShelfModule from ten providers. Nothing is cached here:
 * each get() resolves every provider again and asks the module for a new result.
 */
public final class SubmutationsDialogFactory implements Factory {
    private final ShelfModule module;

    private final Provider<Context> contextProvider;

    private final Provider<AppSettings> localStorageProvider;

    private final Provider<AppConfig> localPreferencesProvider;

    private final Provider<ContentDownloader> remoteClientProvider;

    private final Provider<ShelfLayoutMetrics> connectivityProvider;

    private final Provider<MenuHelper> documentStoreProvider;

    private final Provider<DeviceHelper> settingsProvider;

    private final Provider<DateFormatHelper> configProvider;

    private final Provider<IssueRepository> networkConfigProvider;

    private final Provider<FileStorage> resourcesProvider;

    /**
     * Only stores the module and providers. No provider is called yet, so construction has no side
     * effects and cannot fail on a dependency that is not available.
     */
    public SubmutationsDialogFactory(ShelfModule module, Provider<Context> contextProvider,
                                     Provider<AppSettings> localStorageProvider, Provider<AppConfig> localPreferencesProvider,
                                     Provider<ContentDownloader> remoteClientProvider,
                                     Provider<ShelfLayoutMetrics> connectivityProvider,
                                     Provider<MenuHelper> documentStoreProvider, Provider<DeviceHelper> settingsProvider,
                                     Provider<DateFormatHelper> configProvider,
                                     Provider<IssueRepository> networkConfigProvider, Provider<FileStorage> resourcesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.localStorageProvider = localStorageProvider;
        this.localPreferencesProvider = localPreferencesProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.connectivityProvider = connectivityProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.networkConfigProvider = networkConfigProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Implements the raw Factory, hence the Object return. Callers that need the concrete type use
     * the typed method below.
     */
    @Override
    public Object get() {
        return provideSubmutationsAdapter();
    }

    /**
     * Providers are asked left to right in the module's parameter order, Context first and
     * FileStorage last. A provider that throws stops the call before the module runs. A null
     * result throws NullPointerException with the message below.
     */
    public SubmutationsAdapter provideSubmutationsAdapter() {
        return Preconditions.checkNotNull(
                module.provideSubmutationsAdapter(contextProvider.get(), localStorageProvider.get(), localPreferencesProvider.get(), remoteClientProvider.get(), connectivityProvider.get(), documentStoreProvider.get(), settingsProvider.get(), configProvider.get(), networkConfigProvider.get(), resourcesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that returns the typed Factory view. It is equivalent to calling the
     * constructor.
     */
    public static Factory<SubmutationsAdapter> create(ShelfModule module, Provider<Context> contextProvider,
                                                Provider<AppSettings> localStorageProvider, Provider<AppConfig> localPreferencesProvider,
                                                Provider<ContentDownloader> remoteClientProvider,
                                                Provider<ShelfLayoutMetrics> connectivityProvider,
                                                Provider<MenuHelper> documentStoreProvider, Provider<DeviceHelper> settingsProvider,
                                                Provider<DateFormatHelper> configProvider,
                                                Provider<IssueRepository> networkConfigProvider, Provider<FileStorage> resourcesProvider) {
        return new SubmutationsDialogFactory(module, contextProvider, localStorageProvider, localPreferencesProvider, remoteClientProvider, connectivityProvider, documentStoreProvider, settingsProvider, configProvider, networkConfigProvider, resourcesProvider);
    }
}

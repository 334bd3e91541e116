/*
 * Builds a DashboardWebViewClient through ShelfModule.provideDashboardWebViewClient and draws its
 * four dependencies from injected providers when it is called, not when it is constructed. The
 * constructor and create only store the module and the providers, so building this factory
 * triggers no provider lookups. Each call to get or provideDashboardWebViewClient asks every
 * provider again and makes a new module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardWebViewClient;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardFactory implements Factory {
    private final ShelfModule module;

    /**
     * Supplies the AuthManager, which is the first argument to the module method.
     */
    private final Provider<AuthManager> repositoryProvider;

    /**
     * Supplies the AppSettings, the second argument.
     */
    private final Provider<AppSettings> localStorageProvider;

    /**
     * Supplies the AppConfig, the third argument.
     */
    private final Provider<AppConfig> localPreferencesProvider;

    /**
     * Supplies the FileStorage, the fourth argument.
     */
    private final Provider<FileStorage> resourcesProvider;

    public DashboardFactory(ShelfModule module, Provider<AuthManager> repositoryProvider,
                            Provider<AppSettings> localStorageProvider, Provider<AppConfig> localPreferencesProvider,
                            Provider<FileStorage> resourcesProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.localStorageProvider = localStorageProvider;
        this.localPreferencesProvider = localPreferencesProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public Object get() {
        // Forwards to the typed provide method, so both return a freshly built client.
        return provideDashboardWebViewClient();
    }

    /**
     * Provider order matches provideDashboardWebViewClient's parameters: AuthManager, AppSettings, AppConfig,
     * FileStorage. A null result throws NullPointerException carrying the message below.
     */
    public DashboardWebViewClient provideDashboardWebViewClient() {
        return Preconditions.checkNotNull(
                module.provideDashboardWebViewClient(repositoryProvider.get(), localStorageProvider.get(), localPreferencesProvider.get(), resourcesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes its arguments in the same order as the constructor; a new dependency has to be added
     * to the fields, the constructor, create and the module call in one consistent order.
     */
    public static Factory<DashboardWebViewClient> create(ShelfModule module,
                                                   Provider<AuthManager> repositoryProvider,
                                                   Provider<AppSettings> localStorageProvider, Provider<AppConfig> localPreferencesProvider,
                                                   Provider<FileStorage> resourcesProvider) {
        return new DashboardFactory(module, repositoryProvider, localStorageProvider, localPreferencesProvider, resourcesProvider);
    }
}

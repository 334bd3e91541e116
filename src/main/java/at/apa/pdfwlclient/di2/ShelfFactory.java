/*
 * Builds a ShelfWebViewClient through ShelfModule.provideShelfWebViewClient, passing the Context,
 * AppConfig and AuthManager obtained from three injected providers. The providers are read only
 * when get or provideShelfWebViewClient runs, and again on every call, so construction and create
 * resolve nothing.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShelfFactory implements Factory {
    private final ShelfModule module;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the AppConfig, which is the second argument to the module method.
     */
    private final Provider<AppConfig> localPreferencesProvider;

    /**
     * Supplies the AuthManager, which is the third argument to the module method.
     */
    private final Provider<AuthManager> localRepositoryProvider;

    public ShelfFactory(ShelfModule module, Provider<Context> contextProvider,
                        Provider<AppConfig> localPreferencesProvider, Provider<AuthManager> localRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.localPreferencesProvider = localPreferencesProvider;
        this.localRepositoryProvider = localRepositoryProvider;
    }

    @Override
    public Object get() {
        return provideShelfWebViewClient();
    }

    /**
     * The provider calls follow the module method's parameters in order: Context, AppConfig,
     * AuthManager. A null result throws NullPointerException with the message shown.
     */
    public ShelfWebViewClient provideShelfWebViewClient() {
        return Preconditions.checkNotNull(
                module.provideShelfWebViewClient(contextProvider.get(), localPreferencesProvider.get(), localRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShelfWebViewClient> create(ShelfModule module,
                                               Provider<Context> contextProvider, Provider<AppConfig> localPreferencesProvider,
                                               Provider<AuthManager> localRepositoryProvider) {
        return new ShelfFactory(module, contextProvider, localPreferencesProvider, localRepositoryProvider);
    }
}

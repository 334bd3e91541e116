/*
 * Produces an AppConfig by passing the Context from contextProvider to
 * DataModule.provideAppConfig, which constructs a new AppConfig each time. get and
 * provideAppConfig return the same kind of result, and create just calls the constructor.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalPreferencesFactory implements Factory {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    public LocalPreferencesFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return provideAppConfig();
    }

    /**
     * The provider is read on every call, not at construction; a null from the module becomes a
     * NullPointerException with the message below.
     */
    public AppConfig provideAppConfig() {
        return Preconditions.checkNotNull(
                module.provideAppConfig(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfig> create(DataModule module,
                                      Provider<Context> contextProvider) {
        return new LocalPreferencesFactory(module, contextProvider);
    }
}

/*
 * Builds a BillingManager on demand by passing the Context from the injected provider to
 * DataModule.provideBillingManager. get simply forwards to provideBillingManager, and create is a
 * static shortcut for the constructor.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.billing.BillingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheCleanerFactory implements Factory {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    public CacheCleanerFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return provideBillingManager();
    }

    /**
     * Each call reads contextProvider again and calls the module again, so no instance is kept
     * here; a null result throws NullPointerException with the message shown.
     */
    public BillingManager provideBillingManager() {
        return Preconditions.checkNotNull(
                module.provideBillingManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BillingManager> create(
            DataModule module, Provider<Context> contextProvider) {
        return new CacheCleanerFactory(module, contextProvider);
    }
}

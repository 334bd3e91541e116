/*
 * Supplies an IssueBus by delegating to ServiceModule.provideIssueBus, which needs no inputs; get,
 * provideIssueBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentDownloaderFactory implements Factory {
    private final ServiceModule module;

    public ContentDownloaderFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideIssueBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public IssueBus provideIssueBus() {
        return Preconditions.checkNotNull(
                module.provideIssueBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IssueBus> create(ServiceModule module) {
        return new ContentDownloaderFactory(module);
    }
}

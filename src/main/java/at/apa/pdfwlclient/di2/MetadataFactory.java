/*
 * Supplies a PageReadyBus by delegating to ServiceModule.providePageReadyBus, which needs no
 * inputs; get, providePageReadyBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetadataFactory implements Factory {
    private final ServiceModule module;

    public MetadataFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return providePageReadyBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public PageReadyBus providePageReadyBus() {
        return Preconditions.checkNotNull(
                module.providePageReadyBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PageReadyBus> create(ServiceModule module) {
        return new MetadataFactory(module);
    }
}

/*
 * Supplies a ProgressBus by delegating to ServiceModule.provideProgressBus, which needs no inputs;
 * get, provideProgressBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentParserFactory implements Factory {
    private final ServiceModule module;

    public ContentParserFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideProgressBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public ProgressBus provideProgressBus() {
        return Preconditions.checkNotNull(
                module.provideProgressBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProgressBus> create(ServiceModule module) {
        return new ContentParserFactory(module);
    }
}

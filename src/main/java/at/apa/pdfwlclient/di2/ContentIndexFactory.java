/*
 * Supplies a StringBus by delegating to ServiceModule.provideStringBus, which needs no inputs;
 * get, provideStringBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentIndexFactory implements Factory {
    private final ServiceModule module;

    public ContentIndexFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideStringBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public StringBus provideStringBus() {
        return Preconditions.checkNotNull(
                module.provideStringBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StringBus> create(ServiceModule module) {
        return new ContentIndexFactory(module);
    }
}

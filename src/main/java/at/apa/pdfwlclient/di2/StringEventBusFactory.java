/*
 * Supplies a StringEventBus by delegating to ServiceModule.provideStringEventBus, which needs no
 * inputs; get, provideStringEventBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.events.StringEventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringEventBusFactory implements Factory {
    private final ServiceModule module;

    public StringEventBusFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideStringEventBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public StringEventBus provideStringEventBus() {
        return Preconditions.checkNotNull(
                module.provideStringEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StringEventBus> create(ServiceModule module) {
        return new StringEventBusFactory(module);
    }
}

/*
 * Supplies a MessageBus by delegating to ServiceModule.provideMessageBus, which needs no inputs;
 * get, provideMessageBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.events.MessageBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentPagerFactory implements Factory {
    private final ServiceModule module;

    public DocumentPagerFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideMessageBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public MessageBus provideMessageBus() {
        return Preconditions.checkNotNull(
                module.provideMessageBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MessageBus> create(ServiceModule module) {
        return new DocumentPagerFactory(module);
    }
}

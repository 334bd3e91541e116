/*
 * Supplies a SectionReadyBus by delegating to ServiceModule.provideSectionReadyBus, which needs no
 * inputs; get, provideSectionReadyBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentUpdaterFactory implements Factory {
    private final ServiceModule module;

    public ContentUpdaterFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideSectionReadyBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public SectionReadyBus provideSectionReadyBus() {
        return Preconditions.checkNotNull(
                module.provideSectionReadyBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SectionReadyBus> create(ServiceModule module) {
        return new ContentUpdaterFactory(module);
    }
}

/*
 * Supplies an IssueEventBus by delegating to ServiceModule.provideIssueEventBus, which needs no
 * inputs; get, provideIssueEventBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.events.IssueEventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IssueEventBusFactory implements Factory {
    private final ServiceModule module;

    public IssueEventBusFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideIssueEventBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public IssueEventBus provideIssueEventBus() {
        return Preconditions.checkNotNull(
                module.provideIssueEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IssueEventBus> create(ServiceModule module) {
        return new IssueEventBusFactory(module);
    }
}

/*
 * Builds an IssueMenuController through ServiceModule.provideIssueMenuController, which constructs
 * one from a MessageBus and an IssueRepository. Both come from injected providers that are read
 * only when get or provideIssueMenuController runs, and again on every run. If a provider hands
 * out a new object each time, each controller gets its own dependency.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.IssueMenuController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PdfWorkerFactory implements Factory {
    private final ServiceModule module;

    /**
     * Supplies the MessageBus, which is the first argument to the module method.
     */
    private final Provider<MessageBus> documentPagerProvider;

    /**
     * Supplies the IssueRepository, which is the second argument to the module method.
     */
    private final Provider<IssueRepository> networkConfigProvider;

    public PdfWorkerFactory(ServiceModule module, Provider<MessageBus> documentPagerProvider,
                            Provider<IssueRepository> networkConfigProvider) {
        this.module = module;
        this.documentPagerProvider = documentPagerProvider;
        this.networkConfigProvider = networkConfigProvider;
    }

    @Override
    public Object get() {
        return provideIssueMenuController();
    }

    /**
     * The order of the provider calls must follow the module's parameter order; a null controller
     * throws NullPointerException with the message shown.
     */
    public IssueMenuController provideIssueMenuController() {
        return Preconditions.checkNotNull(
                module.provideIssueMenuController(documentPagerProvider.get(), networkConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IssueMenuController> create(ServiceModule module,
                                                Provider<MessageBus> documentPagerProvider,
                                                Provider<IssueRepository> networkConfigProvider) {
        return new PdfWorkerFactory(module, documentPagerProvider, networkConfigProvider);
    }
}

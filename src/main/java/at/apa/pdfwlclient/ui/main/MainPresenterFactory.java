package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;

/**
 * Supplies MainPresenter instances built from the repository and message bus providers.
 */
public final class MainPresenterFactory implements a.a.b_2 {

    private final javax.a.a_2<IssueRepository> repositoryProvider;
    private final javax.a.a_2<MessageBus> busProvider;

    public MainPresenterFactory(javax.a.a_2<IssueRepository> repositoryProvider, javax.a.a_2<MessageBus> busProvider) {
        this.repositoryProvider = repositoryProvider;
        this.busProvider = busProvider;
    }

    @Override
    public Object c() {
        return createPresenter();
    }

    /**
     * Each call builds a new presenter from the providers' current values; nothing is cached here.
     */
    public MainPresenter createPresenter() {
        return new MainPresenter(repositoryProvider.c(), busProvider.c());
    }

    public static a.a.b_2<MainPresenter> create(javax.a.a_2<IssueRepository> repositoryProvider, javax.a.a_2<MessageBus> busProvider) {
        return new MainPresenterFactory(repositoryProvider, busProvider);
    }
}

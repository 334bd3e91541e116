/*
 * Dagger factory that builds a new MainPresenter on every request. Each call takes the current
 * values from the repository and message bus providers. get delegates to createPresenter, and
 * create wraps both providers in a new factory.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class MainPresenterFactory implements Factory {

    private final Provider<IssueRepository> repositoryProvider;
    private final Provider<MessageBus> busProvider;

    public MainPresenterFactory(Provider<IssueRepository> repositoryProvider, Provider<MessageBus> busProvider) {
        this.repositoryProvider = repositoryProvider;
        this.busProvider = busProvider;
    }

    @Override
    public Object get() {
        // The raw Factory interface makes this return Object even though the value is always a
        // MainPresenter.
        return createPresenter();
    }

    public MainPresenter createPresenter() {
        return new MainPresenter(repositoryProvider.get(), busProvider.get());
    }

    public static Factory<MainPresenter> create(Provider<IssueRepository> repositoryProvider, Provider<MessageBus> busProvider) {
        return new MainPresenterFactory(repositoryProvider, busProvider);
    }
}

/*
 * Builds presenters in two steps: the repository is passed to the constructor, and the progress
 * bus is then written through SubmutationsPresenterInjector. Each get creates a new presenter from
 * fresh provider values.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubmutationsPresenterFactory implements Factory<SubmutationsPresenter> {
    private final Provider<IssueRepository> repositoryProvider;
    private final Provider<ProgressBus> progressBusProvider;


    public SubmutationsPresenterFactory(Provider<IssueRepository> repositoryProvider, Provider<ProgressBus> progressBusProvider) {
        this.repositoryProvider = repositoryProvider;
        this.progressBusProvider = progressBusProvider;
    }

    @Override
    public SubmutationsPresenter get() {


        return createPresenter();
    }

    /**
     * The bus is set right after construction and before the presenter is returned, so on
     * presenters built here loadSubmutations never finds it unset.
     */
    public SubmutationsPresenter createPresenter() {
        SubmutationsPresenter presenter = new SubmutationsPresenter(repositoryProvider.get());
        SubmutationsPresenterInjector.setProgressBus(presenter, progressBusProvider.get());

        return presenter;
    }

    public static Factory<SubmutationsPresenter> create(Provider<IssueRepository> repositoryProvider, Provider<ProgressBus> progressBusProvider) {
        return new SubmutationsPresenterFactory(repositoryProvider, progressBusProvider);
    }

}

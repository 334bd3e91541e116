package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

public class SubmutationsPresenter extends BasePresenter<SubmutationsView> {

    ProgressBus progressBus;

    private final IssueRepository repository;
    private io.reactivex.b.c_2 disposable;

    public SubmutationsPresenter(IssueRepository repository) {
        this.repository = repository;
    }


    /**
     * Disposes any earlier subscription first, so repeated calls keep only one progress
     * subscription. progressBus must already be set.
     */
    public void loadSubmutations() {

        IssueMenuController.dispose(disposable);

        //subscribe to progressbus, but only update shelfIssue progress here
        disposable = progressBus.getObservable()
                .b(io.reactivex.i.a_2.b())
                .c(io.reactivex.i.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .c(new ProgressSubscriber(this));

        disposables.a(disposable);
    }
}

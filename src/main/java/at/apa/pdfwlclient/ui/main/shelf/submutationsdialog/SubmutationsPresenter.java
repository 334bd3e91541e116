/*
 * Presenter for the sub-issue dialog: loadSubmutations subscribes to the progress bus and routes
 * each event through ProgressSubscriber to the attached view.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
public class SubmutationsPresenter extends BasePresenter<SubmutationsView> {

    ProgressBus progressBus;

    private final IssueRepository repository;
    private Disposable disposable;

    public SubmutationsPresenter(IssueRepository repository) {
        this.repository = repository;
    }


    public void loadSubmutations() {

        // Disposes any earlier subscription first, so repeated calls leave only one active.
        // progressBus must already be set, as SubmutationsPresenterFactory does, or the next
        // statement throws. Events are observed on the main thread, where the view is updated.
        IssueMenuController.dispose(disposable);

        //subscribe to progressbus, but only update shelfIssue progress here
        disposable = progressBus.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressSubscriber(this));

        disposables.add(disposable);
    }
}

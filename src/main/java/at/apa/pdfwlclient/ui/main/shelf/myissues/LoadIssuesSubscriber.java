/*
 * Final stage of a local load: it hands the sorted ShelfIssue list to the view and ends the
 * loading state.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class LoadIssuesSubscriber extends DisposableSubscriber {
    MyIssuesPresenter presenter;

    LoadIssuesSubscriber(MyIssuesPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        List<ShelfIssue> issues = (List<ShelfIssue>) object;
        deliverIssues(issues);
    }

    public void deliverIssues(List<ShelfIssue> issues) {
        // The list is dropped when no view is attached.
        if (presenter.isViewAttached()) {
            presenter.getView().showIssues(issues);
        }
    }

    /**
     * reset ends the state that showProgress started in loadLocalIssues, both on error and on
     * completion.
     */
    @Override
    public void onError(Throwable e) {
        System.out.println("exception=" + e);
        presenter.getView().reset();
    }

    @Override
    public void onComplete() {
        presenter.getView().reset();
        Timber.d("loadLocalIssues() onComplete()");
    }
}

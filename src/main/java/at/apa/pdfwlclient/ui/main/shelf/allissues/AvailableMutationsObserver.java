/*
 * Receives the merged shelf list from the presenter's load pipeline, pushes it to the view, then
 * resubscribes to download progress. When reset is true (a paging load) the issues are appended;
 * otherwise they replace the list, and the first card or its first submutation is selected.
 * Completion hides loading and replaces the presenter's map of pending lock checks with an empty
 * one.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.HashMap;
import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class AvailableMutationsObserver extends DisposableSubscriber<Object> {
    final AllIssuesPresenter presenter;
    final boolean reset;

    AvailableMutationsObserver(AllIssuesPresenter presenter, boolean reset) {
        this.presenter = presenter;
        this.reset = reset;
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object issues) {

        // The pipeline ends in toList, so the item it delivers is a single list.
        List<ShelfIssue> shelfIssues = (List<ShelfIssue>) issues;
        handleMutations(shelfIssues);
    }

    public void handleMutations(List<ShelfIssue> issues){
        Timber.d("getAvailableMutations: %s", issues);

        if (presenter.isViewAttached()) {

            if (reset) {
                presenter.getView().addIssues(issues);
            } else {
                presenter.getView().showIssues(issues);

                // select the first issue by default
                if (issues.size() > 0) {

                    ShelfIssue issue = issues.get(0);

                    // select the main card if no submutations are available
                    if (issue.getSubMutations().size() == 0) {
                        presenter.getView().selectIssue(issue.getIssueId());
                    }
                    // otherwise select the first submutation
                    else {
                        presenter.getView().selectIssue(issue.getSubMutations().get(0).getIssueId());
                    }
                }

            }

            presenter.subscribeToProgress();

        }
    }

    @Override
    public void onComplete() {
        Timber.d("getAvailableMutations COMPLETED");

        presenter.getView().hideLoading();

        presenter.activeIssueDisposables = new HashMap<>();

    }

    @Override
    public void onError(Throwable e) {

        presenter.getView().hideLoading();
        Timber.e(e);
    }
}

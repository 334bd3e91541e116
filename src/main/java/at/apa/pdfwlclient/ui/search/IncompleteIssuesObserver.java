/*
 * Subscriber for search result lists. It shows each list or a nothing-found state, and on
 * completion hides the progress dialog and asks the presenter to load issues with a null query. On
 * error it only hides the dialog, so loadIssues is not called.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;

import timber.log.Timber;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
class IncompleteIssuesObserver extends DisposableSubscriber<List<SearchResultItem>> {

    final SearchPresenter presenter;

    IncompleteIssuesObserver(SearchPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<SearchResultItem> value) {
        showResults(value);
    }

    @Override
    public void onComplete() {
        Timber.d("startLocalSearch onCompleted");
        presenter.getView().hideDialog();
        // null is passed here, where LocalSearchObserver passes its query.
        presenter.loadIssues(null);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("startLocalSearch onError: " + e);
        presenter.getView().hideDialog();
    }

    public void showResults(List<SearchResultItem> results) {
        // An empty list shows the nothing-found state instead of an empty list; a null list would
        // throw here.
        if (results.isEmpty()) {
            presenter.getView().showNothingFound();
        } else {
            presenter.getView().showResults(results);
        }
    }
}

/*
 * Subscriber for local search results. It shows each list or the nothing-found state, and on
 * completion hides the progress dialog and passes its query on to the presenter's loadIssues. On
 * error it logs, hides the dialog and skips loadIssues.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;

import timber.log.Timber;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
class LocalSearchObserver extends DisposableSubscriber<List<SearchResultItem>> {

    final SearchPresenter presenter;
    final String          query;

    LocalSearchObserver(SearchPresenter presenter, String query) {
        super();
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public void onNext(List<SearchResultItem> values) {
        showResults(values);
    }

    @Override
    public void onComplete() {
        Timber.d("startLocalSearch onCompleted");
        presenter.getView().hideDialog();
        // Runs only after successful completion, so issue loading follows the local results shown
        // above.
        presenter.loadIssues(query);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "startLocalSearch onError:");
        presenter.getView().hideDialog();
    }

    public void showResults(List<SearchResultItem> results) {
        Timber.d("startLocalSearch onNext: %s", results);
        // An empty list shows the nothing-found state; a null list would throw.
        if (results.isEmpty()) {
            presenter.getView().showNothingFound();
        } else {
            presenter.getView().showResults(results);
        }
    }
}

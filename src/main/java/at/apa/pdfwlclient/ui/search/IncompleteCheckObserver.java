/*
 * Subscriber for a Boolean stream from the search presenter that turns each value into a view
 * message; completion and errors are only logged.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class IncompleteCheckObserver extends DisposableSubscriber<Boolean> {

    final SearchPresenter presenter;

    IncompleteCheckObserver(SearchPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean value) {
        handleIncomplete(value);
    }

    @Override
    public void onComplete() {
        Timber.d("checkForInCompleteIssues onComplete");
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("checkForInCompleteIssues error: " + e);
    }

    public void handleIncomplete(Boolean hasIncomplete) {
        // A false value shows the "not all results" message and true shows nothing; a null value
        // would throw when unboxed.
        if (!hasIncomplete) {
            presenter.getView().showMessage(R.string.search_msg_not_all_results);
        }
    }
}

package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.suedtiroler.R;

import d.a.a_2;

class IncompleteCheckObserver extends io.reactivex.k.a_2<Boolean> {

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
        a_2.b("checkForInCompleteIssues onComplete");
    }

    @Override
    public void onError(Throwable e) {
        a_2.e("checkForInCompleteIssues error: " + e);
    }

    public void handleIncomplete(Boolean hasIncomplete) {
        // The message appears only for false. A true value shows nothing, and errors are only
        // logged.
        if (!hasIncomplete) {
            presenter.getView().showMessage(R.string.search_msg_not_all_results);
        }
    }
}

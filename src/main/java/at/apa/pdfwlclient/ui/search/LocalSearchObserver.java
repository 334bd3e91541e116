package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;

import d.a.a_2;

import java.util.List;

class LocalSearchObserver extends io.reactivex.k.a_2<List<SearchResultItem>> {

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
        a_2.b("startLocalSearch onCompleted");
        presenter.getView().hideProgress();
        // Results are saved with the query only on completion. An error just hides the progress
        // indicator.
        presenter.saveResults(query);
    }

    @Override
    public void onError(Throwable e) {
        a_2.b(e, "startLocalSearch onError:");
        presenter.getView().hideProgress();
    }

    public void showResults(List<SearchResultItem> results) {
        // An empty list shows the nothing-found view instead of results.
        a_2.b("startLocalSearch onNext: %s", results);
        if (results.isEmpty()) {
            presenter.getView().showNothingFound();
        } else {
            ((SearchView2)presenter.getView()).showResults(results);
        }
    }
}

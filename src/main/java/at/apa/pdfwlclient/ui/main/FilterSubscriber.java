/*
 * Receives the result of the filter request started by MainPresenter.loadFilters and passes it to
 * the view. A non-null AvailableFilterData goes to showFilters, a null value is only logged, and
 * both error and completion call reset on the view.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.AvailableFilterData;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class FilterSubscriber extends DisposableSubscriber {

    final MainPresenter presenter;

    FilterSubscriber(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object filterData) {
        // The subscriber is raw-typed, so each item is cast here, and anything other than
        // AvailableFilterData throws.
        handleFilterData((AvailableFilterData) filterData);
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.getView().reset();
        Timber.e(throwable, "doFilterCall: %s", throwable.getMessage());
    }

    @Override
    public void onComplete() {
        presenter.getView().reset();
        Timber.d("doFilterCall: onCompleted");
    }

    public void handleFilterData(AvailableFilterData filterData) {
        Timber.d("doFilterCall onNext - %s", filterData);
        if (filterData != null) {
            presenter.getView().showFilters(filterData);
        }
    }
}

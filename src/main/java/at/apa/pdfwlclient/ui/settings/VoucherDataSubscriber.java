/*
 * Receives voucher list results from SettingsPresenter.loadVoucherData and passes each item to the
 * presenter's view. Completion and errors are only logged.
 */
package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.data.model.VoucherListData;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class VoucherDataSubscriber extends DisposableSubscriber<VoucherListData> {

    final SettingsPresenter presenter;

    VoucherDataSubscriber(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(VoucherListData voucherManifest) {
        handleVoucherData(voucherManifest);
    }

    @Override
    public void onComplete() {
        Timber.d("getVoucherData: onCompleted", new Object[0]);
    }

    @Override
    public void onError(Throwable e) {
        // Errors don't reach the view, so a failed load shows nothing new.
        Timber.e(e);
    }

    /**
     * Called for every emitted item. It uses getView() directly, so the presenter's view must be
     * attached.
     */
    public void handleVoucherData(VoucherListData voucherListData) {
        Timber.d("getVoucherData onNext %s", voucherListData);
        this.presenter.getView().showVoucherData(voucherListData);
    }
}

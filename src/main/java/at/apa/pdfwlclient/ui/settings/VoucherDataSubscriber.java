package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.data.model.VoucherListData;

/**
 * Forwards voucher results to the settings view.
 */
class VoucherDataSubscriber extends io.reactivex.k.a_2<VoucherListData> {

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
        d.a.a_2.b("getVoucherData: onCompleted", new Object[0]);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only passed on, and the view is not notified.
        d.a.a_2.a(e);
    }

    public void handleVoucherData(VoucherListData voucherListData) {
        d.a.a_2.b("getVoucherData onNext %s", voucherListData);
        this.presenter.getView().showVoucherData(voucherListData);
    }
}

package at.apa.pdfwlclient.ui.authdialog;

import at.apa.pdfwlclient.data.model.ConsumeVoucherData;

class ConsumeVoucherSubscriber extends io.reactivex.k.a_2 {
  final AuthWebViewClient parent;
  final String voucherCode;

  ConsumeVoucherSubscriber(AuthWebViewClient parent, String voucherCode) {
    this.parent = parent;
    this.voucherCode = voucherCode;
  }

  @Override
  public void onNext(Object consumeVoucherObj) {
    ConsumeVoucherData consumeVoucherResponse = (ConsumeVoucherData) consumeVoucherObj;
    handleVoucherData(consumeVoucherResponse);
  }

  @Override
  public void onComplete() {
    d.a.a_2.b("consumeVoucher: onCompleted issueId: %s", parent.issueId);
    parent.callbackRef.get().onVoucherConsumed(parent.issueId,
            voucherCode, null);
  }

  @Override
  public void onError(Throwable throwable) {
      parent.callbackRef.get().onVoucherConsumed(parent.issueId,
              voucherCode, throwable.getMessage());
      d.a.a_2.a(throwable);
  }

  public void handleVoucherData(ConsumeVoucherData consumeVoucherResponse) {
      d.a.a_2.b("consumeVoucher onNext");
  }
}

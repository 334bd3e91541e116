/*
 * Receives the voucher consumption result and reports it to the activity through the parent
 * client's callback. onComplete reports success with a null message, and onError reports the
 * throwable's message. Both read parent.issueId at the moment they report. onNext only casts the
 * item and logs.
 */
package at.apa.pdfwlclient.ui.authdialog;

import at.apa.pdfwlclient.data.model.ConsumeVoucherData;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ConsumeVoucherSubscriber extends DisposableSubscriber {
  final AuthWebViewClient parent;
  final String voucherCode;

  ConsumeVoucherSubscriber(AuthWebViewClient parent, String voucherCode) {
    this.parent = parent;
    this.voucherCode = voucherCode;
  }

  @Override
  public void onNext(Object consumeVoucherObj) {
    // The cast assumes the repository emits ConsumeVoucherData items.
    ConsumeVoucherData consumeVoucherResponse = (ConsumeVoucherData) consumeVoucherObj;
    handleVoucherData(consumeVoucherResponse);
  }

  @Override
  public void onComplete() {
    Timber.d("consumeVoucher: onCompleted issueId: %s", parent.issueId);
    parent.callbackRef.get().onVoucherConsumed(parent.issueId,
            voucherCode, null);
  }

  @Override
  public void onError(Throwable throwable) {
      parent.callbackRef.get().onVoucherConsumed(parent.issueId,
              voucherCode, throwable.getMessage());
      Timber.e(throwable);
  }

  public void handleVoucherData(ConsumeVoucherData consumeVoucherResponse) {
      Timber.d("consumeVoucher onNext");
  }
}

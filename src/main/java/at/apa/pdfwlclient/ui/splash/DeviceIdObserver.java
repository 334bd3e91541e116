/*
 * Receives the result of the presenter's device-id request on the main thread and reports it to
 * the splash view. Each emitted item is only checked and logged; completion tells the view to go
 * on with onDeviceIdCall, and an error goes to onInitError. Both callbacks skip the view when it
 * has been detached in the meantime.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.DeviceIdResponse;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class DeviceIdObserver extends DisposableSubscriber {

    final SplashPresenter presenter;

    DeviceIdObserver(SplashPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object deviceIdResponse) {
        handleDeviceIdResponse((DeviceIdResponse) deviceIdResponse);
    }

    @Override
    public void onComplete() {
        Timber.d("doDeviceIdCall: onCompleted");
        if (this.presenter.getView() != null) {
            this.presenter.getView().onDeviceIdCall();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "doDeviceIdCall: %s", throwable.getMessage());
        if (this.presenter.getView() != null) {
            this.presenter.getView().onInitError((Exception) throwable);
        }

    }

    public void handleDeviceIdResponse(DeviceIdResponse deviceIdResponse) {
        // A null response or a null id is only logged; the flow still continues with
        // onDeviceIdCall on completion.
        if (deviceIdResponse == null) {
            Timber.e("doDeviceIdCall() returned null");
        } else if (deviceIdResponse.getDeviceId() == null) {
            Timber.e("doDeviceIdCall().getDeviceId() returned null");
        }
        Timber.d("doDeviceIdCall onNext - %s", deviceIdResponse);
    }

}

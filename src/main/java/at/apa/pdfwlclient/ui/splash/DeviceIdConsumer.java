/*
 * Takes a device id response and stores its id in the presenter's device info.
 */
package at.apa.pdfwlclient.ui.splash;

import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.DeviceIdResponse;
import io.reactivex.functions.Consumer;

class DeviceIdConsumer implements Consumer<DeviceIdResponse> {

  final SplashPresenter presenter;

  DeviceIdConsumer(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(DeviceIdResponse deviceIdResponse) throws Exception {
    handleDeviceId(deviceIdResponse);
  }

  public void handleDeviceId(DeviceIdResponse deviceIdResponse) throws Exception {
    // A null response, or a null or empty id, leaves the device info untouched, so an id stored
    // earlier is kept.
    if (deviceIdResponse != null && !TextUtils.isEmpty(deviceIdResponse.getDeviceId())) {
      presenter.deviceInfo.setDeviceId(deviceIdResponse.getDeviceId());
    }
  }
}

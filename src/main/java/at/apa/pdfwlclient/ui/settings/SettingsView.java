/*
 * Callbacks the settings presenter uses to show voucher data, to start an intent such as the
 * feedback email, and to report that the stored morning and evening times were reset.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.Intent;

import at.apa.pdfwlclient.data.model.VoucherListData;
import at.apa.pdfwlclient.ui.MvpView;

public interface SettingsView extends MvpView {

    void showVoucherData(VoucherListData voucherListData);

    void startIntent(Intent intent);

    void onSessionExpired();
}

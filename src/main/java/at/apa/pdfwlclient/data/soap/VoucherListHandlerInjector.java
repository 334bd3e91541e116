package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

/**
 * This class contains static methods used to inject the dependencies of {@link VoucherListHandler}
 */
public final class VoucherListHandlerInjector {

    /**
     * Sets the settings of the target {@code VoucherListHandler}.
     *
     * @param target  the {@code VoucherListHandler} that will be injected
     * @param settings the dependency
     */
    public static void setSettings(VoucherListHandler target, AppConfig settings) {
        // Writes the package-private field directly. It must run before buildRequest, which reads
        // settings.
        target.settings = settings;
    }

    /**
     * Sets the deviceInfo of the target {@code VoucherListHandler}.
     *
     * @param target the {@code VoucherListHandler} that will be injected
     * @param deviceInfo the dependency
     */
    public static void setDeviceInfo(VoucherListHandler target, DeviceHelper deviceInfo) {
        // Supplies the device id that buildRequest places in the request.
        target.deviceInfo = deviceInfo;
    }
}

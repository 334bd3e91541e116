package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

/**
 * This class contains static methods used to inject the dependencies of {@link BookmarkChangeTimeHandler}
 */
public final class BookmarkChangeTimeHandlerInjector {

    /**
     * Sets the settings of the target {@code BookmarkChangeTimeHandler}.
     *
     * @param target  the {@code BookmarkChangeTimeHandler} that will be injected
     * @param appConfig the dependency
     */
    public static void setSettings(BookmarkChangeTimeHandler target, AppConfig appConfig) {
        // Assigns the config whose app key buildRequest writes. It must be set before that call.
        target.settings = appConfig;
    }

    /**
     * Sets the deviceInfo of the target {@code BookmarkChangeTimeHandler}.
     *
     * @param target the {@code BookmarkChangeTimeHandler} that will be injected
     * @param deviceInfo the dependency
     */
    public static void setDeviceInfo(BookmarkChangeTimeHandler target, DeviceHelper deviceInfo) {
        // Assigns the device helper whose device id buildRequest writes. It must be set before
        // that call.
        target.deviceInfo = deviceInfo;
    }
}

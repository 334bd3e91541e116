package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

/**
 * This class contains static methods used to inject the dependencies of {@link AvailableFiltersParser}
 */
public final class SoapRequestHolderInjector {

    /**
     * Sets the settings of the target {@code AvailableFiltersParser}.
     *
     * @param target  the {@code AvailableFiltersParser} that will be injected
     * @param appConfig the dependency
     */
    public static void setAppConfig(AvailableFiltersParser target, AppConfig appConfig) {
        // This targets AvailableFiltersParser, not a SoapRequestHolder type, and assigns its
        // package-private field directly.
        target.appConfig = appConfig;
    }

    /**
     * Assigns the network monitor field of AvailableFiltersParser.
     */
    public static void setNetworkInfo(AvailableFiltersParser target, NetworkMonitor networkInfo) {
        target.networkInfo = networkInfo;
    }

    /**
     * Assigns the device helper field of AvailableFiltersParser.
     */
    public static void setDeviceInfo(AvailableFiltersParser target, DeviceHelper deviceInfo) {
        target.deviceInfo = deviceInfo;
    }

}

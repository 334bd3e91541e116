package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

/**
 * This class contains static methods used to inject the dependencies of {@link AvailableIssuesHandler}
 */
public final class AvailableIssuesHandlerInjector {

    /**
     * Sets the settings of the target {@code AvailableIssuesHandler}.
     *
     * @param target  the {@code AvailableIssuesHandler} that will be injected
     * @param appConfig the dependency
     */
    public static void setSettings(AvailableIssuesHandler target, AppConfig appConfig) {
        // Assigns the config used for the app key and client version in buildRequest.
        target.settings = appConfig;
    }

    /**
     * Sets the filterStore of the target {@code AvailableIssuesHandler}.
     *
     * @param target  the {@code AvailableIssuesHandler} that will be injected
     * @param filterStore the dependency
     */
    public static void setFilterStore(AvailableIssuesHandler target, AppSettings filterStore) {
        // Must be set by the time injection returns, because the constructor reads filterStore
        // right afterwards to build filters.
        target.filterStore = filterStore;
    }

    /**
     * Supplies the connection type written into the request.
     */
    public static void setNetworkInfo(AvailableIssuesHandler target, NetworkMonitor networkInfo) {
        target.networkInfo = networkInfo;
    }

    /**
     * Supplies the device id, type and locale written into the request.
     */
    public static void setDeviceInfo(AvailableIssuesHandler target, DeviceHelper deviceInfo) {
        target.deviceInfo = deviceInfo;
    }

}

/*
 * Static setters that assign the four injected fields of IssueDetailsHandler, config, appSettings,
 * dateFormatter and deviceInfo, from outside the class. Each overwrites the reference on the given
 * handler; dateFormatter is used only when getIssueDetails builds an InvalidAboException.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class IssueDetailsHandlerInjector {
    public static void injectConfig(IssueDetailsHandler injectionTarget, AppConfig value) {
        injectionTarget.config = value;
    }

    public static void injectAppSettings(IssueDetailsHandler injectionTarget, AppSettings value) {
        injectionTarget.appSettings = value;
    }

    public static void injectDateFormatter(IssueDetailsHandler injectionTarget, DateFormatHelper value) {
        injectionTarget.dateFormatter = value;
    }

    public static void injectDeviceInfo(IssueDetailsHandler injectionTarget, DeviceHelper value) {
        injectionTarget.deviceInfo = value;
    }
}

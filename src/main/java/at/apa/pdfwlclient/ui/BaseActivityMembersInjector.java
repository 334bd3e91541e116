/*
 * Static setters fill BaseActivity's package-private dependency fields. Each field must be set
 * before the activity uses it: onStart needs eventBus, and initCrashlytics needs appPreferences,
 * appInfo and deviceInfo.
 */
package at.apa.pdfwlclient.ui;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class BaseActivityMembersInjector {
    public static void injectEventBus(BaseActivity activity, NetworkEventBus eventBus) {
        activity.eventBus = eventBus;
    }

    public static void injectAppPreferences(BaseActivity activity, AppSettings appPreferences) {
        activity.appPreferences = appPreferences;
    }

    public static void injectDeviceInfo(BaseActivity activity, DeviceHelper deviceInfo) {
        activity.deviceInfo = deviceInfo;
    }

    public static void injectAppInfo(BaseActivity activity, AppConfig appInfo) {
        activity.appInfo = appInfo;
    }
}

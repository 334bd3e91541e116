package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.ui.imprint.ImprintDialog;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

/**
 * Each method writes one dependency straight into a SettingsFragment field. Several field names
 * differ from the method or parameter names. For example, injectTimeHelper fills appInfo,
 * injectScreenLockHelper fills logUploader, injectStorageUtils fills deviceLocale,
 * injectScreenNames fills networkState, and injectAppDataStore fills repository. Fragment code
 * reads the field names.
 */
public final class SettingsFragmentInjector {
    public static void injectAppDataStore(SettingsFragment instance, IssueRepository appDataStore) {
        instance.issueRepository = appDataStore;
    }

    public static void injectSettingsPresenter(SettingsFragment instance, SettingsPresenter settingsPresenter) {
        instance.settingsPresenter = settingsPresenter;
    }

    public static void injectPreferenceStorage(SettingsFragment instance, AppSettings preferenceStorage) {
        instance.preferenceStore = preferenceStorage;
    }

    public static void injectDeviceUtils(SettingsFragment instance, DeviceHelper deviceUtils) {
        instance.deviceInfo = deviceUtils;
    }

    public static void injectTimeHelper(SettingsFragment instance, UrlBuilder timeHelper) {
        instance.appInfo = timeHelper;
    }

    public static void injectSessionStore(SettingsFragment instance, AuthManager sessionStore) {
        instance.userStore = sessionStore;
    }

    public static void injectFeatureFlags(SettingsFragment instance, AppConfig featureFlags) {
        instance.featureFlags = featureFlags;
    }

    /**
     * viewPresenter is the DeleteIssuesPresenter that the reset and auto-delete listeners call.
     */
    public static void injectDeleteIssuesPresenter(SettingsFragment instance, DeleteIssuesPresenter viewPresenter) {
        instance.viewPresenter = viewPresenter;
    }

    public static void injectAnalyticsTracker(SettingsFragment instance, ReceiptVerifier analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectImprintDialog(SettingsFragment instance, ImprintDialog imprintDialog) {
        instance.imprintDialog = imprintDialog;
    }

    public static void injectScreenLockHelper(SettingsFragment instance, MenuHelper logUploader) {
        instance.logUploader = logUploader;
    }

    public static void injectDateUtils(SettingsFragment instance, DateFormatHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectStorageUtils(SettingsFragment instance, FileStorage deviceLocale) {
        instance.deviceLocale = deviceLocale;
    }

    public static void injectScreenNames(SettingsFragment instance, MessageBus networkState) {
        instance.networkState = networkState;
    }

    public static void injectDataSyncPresenter(SettingsFragment instance, BillingManager dataSyncPresenter) {
        instance.dataSyncPresenter = dataSyncPresenter;
    }
}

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
 * differ from the method or parameter names. For example, injectDeviceUtils fills deviceInfo,
 * injectSessionStore fills userStore, injectPreferenceStorage fills preferenceStore,
 * and injectAppDataStore fills issueRepository. Fragment code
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

    public static void injectUrlBuilder(SettingsFragment instance, UrlBuilder urlBuilder) {
        instance.urlBuilder = urlBuilder;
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

    public static void injectReceiptVerifier(SettingsFragment instance, ReceiptVerifier receiptVerifier) {
        instance.receiptVerifier = receiptVerifier;
    }

    public static void injectImprintDialog(SettingsFragment instance, ImprintDialog imprintDialog) {
        instance.imprintDialog = imprintDialog;
    }

    public static void injectMenuHelper(SettingsFragment instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }

    public static void injectDateUtils(SettingsFragment instance, DateFormatHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectFileStorage(SettingsFragment instance, FileStorage fileStorage) {
        instance.fileStorage = fileStorage;
    }

    public static void injectMessageBus(SettingsFragment instance, MessageBus messageBus) {
        instance.messageBus = messageBus;
    }

    public static void injectBillingManager(SettingsFragment instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }
}

/*
 * Static setters that fill SettingsFragment's package-visible fields. The settings listeners in
 * this package then read several of these fields through their fragment reference, including
 * preferenceStore, viewPresenter, settingsPresenter, menuHelper, deviceInfo and messageBus. None
 * of the setters checks for null, so the listeners only work after the matching fields have been
 * filled.
 */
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
 * Each method writes one dependency straight into the SettingsFragment field it is named after.
 */
public final class SettingsFragmentInjector {
    public static void injectIssueRepository(SettingsFragment instance, IssueRepository issueRepository) {
        instance.issueRepository = issueRepository;
    }

    /**
     * The morning and evening time listeners use settingsPresenter to run checkTimeDifference
     * after saving a time.
     */
    public static void injectSettingsPresenter(SettingsFragment instance, SettingsPresenter settingsPresenter) {
        instance.settingsPresenter = settingsPresenter;
    }

    /**
     * preferenceStore is read by almost every change listener in this package, so it must be set
     * before any of them fires.
     */
    public static void injectPreferenceStore(SettingsFragment instance, AppSettings preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }

    /**
     * deviceInfo supplies isLandscape when the orientation lock is switched on.
     */
    public static void injectDeviceInfo(SettingsFragment instance, DeviceHelper deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void injectUrlBuilder(SettingsFragment instance, UrlBuilder urlBuilder) {
        instance.urlBuilder = urlBuilder;
    }

    public static void injectUserStore(SettingsFragment instance, AuthManager userStore) {
        instance.userStore = userStore;
    }

    public static void injectFeatureFlags(SettingsFragment instance, AppConfig featureFlags) {
        instance.featureFlags = featureFlags;
    }

    /**
     * viewPresenter is a DeleteIssuesPresenter. The listeners call it for automatic deletes and
     * for the issue reset after the reset dialog is confirmed.
     */
    public static void injectViewPresenter(SettingsFragment instance, DeleteIssuesPresenter viewPresenter) {
        instance.viewPresenter = viewPresenter;
    }

    public static void injectReceiptVerifier(SettingsFragment instance, ReceiptVerifier receiptVerifier) {
        instance.receiptVerifier = receiptVerifier;
    }

    public static void injectImprintDialog(SettingsFragment instance, ImprintDialog imprintDialog) {
        instance.imprintDialog = imprintDialog;
    }

    /**
     * menuHelper applies the stored locked orientation to the activity when the lock is switched
     * on.
     */
    public static void injectMenuHelper(SettingsFragment instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }

    public static void injectDateFormatter(SettingsFragment instance, DateFormatHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectFileStorage(SettingsFragment instance, FileStorage fileStorage) {
        instance.fileStorage = fileStorage;
    }

    /**
     * messageBus carries the lockOrientation message after every change to the orientation lock.
     */
    public static void injectMessageBus(SettingsFragment instance, MessageBus messageBus) {
        instance.messageBus = messageBus;
    }

    public static void injectBillingManager(SettingsFragment instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }
}

/*
 * Presenter behind the settings screen. It loads voucher data in the background and passes it to
 * the view, checks that the stored morning time lies before the evening time, and builds a
 * feedback email intent. Voucher loading keeps one current subscription: the previous one goes to
 * IssueMenuController.dispose before a new one replaces it, and each one is also added to the
 * inherited disposables. The reset path of checkTimeDifference and all of sendFeedbackEmail call
 * getView() directly, so they expect the view to be attached.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class SettingsPresenter extends BasePresenter<SettingsView> {

    private AppConfig dataStore;

    private AppSettings preferences;

    private IssueRepository repository;

    /**
     * Most recent voucher subscription. Each loadVoucherData call replaces it.
     */
    private Disposable subscription;

    private FileStorage storageUtils;

    private DateFormatHelper dateUtils;

    private DeviceHelper deviceUtils;

    public SettingsPresenter(IssueRepository repository, AppSettings preferences,
            DateFormatHelper dateUtils, AppConfig dataStore, DeviceHelper deviceUtils, FileStorage storageUtils) {
        this.repository = repository;
        this.dateUtils = dateUtils;
        this.preferences = preferences;
        this.dataStore = dataStore;
        this.storageUtils = storageUtils;
        this.deviceUtils = deviceUtils;
    }

    public void loadVoucherData() {
        IssueMenuController.dispose(this.subscription);
        // Fetches on the io scheduler and delivers on the main thread to VoucherDataSubscriber,
        // which hands the data to the view.
        this.subscription = this.repository.getVouchers(false).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new VoucherDataSubscriber(this));
        // Also tracked in the inherited disposables collection.
        this.disposables.add(this.subscription);
    }

    public void checkTimeDifference() {
        Date m = new Date(this.preferences.getStoredMorningTime(this.dateUtils.getMorningTimeMillis()).longValue());
        Date e = new Date(this.preferences.getStoredEveningTime(this.dateUtils.getEveningTimeMillis()));
        // Only the hour and minute of each time count, so the dates are ignored. For example, a
        // morning of 07:30 and an evening of 18:15 give (15 - 30) + (18 - 7) * 60 = 645 minutes.
        int diffInMinute = (e.getMinutes() - m.getMinutes()) + ((e.getHours() - m.getHours()) * 60);
        Timber.d("calcTimeDiffernece: minutes: " + diffInMinute);
        // Zero or less means the evening is not after the morning, as with 20:00 and 20:00, which
        // gives 0. Both times then go back to the date helper's values and the view is told
        // through onSessionExpired.
        if (diffInMinute <= 0) {
            this.preferences.setStoredEveningTime(this.dateUtils.getEveningTimeMillis());
            this.preferences.setStoredMorningTime(this.dateUtils.getMorningTimeMillis());
            getView().onSessionExpired();
        }
    }

    public void sendFeedbackEmail() {
        String text = "";
        Resources resources = getView().getViewContext().getResources();
        // If any lookup throws, the text keeps the lines finished before the failure and the email
        // is still sent.
        try {
            Calendar c = Calendar.getInstance();
            // The body is built in order: client information header, app name, current date,
            // device and version data, an optional preference list, server and build data, device
            // details, push token and free storage.
            text = (((text + getView().getViewContext().getResources().getString(R.string.prefs_mail_clientinformation) + ": \n") + "------------------------------------------\n") + APAWlApp.getAppName() + "\n") + resources.getString(R.string.prefs_mail_date) + ": " + this.dateUtils.formatMailDate(c.getTime()) + "\n";
            text = (text + "Device-ID: " + this.deviceUtils.getDeviceId() + "\n") + "Client-Version: " + this.dataStore.getClientVersion() + "\n";
            text = (text + "Version: " + AnalyticsParams.getVersionName(getView().getViewContext()) + " / Versionscode: " + AnalyticsParams.getVersionCode(getView().getViewContext()) + "\n") + resources.getString(R.string.prefs_category_information_dashbordversion) + ": " + this.preferences.getDashboardRelease() + "\n";
            // Preference lines are added only when this config flag is on. Each line gets its
            // detail in parentheses when the detail is neither null nor empty.
            if (this.dataStore.isRequestAvailableFilter()) {
                for (String key : this.preferences.getPreferenceKeys()) {
                    text = text + StringUtils.capitalizeFirst(key) + ": " + this.preferences.getPreferenceValue(key);
                    if (!(this.preferences.getPreferenceDetail(key) == null || this.preferences.getPreferenceDetail(key).equals(""))) {
                        text = text + " (" + this.preferences.getPreferenceDetail(key) + ")";
                    }
                    text = text + "\n";
                }
            }
            text = (text + "Server-Version: " + this.preferences.getServerVersion() + "\n") + "Git-Revision: " + AnalyticsParams.getGitRevision() + "\n";
            text = ((((text + "Device-Type: " + this.deviceUtils.getDeviceType() + "\n") + "Device: " + AnalyticsParams.getDeviceModel() + "\n") + "OS-Version: " + AnalyticsParams.getOsVersion() + "\n") + "Push-Token: " + this.preferences.getPushToken() + "\n") + resources.getString(R.string.prefs_mail_freespace) + ": " + AnalyticsParams.formatFileSize(this.storageUtils.getBytesAvailable(), false) + "\n";
            text = text + "------------------------------------------\n\n\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent("android.intent.action.SEND");
        i.setType("plain/text");
        // The recipient list holds a single address taken from the config.
        i.putExtra("android.intent.extra.EMAIL", new String[] {this.dataStore.getSettingsFeedbackEmail()});
        String subject = resources.getString(R.string.settings_feedback_subject);
        // With a stored username the subject becomes "<subject> - <label>: <username>". Without
        // one, the plain subject is used.
        if (!TextUtils.isEmpty(this.preferences.getUsername())) {
            subject = subject + " - " + resources.getString(R.string.abo_aboroot) + ": " + this.preferences.getUsername();
        }
        i.putExtra("android.intent.extra.SUBJECT", subject);
        i.putExtra("android.intent.extra.TEXT", text);
        // The view decides how the send intent is launched.
        getView().startIntent(i);
    }
}

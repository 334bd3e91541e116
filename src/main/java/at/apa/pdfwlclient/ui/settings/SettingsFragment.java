/*
 * Builds the app's settings screen from the preferences XML and keeps it in step with feature
 * flags and stored user settings. In onCreate the dependencies are injected through a subcomponent
 * factory cached per fragment id, so the factory survives rotation. bindPreferences then looks up
 * each entry, setupListeners attaches handler objects, and updatePreferences removes or fills
 * entries; this order matters because each step dereferences fields set by the one before. Later
 * lifecycle steps scroll to the privacy settings and send consent changes once, send a push-token
 * request in onStop, and release dialogs, requests and presenters in onDestroy. The fragment also
 * acts as the view for two presenters (dialogs, snackbars, voucher data) and handles results
 * coming back from the auth activity.
 */
package at.apa.pdfwlclient.ui.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.VoucherListData;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.di.SubcomponentFactory;
import at.apa.pdfwlclient.di.UiMembersInjector;
import at.apa.pdfwlclient.di2.ShelfModule;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.MessageView;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;
import at.apa.pdfwlclient.ui.imprint.ImprintDialog;
import at.apa.pdfwlclient.ui.settings.views.CustomSwitchPreference;
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogFragment;
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogPreference;
import at.apa.pdfwlclient.ui.settings.views.TimePickerDialogFragment;
import at.apa.pdfwlclient.ui.settings.views.TimePickerDialogPreference;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlBuilder;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import timber.log.Timber;
/**
 * Acts as both MessageView and SettingsView, so SettingsPresenter and DeleteIssuesPresenter, once
 * attached in onCreate, call back into it for dialogs, snackbars and data display. Fields without
 * the private modifier are package-private, so classes in this package can reach them.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements MessageView, SettingsView
{
    /**
     * Takes no arguments; the only state that must survive recreation is the fragment id, and that
     * goes through onSaveInstanceState.
     */
    public static SettingsFragment newInstance()
    {
        return new SettingsFragment();
    }

    /**
     * Bundle key under which onSaveInstanceState stores mFragmentId and onCreate reads it back.
     */
    private static final String KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID";
    /**
     * Seeded with the current clock time and advanced by getAndIncrement, so each new fragment in
     * the process gets a distinct id. After process death the static cache is empty, so a restored
     * id simply takes the create branch in onCreate.
     */
    private static final AtomicLong sFragmentIdCounter = new AtomicLong(System.currentTimeMillis());
    // Keeps the component per fragment id so it survives configuration changes
    private static final Map<Long, SubcomponentFactory> sComponentCache = new HashMap<>();

    /**
     * All injected fields stay null until mComponent.inject runs in onCreate, so nothing may touch
     * them before that call.
     */
    @Inject SettingsPresenter settingsPresenter;
    @Inject DeleteIssuesPresenter viewPresenter;
    @Inject BillingManager billingManager;
    @Inject MessageBus messageBus;
    @Inject ImprintDialog imprintDialog;
    @Inject IssueRepository issueRepository;
    @Inject MenuHelper menuHelper;
    @Inject AuthManager userStore;
    @Inject AppSettings preferenceStore;
    @Inject DateFormatHelper dateFormatter;
    /**
     * featureFlags decides most removals in updatePreferences, and also gates the consent work in
     * onResume, onPause and updateConsent.
     */
    @Inject AppConfig featureFlags;
    @Inject FileStorage fileStorage;
    @Inject ReceiptVerifier receiptVerifier;
    @Inject DeviceHelper deviceInfo;
    @Inject UrlBuilder urlBuilder;

    private Dialog dialog;
    /**
     * Set by showMessageWithFlag and dismissed by hideDialog and onDestroy. Each new call replaces
     * the reference, so only the most recent dialog is tracked.
     */
    private ProgressDialog progressDialog;
    private PreferenceScreen preferenceScreen;
    /**
     * Package-private, like several categories and switches below, so listener classes in this
     * package can add or remove entries in them.
     */
    PreferenceCategory pushCategory;
    private PreferenceCategory privacyCategory;
    PreferenceCategory automaticDeleteCategory;
    PreferenceCategory subscriptionCategory;
    private PreferenceCategory voucherCategory;
    PreferenceCategory downloadWarningCategory;
    private PreferenceCategory displayCategory;
    private PreferenceCategory debugInformationCategory;
    private PreferenceCategory informationCategory;

    private CustomSwitchPreference showIdsVersionSwitch;
    private CustomSwitchPreference showBlocksSwitch;
    private CustomSwitchPreference pushActiveSwitch;
    CustomSwitchPreference pushBackgroundDownloadSwitch;
    private CustomSwitchPreference gaSwitch;
    private CustomSwitchPreference firebaseSwitch;
    private CustomSwitchPreference oewaSwitch;
    private CustomSwitchPreference crashlyticsSwitch;
    private CustomSwitchPreference automaticDeleteSwitch;
    private CustomSwitchPreference downloadWarningSwitch;
    private CustomSwitchPreference heightOptimizedSwitch;
    CustomSwitchPreference preferredViewerSwitch;
    CustomSwitchPreference lockHtmlSwitch;
    private CustomSwitchPreference lockOrientationSwitch;
    private CustomSwitchPreference hideAddonsSwitch;

    CustomSwitchPreference pushTimeSwitch;
    CustomSwitchPreference bookmarkSyncSwitch;
    CustomSwitchPreference bookmarksDeleteSwitch;

    private NumberPickerDialogPreference ttsSpeed;
    NumberPickerDialogPreference automaticDeleteSize;
    NumberPickerDialogPreference downloadWarningSize;

    Preference subscriptionRegistered;
    Preference voucherConsume;

    private Preference apaLogo;
    private Preference subscriptionRenew;
    private Preference voucherList;
    private Preference appSize;
    private Preference region;
    private Preference version;
    private Preference clientVersion;
    private Preference deviceId;
    private Preference dashboardVersion;
    private Preference svnRevision;
    private Preference isAdmin;
    private Preference serverInfo;
    private Preference feedback;
    private Preference imprint;
    private Preference resetPreference;
    private Preference privacyInfo;

    TimePickerDialogPreference pushTimeBefore;
    TimePickerDialogPreference pushTimeAfter;
    /**
     * Read in onStop together with the push flag and the stored token. It is a field default of
     * false and is not set in this class, so the onStop request is skipped unless something in
     * this package sets it.
     */
    boolean pushEnabled;

    /**
     * Key into sComponentCache. It is saved in onSaveInstanceState so a recreated fragment finds
     * its cached subcomponent factory again.
     */
    private long mFragmentId;
    /**
     * A fresh component is built on every onCreate around this fragment instance; only the factory
     * behind it is reused.
     */
    private UiMembersInjector mComponent;
    /**
     * Holds the consent requests started by updateConsent. It is created in onCreate before any of
     * them can be added and cleared in onDestroy.
     */
    private CompositeDisposable mSubscriptions;

    @Override
    public void onCreate(Bundle state)
    {
        // For PreferenceFragmentCompat, super.onCreate runs onCreatePreferences, so the preference
        // hierarchy exists before bindPreferences looks entries up.
        super.onCreate(state);
        // A recreated fragment reuses its saved id, and a new one draws the next counter value.
        // Example: a new fragment gets N and the counter moves to N+1; after a rotation the bundle
        // still holds N, so the same cache entry is found.
        mFragmentId = state != null ? state.getLong(KEY_FRAGMENT_ID) : sFragmentIdCounter.getAndIncrement();
        SubcomponentFactory subcomponent;

        // A missing id means a first creation, or a restore after the process was killed; either
        // way a new factory is taken from the application component and cached.
        if (!sComponentCache.containsKey(mFragmentId))
        {
            Timber.i("Creating new ConfigPersistentComponent id=%d", mFragmentId);
            subcomponent = APAWlApp.from(getActivity()).getComponent().subcomponentFactory();
            sComponentCache.put(mFragmentId, subcomponent);
        } else
        {
            Timber.i("Reusing ConfigPersistentComponent id=%d", mFragmentId);
            subcomponent = sComponentCache.get(mFragmentId);
        }

        // ShelfModule receives this fragment instance, so the component is built anew each time
        // even when the factory comes from the cache.
        mComponent = subcomponent.createComponent(new ShelfModule(this));
        mSubscriptions = new CompositeDisposable();
        // Injection must come before attachView, because the presenters being attached are
        // injected fields.
        mComponent.inject(this);

        // Both presenters get this fragment as their view; detachView in onDestroy undoes this.
        settingsPresenter.attachView(this);
        viewPresenter.attachView(this);

        // bindPreferences fills the fields, setupListeners attaches listeners to them, and
        // updatePreferences may remove some from the screen. Swapping these calls would
        // dereference null fields.
        bindPreferences();
        setupListeners();
        updatePreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so the activity title is reapplied each time the
        // fragment becomes visible again.
        getActivity().setTitle(R.string.menu_preferences);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onStop()
    {
        super.onStop();

        if (featureFlags.isPushActive() && pushEnabled && !TextUtils.isEmpty(preferenceStore.getPushToken()))
        {
            // This call is not added to mSubscriptions, so clearing that container in onDestroy does
            // not cancel it. It runs only when push is enabled by the feature flag, pushEnabled is
            // true, and a push token is stored.
            issueRepository.deleteIssue(preferenceStore.getPushToken())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> SettingsFragment.onPushUpdateSuccess(),
                            throwable -> SettingsFragment.onPushUpdateError(throwable));
        }
    }

    /**
     * Static, and the lambdas in onStop call it without using this. The push request therefore
     * does not keep the fragment referenced through these callbacks.
     */
    private static void onPushUpdateSuccess() throws Exception
    {
        Timber.d("# updatePushData onSuccess");
    }

    /**
     * Failures of the onStop push request are only logged; there is no retry or user message.
     */
    private static void onPushUpdateError(Throwable t) throws Exception
    {
        Timber.e(t, "# updatePushData onError: %s", t.getMessage());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs only while consent has not been sent yet. In that state onPause will send it, so
        // the list is scrolled toward the privacy entries first.
        if (featureFlags.isDsgvoEnabled())
        {
            if (!preferenceStore.isConsentSent())
            {
                // Scroll past the visible categories that precede the privacy settings
                int position = 0;
                // Each visible category adds one row for its header plus one row per child.
                // Example: display with 4 entries gives 5, automatic delete with 2 adds 3 (8), and
                // a hidden push category adds nothing, so the list scrolls to position 8.
                if (displayCategory.isVisible())
                {
                    position += displayCategory.getPreferenceCount() + 1;
                }
                if (automaticDeleteCategory.isVisible())
                {
                    position += automaticDeleteCategory.getPreferenceCount() + 1;
                }
                if (pushCategory.isVisible())
                {
                    position += pushCategory.getPreferenceCount() + 1;
                }

                getListView().scrollToPosition(position);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with onResume: the first pause after showing the screen with consent unsent
        // records the user's current privacy switch values.
        if (featureFlags.isDsgvoEnabled())
        {
            if (!preferenceStore.isConsentSent())
            {
                // Marked as sent before the requests start, so later resumes do not scroll and
                // later pauses send nothing. Consent is sent once here, whatever the outcome of
                // the requests.
                preferenceStore.setConsentSent(true);

                if (featureFlags.isLoggingGoogleAnalyticsActive())
                {
                    // A null progress dialog is passed, so the observer shows none. Each call
                    // sends the stored value of the matching switch and the flag-dependent ones
                    // are skipped when their feature is off.
                    updateConsent("statistics_ga_enabled", preferenceStore.isGoogleAnalyticsEnabled(), null);
                }
                if (featureFlags.isLoggingOewaActive())
                {
                    updateConsent("statistics_oewa_enabled", preferenceStore.isOewaTrackingEnabled(), null);
                }
                if (featureFlags.isLoggingFirebaseAnalyticsActive())
                {
                    // Firebase collection is switched locally as well as reported through
                    // updateConsent.
                    FirebaseAnalytics.getInstance(getActivity()).setAnalyticsCollectionEnabled(preferenceStore.isFirebaseAnalyticsEnabled());
                    updateConsent("statistics_firebase_enabled", preferenceStore.isFirebaseAnalyticsEnabled(), null);
                }

                // Unlike the three above, the Crashlytics consent is sent without a feature-flag
                // check.
                updateConsent("crashlytics_enabled", preferenceStore.isCrashlyticsEnabled(), null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        Timber.i("## onSaveInstanceState %s", getClass().getSimpleName());
        // Without this the recreated fragment would draw a new id and build a new cache entry,
        // orphaning the old one.
        state.putLong(KEY_FRAGMENT_ID, mFragmentId);
    }

    @Override
    public void onDestroy()
    {
        // On a configuration change such as rotation the entry is kept for the recreated fragment.
        // On a real finish it is removed, otherwise the static map would keep one factory per
        // closed screen.
        if (!getActivity().isChangingConfigurations())
        {
            Timber.i("Clearing ConfigPersistentComponent id=%d", mFragmentId);
            sComponentCache.remove(mFragmentId);
        }

        // Dismissing here stops the dialogs from outliving the activity window they were shown in.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The consent calls sent at the first pause run on past onStop and end here.
        if (mSubscriptions != null)
        {
            mSubscriptions.clear();
        }

        // Presenters are detached only after the requests are cleared, and super.onDestroy runs
        // last.
        settingsPresenter.detachView();
        viewPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Builds the hierarchy that bindPreferences later reads by key; called from
        // super.onCreate.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference)
    {
        // The custom number and time picker preferences need their own dialog fragments, because
        // the library's base implementation only knows its built-in dialog preference types. Any
        // other preference falls through to super.
        DialogFragment dialogFragment = null;

        if (preference instanceof NumberPickerDialogPreference)
        {
            dialogFragment = NumberPickerDialogFragment.newInstance(preference.getKey());
        } else if (preference instanceof TimePickerDialogPreference)
        {
            dialogFragment = TimePickerDialogFragment.newInstance(preference.getKey());
        }

        if (dialogFragment != null)
        {
            // The target fragment links the dialog back to this fragment, and the key passed to
            // newInstance identifies which preference it edits. The tag is the one the library
            // uses for its own preference dialogs.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        } else
        {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Must run after bindPreferences; a key missing from the XML leaves its field null and the
     * matching call here throws. Each listener object receives this fragment so it can use its
     * fields and methods.
     */
    private void setupListeners()
    {
        heightOptimizedSwitch.setOnPreferenceChangeListener(new ViewerHeightOptimizedChangeListener(this));

        preferredViewerSwitch.setOnPreferenceChangeListener(new PreferredReaderListener(this));
        hideAddonsSwitch.setOnPreferenceChangeListener(new HideAddonsListener(this));

        lockHtmlSwitch.setOnPreferenceChangeListener(new LockHtmlViewerChangeListener(this));

        // Replays the current checked state through the listener, as if the switch had just been
        // turned on, so its effect applies at start. When both switches are checked only the
        // preferred viewer listener runs. This runs before updatePreferences sets the switches
        // from preferenceStore, so it sees whatever checked state the switches hold at this point.
        if (preferredViewerSwitch.isChecked() || lockHtmlSwitch.isChecked())
        {
            if (preferredViewerSwitch.isChecked())
            {
                preferredViewerSwitch.callChangeListener(true);
            } else
            {
                lockHtmlSwitch.callChangeListener(true);
            }
        }

        lockOrientationSwitch.setOnPreferenceChangeListener(new LockOrientationChangeListener(this));

        automaticDeleteSwitch.setOnPreferenceChangeListener(new AutomaticDeleteChangeListener(this));
        automaticDeleteSize.setOnPreferenceChangeListener(new AutomaticDeleteDaysChangeListener(this));
        bookmarksDeleteSwitch.setOnPreferenceChangeListener(new AutomaticDeleteBookmarksChangeListener(this));

        pushActiveSwitch.setOnPreferenceChangeListener(new PushActiveChangeListener(this));
        pushBackgroundDownloadSwitch.setOnPreferenceChangeListener(new PushBackgroundDownloadChangeListener(this));
        pushTimeSwitch.setOnPreferenceChangeListener(new PushTimeChangeListener(this));
        pushTimeBefore.setOnPreferenceChangeListener(new BookmarkDeleteDaysChangeListener(this));
        pushTimeAfter.setOnPreferenceChangeListener(new AutomaticDeleteCountChangeListener(this));

        privacyInfo.setOnPreferenceClickListener(new WebViewPreferenceListener(this));

        gaSwitch.setOnPreferenceChangeListener(new GaTrackingListener(this));
        firebaseSwitch.setOnPreferenceChangeListener(new FirebaseTrackingListener(this));
        oewaSwitch.setOnPreferenceChangeListener(new OewaTrackingListener(this));
        crashlyticsSwitch.setOnPreferenceChangeListener(new CrashlyticsTrackingListener(this));

        downloadWarningSwitch.setOnPreferenceChangeListener(new DownloadWarningListener(this));
        downloadWarningSize.setOnPreferenceChangeListener(new CacheSizeListener(this));

        subscriptionRenew.setOnPreferenceClickListener(new SubscriptionRenewListener(this));
        bookmarkSyncSwitch.setOnPreferenceChangeListener(new BookmarkSyncListener(this));

        feedback.setOnPreferenceClickListener(new ClearDataListener(this));
        // The imprint row is the only one here handled by a lambda on this class instead of a
        // separate listener class.
        imprint.setOnPreferenceClickListener(preference -> handlePreferenceClick(preference));
        showBlocksSwitch.setOnPreferenceChangeListener(new ShowBlocksListener(this));
        showIdsVersionSwitch.setOnPreferenceChangeListener(new ShowIdsVersionListener(this));

        ttsSpeed.setOnPreferenceChangeListener(new SpeechRateListener(this));
        subscriptionRegistered.setOnPreferenceClickListener(new SubscriptionUnregisterListener(this));
        voucherConsume.setOnPreferenceClickListener(new LoginClickListener(this));
        voucherList.setOnPreferenceClickListener(new ClearCacheListener(this));
    }

    /**
     * Always returns true, marking the click as handled. Offline, it shows the no-internet dialog.
     * Online, it shows the imprint only when getInfoUrl returns a non-empty value, and otherwise
     * does nothing.
     */
    private boolean handlePreferenceClick(Preference preference)
    {
        if (!isConnected()) {
            DialogHelper.createNoInternetDialog(getContext()).show();

        } else
        {
            String infoUrl = urlBuilder.getInfoUrl();
            if (!TextUtils.isEmpty(infoUrl))
            {
                imprintDialog.showImprint(getActivity().getSupportFragmentManager(), infoUrl);
            }
        }

        return true;
    }

    /**
     * Does nothing unless isDsgvoEnabled is true. A grant goes through downloadSection and a
     * revoke through downloadIssueZips, each with the permission key. The observer receives
     * "grant" or "revoke" and the optional progress dialog. The request is added to
     * mSubscriptions, so onDestroy clears it.
     */
    final void updateConsent(String permission, boolean grant, ProgressDialog progressDialog)
    {
        if (featureFlags.isDsgvoEnabled())
        {
            String action = grant ? "grant" : "revoke";
            issueRepository.downloadSection(permission);
            Flowable<Object> call = grant ? issueRepository.downloadSection(permission) :
                    issueRepository.downloadIssueZips(permission);

            mSubscriptions.add(call
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeWith(new GrantOrRevokePermissionObserver(this, action, progressDialog)));
        }
    }

    /**
     * Runs once from onCreate. Most branches either remove an entry from its category or set it
     * from preferenceStore, and a removed entry stays gone for this fragment instance.
     */
    private void updatePreferences()
    {
        // Phones hide the height-optimized switch unless the flag allows it. Tablets always keep
        // it, checked from the stored value with the config default as fallback.
        if (deviceInfo.isSmartPhone() && !featureFlags.isHeightOptimizedOnPhoneEnabled())
        {
            displayCategory.removePreference(heightOptimizedSwitch);
        } else
        {
            heightOptimizedSwitch.setChecked(preferenceStore.isHeightOptimized(featureFlags.getHeightOptimizedDefault()));
        }

        // The stored viewer type maps to the switch: the PDF value unchecks it and the HTML value
        // checks it. Any other value leaves the switch as it is.
        if (featureFlags.isSettingsPreferredViewerEnabled() && !featureFlags.isPreferredViewerFixed())
        {
            if (preferenceStore.getPreferredViewerType(featureFlags.isSettingsPreferredViewerEnabled()).equals("PREFERRED_VIEWER_TYPE_PDF"))
            {
                preferredViewerSwitch.setChecked(false);
            } else if (preferenceStore.getPreferredViewerType(featureFlags.isSettingsPreferredViewerEnabled()).equals("PREFERRED_VIEWER_TYPE_HTML"))
            {
                preferredViewerSwitch.setChecked(true);
            }
        } else
        {
            displayCategory.removePreference(preferredViewerSwitch);
        }

        if (!featureFlags.isSettingsShowOrientationLock())
        {
            displayCategory.removePreference(lockOrientationSwitch);
        } else
        {
            lockOrientationSwitch.setChecked(preferenceStore.isOrientationLocked());
        }

        if (!featureFlags.isSettingsShowDisableAddonSwitch())
        {
            displayCategory.removePreference(hideAddonsSwitch);
        } else
        {
            hideAddonsSwitch.setChecked(preferenceStore.areAddonsHidden());
        }

        if (!featureFlags.isSettingsShowLockHtmlViewer())
        {
            displayCategory.removePreference(lockHtmlSwitch);
        } else
        {
            lockHtmlSwitch.setChecked(preferenceStore.isHtmlViewerLocked());
        }

        // The whole display category is dropped only on phones with both the preferred-viewer and
        // orientation-lock settings off. The other removals above do not affect this test.
        if (deviceInfo.isSmartPhone() && !featureFlags.isSettingsPreferredViewerEnabled() && !featureFlags.isSettingsShowOrientationLock())
        {
            preferenceScreen.removePreference(displayCategory);
        }

        automaticDeleteSwitch.setChecked(preferenceStore.isAutomaticDeleteEnabled());
        // With automatic delete on, the size row shows the count as plain text, for example 5
        // becomes "5". With it off, both dependent rows are removed.
        if (preferenceStore.isAutomaticDeleteEnabled())
        {
            automaticDeleteSize.setSummary("" + preferenceStore.getAutomaticDeleteCount());
        } else
        {
            automaticDeleteCategory.removePreference(automaticDeleteSize);
            automaticDeleteCategory.removePreference(bookmarksDeleteSwitch);
        }

        // Without the push feature the whole category goes. With it, the sub-entries depend on the
        // stored push switch: off removes all four, on shows the time switch.
        if (!featureFlags.isPushActive())
        {
            preferenceScreen.removePreference(pushCategory);
        } else
        {
            pushActiveSwitch.setChecked(preferenceStore.isPushActive());
            if (!preferenceStore.isPushActive())
            {
                pushCategory.removePreference(pushTimeSwitch);
                pushCategory.removePreference(pushTimeBefore);
                pushCategory.removePreference(pushTimeAfter);
                pushCategory.removePreference(pushBackgroundDownloadSwitch);
            } else
            {
                pushCategory.addPreference(pushTimeSwitch);
                pushTimeSwitch.setChecked(preferenceStore.isPushTimeEnabled());
                // Both pickers are restored from stored settings before they may be removed, so
                // they already hold the stored values if shown later.
                pushTimeAfter.restoreFromSettings(preferenceStore, dateFormatter);
                pushTimeBefore.restoreFromSettings(preferenceStore, dateFormatter);

                // The time switch and the two pickers exclude each other: with push time on the
                // pickers are hidden, with it off they are shown.
                if (preferenceStore.isPushTimeEnabled())
                {
                    pushCategory.removePreference(pushTimeBefore);
                    pushCategory.removePreference(pushTimeAfter);
                } else
                {
                    pushCategory.addPreference(pushTimeBefore);
                    pushCategory.addPreference(pushTimeAfter);
                }

                if (featureFlags.isPushActiveBackgroundDownload())
                {
                    pushCategory.addPreference(pushBackgroundDownloadSwitch);
                    pushBackgroundDownloadSwitch.setChecked(preferenceStore.isPushBackgroundDownloadEnabled());
                } else
                {
                    pushCategory.removePreference(pushBackgroundDownloadSwitch);
                }
            }
        }

        if (featureFlags.isLoggingGoogleAnalyticsActive())
        {
            gaSwitch.setChecked(preferenceStore.isGoogleAnalyticsEnabled());
        } else
        {
            privacyCategory.removePreference(gaSwitch);
        }
        if (featureFlags.isLoggingFirebaseAnalyticsActive())
        {
            firebaseSwitch.setChecked(preferenceStore.isFirebaseAnalyticsEnabled());
        } else
        {
            privacyCategory.removePreference(firebaseSwitch);
        }
        if (featureFlags.isLoggingOewaActive())
        {
            oewaSwitch.setChecked(preferenceStore.isOewaTrackingEnabled());
            // The OEWA switch still gets the stored value when the hide flag removes it from the
            // privacy group.
            if (featureFlags.isSettingsHideOewaSwitchInPrivacyGroup())
            {
                privacyCategory.removePreference(oewaSwitch);
            }
        } else
        {
            privacyCategory.removePreference(oewaSwitch);
        }

        // Crashlytics is the only privacy switch with no feature flag; it is always set from the
        // stored value.
        crashlyticsSwitch.setChecked(preferenceStore.isCrashlyticsEnabled());

        if (!featureFlags.isDsgvoEnabled())
        {
            privacyCategory.removePreference(privacyInfo);
        }

        downloadWarningSwitch.setChecked(preferenceStore.isDownloadWarningEnabled());
        if (!preferenceStore.isDownloadWarningEnabled())
        {
            downloadWarningCategory.removePreference(downloadWarningSize);
        } else
        {
            // Example: a stored size of 200 gives the summary "200 " followed by the megabyte
            // string. The config default is used when nothing is stored.
            downloadWarningSize.setSummary("" + preferenceStore.getDownloadWarningSize(
                    featureFlags.getSettingsDefaultDownloadSize()) + " "
                    + getResources().getString(R.string.filesize_megabyte));
        }

        // Restricted devices never show the renew entry. Otherwise it is shown, and enabled only
        // when hasSubscription returns true.
        if (AnalyticsParams.isAmazonDevice())
        {
            subscriptionCategory.removePreference(subscriptionRenew);
        } else
        {
            if (billingManager.hasSubscription())
            {
                subscriptionRenew.setEnabled(true);
            } else
            {
                subscriptionRenew.setEnabled(false);
            }
        }

        // updateSubscriptionPreference fills in the login title and summary; without the flag the
        // row is removed instead.
        if (featureFlags.isSettingsShowLoggedInAs())
        {
            updateSubscriptionPreference();
        } else
        {
            subscriptionCategory.removePreference(subscriptionRegistered);
        }

        if (!preferenceStore.isVoucherAvailable())
        {
            preferenceScreen.removePreference(voucherCategory);
        }

        // Bookmark sync is shown only when the feature is on and userStore.getUsername() is non-empty.
        if (!featureFlags.isBookmarksSyncActive() || userStore.getUsername().equals(""))
        {
            subscriptionCategory.removePreference(bookmarkSyncSwitch);
        } else
        {
            bookmarkSyncSwitch.setChecked(preferenceStore.isBookmarkSyncEnabled());
        }

        // The text-to-speech rate is removed only when both device checks return true.
        if (AnalyticsParams.isAmazonDevice() && AnalyticsParams.isTextToSpeechUnavailable())
        {
            informationCategory.removePreference(ttsSpeed);
        }

        // An empty region name removes the row. Otherwise the summary is name plus value in
        // brackets, for example name Nord and value 7 give "Nord (7)".
        if (preferenceStore.getFilterName("REGION").equals(""))
        {
            informationCategory.removePreference(region);
        } else if (preferenceStore.getFilterName("REGION") != null)
        {
            region.setSummary(preferenceStore.getFilterName("REGION") + " (" + preferenceStore.getFilterValue("REGION") + ")");
        }

        // setSelectable(false) makes these information rows display-only, so tapping them does
        // nothing.
        appSize.setSummary("" + AnalyticsParams.formatFileSize(fileStorage.getUsedDiskSpace(), true));
        appSize.setSelectable(false);

        version.setSummary("Version: " + AnalyticsParams.getVersionName(getContext()) + " (" + AnalyticsParams.getVersionCode(getContext()) + ")");
        version.setSelectable(false);

        clientVersion.setSummary("" + featureFlags.getClientVersion());
        clientVersion.setSelectable(false);

        deviceId.setSummary("" + deviceInfo.getDeviceId());

        dashboardVersion.setSummary(String.valueOf(preferenceStore.getDashboardRelease()));

        // Shows yes or no from the stored admin flag; the row is in the information section, so it
        // is shown whatever the flag's value.
        if (preferenceStore.isAdmin())
        {
            isAdmin.setSummary(R.string.yes);
        } else
        {
            isAdmin.setSummary(R.string.no);
        }

        // Debug information is kept for admins or debuggable builds and removed otherwise. The
        // server label comes from substring checks on the base URL; the TEST checks run first, so
        // a URL matching both groups is labelled TEST, and anything matching neither is PROD.
        if (preferenceStore.isAdmin() || APAWlApp.isDebuggable())
        {
            if (featureFlags.getServerBaseUrl().contains("ise")
                    || featureFlags.getServerBaseUrl().contains("backend.test.example")
                    || featureFlags.getServerBaseUrl().contains("backend-service.test.example"))
            {
                serverInfo.setSummary("TEST");
            } else
            {
                if (featureFlags.getServerBaseUrl().contains("entw")
                        || featureFlags.getServerBaseUrl().contains("dev1.example"))
                {
                    serverInfo.setSummary("ENTW");
                } else
                {
                    serverInfo.setSummary("PROD");
                }
            }

            // The reset row gets its listener only in this branch; otherwise its whole category is
            // removed.
            resetPreference.setOnPreferenceClickListener(new ResetPreferenceClickListener(this));

            svnRevision.setSummary(AnalyticsParams.getSvnRevision());
        } else
        {
            preferenceScreen.removePreference(debugInformationCategory);
        }

        if (!featureFlags.isSettingsShowPoweredBy())
        {
            // The logo entry is removed from the screen itself rather than from a category.
            preferenceScreen.removePreference(apaLogo);
        }
    }

    /**
     * Each entry is found by the string resource holding its XML key. findPreference returns null
     * for a key missing from the XML, and a cast throws if the XML declares a different preference
     * type.
     */
    private void bindPreferences()
    {
        preferenceScreen = (PreferenceScreen) findPreference(getResources().getString(R.string.prefs_screen));
        voucherCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_voucher));
        informationCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_information));
        debugInformationCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_debuginformation));

        displayCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_display));
        heightOptimizedSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_display_height_optimized));
        preferredViewerSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_display_preferredviewer));
        lockHtmlSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_display_lockhtml));
        lockOrientationSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_display_lockorientation));
        hideAddonsSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_display_hideaddons));

        automaticDeleteCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_automaticdelete));
        automaticDeleteSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_automaticdelete_switch));
        bookmarksDeleteSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_automaticdelete_bookmarks_switch));
        automaticDeleteSize = (NumberPickerDialogPreference) findPreference(getResources().getString(R.string.prefs_category_automaticdelete_size));

        pushCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_push));
        pushActiveSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_push_switch_active));
        pushBackgroundDownloadSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_push_switch_backgrounddownload));
        pushTimeSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_push_switch_time));
        pushTimeBefore = (TimePickerDialogPreference) findPreference(getResources().getString(R.string.prefs_category_push_time_before));
        pushTimeAfter = (TimePickerDialogPreference) findPreference(getResources().getString(R.string.prefs_category_push_time_after));

        privacyCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_privacy));
        gaSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_privacy_ga_switch));
        firebaseSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_privacy_firebase_switch));
        oewaSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_privacy_oewa_switch));
        crashlyticsSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_privacy_crashlytics_switch));
        privacyInfo = findPreference(getResources().getString(R.string.prefs_category_privacy_info));

        downloadWarningCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_downloadwarning));
        downloadWarningSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_downloadwarning_switch));
        downloadWarningSize = (NumberPickerDialogPreference) findPreference(getResources().getString(R.string.prefs_category_downloadwarning_size));

        subscriptionCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.prefs_category_subscription));
        subscriptionRegistered = findPreference(getResources().getString(R.string.prefs_category_subscription_registered));
        bookmarkSyncSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_subscription_bookmarksync_explanation));
        subscriptionRenew = findPreference(getResources().getString(R.string.prefs_category_subscription_renew));

        voucherConsume = findPreference(getResources().getString(R.string.prefs_category_voucher_consume));
        voucherList = findPreference(getResources().getString(R.string.prefs_category_voucher_list));

        ttsSpeed = (NumberPickerDialogPreference) findPreference(getResources().getString(R.string.prefs_category_texttospeech_speed));

        feedback = findPreference(getResources().getString(R.string.prefs_category_information_feedback));
        imprint = findPreference(getResources().getString(R.string.prefs_category_information_imprint));
        deviceId = findPreference(getResources().getString(R.string.prefs_category_information_deviceid));
        region = findPreference(getResources().getString(R.string.prefs_category_information_region));
        appSize = findPreference(getResources().getString(R.string.prefs_category_information_appsize));
        version = findPreference(getResources().getString(R.string.prefs_category_information_version));
        clientVersion = findPreference(getResources().getString(R.string.prefs_category_information_clientversion));

        serverInfo = findPreference(getResources().getString(R.string.prefs_category_debuginformation_server));
        svnRevision = findPreference(getResources().getString(R.string.prefs_category_debuginformation_svnrevision));
        showBlocksSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_debuginformation_showblocks));
        showIdsVersionSwitch = (CustomSwitchPreference) findPreference(getResources().getString(R.string.prefs_category_debuginformation_showIdsVersion));

        dashboardVersion = findPreference(getResources().getString(R.string.prefs_category_information_dashbordversion));
        isAdmin = findPreference(getResources().getString(R.string.prefs_category_information_isadmin));

        resetPreference = findPreference(getResources().getString(R.string.prefs_reset));
        apaLogo = findPreference(getResources().getString(R.string.prefs_apalogo));
    }

    /**
     * The title is optional, the message is always set, and each flag adds its button. Both
     * buttons get listener objects that receive this fragment. The dialog is shown straight from
     * the builder.
     */
    final void showConfirmDialog(final String title, final String message,
                                 final boolean positiveBut, final boolean negativeBut)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (title != null)
        {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        if (positiveBut)
        {
            builder.setPositiveButton(android.R.string.yes, new SettingsDialogNoOpListener(this));
        }
        if (negativeBut)
        {
            builder.setNegativeButton(android.R.string.no, new AlertDialogNoOpListener(this));
        }
        builder.show();
    }

    /**
     * Called from updatePreferences and from onActivityResult after login results, so the row
     * follows the current login state.
     */
    final void updateSubscriptionPreference()
    {
        // An empty value from userStore.getUsername() shows the not-logged-in texts. Otherwise the title is
        // the registered label plus the HTML-unescaped value.
        if (TextUtils.isEmpty(userStore.getUsername()))
        {
            subscriptionRegistered.setTitle(this.getResources().getString(R.string.prefs_category_notloggedin));
            subscriptionRegistered.setSummary(this.getResources().getString(R.string.prefs_category_subscription_register));
        } else
        {
            subscriptionRegistered.setTitle(this.getResources().getString(R.string.prefs_category_subscription_registered) + " " + StringUtils.unescapeHtml(userStore.getUsername()));
            subscriptionRegistered.setSummary(this.getResources().getString(R.string.prefs_category_subscription_unregister));
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(@StringRes int message) {

    }

    /**
     * Only true shows anything: a non-cancelable progress dialog with the given string. Passing
     * false does nothing here; hiding goes through hideDialog.
     */
    @Override
    public void showMessageWithFlag(@StringRes int message, boolean visible)
    {
        if (visible)
        {
            progressDialog = DialogHelper.createProgressDialogFromResource(getActivity(), message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideDialog()
    {
        // Dismisses the dialog last created by showMessageWithFlag, so that call with true must
        // come first.
        progressDialog.dismiss();
    }

    @Override
    public void showMessage(@StringRes int message)
    {
        // Shows the message as a snackbar on the host activity rather than as a dialog.
        DialogHelper.showSnackBarFromResource(getActivity(), message);
    }

    @Override
    public void onSessionExpired()
    {
        // Both push time pickers are reset to the stored values before the one-button alert is
        // shown.
        pushTimeAfter.restoreFromSettings(preferenceStore, dateFormatter);
        pushTimeBefore.restoreFromSettings(preferenceStore, dateFormatter);
        showConfirmDialog(null, getResources().getString(R.string.prefs_category_push_time_alert), true, false);
    }

    @Override
    public void showVoucherData(VoucherListData data)
    {
        DialogHelper.createVoucherDialog(getContext(), data).show();
    }

    @Override
    public void startIntent(Intent intent)
    {
        // Wraps the intent in a chooser, so the user picks the app that handles it.
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    @Override
    public void reset()
    {

    }

    /**
     * Returns false when the host activity is not a BaseActivity, which includes a null activity
     * after detach since instanceof is false for null. In that case it also logs an error.
     */
    public boolean isConnected()
    {
        Object object = getActivity();

        if (object instanceof BaseActivity)
        {
            return ((BaseActivity) object).isInternetConnected();
        }
        Timber.e("method isCurrentlyConnected() can not be used because the activity is not of the type %s",
                BaseActivity.class.getSimpleName());

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Handles only request code 3070 and ignores result 3080. 3081 refreshes the login row and
        // reopens the auth activity when login failed; 3085 shows the voucher result; 3082 to 3084
        // are ignored; 3086 refreshes the login row; 3087 shows the logout dialog.
        if (requestCode == 3070 && resultCode != 3080)
        {
            if (resultCode == 3081)
            {
                this.updateSubscriptionPreference();
                // A missing extra reads as false, which also takes the retry path below.
                boolean isOK = data.getBooleanExtra("BUNLDE_LOGGEDIN", false);

                if (!isOK)
                {
                    String ex = data.getStringExtra("BUNLDE_ERRORMESSAGE");
                    // The auth URL carries the returned error message; the remaining arguments are
                    // empty strings and true.
                    String url = urlBuilder.getAuthUrl("", "", "", ex, "", true);
                    // Reopens with the same request code 3070, so its result comes back through
                    // this method again.
                    startActivityForResult(AuthActivity.createIntent(getActivity(), url, "", true), 3070);
                }
            } else if (resultCode == 3085)
            {
                String voucher = data.getStringExtra("BUNDLE_ISSUE_ID");
                String errorMsg = data.getStringExtra("BUNLDE_ERRORMESSAGE");
                // Voucher id and error message are read under the extra keys as spelled and passed
                // to the result dialog unchanged, including null when absent.
                DialogHelper.showVoucherResult(getActivity(), voucher, errorMsg);
            } else if (resultCode != 3082
                    && resultCode != 3083
                    && resultCode != 3084)
            {
                if (resultCode == 3086)
                {
                    this.updateSubscriptionPreference();
                } else if (resultCode == 3087)
                {
                    DialogHelper.showLogoutDialog(getActivity());
                }
            }

        }
    }

    @Override
    public Context getViewContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }
}

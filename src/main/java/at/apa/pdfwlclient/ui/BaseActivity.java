/*
 * Gives the app's activities a dependency component that survives configuration changes, passes
 * network events from the shared event bus to connection hooks that subclasses can override, and
 * offers fragment replacement and crash-reporting setup. onCreate finds or creates a component
 * factory in a static map, keyed by an activity id that onSaveInstanceState carries across
 * recreation. onDestroy drops that entry once the activity is finishing for good. The bus
 * subscription lasts from onStart to onStop, and any open action mode is closed on pause.
 */
package at.apa.pdfwlclient.ui;

import android.os.Bundle;
import android.view.ActionMode;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.di.ActivityInjector;
import at.apa.pdfwlclient.di.SubcomponentFactory;
import at.apa.pdfwlclient.di2.ActivityModule;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.util.DeviceHelper;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import timber.log.Timber;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set from outside through BaseActivityMembersInjector; onStart subscribes through it, so it
     * must be set before onStart runs.
     */
    NetworkEventBus eventBus;
    AppSettings appPreferences;
    DeviceHelper deviceInfo;
    AppConfig appInfo;

    /**
     * Created in onCreate, filled in onStart and cleared rather than disposed in onStop, so the
     * same container can take new subscriptions on the next start.
     */
    protected CompositeDisposable subscriptions;
    /**
     * Holds the last isOnline value passed to onInternetConnectionChanged, and stays false until
     * the first network event arrives.
     */
    protected boolean internetConnected = false;


    private ActivityInjector activityComponent;
    /**
     * Saved under KEY_ACTIVITY_ID and read back in onCreate, so a recreated activity keeps the
     * same id.
     */
    private long activityId;
    /**
     * Shared by every activity in the process. getAndIncrement gives each fresh activity its own
     * id, starting at the time the process loads this class, so ids saved by an earlier process
     * are not drawn again.
     */
    private static final AtomicLong activityIdCounter = new AtomicLong(System.currentTimeMillis());
    // Components kept across configuration changes, keyed by activity id
    private static final Map<Long, SubcomponentFactory> componentsById = new HashMap<>();


    private boolean configFlag = false;
    private ActionMode actionMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("## onCreate %s", getClass().getSimpleName());

        // A recreated activity reads back its saved id, while a new one draws the next counter
        // value. For example, with the counter at 1000 the first new activity gets 1000 and the
        // next gets 1001, and after a rotation the first reads 1000 back from the bundle.
        activityId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_ACTIVITY_ID")
                : activityIdCounter.getAndIncrement();

        SubcomponentFactory configActivityComponent;
        // A miss means a new activity, or a process that restarted and lost the static map. A hit
        // means a configuration change, so the same factory is kept and only the per-activity
        // component below is rebuilt.
        if (!componentsById.containsKey(activityId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", activityId);
            configActivityComponent = APAWlApp.from(this).getComponent().subcomponentFactory();
            componentsById.put(activityId, configActivityComponent);
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", activityId);
            configActivityComponent = componentsById.get(activityId);
        }
        // Rebuilt on every onCreate because ActivityModule is given this activity instance, which
        // is a new object after each recreation.
        activityComponent = configActivityComponent.createComponent(new ActivityModule(this));

        subscriptions = new CompositeDisposable();
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binds ButterKnife views right after inflation, so subclasses must set their layout
        // through this overload for their annotated views to be filled.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.i("## onStart %s", getClass().getSimpleName());


        // onStop clears this subscription, so network events reach the activity only while it is
        // started.
        this.subscriptions.add(this.eventBus.getEventStream()
                .subscribe(this::onNetworkEvent));
    }

    private void onNetworkEvent(InternetEvent event) throws Exception {
        Timber.d("Network EVENT received - %s", event);
        // Subclasses override onInternetConnectionChanged to use the server-reachability flag.
        this.onInternetConnectionChanged(event.isWithInternet(), event.isServerReachable());

    }


    @Override
    protected void onStop() {
        super.onStop();
        Timber.i("## onStop %s", getClass().getSimpleName());
        if (this.subscriptions != null) {
            subscriptions.clear();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the recreated activity's onCreate find its factory in componentsById.
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.i("## onDestroy %s", getClass().getSimpleName());
        // While the activity is recreated for a configuration change, the entry stays so the next
        // onCreate can reuse it. Otherwise it is removed so the map does not grow with every
        // finished activity.
        if (!isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", activityId);
            componentsById.remove(activityId);
        }
        // The destroyed activity goes to the watcher from APAWlApp only in debuggable builds
        // running under this package name.
        if (APAWlApp.isDebuggable() && getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
            APAWlApp.getRefWatcher(this).watch(this);
        }
    }


    @Override
    protected void onResume() {
        Timber.i("## onResume %s", getClass().getSimpleName());
        super.onResume();
    }


    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Remembered so that onPause can finish it.
        actionMode = mode;
    }

    @Override
    protected void onPause() {
        Timber.i("## onPause %s", getClass().getSimpleName());
        super.onPause();
        // Closes any open action mode when the activity leaves the foreground;
        // onActionModeFinished then clears the field.
        reset();
    }

    private void reset() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Clearing the field makes a later reset do nothing.
        actionMode = null;
    }


    public ActivityInjector getActivityComponent() {
        return activityComponent;
    }


    /**
     * Replaces whatever is in containerViewId and uses an unnamed back stack entry. The commit is
     * scheduled rather than run at once, and like any commit it throws if called after the
     * activity has saved its state.
     */
    public void replaceFragment(Fragment fragment, String tag, int containerViewId, boolean addToBackStack, boolean animate) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


    /**
     * Records only isOnline and calls exactly one of the two hooks; this base version never reads
     * canConnectoToServer.
     */
    protected void onInternetConnectionChanged(boolean isOnline, boolean canConnectoToServer) {
        this.internetConnected = isOnline;

        Timber.d("onInternetConnectionChanged(%s)", isOnline);
        if (isOnline) {
            onInternetConnected();
        } else {
            onInternetDisconnected();
        }
    }

    /**
     * Read by BaseFragment.isCurrentlyConnected on behalf of its fragments.
     */
    public boolean isInternetConnected() {
        return this.internetConnected;
    }

    protected void onInternetConnected() {
        Timber.i("## onInternetConnected %s", getClass().getSimpleName());
    }

    protected void onInternetDisconnected() {
        Timber.i("## onInternetDisconnected %s", getClass().getSimpleName());
    }


    /**
     * Starts crash reporting only if settings enable it and consent allows it: when isDsgvoEnabled
     * is false no acceptance is needed, and when it is true isDsgvoAccepted must also be true. The
     * Fabric.isInitialized check makes repeat calls do nothing, so the custom keys are set once
     * per process.
     */
    public void initCrashlytics(){
        if (appPreferences.isCrashlyticsEnabled()) {
            boolean dsgvoAccepted = !appInfo.isDsgvoEnabled() || appPreferences.isDsgvoAccepted();
            if (dsgvoAccepted) {
                Timber.d("Init Crashlytics");
                if (!Fabric.isInitialized()) {
                    // Under this package name the kit is built with its core explicitly not
                    // disabled; other packages use the default kit.
                    if (getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                                .core(new CrashlyticsCore.Builder().disabled(false).build())
                                .build();

                        Fabric.with(this, crashlyticsKit);

                    } else {
                        Fabric.with(this, new Crashlytics());
                    }
                    // The device id is attached only if settings do not hide it and an id is
                    // stored in shared preferences.
                    if (!appPreferences.isDeviceIdHidden()) {
                        if (this.deviceInfo.hasSharedPrefDeviceId()) {
                            Crashlytics.setString("DeviceId", this.deviceInfo.getDeviceId());
                        }
                    }
                    Crashlytics.setString("ClientVersion", this.appInfo.getClientVersion());
                    Crashlytics.setString("SvnRevision", "4292:62da70493");
                    Crashlytics.setString("BuildDate", "2020-08-14-0854");
                }
            }
        }
    }

}

/*
 * Works like BaseActivity for fragments. onCreate takes a component factory from a static map
 * keyed by a fragment id that survives recreation, then builds a per-fragment component around a
 * ShelfModule. From onStart to onStop the fragment listens to the network event bus through
 * FragmentNetworkConsumer, which calls onInternetConnectionChanged and so the connect or
 * disconnect hook. onCreateView inflates the subclass layout and binds views, and onDestroyView
 * releases those bindings. onStart also sets the activity title when a subclass supplies one.
 */
package at.apa.pdfwlclient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.di.SubcomponentFactory;
import at.apa.pdfwlclient.di.UiMembersInjector;
import at.apa.pdfwlclient.di2.ShelfModule;
import at.apa.pdfwlclient.events.NetworkEventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseFragment extends Fragment {

    /**
     * Created in onCreate, filled in onStart and cleared in onStop, so the same container can be
     * reused on the next start.
     */
    CompositeDisposable subscriptions;
    /**
     * Set by BaseFragmentMembersInjector; it must be set before onStart, which subscribes through
     * it.
     */
    NetworkEventBus eventBus;

    // Components kept across configuration changes, keyed by fragment id
    private static final Map<Long, SubcomponentFactory> componentsById = new HashMap<>();
    // Starts at the time the process loads this class, so ids saved by an earlier process are not
    // drawn again.
    private static final AtomicLong idCounter = new AtomicLong(System.currentTimeMillis());
    /**
     * The binding made in onCreateView; the one below comes from onViewCreated, and onDestroyView
     * releases both.
     */
    private Unbinder unbinder;
    private Unbinder viewUnbinder;

    private UiMembersInjector fragmentComponent;
    private long fragmentId;
    private boolean initialized = false;

    protected boolean internetConnected = false;
    protected boolean unusedFlag = false;

    protected void onInternetConnected() {
        Timber.i("## onInternetConnected %s", getClass().getSimpleName());
    }

    protected void onInternetDisconnected() {
        Timber.i("## onInternetDisconnected %s", getClass().getSimpleName());
    }


    @Override
    public void onStart() {
        super.onStart();
        Timber.i("## onStart %s", getClass().getSimpleName());
        String screenTitle = getScreenTitle();
        // A null title, which is what getScreenTitle returns by default, leaves the activity title
        // unchanged.
        if (screenTitle != null) {
            getActivity().setTitle(screenTitle);
        }
        // FragmentNetworkConsumer forwards only the internet flag of each event, so the fragment
        // never sees server reachability.
        this.subscriptions.add(this.eventBus.getEventStream()
                .subscribe(new FragmentNetworkConsumer(this)));
    }

    public void onInternetConnectionChanged(boolean isOnline){
        this.internetConnected = isOnline;
        if(isOnline){
            onInternetConnected();
        }else{
            onInternetDisconnected();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("## onStop %s", getClass().getSimpleName());
        if (this.subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Subclasses return a title here to have onStart set it on the host activity.
     */
    public String getScreenTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("## onCreate %s", this.getClass().getSimpleName());

        // Uses the same id scheme as BaseActivity: a recreated fragment reads back its saved id
        // and a new one takes the next counter value, so the lookup below hits only after
        // recreation within the same process.
        fragmentId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_FRAGMENT_ID")
                : idCounter.getAndIncrement();

        SubcomponentFactory configFragmentComponent;
        if (!componentsById.containsKey(fragmentId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId);
            // Uses getActivity() as the context, so the fragment must already be attached to its
            // activity.
            configFragmentComponent = APAWlApp.from(getActivity()).getComponent().subcomponentFactory();
            componentsById.put(fragmentId, configFragmentComponent);
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId);
            configFragmentComponent = componentsById.get(fragmentId);
        }
        // Rebuilt on each onCreate because ShelfModule is given this fragment instance.
        fragmentComponent = configFragmentComponent.createComponent(new ShelfModule(this));

        this.subscriptions = new CompositeDisposable();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.i("## onActivityCreated %s", this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.i("## onCreateView %s", this.getClass().getSimpleName());
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View layoutView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        // Runs after binding, so subclasses can already use their bound views in initViews.
        initViews();
        return layoutView;
    }

    protected void initViews(){

    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("## onSaveInstanceState %s", this.getClass().getSimpleName());
        // Read back in onCreate to find this fragment's factory again.
        outState.putLong("KEY_FRAGMENT_ID", fragmentId);
    }


    @Override
    public void onDestroy() {
        // Keeps the factory while the host activity is recreated for a configuration change;
        // otherwise removes it so finished fragments do not pile up in the static map.
        if (!getActivity().isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", fragmentId);
            componentsById.remove(fragmentId);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("## onViewCreated %s", this.getClass().getSimpleName());
        viewUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("## onDestroyView %s", this.getClass().getSimpleName());
        // Each binding is released and set to null, so a repeated onDestroyView skips it.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
            viewUnbinder = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (APAWlApp.isDebuggable() && getActivity().getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
            APAWlApp.getRefWatcher(getActivity()).watch(this);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Timber.i("## onResume %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("## onPause %s", this.getClass().getSimpleName());
    }

    public UiMembersInjector getFragmentComponent() {
        return fragmentComponent;
    }

    /**
     * Reports the host activity's last known state, not this fragment's own internetConnected
     * field. It returns false when the host is not a BaseActivity, including when no activity is
     * attached.
     */
    public boolean isCurrentlyConnected() {
        FragmentActivity ownerActivity = this.getActivity();
        if(ownerActivity instanceof BaseActivity){
            return ((BaseActivity)ownerActivity).isInternetConnected();
        }else{
            Timber.e("method isCurrentlyConnected() can not be used because the activity is not of the type %s", BaseActivity.class.getSimpleName());
            return false;
        }
    }
}

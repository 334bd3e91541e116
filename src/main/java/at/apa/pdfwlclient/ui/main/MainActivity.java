/*
 * Hosts the shelf screen: a toolbar, a navigation drawer of shelf sections and filters, and a
 * content container that holds one of the dashboard, all-issues, my-issues or archive fragments.
 * onCreate injects dependencies and reads connectivity flags, filter data, a push object and a
 * deep link from the launching intent. It then builds the drawer, and after the first global
 * layout MainLayoutListener calls showStartupDialogs, which chooses the start fragment and shows
 * the rating and dsgvo dialogs. Every fragment switch goes through showFragment, which records the
 * chosen tag and title in static fields that survive saved state and are read by PushRunnable.
 * Connectivity callbacks update the flags that showFragment uses to redirect offline users, and
 * filter data from the presenter or from applyFilterMap is persisted and turned into drawer
 * entries by populateNavigationDrawer.
 */
package at.apa.pdfwlclient.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.MessageView;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.drawer.DrawerAdapter;
import at.apa.pdfwlclient.ui.main.drawer.DrawerItem;
import at.apa.pdfwlclient.ui.main.drawer.DrawerItemType;
import at.apa.pdfwlclient.ui.main.drawer.FilterDrawerItem;
import at.apa.pdfwlclient.ui.main.drawer.SectionItem;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveDateListener;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFilter;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFragment;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.ratingdialog.RatingDialog;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;
public class MainActivity extends BaseActivity implements MessageView, MainView, ArchiveDateListener {

	/**
	 * Localized title of the shown section. populateNavigationDrawer compares it with resource
	 * strings to decide whether filter entries belong in the drawer. It is static, so it outlives
	 * an instance, and onCreate restores it from saved state.
	 */
	public static String currentFragmentTitle = "";

	/**
	 * Tag of the fragment last requested through showFragment, possibly replaced by the offline
	 * redirect. PushRunnable reads it to pick the fragment that should open a pushed issue.
	 */
	public static String currentFragmentTag = "";

	/**
	 * Instance that last ran onCreate. onDestroy clears the two statics only while this still
	 * points at the instance being destroyed.
	 */
	private static MainActivity tagOwner;

	/**
	 * The drawer toggle's own navigation click listener, kept from setupDrawer so that
	 * showFragment can put it back on the toggle.
	 */
	View.OnClickListener toolbarNavigationListener;

	/**
	 * Blocking progress dialog from showMessageWithFlag. It is null when none is held, and
	 * hideDialog or onDestroy dismisses it.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Seeded from the intent extras and then updated by onInternetConnectionChanged. When it is
	 * false, showFragment shows the no-internet dialog and may redirect.
	 */
	boolean isConnected;

	private boolean isServerReachable;

	@Inject
	MainPresenter presenter;

	@Inject
	AppSettings settings;

	@Inject
	AppConfig appConfig;

	@Inject
	ShelfDateHelper shelfDateHelper;

	@Inject
	MessageBus messageBus;

	@Inject
	DeleteIssuesPresenter deleteIssuesPresenter;

	@Inject
	StatisticsManager tracker;

	@Inject
	IssueRepository issueRepository;

	@Inject
	RatingDialog ratingDialog;

	@Inject
	MenuHelper menuHelper;

	@Inject
	DateFormatHelper dateFormatHelper;

	@Inject
	ArchiveFilter archiveFilter;

	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@BindView(R.id.left_drawer)
	ListView mDrawerList;

	@BindView(R.id.progress_loading)
	View mProgressBar;

	/**
	 * Filter definitions from the intent, from saved state or from showFilters. May be null.
	 */
	public AvailableFilterData availableFilterData;

	/**
	 * Deep link from the launching intent. onCreate drops it when its issue id is not purely
	 * numeric, and other code reads or replaces it through the getter and setter.
	 */
	public DeepLink deepLink;

	ActionBarDrawerToggle drawerToggle;

	/**
	 * Backing list handed to drawerAdapter. populateNavigationDrawer clears and refills this same
	 * instance, so it must never be reassigned after setupDrawer.
	 */
	ArrayList<DrawerItem> drawerItems;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	DrawerAdapter drawerAdapter;

	/**
	 * True only when onCreate ran without saved state. Only then does showStartupDialogs pick a
	 * start fragment.
	 */
	private boolean isFirstStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Claims the static title and tag, so that a later onDestroy of an older instance leaves
		// them alone.
		tagOwner = this;

        // Injection has to happen before any of the @Inject fields below are used.
        getActivityComponent().inject(this);

        initCrashlytics();

		menuHelper.setup(this, settings.isOrientationLocked(), settings.getLockedOrientation());

		// Both flags default to false, so without these extras the first showFragment behaves as
		// if the device were offline.
		isConnected = getIntent().getBooleanExtra("BUNDLE_IS_CONNECTED", false);
		isServerReachable = getIntent().getBooleanExtra("BUNDLE_IS_SERVER_REACHABLE", false);

		setContentView(R.layout.activity_main);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		// Presenters are attached before subscribing to messages, because their results come back
		// through this activity as MainView and MessageView.
		presenter.attachView(this);
		deleteIssuesPresenter.attachView(this);
		presenter.subscribeToMessages();

		isFirstStart = savedInstanceState == null;

		availableFilterData = (AvailableFilterData) getIntent().getSerializableExtra("BUNDLE_AVAILABLE_FILTER");
		Push extra = (Push) getIntent().getSerializableExtra("PUSHOBJECT");
		deepLink = (DeepLink) getIntent().getSerializableExtra("BUNDLE_DEEPLINK");

		if (deepLink != null) {
			Timber.d("resolveDeeplink=" + deepLink);
			// An empty issue id is kept. A non-empty id containing any non-digit discards the
			// whole deep link: "123" survives, while "12a" sets deepLink to null.
			if (!TextUtils.isEmpty(deepLink.getIssueId()) && !TextUtils.isDigitsOnly(deepLink.getIssueId())) {
				Timber.w("resolveDeeplink: issueId %s is not numeric!", deepLink.getIssueId());
				deepLink = null;
			}
		}

		// The drawer list, adapter and toggle must exist before populateNavigationDrawer or
		// showFragment run, because both use drawerItems, drawerAdapter and drawerToggle.
		setupDrawer();

		// On recreation, filter data and the static title and tag are restored and the drawer is
		// rebuilt at once. This is needed because isFirstStart is false here, so
		// showStartupDialogs will not choose a fragment.
		if (savedInstanceState != null) {
			availableFilterData = (AvailableFilterData) savedInstanceState.getSerializable("BUNDLE_AVAILABLE_FILTER");
			currentFragmentTitle = savedInstanceState.getString("SHELF_OUTSTATE_CURRENT_FRAGMENT");
			currentFragmentTag = savedInstanceState.getString("SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG");
			populateNavigationDrawer();
		}

		if (extra != null) {
			showPushMessage(extra);
		}

		// An exception handed over in the intent is shown only as a snackbar with its message.
		Exception exception = (Exception) getIntent().getSerializableExtra("BUNLDE_EXCEPTION");

		if (exception != null) {
			DialogHelper.showSnackBar(this, exception.getMessage());
		}

		// Startup dialogs wait for the first global layout of the content view, so they run after
		// the views have been laid out. The listener removes itself after one call.
		View rootView = findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this, rootView));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Timber.d("onNewIntent: %s", intent);
		super.onNewIntent(intent);

		// For a reused activity, only a push object in the new intent is handled. A deep link or
		// filter data in it is not read here.
		if (intent.getExtras() != null) {
			//checking for a push message
			Push extra = (Push) intent.getExtras().getSerializable("PUSHOBJECT");

			if (extra != null) {
				showPushMessage(extra);
				Timber.d("Push: %s", extra);
			}
		}
	}

	/**
	 * Called once from MainLayoutListener after the first layout.
	 */
	final void showStartupDialogs() {
		// Because of short-circuit evaluation, isSyncDue runs only on a first start. When it
		// reports a due sync, it has already started automatic deletion and no start fragment is
		// chosen here.
		if (isFirstStart && !isSyncDue()) {
			//show correct fragment on app start, if sync is not due
			selectStartFragment();
			populateNavigationDrawer();
		}

		// The rating dialog needs all of these: enabled in config, not yet completed, either never
		// shown (time 0) or shown more than the configured number of hours ago, and enough opened
		// issues. For example, a 48 h interval requires more than 48 * 3600000 = 172800000 ms to
		// have passed.
		if (appConfig.isRatingDialogEnabled()
				&& !settings.isRatingDialogDone()
				&& (settings.getRatingDialogLastShownTime() == 0 || System.currentTimeMillis() - settings.getRatingDialogLastShownTime() > appConfig.getRatingDialogIntervalHours() * 3600000L)
				&& settings.getIssueOpenCount() >= appConfig.getRatingDialogShowAfterNIssues()) {
			ratingDialog.setRatingListener(new RatingDismissListener(this))
					.setLowRatingListener(new RatingEmailListener(this))
					.setThreshold(4)
					.show();
		}

		if (appConfig.isDsgvoEnabled()) {
			// When no tracking preference is stored yet and analytics logging is active in config,
			// tracking and analytics are switched off until the user decides.
			if (!settings.hasTrackingPreference() && appConfig.isLoggingFirebaseAnalyticsActive()) {
				settings.setTrackingEnabled(false);
				settings.setFirebaseAnalyticsEnabled(false);
			}

			// The dialog cannot be cancelled, so its only exit is the settings button.
			if (!settings.isDsgvoDialogShown()) {
				Timber.d("showDsgvoAlertDialog()");

				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.dialog_dsgvo_firststart))
						.setTitle(getString(R.string.dialog_dsgvo_firststart_title))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.dialog_dsgvo_settings), new OpenSettingsListener(this))
						.create()
						.show();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Filter data is written only when present, but title and tag are always written so that
		// onCreate can read them back.
		if (availableFilterData != null) {
			outState.putSerializable("BUNDLE_AVAILABLE_FILTER", availableFilterData);
		}
		outState.putSerializable("SHELF_OUTSTATE_CURRENT_FRAGMENT", currentFragmentTitle);
		outState.putSerializable("SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG", currentFragmentTag);
	}


	/**
	 * The dashboard is chosen only when it is active, configured as the start screen, and the
	 * dashboard release is not 9999. Otherwise all issues is shown.
	 */
	private void selectStartFragment() {
		if (appConfig.isDashboardActive() && appConfig.isDashboardStartOnAppstart() && settings.getDashboardRelease() != 9999) {
			changeToFragment("SHELF_DASHBOARD");
		} else {
			changeToFragment("SHELF_ALLISSUES");
		}
	}

	/**
	 * Each known push type gets its own dialog or action. After that, the system notification with
	 * the push's id is cancelled for every type, including unrecognised ones.
	 */
	private void showPushMessage(Push push) {
		Timber.d("onPushMessage=" + push);
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
		if (push.getPushType().equals("PUSHTYPE_ISSUEPUSH")) {
			new AlertDialog.Builder(this)
					.setMessage(push.getMessage())
					.setCancelable(false)
					.setNeutralButton(R.string.dialog_push_download, new PushIssueListener(this, push))
					.setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
					.create()
					.show();
		} else if (push.getPushType().equals("PUSHTYPE_ALERT")) {
			new AlertDialog.Builder(this)
					.setMessage(push.getMessage())
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
					.create()
					.show();
		} else if (push.getPushType().equals("PUSHTYPE_LIVECONTENT")) {
			new AlertDialog.Builder(this)
					.setMessage(getText(R.string.gcm_livecontent))
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new OpenLiveContentListener(this))
					.setNegativeButton(android.R.string.cancel, new CloseDialogListener(this))
					.create()
					.show();
		} else if (push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
			// A background push opens its issue without a dialog. PushRunnable is posted to this
			// thread's looper to run 200 ms later, so it reads the current tag and fragments at
			// that time.
			tracker.logEventWithParams(TrackingEvent.IssueDownloadedPushedIssue, AnalyticsParams.of(TrackingKey.issueId, push.getIssueId()));

			new Handler().postDelayed(new PushRunnable(this, push), 200);
		}
		notificationManagerCompat.cancel(push.getNotificationManagerId());
	}

	@Override
	protected void onInternetConnectionChanged(boolean internetConnected, boolean serverReachable) {
		super.onInternetConnectionChanged(internetConnected, serverReachable);
		this.isConnected = internetConnected;
		this.isServerReachable = serverReachable;
		// Filters are requested only when online, the server is reachable, config asks for them
		// and none are held yet. Null data, a null list and an empty list all trigger loadFilters.
		if (isConnected && isServerReachable && appConfig.isRequestAvailableFilter()) {
			if (availableFilterData == null ||
					(availableFilterData != null && availableFilterData.getFilterList() == null) ||
					(availableFilterData != null && availableFilterData.getFilterList() != null && availableFilterData.getFilterList().isEmpty())) {
				presenter.loadFilters();
			}
		}
	}

	/**
	 * Any presenter error falls back to the start fragment and a rebuilt drawer. The message
	 * resource is not displayed.
	 */
	@Override
	public void showError(@StringRes int textResourceId) {
		selectStartFragment();
		populateNavigationDrawer();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// PushRunnable reads these statics, so they are cleared here to stop a later instance from
		// seeing this one's tag, unless a newer instance already owns them.
		if (tagOwner == this) {
			currentFragmentTitle = "";
			currentFragmentTag = "";
			tagOwner = null;
		}

		if (ratingDialog != null) {
			ratingDialog = null;
		}

		// A still-visible loading dialog is dismissed so that it is not left on the window of a
		// destroyed activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		// Presenters are detached so they stop calling back into this destroyed view.
		presenter.detachView();
		deleteIssuesPresenter.detachView();
	}

	@Override
	public void onBackPressed() {
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back closes an open drawer first, and only otherwise falls through to the default
		// handling.
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns the fragment registered under the tag, cast to BaseFragment, or null after logging
	 * an error. Callers must check for null.
	 */
	BaseFragment findFragment(String tag) {
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			return fragment;
		} else {
			Timber.e("No fragment with the tag %s was found", tag);
		}
		return null;
	}

	private void setupDrawer() {

		drawerItems = new ArrayList<>();

		// The adapter receives the drawerItems list and the current filter data; later drawer
		// changes are made on that same list.
		drawerAdapter = new DrawerAdapter(this, R.layout.item_shelf_draweritem, drawerItems, availableFilterData, settings);

		mDrawerList.setAdapter(drawerAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

		mDrawerLayout.addDrawerListener(drawerToggle);

		// Brings the toolbar's drawer indicator in line with the drawer's current open or closed
		// state.
		drawerToggle.syncState();

		toolbarNavigationListener = drawerToggle.getToolbarNavigationClickListener();

		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//open or animate drawer, if shelf is opened for the first time
		if (settings.isFirstShelfStart()) {
			if (appConfig.isDrawerShowOnFirstStart()) {
				mDrawerLayout.openDrawer(mDrawerList);
			} else {
				// Otherwise the drawer list slides right by a quarter of its width and back again.
				// The width is divided as an integer, so a 400 px list moves 100 px; the animation
				// takes 500 ms out and repeats once in reverse.
				TranslateAnimation trasanim =
						new TranslateAnimation(0f, mDrawerList.getWidth() / 4, 0f, 0f);
				trasanim.setDuration(500);
				trasanim.setRepeatCount(1);
				trasanim.setRepeatMode(Animation.REVERSE);

				mDrawerList.startAnimation(trasanim);
			}

			settings.setFirstShelfStart(false);
		}
	}

	/**
	 * The issue id reaches only MyIssuesFragment; the other tags ignore it.
	 */
	public void changeToFragmentWithIssue(String fragmentTag, String issueId) {
		Timber.d("changeToFragment: %s, with issueId: %s", fragmentTag, issueId);
		showFragment(fragmentTag, issueId, null);
	}

	public void changeToFragment(String fragmentTag) {
		Timber.d("changeToFragment: %s", fragmentTag);
		showFragment(fragmentTag, "", null);
	}

	@Override
	public void onDateChosen(Date startDate) {
		Timber.d("changeToArchiveFragment");
		showFragment("SHELF_ARCHIVE", "", startDate);
	}

	/**
	 * Every fragment switch runs through here, and the static tag and title are the record of the
	 * result.
	 */
	private void showFragment(String fragmentTag, String issueId, Date startDate) {
		// The tag is stored before the offline check, which may overwrite it.
		currentFragmentTag = fragmentTag;
		// Restores the drawer indicator and its click handling on every switch.
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerToggle.setToolbarNavigationClickListener(toolbarNavigationListener);

		//if we have no internet connection, we redirect from Dashboard and AllIssues to the Dashboard or MyIssues
		if (!isConnected) {
			DialogHelper.createNoInternetShelfDialog(getViewContext()).show();

			// Only all-issues and dashboard requests are redirected; archive and my-issues keep
			// their tag. For example, offline with the dashboard inactive, SHELF_ALLISSUES becomes
			// SHELF_MYISSUES.
			if (!currentFragmentTag.equals("SHELF_MYISSUES") && (currentFragmentTag.equals("SHELF_ALLISSUES") || currentFragmentTag.equals("SHELF_DASHBOARD"))) {
				if (appConfig.isDashboardActive() && appConfig.isDashboardStartIfOffline() && settings.getDashboardRelease() != 9999) {
					currentFragmentTag = "SHELF_DASHBOARD";
				} else {
					currentFragmentTag = "SHELF_MYISSUES";
				}
			}
		}

		// No transaction runs once the activity is finishing, although the tag has already been
		// updated above.
		if (!this.isFinishing()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			// An unknown tag matches no case, so no fragment is replaced and the title keeps its
			// previous value.
			switch (currentFragmentTag) {
				case "SHELF_ALLISSUES":
					currentFragmentTitle = getResources().getString(R.string.shelf_filter_allissues);
					transaction.replace(R.id.contentContainer, AllIssuesFragment.newInstance(), "SHELF_ALLISSUES");
					// commitAllowingStateLoss lets the switch go through even after state has been
					// saved, for example from a delayed callback. The cost is that the transaction
					// may be lost if the activity is restored.
					transaction.commitAllowingStateLoss();
					break;

				case "SHELF_DASHBOARD":
					currentFragmentTitle = getResources().getString(R.string.shelf_filter_dashboard);
					transaction.replace(R.id.contentContainer, DashboardFragment.newInstance(availableFilterData), "SHELF_DASHBOARD");
					transaction.commitAllowingStateLoss();
					break;

				case "SHELF_MYISSUES":
					currentFragmentTitle = getResources().getString(R.string.shelf_filter_myissues);
					transaction.replace(R.id.contentContainer, MyIssuesFragment.newInstance(issueId), "SHELF_MYISSUES");
					transaction.commitAllowingStateLoss();
					break;

				case "SHELF_ARCHIVE":
					currentFragmentTitle = getResources().getString(R.string.shelf_filter_archive);
					transaction.replace(R.id.contentContainer, ArchiveFragment.newInstance(startDate), "SHELF_ARCHIVE");
					transaction.commitAllowingStateLoss();
					break;
			}
		}

		// Only the adapter is notified; filter entries change only when populateNavigationDrawer
		// rebuilds the list.
		drawerAdapter.notifyDataSetChanged();
	}

	private void populateNavigationDrawer() {
		Timber.d("# populateNavigationDrawer");

		// The list is cleared in place because drawerAdapter holds this same list.
		drawerItems.clear();

		String sectionTitle = getResources().getString(R.string.shelf_drawermenu_filter_issues);
		drawerItems.add(SectionItem.create(100, sectionTitle));

		if (appConfig.isDashboardActive() && settings.getDashboardRelease() != 9999) {
			drawerItems.add(FilterDrawerItem.create(160, getResources().getString(R.string.shelf_filter_dashboard), sectionTitle, DrawerItemType.main));
		}

		drawerItems.add(FilterDrawerItem.create(101, getResources().getString(R.string.shelf_filter_allissues), sectionTitle, DrawerItemType.main));
		drawerItems.add(FilterDrawerItem.create(102, getResources().getString(R.string.shelf_filter_myissues), sectionTitle, DrawerItemType.main));

		// The archive entry appears only for a positive archive period; zero or a negative value
		// hides it.
		if (settings.getArchivePeriod() > 0) {
			drawerItems.add(FilterDrawerItem.create(150, getResources().getString(R.string.shelf_filter_archive), sectionTitle, DrawerItemType.main));
		}

		//add filter items, if we are in AllIssues, Dashboard or Archive fragment
		if ((currentFragmentTitle.equals(getResources().getString(R.string.shelf_filter_dashboard)) || currentFragmentTitle.equals(getResources().getString(R.string.shelf_filter_archive)) || currentFragmentTitle.equals(getResources().getString(R.string.shelf_filter_allissues)))
				&& appConfig.isRequestAvailableFilter() && availableFilterData != null && availableFilterData.getFilterList() != null) {
			// Ids start at 300. Each section and each item takes the next counter value: one
			// filter with two items gives 300, 301, 302.
			int i = 299;
			for (Filter filter : availableFilterData.getFilterList()) {
				drawerItems.add(SectionItem.create(++i, filter.getFilterName()));
				// Each filter item stores its filter's name, linking it to the section entry added
				// just before.
				for (FilterItem filterItem : filter.getFilterItems()) {
					drawerItems.add(FilterDrawerItem.create(++i, filterItem.getName(), filter.getFilterName(), DrawerItemType.filter));
				}
			}
		}

		drawerAdapter.notifyDataSetChanged();
	}

	/**
	 * Locking keeps the drawer closed and blocks swipe opening; false restores normal behaviour.
	 */
	public void setDrawerLocked(boolean lock) {
		if (lock) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	/**
	 * Persists the filter data, notifies listeners through the message bus, and logs the active
	 * filters to tracking.
	 */
	void saveFilterState(boolean shouldRepoplulateDrawer) {
		if (availableFilterData != null) {
			settings.saveAvailableFilters(availableFilterData);
		}
		// Listeners are notified even when there is no filter data to store.
		messageBus.send(MessageBus.filterChange);

		// Builds type:value pairs joined by "&". Empty types and values that are empty or "*" are
		// skipped, so region=north plus topic=* gives "region:north".
		String strFilter = "";
		for (String filter : settings.getFilterTypes()) {
			if (!filter.equals("") && !settings.getFilterValue(filter).equals("*") && !settings.getFilterValue(filter).equals("")) {
				if (strFilter.equals(""))
					strFilter += filter + ":" + settings.getFilterValue(filter);
				else
					strFilter += "&" + filter + ":" + settings.getFilterValue(filter);
			}
		}
		tracker.logEventWithParams(TrackingEvent.ShelfChangeFilter, AnalyticsParams.of(TrackingKey.ShelfChangeFilter, strFilter));

		// Only the adapter is notified; the drawer items themselves are not rebuilt.
		if (shouldRepoplulateDrawer) {
			drawerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each map value is treated as an item shortcut and looked up in availableFilterData, and the
	 * item's shortcut and name are stored under the key as filter type. An unknown shortcut, or
	 * missing filter data, leaves that type unchanged. The state is saved and tracked afterwards
	 * in every case.
	 */
	public void applyFilterMap(HashMap<String, String> filters) {
		for (Map.Entry<String, String> entry : filters.entrySet()) {
			String filterType = entry.getKey();
			String filterItemName = entry.getValue();

			Timber.d("## setFilterToShelf: filterType=" + filterType + " , filterValue=" + filterItemName);

			if (availableFilterData != null) {
				FilterItem filterItem = availableFilterData.getFilterItemByFilterItemShortCut(filterItemName);
				if (filterItem != null) {
					Timber.d("## setFilterToShelf: filterItemShortcut=" + filterItem.getShortcut() + " , filterItemName=" + filterItem.getName());
					settings.setFilterValue(filterType, filterItem.getShortcut());
					settings.setFilterName(filterType, filterItem.getName());
				}
			} else {
				Timber.d("## setFilterToShelf: " + AvailableFilterData.class.getSimpleName() + " is null");
			}
		}
		saveFilterState(true);
	}

	@Override
	public void showMessage(@StringRes int messageResource) {
		DialogHelper.showSnackBarFromResource(this, messageResource);
	}

	@Override
	public void showProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void reset() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void showMessageWithFlag(@StringRes int messageResourceId, boolean showMessage) {
		// A false flag shows nothing.
		if (showMessage) {
			loadingDialog = DialogHelper.createProgressDialogFromResource(this, messageResourceId);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}

	@Override
	public void hideDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Setting it to null lets later calls and onDestroy skip the already-dismissed dialog.
			loadingDialog = null;
		}
	}

	/**
	 * The sync is due when auto-delete is enabled and the last run is either 0 or more than
	 * 86400000 ms (24 h) ago. For example, a run 25 h ago gives 90000000 ms and counts as due.
	 * When due, deletion starts right here, so every call can trigger it.
	 */
	public boolean isSyncDue() {
		boolean isDue = false;
		if (settings.isAutomaticDeleteEnabled()
				&& (settings.getLastAutoDeleteTime() == 0 || System.currentTimeMillis() - settings.getLastAutoDeleteTime() > 86400000)) {
			isDue = true;
			deleteIssuesPresenter.deleteIssuesAutomatically();
		}
		return isDue;
	}

	public AvailableFilterData getAvailableFilterData() {
		return availableFilterData;
	}

	public DeepLink getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(DeepLink deepLinkToSet) {
		deepLink = deepLinkToSet;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);

		// Request 3006 only rebuilds the options menu. Request 3004 is forwarded to the dashboard
		// fragment if one is attached under its tag, and other codes go only to super.
		if (requestCode == 3006) {
			invalidateOptionsMenu();
		} else if (requestCode == 3004) {
			DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("SHELF_DASHBOARD");
			if (dashboardFragment != null) {
				dashboardFragment.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	public void showFilters(AvailableFilterData availableFilterData) {
		this.availableFilterData = availableFilterData;
		messageBus.send(MessageBus.filterChange);
		settings.saveAvailableFilters(availableFilterData);
	}

	@Override
	public void refreshContent() {
		// Reapplies the orientation lock from settings, the same call as in onCreate.
		menuHelper.setup(this, settings.isOrientationLocked(), settings.getLockedOrientation());
	}

	@Override
	public Context getViewContext() {
		return this;
	}
}

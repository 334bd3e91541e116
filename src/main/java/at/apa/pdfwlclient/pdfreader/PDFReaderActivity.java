/*
 * Shows a loaded issue as PDF pages in a view pager, holding one page or a two-page spread per
 * position depending on orientation and single-page mode. onCreate reads the issue id, page id and
 * database flag from the intent and hands them to the presenter. showIssue then flattens every
 * sub-issue's pages into one list, has the document provider build documents and position holders,
 * and wires up the pager, chapter drawer, page gallery and touch listener. Later page-ready
 * callbacks swap fresh documents into visible controllers. The fields viewPagerIndex (pager
 * position) and currentPageNumber (1-based page) are shared by navigation, analytics, ads and menu
 * actions.
 */
package at.apa.pdfwlclient.pdfreader;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TimedEvent;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.issue.Chapter;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.g.PageLoadTask;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.GalleryItem;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGallery;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpSection;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.view.APAPDFLayoutDual;
import com.radaee.view.APAPDFViewPagerPositionHolder;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Implements PdfReaderView so the presenter can drive loading, progress and errors, and
 * SwipeHandler so the touch listener can route gestures and double-page scrolling back through
 * this activity.
 */
public class PDFReaderActivity extends BaseActivity implements PdfReaderView, SwipeHandler {

	/**
	 * Null until showIssue runs, so the menu, search and HTML-reader paths check it before use.
	 */
	public Issue issue;

	private String issueId;
	/**
	 * Target page id, taken from the intent or from an HTML-reader result; showIssue turns it into
	 * currentPageNumber when a page with this id exists.
	 */
	private String pageId;
	private boolean openFromDatabase;
	private boolean ready;

    private Dialog dialog;
    private Timer popoverTimer;
    /**
     * Filled only when the ressort button is enabled in the config; while it is null or empty, the
     * ressort menu item is hidden and the drawer stays locked closed.
     */
    private List<Chapter> chapters;
    /**
     * Taken from the document provider in showIssue; each holder maps one pager index to the page
     * numbers it shows, and findHolderByPageNumber searches it.
     */
    private ArrayList<APAPDFViewPagerPositionHolder> positionHolders;
    /**
     * All pages of all sub-issues in order, so a 1-based page number n sits at index n - 1.
     */
    ArrayList<Page> pages;

	/**
	 * Set to true for 200 ms by blockPageButtons so repeated taps on the arrows are ignored during
	 * a double-page scroll.
	 */
	boolean pageButtonsBlocked = false;
    /**
     * Becomes true once recycleAllControllers has run and false again in onResume; while it is
     * true, showAdUnit leaves documents untouched.
     */
    private boolean recycling = false;
    /**
     * True when this create runs in a different orientation from the previous one; showIssue and
     * onResume then skip starting a new page-timing event, and showIssue restores the saved page.
     */
    boolean orientationChanged = false;
    /**
     * Set when the HTML reader returns a page to jump to, so showIssue keeps that page instead of
     * the saved page number.
     */
    private boolean pageMovedFromResult = false;
    private boolean pureEpaperEnabled = false;
	/**
	 * Key into the pager adapter's controller map and the position used for button visibility and
	 * neighbour refreshes.
	 */
	int viewPagerIndex = 0;
	/**
	 * 1-based number of the focused page; the page itself is pages.get(currentPageNumber - 1).
	 */
	int currentPageNumber = 1;
	public boolean locked = false;
	@BindView(R.id.ereader_pdf_layout_previous_page) LinearLayout btnPreviousPage;
	@BindView(R.id.ereader_pdf_layout_next_page) LinearLayout btnNextPage;
	@BindView(R.id.ereader_pdf_progress_bar) AnimatedProgressBar mDownloadProgressBar;
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
	@BindView(R.id.page_navigation_gallery_container) FrameLayout mGalleryContainer;
	@BindView(R.id.progress_loading) View mProgressBar;
	Menu menu;
	/**
	 * Index of the page focused before the latest change; triggerInterstitialAd compares its
	 * chapter with the new page's chapter.
	 */
	int lastFocusedIndex = 0;
	private int lastPageIndex = 0;

	@Inject AppSettings localStore;
	@Inject PdfTouchListener touchListener;
	@Inject IssueEventBus issueEventBus;
    @Inject SoapClient remoteService;
	@Inject DownloadJob downloadJob;
	@Inject IssueRepository dataManager;
	@Inject AppConfig settings;
	@Inject AdFrameworkManager adManager;
	@Inject FileStorage pathHelper;
    @Inject DeviceHelper screenInfo;
    ChapterAdapter chapterAdapter;
    @Inject StatisticsManager analyticsTracker;
    @Inject HelpDialogFragment helpDialogFragment;
    @Inject MenuHelper menuHelper;

	@BindView(R.id.ereader_custom_viewpager) CustomViewPager customViewPager;
	@Inject PageGalleryAdapter galleryAdapter;
	PageGallery gallery;

	@Inject PDFPagerAdapter pagerAdapter;
	@Inject PdfReaderPresenter presenter;

	@Inject IssueDocumentProvider documentManager;

	/**
	 * Initializes the PDF library with the licence, the viewer background colour and the debug
	 * flag, and returns null when the licence is not active, so callers must check for null before
	 * starting the activity. The three extras use the keys that onCreate reads back.
	 */
	public static Intent createIntent(Activity activity, String issueId, String pageId, String[] licence, boolean openFromDatabase) {
		Global.Init(activity, licence, ContextCompat.getColor(activity, R.color.ereader_viewer_background), APAWlApp.isDebuggable());

		if (Global.licenceActive) {
			Intent intent = new Intent(activity, PDFReaderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_ISSUE_ID", issueId);
			bundle.putString("BUNDLE_PAGE_ID", pageId);
			bundle.putBoolean("BUNDLE_OPENFROMDATABASE", openFromDatabase);
			intent.putExtras(bundle);
			return intent;
		}

		return null;
	}

	/**
	 * Injection runs first because every injected field below is used right away, and the layout
	 * is set before setupToolbar looks up its views. Navigation buttons, gallery and drawer stay
	 * hidden or locked until showIssue has an issue to show.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.d("#onCreate");

		getActivityComponent().inject(this);
		initCrashlytics();

		setContentView(R.layout.activity_ereader_pdf);
		setupToolbar();

		presenter.attachView(this);
        menuHelper.setup(this, localStore.isOrientationLocked(), localStore.getLockedOrientation());

		// check orientation-changed
		final int orientation = getResources().getConfiguration().orientation;
		Timber.d("## orientation=" + orientation);
		// onDestroy stores -1 when the activity really finishes, so the first create after a full
		// exit never counts as a rotation; for example, a stored 1 (portrait) and a current 2
		// (landscape) give true.
		if (localStore.getLastOrientation() == -1) {
			orientationChanged = false;
		} else {
			orientationChanged = localStore.getLastOrientation() != orientation;
		}
		localStore.setLastOrientation(orientation);

		Timber.d("## ORIENTATION changed since last onCreate: " + orientationChanged + ", isPortrait=+" + screenInfo.isPortrait());

		issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");
		pageId = getIntent().getStringExtra("BUNDLE_PAGE_ID");

		// An intent without this extra defaults to loading from the database.
		openFromDatabase = getIntent().getBooleanExtra("BUNDLE_OPENFROMDATABASE", true);
		Timber.d("#PDF issue=" + issueId + ", mPageId=" + pageId + ", mOpenFromDatabase=" + openFromDatabase);

		updateCrashlyticsKeys(false);
		presenter.loadAdContent(issueId);

		// The page-change listener updates viewPagerIndex and currentPageNumber as the user
		// swipes; the offscreen limit comes from the document provider so the pager keeps that
		// many neighbouring positions alive.
		PageChangeListener pageChangeListener = new PageChangeListener(this);
		customViewPager.setOffscreenPageLimit(documentManager.getOffscreenPageLimit());
		customViewPager.setAdapter(pagerAdapter);
		customViewPager.setOnPageChangeListener(pageChangeListener);
		btnNextPage.setOnClickListener(new NextPageClickListener(this));
		btnPreviousPage.setOnClickListener(new PreviousPageClickListener(this));
		btnPreviousPage.setVisibility(View.GONE);
		btnNextPage.setVisibility(View.GONE);
		mGalleryContainer.setVisibility(View.INVISIBLE);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// On recreation createIntent does not run again, so the PDF library is re-initialized with
		// the licence from the config, and the flag is read from the saved state, where
		// onSaveInstanceState always stores true.
		if (savedInstanceState != null) {
			Global.Init(this, settings.getPdfReaderLicence(), ContextCompat.getColor(this, R.color.ereader_viewer_background), APAWlApp.isDebuggable());
			openFromDatabase = savedInstanceState.getBoolean("BUNDLE_OPENFROMDATABASE");
		}

		// The saved state is passed along with the issue id and the flag.
		presenter.loadIssue(issueId, savedInstanceState, openFromDatabase);
	}

	/**
	 * Does nothing unless Fabric is initialized. With clear set, all five keys are reset to null;
	 * otherwise the current reader state is recorded. Before showIssue has filled pages,
	 * getCurrentPage throws, and the catch then records only the issue id.
	 */
	private void updateCrashlyticsKeys(boolean clear) {
		if (!Fabric.isInitialized()) {
			return;
		}

		if (clear) {
			Crashlytics.setString("PDF_issueId", null);
			Crashlytics.setString("PDF_pageId", null);
			Crashlytics.setString("PDF_currentViewPagerIndex", null);
			Crashlytics.setString("PDF_currentPageNumber", null);
			Crashlytics.setString("PDF_lastSelectedIndex", null);
		} else {
			try {
				Crashlytics.setString("PDF_issueId", issueId);
				Crashlytics.setString("PDF_pageId", getCurrentPage().getId());
				Crashlytics.setString("PDF_currentViewPagerIndex", Integer.toString(viewPagerIndex));
				Crashlytics.setString("PDF_currentPageNumber", Integer.toString(currentPageNumber));
				Crashlytics.setString("PDF_lastSelectedIndex", Integer.toString(lastFocusedIndex));
			} catch (Exception e) {
				Crashlytics.setString("PDF_issueId", issueId);
				Timber.e("Exception while setting Crashlytic-Keys: " + e);
			}
		}
	}

	/**
	 * Values of 100 or more hide the bar. Below that, the cast applies to progress before the
	 * multiplication, so 42.7 becomes 42 and then 420 is passed as the animated progress.
	 */
	@Override public void setProgress(float progress) {
		Timber.d("setLoadingProgress: %s", progress);

		if (progress >= 100) {
			mDownloadProgressBar.setVisibility(View.GONE);
		} else {
			if (mDownloadProgressBar.getVisibility() != View.VISIBLE) {
				mDownloadProgressBar.setVisibility(View.VISIBLE);
			}
			mDownloadProgressBar.setAnimatedProgress((int) progress * 10);
		}
	}

	/**
	 * Counts pages from 1 across all sub-issues to find the requested page id. For example, with
	 * sub-issue A of 3 pages and B of 2, the first page of B gets number 4. If the id occurs more
	 * than once, the last match wins.
	 */
	@Override public void showIssue(Issue issue, Bundle bundle) {
		this.issue = issue;
		pages = new ArrayList<>();
		int pageCount = 1;
		boolean pageExists = false;

		for (SubIssue subIssue : issue.getSubIssueList()) {
			for (Page page : subIssue.getPageList()) {
				if (page.getId().equals(pageId)) {
					currentPageNumber = pageCount;
					pageExists = true;
				}

				pages.add(page);
				pageCount++;
			}
		}

		if (settings.isEpaperShowsRessortButton()) {
			chapters = issue.getDbChapterList();
		}

		// The provider must load the issue before its position holders are read, and the adapter
		// is attached before it receives them and is told the data changed.
		documentManager.loadIssue(issue);
		positionHolders = documentManager.getPositionHolders();
		pagerAdapter.attach(this, customViewPager);
		// The drawer is built before it is unlocked, and the gallery before its container becomes
		// visible; refreshNavigationButtons needs positionHolders, which is set above.
		setupDrawer();
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		setupGallery();
		mGalleryContainer.setVisibility(View.VISIBLE);
		refreshNavigationButtons();

		pagerAdapter.setPositionHolders(documentManager.getPositionHolders());
		pagerAdapter.notifyDataSetChanged();

		downloadIssueIfNeeded(issue);

		// From here on, page-ready notifications reach showAdUnit.
		presenter.subscribeToPageReady();

		touchListener.setHandler(this);
		touchListener.initialize();

		// A fresh open on page 1 starts the page timing and logs a present event for index 0. Any
		// other case restores a position, from the saved bundle when there is one, and then jumps
		// there.
		if (currentPageNumber == 1 && !orientationChanged) {
			sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true);
			sendPresentEvent(currentPageNumber - 1);
		} else {
			if (bundle != null) {
				Timber.d("## onSaveInstanceState savedInstanceState=" + bundle);
				Timber.d("## ocurrentPageNumber=" + currentPageNumber);

				// A page chosen in the HTML reader has priority over the saved number.
				if (!pageMovedFromResult) {
					currentPageNumber = bundle.getInt("BUNDLE_CURRENT_PDF_PAGE_NUMBER");
					pageMovedFromResult = false;
				}

				Timber.d("## ocurrentPageNumber=" + currentPageNumber);

				// In the two-page layout a spread is addressed by its even number, so 5 becomes 4;
				// page 1 becomes 0 and is then clamped back to 1.
				if (isDoublePageLayout() && currentPageNumber % 2 != 0) {
					currentPageNumber--;
				}

				if (currentPageNumber == 0) {
					currentPageNumber = 1;
				}

				// A missing holder falls back to pager index 0 so the reader still opens.
				APAPDFViewPagerPositionHolder holder = findHolderByPageNumber(currentPageNumber);

				// can be null here!
				if (holder != null) {
					viewPagerIndex = holder.getViewPagerIndex();
				} else {
					viewPagerIndex = 0;
					Timber.e("no " + APAPDFViewPagerPositionHolder.class.getSimpleName() + " found for the page number " + currentPageNumber);
				}

				Timber.d(
					"###### savedInstanceState currentPageNumber=" + currentPageNumber + " , currentViewPagerIndex=" + viewPagerIndex +
						" , holder=" + findHolderByPageNumber(currentPageNumber));
			}

			orientationChanged = false;

			if (pagerAdapter != null) {
				pagerAdapter.goToPosition(currentPageNumber);
			}
		}

		// The touch listener is attached 400 ms later through AttachTouchListenerTask.
		new Handler().postDelayed(new AttachTouchListenerTask(this), 400);

		invalidateOptionsMenu();

		// A deep-linked page id that matched no page shows a snackbar; a null or empty id is not
		// reported.
		if (pageId != null && !pageId.equals("") && !pageExists) {
			Timber.w("# pageId " + pageId + " not found!");
			DialogHelper.showSnackBarFromResource(this, R.string.deeplink_page_not_found);
		}
	}

	/**
	 * Runs when a page has finished downloading. It reloads that page's database row into pages
	 * and, when the page's pager position lies within the offscreen window, builds a new
	 * initialized Document. The Document replaces the old one in the holder, in the provider's
	 * document list and in any live controller, and the old Document is then closed.
	 */
	@Override public void showAdUnit(String pageId) {
		Timber.d("RxPageReadyBus notifyPageDownload: Page=" + pageId);

		if (!recycling) {
			PageInfo pageInfo = documentManager.getPageInfos().get(pageId);

			if (pageInfo != null) {
				// Page numbers are 1-based, so page 7 lives at index 6.
				int pageIndex = pageInfo.getPageNumber() - 1; // currentPageNumber is 1-based
				Page page = dataManager.getIssueDatabase().getPageByIdSync(pageId, issue.getId());
				page.getDbNewsItemList();
				pages.set(pageIndex, page);

				int pageDownloadedViewPagerPosition = pageInfo.getDocumentIndex();
				// In the two-page layout the pager position is the page number divided by two with
				// integer division, so pages 4 and 5 both map to position 2.
				if (isDoublePageLayout()) {
					pageDownloadedViewPagerPosition = (int) Math.floor(pageInfo.getPageNumber() / 2);
				}

				int offScreenPageLimit = customViewPager.getOffscreenPageLimit();
				int currentViewPagerIndex = getViewPagerIndex();
				int offScreenPageLimitMinus = currentViewPagerIndex - offScreenPageLimit;
				int offScreenPageLimitPlus = currentViewPagerIndex + offScreenPageLimit;

				// Only pages whose position lies within the offscreen limit of the current index
				// are rebuilt; for index 3 and limit 2 that is positions 1 to 5. Pages outside
				// this window are left as they are.
				if (offScreenPageLimitMinus <= pageDownloadedViewPagerPosition && offScreenPageLimitPlus >= pageDownloadedViewPagerPosition) {
					APAPDFViewPagerPositionHolder pdfViewPagerPositionHolder = findHolderByPageNumber(pageInfo.getPageNumber());
					Document currentDocument = documentManager.getDocuments().get(pageInfo.getDocumentIndex());
					Document newDocument = new Document();
					newDocument.setId(currentDocument.getId());
					newDocument.setInitialized(true);
					if (pdfViewPagerPositionHolder.isDoublepage()) {
						newDocument.isDoublePage = true;
					}

					// First, last and double-page holders show one document in slot 1. Inside a
					// spread, even page numbers go to the left slot (doc1) and odd ones to the
					// right slot (doc2).
					if (isDoublePageLayout()) {
						if (pdfViewPagerPositionHolder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE)) {
							pdfViewPagerPositionHolder.setDoc1(newDocument);
						} else if (pdfViewPagerPositionHolder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE)) {
							pdfViewPagerPositionHolder.setDoc1(newDocument);
						} else if (pdfViewPagerPositionHolder.isDoublepage()) {
							pdfViewPagerPositionHolder.setDoc1(newDocument);
						} else if (pageInfo.getPageNumber() % 2 == 0) {
							Timber.d("#downloadobserver - priorityPageDownloaded LEFT side of two-page-layout");
							pdfViewPagerPositionHolder.setDoc1(newDocument);
						} else {
							Timber.d("#downloadobserver - priorityPageDownloaded RIGHT side of two-page-layout");
							pdfViewPagerPositionHolder.setDoc2(newDocument);
						}
					} else {
						pdfViewPagerPositionHolder.setDoc1(newDocument);
					}

					documentManager.loadPageIntoDocument(this, pageInfo.getSubIssuePageNumber(), page, newDocument);
					documentManager.getDocuments().set(pageInfo.getDocumentIndex(), newDocument);
					// The pager adapter tags each page view as LAYOUT_POSITION_ followed by its
					// position; a missing view means the position is not currently inflated.
					String tag = "LAYOUT_POSITION_" + pageDownloadedViewPagerPosition;
					View viewcustomViewPager = pagerAdapter.findPageViewByTag(tag);

					if (viewcustomViewPager != null) {
						Timber.d("# CHANGE PDF viewpager-position=" + pageDownloadedViewPagerPosition + " , TAG=" + viewcustomViewPager.getTag() + " , layout-id=" + viewcustomViewPager.getId());

						APAReaderController controller = (APAReaderController) viewcustomViewPager.findViewById(R.id.pdf_layout_item);
						// The controller closes its old documents before it receives the updated
						// holder and reopens them.
						controller.PDFClose();
						controller.setViewPagerPosition(pdfViewPagerPositionHolder);
						controller.openDocuments();
						// force layout change
						int tempWidth = controller.getWidth() + 1;

						if (controller.getLayoutParams() != null) {
							ViewGroup.LayoutParams params = controller.getLayoutParams();
							params.width = tempWidth;
							controller.setLayoutParams(params);
						}

						// The replaced Document is closed only after the controller has switched
						// to the new one, and is also closed when no view was found.
						if (currentDocument != null) {
							currentDocument.Close();
						}
					} else {
						Timber.w("CHANGE PDF: Layout not found with TAG: %s", tag);
						if (currentDocument != null) {
							currentDocument.Close();
						}
					}
				}
			}
		} else {
			Timber.w("#downloadobserver - PDFPositionHolder = null!");
		}
	}

	/**
	 * Clearing recycling lets page-ready updates resume after a pause. Page timing restarts here
	 * unless this is a rotation, where showIssue decides instead.
	 */
	@Override protected void onResume() {
		Timber.d("#onResume");
		super.onResume();
		analyticsTracker.logEventFromActivity(TrackingEvent.OpenEPaperViewer, this);

		recycling = false;

		if (!orientationChanged) {
			sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true);
		}
	}

	/**
	 * Page timing stops only when the pause is not part of a configuration change, so a rotation
	 * keeps the current timing running.
	 */
	@Override protected void onPause() {
		Timber.d("### onPause PDFReader");
		super.onPause();

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (!isChangingConfigurations()) {
			sendTimedEvent(TrackingEvent.TimedPresentPDFPage, false);
		}
	}

	public void finishReader(boolean finishActivity) {
		finishReaderWithLink(null, finishActivity);
	}

	/**
	 * Controllers are recycled only once, even when this runs again from onDestroy. The launching
	 * intent itself is returned as the RESULT_OK data, carrying the issue link when one is given.
	 */
	private void finishReaderWithLink(IssueLink issueLink, boolean finish) {
		Timber.d("### finishPdfReader");

		if (!recycling) {
			recycleAllControllers();
		}

		Intent intent = getIntent();

		if (issueLink != null) {
			intent.putExtra("BUNDLE_ISSUELINK", issueLink);
		}

		setResult(RESULT_OK, intent);
		if (finish) {
			finish();
		}
	}

	/**
	 * When the activity is really finishing, the stored orientation is reset to -1 so the next
	 * launch is not treated as a rotation. During recreation, controllers and documents are
	 * recycled without calling finish. Afterwards the popover timer is cancelled and the
	 * presenter, touch listener and pager adapter are detached before the pager references are
	 * dropped.
	 */
	@Override public void onDestroy() {
		Timber.d("### onDestroy PDFReader");
		super.onDestroy();

		if (isFinishing()) {
			localStore.setLastOrientation(-1);
			Timber.d("PDFReader will Terminate ");
		} else {
			Timber.i("Orientation changed");
			finishReader(false);
		}

		updateCrashlyticsKeys(true);
		if (popoverTimer != null) {
			popoverTimer.cancel();
			popoverTimer = null;
		}
		presenter.clearAdUnits();
		presenter.detachView();
		touchListener.reset();
		pagerAdapter.detach();
		customViewPager.removeAllViews();
		customViewPager = null;
		pagerAdapter = null;
	}

	/**
	 * True when the system resource config_showNavigationBar is set or the device reports a
	 * hardware back key.
	 */
	public boolean hasNavigationBar(Resources resources) {
		boolean hasSoftwareKey, hasNavBar;

		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		hasSoftwareKey = id > 0 && resources.getBoolean(id);

		hasNavBar = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		return hasSoftwareKey || hasNavBar;
	}

	/**
	 * When hasNavigationBar returns false, the back press is ignored entirely. Otherwise normal
	 * back handling runs and the result intent is set without a second call to finish.
	 */
	@Override public void onBackPressed() {
		if (hasNavigationBar(getResources())) {
			super.onBackPressed();
			finishReader(false);
		}
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Remove shadow only available on lollipop-devices
			findViewById(R.id.shadow_prelollipop).setVisibility(View.GONE);
		}
	}

	/**
	 * The inflated menu is kept so setupSearchView can find the search item later.
	 */
	@Override public boolean onCreateOptionsMenu(Menu m) {
		Timber.d("##onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.menu_ereaderpdf, m);

		menu = m;
		return true;
	}

	/**
	 * Does nothing until an issue is loaded. The hint names the first sub-issue's mutation name,
	 * and the very large maximum width lets the search field use the toolbar's full width.
	 */
	private void setupSearchView() {
        if (issue != null) {
            MenuItem m = menu.findItem(R.id.menu_search);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(m);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getText(R.string.search_hint_in_issue) + " " + issue.getSubIssueList().get(0).getMutationName() + "...");

            AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            textView.setHintTextColor(ContextCompat.getColor(this, R.color.actionbar_searchview_hint));
            textView.setTextColor(ContextCompat.getColor(this, R.color.actionbar_searchview_text));
            searchView.setMaxWidth(50000);

            MenuItemCompat.setOnActionExpandListener(m, new SearchMenuExpandListener(this));
        }
	}

	/**
	 * menu_showxml_all adds a second page when the current position shows a double page. Because
	 * pages is 0-based, pages.get(currentPageNumber) is the page after the current one; for page 4
	 * it is index 4, which is page 5.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		Timber.d("##onOptionsItemSelected=" + item.getTitle());

		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_openhtml:
				openHtmlReader();
				return true;
			case R.id.menu_help:
				helpDialogFragment.setHelpType(HelpSection.pdfreader);
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.add(helpDialogFragment, "fragment_dialog");
				trans.commit();
				return true;
			case R.id.menu_ressort:
				if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
					mDrawerLayout.closeDrawer(Gravity.END);
				} else {
					mDrawerLayout.openDrawer(Gravity.END);
				}

				return true;
			case R.id.menu_pureepaper:
				togglePureEpaperMode();
				return true;
			case R.id.menu_toggleActivation:
				presenter.loadMenuItem(getResources(), item, issueId);
				return true;
			case R.id.menu_showxml_page:
				Page currentPage = getCurrentPage();
				String xmlPageDir = pathHelper.getPageDirectoryPath(currentPage) + File.separator + currentPage.getPageXml();
				pathHelper.showMatchingFilesDialog(this, xmlPageDir, null, null);
				return true;
			case R.id.menu_showxml_all:
				Page secondPage = null;
				if (getController().getPDFViewPagerPosition().isDoublepage()) {
					secondPage = pages.get(getCurrentPageNumber());
				}

				Page page = getCurrentPage();
				pathHelper.showMatchingFilesDialog(this, pathHelper.getPageDirectoryPath(page), page, secondPage);
				return true;
			case android.R.id.home:
				finishReader(true);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Besides the current controller, the neighbours at viewPagerIndex - 1 and + 1 are refreshed
	 * when they exist in the controller map, so adjacent pages also reflect the new mode; at index
	 * 0 only the right neighbour is refreshed.
	 */
	private void togglePureEpaperMode() {
		pureEpaperEnabled = !pureEpaperEnabled;
		Timber.d("changePureEpaperMode -> isPureEpaperEnabled=%s", pureEpaperEnabled);

		getController().refresh();

		if (viewPagerIndex > 0) {
			APAReaderController leftRefreshed = pagerAdapter.getControllers().get(viewPagerIndex - 1);
			if (leftRefreshed != null) {leftRefreshed.refresh();}
		}

		if (viewPagerIndex + 1 < pagerAdapter.getControllers().size()) {
			APAReaderController rightRefreshed = pagerAdapter.getControllers().get(viewPagerIndex + 1);
			if (rightRefreshed != null) {rightRefreshed.refresh();}
		}

		invalidateOptionsMenu();

        DialogHelper.showSnackBarFromResource(this, pureEpaperEnabled ? R.string.snackbar_epaper_puremode_on : R.string.snackbar_epaper_puremode_off);
	}

	/**
	 * The HTML-reader item is hidden only when the config hides it and pure mode is on. The search
	 * view is set up again on each preparation. The two XML debug items are hidden in
	 * non-debuggable builds.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		Timber.d("onPrepareOptionsMenu");

		menuHelper.setItemVisible(menu.findItem(R.id.menu_ressort), settings.isEpaperShowsRessortButton());
		menuHelper.setItemVisible(menu.findItem(R.id.menu_search), settings.isEpaperShowsSearchButton());

		if (settings.isEpaperShowsHtmlReaderButton() || !pureEpaperEnabled) {
			menuHelper.setItemVisible(menu.findItem(R.id.menu_openhtml), true);
		} else {
			menuHelper.setItemVisible(menu.findItem(R.id.menu_openhtml), false);
		}

		menuHelper.setItemVisible(menu.findItem(R.id.menu_pureepaper), settings.isEpaperShowPureEpaperButton());

        if (settings.isEpaperShowPureEpaperButton()) {
            menu.findItem(R.id.menu_pureepaper).setIcon(pureEpaperEnabled ? R.drawable.ic_icon_media_off : R.drawable.ic_icon_media_on);
        }

        if (settings.isEpaperShowsSearchButton()) {
            setupSearchView();
        }

		// Without loaded chapters, the ressort item is hidden and the drawer is locked closed,
		// overriding the unlock done in showIssue.
		if (issue == null || chapters == null || chapters.isEmpty()) {
            menuHelper.setItemVisible(menu.findItem(R.id.menu_ressort), false);

			if (mDrawerLayout != null) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		}

		if (issue != null && menu.findItem(R.id.menu_toggleActivation) != null) {
			presenter.loadMenuItemImage(menu.findItem(R.id.menu_toggleActivation), issue.getId());
		}

		if (!APAWlApp.isDebuggable()) {
			menu.findItem(R.id.menu_showxml_all).setVisible(false);
			menu.findItem(R.id.menu_showxml_page).setVisible(false);
		}

		menuHelper.setupMenu(this, menu);
		return true;
	}

	/**
	 * Handles request code 3020, which both HTML-reader launches use. A returned issue link
	 * finishes this reader and passes the link on; otherwise a returned page id is marked as
	 * moved-from-result and the pager jumps there. The loading view shown by closeRunningBlocks is
	 * hidden whatever the result code.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 3020) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getSerializableExtra("BUNDLE_ISSUELINK") != null) {
					final IssueLink issueLink = (IssueLink) data.getSerializableExtra("BUNDLE_ISSUELINK");

					if (issueLink != null) {
						finishReaderWithLink(issueLink, true);
					}
				} else {
					pageId = data.getStringExtra("BUNDLE_PAGE_ID");
					Timber.d("onActivityResult, move to page: %s", pageId);

					if (!TextUtils.isEmpty(pageId)) {
						pageMovedFromResult = true;
						if (issue != null && issue.getSubIssueList() != null && !issue.getSubIssueList().isEmpty()) {
							pagerAdapter.goToPositionWithPageId(pageId);
						}
					}

					String issueMessage = data.getStringExtra("BUNDLE_MESSAGE");

					if (!TextUtils.isEmpty(issueMessage)) {
						DialogHelper.showSnackBar(this, issueMessage);
					}
				}
			}

			hideLoading();
		}
	}

	/**
	 * Search intents from the search view are marked as a local issue search and carry the issue
	 * id, so issue must already be loaded when a search is started.
	 */
	@Override public void startActivity(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			intent.putExtra("SEARCHTYPE", "LOCAL_ISSUESEARCH");
			intent.putExtra("BUNDLE_ISSUE_ID", issue.getId());
		}

		super.startActivity(intent);
	}

	/**
	 * The pager adapter's page number is what showIssue reads back, and the database flag is
	 * always saved as true.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Timber.d("## onSaveInstanceState");

		outState.putInt("BUNDLE_CURRENT_PDF_PAGE_NUMBER", pagerAdapter.getCurrentPageNumber());
		outState.putBoolean("BUNDLE_OPENFROMDATABASE", true);
	}

	/**
	 * Ignored while the buttons are blocked. When the next step scrolls inside a double page, the
	 * buttons are blocked for 200 ms and the adapter is told to scroll within the page.
	 */
	final void nextPageButtonPressed() {
		if (!pageButtonsBlocked) {
			if (shouldScrollInDoublepage(true)) {
				blockPageButtons();
				pagerAdapter.goToNextPosition(true);
			} else {
				pagerAdapter.goToNextPosition(false);
			}
		}
	}

	final void previousPageButtonPressed() {
		if (!pageButtonsBlocked) {
			if (shouldScrollInDoublepage(false)) {
				blockPageButtons();
				pagerAdapter.goToPreviousPosition(true);
			} else {
				pagerAdapter.goToPreviousPosition(false);
			}
		}
	}

	/**
	 * Posts ResetDisplayFlagTask on a Handler to run 200 ms later.
	 */
	private void blockPageButtons() {
		pageButtonsBlocked = true;
		new Handler().postDelayed(new ResetDisplayFlagTask(this), 200);
	}

	/**
	 * In the two-page layout, each position already shows a whole spread, so this returns false.
	 * Otherwise it returns true only for a controller showing a double page whose current half
	 * still allows scrolling that way: left is true for "next", so next from the left half scrolls
	 * inside the page, while next from the right half moves to the next position, and previous
	 * works the other way round.
	 */
	private boolean shouldScrollInDoublepage(boolean left) {
		boolean scroll = false;

		if (isDoublePageLayout() && documentManager.getPositionHolders().size() > 0) {
			scroll = false;
		} else if (getController() != null && getController().getPDFLayout() != null && getController().getPDFViewPagerPosition().isDoublepage()) {
			scroll = true;
			APAPDFViewPagerPositionHolder.PagePosition currentPagePosition = findHolderByPageNumber(getCurrentPageNumber()).getPagePosition();
			Timber.d("currentPageNumber=%s, currentPagePosition=%s", getCurrentPageNumber(), currentPagePosition);

			if (currentPagePosition.equals(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE) && left) {
				scroll = false;
			} else if (currentPagePosition.equals(APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE) && !left) {
				scroll = false;
			}
		}

		Timber.d("shouldScrollInDoublepage %s", scroll);
		return scroll;
	}

	/**
	 * Scans every holder, and the last one containing the number is returned, or null when none
	 * does. As a side effect, holders other than first or last get their side set: RIGHTPAGE when
	 * the number is the second entry, for example 7 in [6, 7], otherwise LEFTPAGE.
	 * shouldScrollInDoublepage reads this side right after the call.
	 */
	public APAPDFViewPagerPositionHolder findHolderByPageNumber(int pageNumber) {
		APAPDFViewPagerPositionHolder found = null;

		for (APAPDFViewPagerPositionHolder holder : positionHolders) {
			if (holder.getPageNumber().contains(pageNumber)) {
				found = holder;

				if (!holder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE) && !holder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE)) {
					if (1 == holder.getPageNumber().indexOf(Integer.valueOf(pageNumber))) {
						holder.setPagePosition(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE);
					} else {
						holder.setPagePosition(APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE);
					}
				}
			}
		}

		return found;
	}

	/**
	 * visible works in three states: null shows each arrow by position, hiding previous at index 0
	 * and next at the last holder; true shows both; false hides both and moves the gallery
	 * selection to the current page. The hide-arrows setting forces false, including for null.
	 */
	void displayPageButtons(Boolean visible) {
		final boolean autoscroll = settings.isEpaperHideNavigationArrows();

		if (autoscroll) {
			visible = false;
		}

		if (visible == null) {
			if (viewPagerIndex == 0) {
				animateButtonVisibility(btnPreviousPage, false);
			} else {
				animateButtonVisibility(btnPreviousPage, true);
			}

			if (viewPagerIndex == positionHolders.size() - 1) {
				animateButtonVisibility(btnNextPage, false);
			} else {
				animateButtonVisibility(btnNextPage, true);
			}
		} else if (visible) {
			animateButtonVisibility(btnPreviousPage, true);
			animateButtonVisibility(btnNextPage, true);
		} else {
			animateButtonVisibility(btnPreviousPage, false);
			animateButtonVisibility(btnNextPage, false);

			gallery.getGalleryView().setSelection(currentPageNumber - 1, true);
		}
	}

	/**
	 * Showing makes the view visible first and fades it in over 500 ms; hiding fades it to alpha 0
	 * over 200 ms. The listener receives the target alpha and the view.
	 */
	private void animateButtonVisibility(View view, boolean makeVisible) {
		int duration = 200;
		float value = 0;

		if (makeVisible) {
			duration = 500;
			value = 1;
			view.setVisibility(View.VISIBLE);
		}

		view.animate().alpha(value).setDuration(duration).setListener(new AnimationVisibilityListener(this, value, view));
	}

	final void refreshNavigationButtons() {
		displayPageButtons(null);
	}

	/**
	 * The drawer width is the screen width divided by a device- and orientation-dependent divisor;
	 * for example, a 1080 px phone in portrait gives 1080 / 1.2 = 900 px, and a 2560 px large
	 * tablet in landscape gives 2560 / 3.2 = 800 px.
	 */
	private void setupDrawer() {
		mDrawerLayout.setDrawerListener(new DrawerOpenListener(this));

        ListView rightDrawer = (ListView) findViewById(R.id.right_drawer);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wMgr = ((WindowManager) getSystemService(WINDOW_SERVICE));
        wMgr.getDefaultDisplay().getMetrics(metrics);
        int availableDisplayWidth = metrics.widthPixels;
        Timber.d("## drawerlayout availableDisplayWidth=" + availableDisplayWidth);

        float width = 0;
        float percentage = (screenInfo.isSmartPhone() ? 2f : (screenInfo.isSevenInchTablet() ? 2.4381f : 3.2f));
        if (screenInfo.isPortrait()) {
            percentage = (screenInfo.isSmartPhone() ? 1.2f : (screenInfo.isSevenInchTablet() ? 1.5238f : 2f));
        }

        width = availableDisplayWidth / percentage;
        if (width != 0) {
            DrawerLayout.LayoutParams params1 = (DrawerLayout.LayoutParams) rightDrawer.getLayoutParams();
            params1.width = (int) width;
            rightDrawer.setLayoutParams(params1);
        }

        Timber.d("## drawerlayout width=" + width);

		// The chapter list and its click handling are set up only when chapters were loaded.
		if (chapters != null) {
			chapterAdapter = new ChapterAdapter(this, R.layout.ereader_list_item_ressorts, chapters);

			rightDrawer.setAdapter(chapterAdapter);
			rightDrawer.setOnItemClickListener(new ChapterClickListener(this));
		}
	}

	/**
	 * An issue that is not fully downloaded gets a group-update event so the download job fetches
	 * the remaining pages.
	 */
	private void downloadIssueIfNeeded(Issue issue) {
		if (!issue.isFullyDownloaded()) {
			downloadJob.submitEvent(ServiceEvent.ofGroupUpdated(issue.getId()));
		}
	}

	public PageGallery getGallery() {
		return gallery;
	}

	/**
	 * Builds one gallery item per page with its thumbnail file and a category, which is the page's
	 * chapter or else the sub-issue's mutation name. The first page of each sub-issue gets
	 * previous category "-1", so it never matches its own category. pageIndex restarts at 0 in
	 * each sub-issue, and isLast marks each sub-issue's final page.
	 */
	private void setupGallery() {
		gallery = new PageGallery(this, galleryAdapter);
		gallery.setItemClickListener(new GalleryItemClickListener(this));
		gallery.setVisibilityListener(new GalleryVisibilityListener(this));
		gallery.setPanelListener(new SlidingPanelListener(this));

		ArrayList<GalleryItem> galleryPages = new ArrayList<>();
		for (SubIssue subIssue : issue.getSubIssueList()) {
			Page previousPage = null;
			int pageIndex = 0;
			for (Page page : subIssue.getPageList()) {
				final String thumbPath = pathHelper.getIssueDownloadDir(subIssue.getOwningIssueId()) + File.separator + page.getDirectory() + File.separator + page.getThumbnail();
				final boolean isLast = (pageIndex == subIssue.getPageList().size() - 1);

				final String currentPageSubCategory = TextUtils.isEmpty(page.getChapter()) ? subIssue.getMutationName() : page.getChapter();
				String previousPageSubCategory = "-1";
				if (previousPage != null) {
					previousPageSubCategory = TextUtils.isEmpty(previousPage.getChapter()) ? subIssue.getMutationName() : previousPage.getChapter();
				}

				final GalleryItem galleryItem = new GalleryItem(page.getNumber(), new File(thumbPath), currentPageSubCategory, previousPageSubCategory, pageIndex, isLast);
				galleryPages.add(galleryItem);
				pageIndex++;
				previousPage = page;
			}
		}

		// With no pages, the adapter keeps its previous items.
		if (!galleryPages.isEmpty()) {
			galleryAdapter.setItems(galleryPages);
			galleryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Recycles and closes every controller, then closes every document. Entries are removed
	 * through their iterators so the collections are not changed during iteration. Setting
	 * recycling first stops showAdUnit from opening new documents while this runs.
	 */
	private void recycleAllControllers() {
		Timber.d("# recycleAllPdfReaderController: Clear ReaderController");
		recycling = true;
		Iterator it = pagerAdapter.getControllers().entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			APAReaderController controller = (APAReaderController) pairs.getValue();
			controller.recycleLayout();
			controller.PDFClose();
			it.remove();
		}

		System.gc();
		pagerAdapter.getControllers().clear();

		Timber.d("# recycleAllPdfReaderController: Clear Documents");

		if (documentManager != null && documentManager.getDocuments() != null) {
			Iterator<Document> docIterator = documentManager.getDocuments().iterator();
			while (docIterator.hasNext()) {
				docIterator.next().Close();
				docIterator.remove();
			}
			System.gc();
			documentManager.getDocuments().clear();
		}
	}

	private int getViewPagerIndex() {
		return viewPagerIndex;
	}

	public Page getPage(int position) {
		return pages.get(position);
	}

	/**
	 * Valid only after showIssue has filled pages; page number n maps to index n - 1.
	 */
	public Page getCurrentPage() {
		return pages.get(getCurrentPageNumber() - 1);
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override public void showError(@StringRes int messageId) {
		DialogHelper.showSnackBarFromResource(this, messageId);
	}

	@Override public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override public void hideLoading() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Picks the page ids to time. In the two-page layout on an inner spread, the index steps back
	 * one when the controller is on the right side, so page 5 (index 4) on RIGHTPAGE times pages 4
	 * and 5 as a pair. If no controller exists for an inner spread, both ids stay empty and only a
	 * warning is logged. The first and last pages are timed alone. In single-page mode, a double
	 * page uses the holder's selected page number.
	 */
	public void sendTimedEvent(TrackingEvent event, boolean track) {
		if (pages != null && pages.size() > 0) {
			int pageIndex = getCurrentPageNumber() - 1;
			String pageId = "";
			String secondPageId = "";

			if (isDoublePageLayout()) {
				if (pageIndex != 0 && pageIndex + 1 != pages.size()) {
					if (getController() != null) {
						APAPDFViewPagerPositionHolder pdfViewPagerPosition = getController().getPDFViewPagerPosition();
						if (pdfViewPagerPosition != null && pdfViewPagerPosition.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE)) {
							pageIndex--;
						}

						pageId = pages.get(pageIndex).getId();
						secondPageId = pages.get(pageIndex + 1).getId();
					}
				} else {
					pageId = pages.get(pageIndex).getId();
				}
			} else {
				if (getController() != null && getCurrentPage().isDoublePage()) {
					APAPDFViewPagerPositionHolder pdfViewPagerPosition = getController().getPDFViewPagerPosition();
					if (pdfViewPagerPosition != null) {
						pdfViewPagerPosition.getPagePosition();
						pageIndex = pdfViewPagerPosition.getSelectedPageNumber() - 1;
					}
				}

				pageId = pages.get(pageIndex).getId();
			}

			if (!StringUtils.isNullOrEmpty(secondPageId)) {
				Timber.d("timedEvent -> sendOldAndAddNewTimedEvent %s for pages %s and %s", event, pageId, secondPageId);
				analyticsTracker.handleTimedPdfReader(new TimedEvent(event, issueId, pageId, true), new TimedEvent(event, issueId, secondPageId, true), track);
			} else if (!StringUtils.isNullOrEmpty(pageId)) {
				Timber.d("timedEvent -> sendOldAndAddNewTimedEvent %s for page %s", event, pageId);
				analyticsTracker.handleTimedPdfReader(new TimedEvent(event, issueId, pageId, false), null, track);
			} else {
                Timber.w("timedEvent -> pageId is empty");
            }
		} else {
			Timber.w("timedEvent -> mPageList is null or empty");
		}
	}

	/**
	 * In the two-page layout on an inner spread, the logged page is pages.get(pageIndex + 1) after
	 * the optional step back; for index 4 on RIGHTPAGE, the index becomes 3 and the page at index
	 * 4 is logged. Otherwise the page at pageIndex is logged.
	 */
	private void sendPresentEvent(int pageIndex) {
		if (pages.size() > 0) {
			if (isDoublePageLayout()) {
				if (pageIndex != 0 && pageIndex + 1 != pages.size()) {
					if (getController() != null) {
						APAPDFViewPagerPositionHolder pdfViewPagerPosition = getController().getPDFViewPagerPosition();
						if (pdfViewPagerPosition != null && pdfViewPagerPosition.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE)) {
							pageIndex--;
						}

						analyticsTracker.logEventWithParams(TrackingEvent.PresentPDFPage,
							AnalyticsParams.of(TrackingKey.issueId, issue.getId(),
								TrackingKey.page, pages.get(pageIndex + 1).getId()));
					}
				} else {
					analyticsTracker.logEventWithParams(TrackingEvent.PresentPDFPage,
						AnalyticsParams.of(TrackingKey.issueId, issue.getId(),
							TrackingKey.page, pages.get(pageIndex).getId()));
				}
			} else {
				analyticsTracker.logEventWithParams(TrackingEvent.PresentPDFPage,
					AnalyticsParams.of(TrackingKey.issueId, issue.getId(),
						TrackingKey.page, pages.get(pageIndex).getId()));
			}
		}
	}

	/**
	 * The page chosen in the HTML reader has been reached, so a later restore uses the saved
	 * number again.
	 */
	void unsetBookmarkFlag(boolean movedFromResult) {
		pageMovedFromResult = movedFromResult;
	}

	/**
	 * Redraws the chapter list, whose rows mark the chapter of the current page.
	 */
	void selectCurrentChapter(int pageIndex) {
		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Before a tapped article or add-on opens: closes the page gallery and the chapter list and
	 * shows the loading view, which the controller's reset hides a second later.
	 */
	void closeRunningBlocks() {
		if (gallery != null) {
			gallery.collapse();
		}
		mDrawerLayout.closeDrawers();
		showLoading();
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	/**
	 * Runs only when the target page is incomplete. It then collects the target's sub-issue and
	 * page id, followed by up to three incomplete neighbours on each side in the order +1, -1, +2,
	 * -2, +3, -3, and submits them in one download event. Each neighbour's sub-issue id is added
	 * once. At index 0 only the following pages are considered.
	 */
	void preloadPages(int pageIndex) {
		if (pageIndex >= 0 && pageIndex < pages.size() && !pages.get(pageIndex).isComplete()) {
			List<String> idList = new ArrayList<>();
			idList.add(pages.get(pageIndex).getSubIssue().getId());
			idList.add(pages.get(pageIndex).getId());

			// next page
			if (pageIndex + 1 < pages.size() && pages.get(pageIndex + 1) != null && !pages.get(pageIndex + 1).isComplete()) {
				addSubIssueToList(pageIndex + 1, idList);
				idList.add(pages.get(pageIndex + 1).getId());
			}

			// previous page
			if (pageIndex - 1 >= 0 && pages.get(pageIndex - 1) != null && !pages.get(pageIndex - 1).isComplete()) {
				addSubIssueToList(pageIndex - 1, idList);
				idList.add(pages.get(pageIndex - 1).getId());
			}

			// next next page
			if (pageIndex + 2 < pages.size() && pages.get(pageIndex + 2) != null && !pages.get(pageIndex + 2).isComplete()) {
				addSubIssueToList(pageIndex + 2, idList);
				idList.add(pages.get(pageIndex + 2).getId());
			}

			// previous previous page
			if (pageIndex - 2 >= 0 && pages.get(pageIndex - 2) != null && !pages.get(pageIndex - 2).isComplete()) {
				addSubIssueToList(pageIndex - 2, idList);
				idList.add(pages.get(pageIndex - 2).getId());
			}

			// next next next page
			if (pageIndex + 3 < pages.size() && pages.get(pageIndex + 3) != null && !pages.get(pageIndex + 3).isComplete()) {
				addSubIssueToList(pageIndex + 3, idList);
				idList.add(pages.get(pageIndex + 3).getId());
			}

			// previous previous previous page
			if (pageIndex - 3 >= 0 && pages.get(pageIndex - 3) != null && !pages.get(pageIndex - 3).isComplete()) {
				addSubIssueToList(pageIndex - 3, idList);
				idList.add(pages.get(pageIndex - 3).getId());
			}

			if (!idList.isEmpty()) {
				downloadJob.submitEvent(ServiceEvent.ofLoadableItems(issue.getId(), idList));
			}
		}
	}

	/**
	 * Adds the page's sub-issue id only if the list does not already contain it.
	 */
	private void addSubIssueToList(int pageIndex, List<String> pageIds) {
		if (!pageIds.contains(pages.get(pageIndex).getSubIssue().getId())) {
			pageIds.add(pages.get(pageIndex).getSubIssue().getId());
		}
	}

	/**
	 * Fires when the chapter changes between the previously focused page and the newly focused
	 * one. In the two-page layout, the focus moves to the right page unless ads begin on the left
	 * side or the page is a double page, and both previous pages are compared. For example,
	 * previous pages in chapter A and a focused page in chapter B trigger an ad. The ad is shown
	 * only after the do-not-disturb period and for a non-empty chapter.
	 */
	void triggerInterstitialAd(int focusedPageIndex) {
		int previousLeftPageIndex = lastFocusedIndex;
		int previousRightPageIndex = lastFocusedIndex + 1;
		boolean triggerAd = false;

		if (isDoublePageLayout()) {
			if (!settings.isAdunitBeginsOnLeftPdfSide() && (!pages.get(focusedPageIndex).isDoublePage())) {
				focusedPageIndex++;
			}

			if (previousRightPageIndex >= pages.size()) {
				previousRightPageIndex = -1;
			}

			if (previousLeftPageIndex < 0) {
				previousLeftPageIndex = -1;
			}

			if (focusedPageIndex >= 0 && focusedPageIndex < pages.size() && pages.get(focusedPageIndex).getChapter() != null) {
				triggerAd = ((previousLeftPageIndex != -1 && pages.get(previousLeftPageIndex).getChapter() != null) && !(pages.get(previousLeftPageIndex).getChapter().equals(pages.get(focusedPageIndex).getChapter())))
					|| ((previousRightPageIndex != -1 && pages.get(previousRightPageIndex).getChapter() != null) && !(pages.get(previousRightPageIndex).getChapter().equals(pages.get(focusedPageIndex).getChapter())));
			}
		} else {
			triggerAd = focusedPageIndex >= 0 && focusedPageIndex < pages.size() && previousLeftPageIndex >= 0 && pages.get(previousLeftPageIndex).getChapter() != null
				&& !pages.get(previousLeftPageIndex).getChapter().equals(pages.get(focusedPageIndex).getChapter());
		}

		if (triggerAd) {
			if (adManager.isPastDoNotDisturb()) {
                if (pages.get(focusedPageIndex).getChapter() != null && !pages.get(focusedPageIndex).getChapter().equals("")) {
                    showAd(pages.get(focusedPageIndex).getChapter());
                }
			}
		}

		Timber.d("#INTERSTITIAL triggerAd= " + triggerAd + ", focusedPageIndex=" + focusedPageIndex + " , previousLeftPageIndex=" + previousLeftPageIndex);
	}

	/**
	 * Builds the ad key from the chapter, the issue and 0. If showAdUnit throws, the exception is
	 * caught and only logged, so a missing unit never stops the reader.
	 */
	private void showAd(String chapter) {
		String adUnitName = adManager.buildAdKey(chapter, issue, 0);

		try {
			adManager.showAdUnit(adUnitName);
		} catch (Exception e) {
			Timber.d("### adUnit not found = " + adUnitName);
		}
	}

	/**
	 * In the two-page layout, when the left page has no popover, the right page is checked instead
	 * when one exists. A page with a popover is passed to a new PageLoadTask.
	 */
	final void showPopoverAd(int pageIndex) {
		Page page = pages.get(pageIndex);

		if (isDoublePageLayout()) {
			if (TextUtils.isEmpty(page.getPopover())) {
				if (pageIndex + 1 < pages.size()) {
					page = pages.get(pageIndex + 1);
				}
			}
		}

		if (!TextUtils.isEmpty(page.getPopover())) {
			Timber.d("#checkForAndShowPopoverAd: " + page.getNumber());
			final PageLoadTask pageReloadTask = new PageLoadTask(this);
			pageReloadTask.execute(page);
		}
	}

	/**
	 * Called repeatedly, it queues several OpenPopoverTask runs on the same timer; onDestroy
	 * cancels the timer and drops it.
	 */
	public void schedulePopover(Page page) {
		// One java.util.Timer is shared by all calls; the task runs on the timer thread after 700 ms.
		if (popoverTimer == null) {
			popoverTimer = new Timer();
		}
		popoverTimer.schedule(new OpenPopoverTask(this, page), 700);
	}

	/**
	 * Opens the HTML reader at the current page only if that page has news items; otherwise a
	 * snackbar explains why nothing opened.
	 */
	private void openHtmlReader() {
		if (pages != null && !pages.isEmpty()) {
			final Page currentPage = pages.get(getCurrentPageNumber() - 1);

			if (currentPage != null) {
				if (currentPage.getDbNewsItemList() != null && !currentPage.getNewsItemList().isEmpty()) {
					startHtmlReaderPure(issueId, currentPage.getId());
				} else {
                    DialogHelper.showSnackBarFromResource(this, R.string.openhtmlreader_no_newsitems);
				}
			}
		}
	}

	/**
	 * Does nothing while the HTML viewer is locked. When an issue is loaded, it is published on
	 * the event bus and the launch is not marked as a deep link. The reader is started for result
	 * with request code 3020, which onActivityResult handles.
	 */
	public void startHtmlReader(String issueId, String openToPageId) {
		if (!localStore.isHtmlViewerLocked()) {
			boolean isDeepLink = true;
			if (issue != null) {
				issueEventBus.publish(issue);
				isDeepLink = false;
			}

			Intent intent = HtmlReaderActivity.createIntent(this, issueId, openToPageId, false, isDeepLink);
			startActivityForResult(intent, 3020);
		}
	}

	/**
	 * Same as startHtmlReader but uses the page intent, and it is skipped while pure e-paper mode
	 * is on instead of when the viewer is locked.
	 */
	public void startHtmlReaderPure(String issueId, String openToPageId) {
		if (!pureEpaperEnabled) {
			boolean isDeepLink = true;
			if (issue != null) {
				issueEventBus.publish(issue);
				isDeepLink = false;
			}

			Intent intent = HtmlReaderActivity.createPageIntent(this, issueId, openToPageId, false, isDeepLink);
			startActivityForResult(intent, 3020);
		}
	}

	/**
	 * Logs a present event for the current page when it is a double page, then restarts the page
	 * timing for the new position.
	 */
	@Override public void reset() {
		Timber.d("triggerEventsForDoublePageChange");

		Page doublePage = getPage(getCurrentPageNumber() - 1);

		if (doublePage.isDoublePage()) {
			analyticsTracker.logEventWithParams(TrackingEvent.PresentPDFPage,
				AnalyticsParams.of(TrackingKey.issueId, issue.getId(),
					TrackingKey.page, doublePage.getId()));
		}

		sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true);
	}

	/**
	 * For an inner (not first or last) position whose controller has a layout and a zoom position,
	 * the side is reset to LEFTPAGE before the event is forwarded to the current controller.
	 */
	@Override public boolean passEvent(MotionEvent event) {
		Timber.d("passTouchEventToCurrentController event=" + event.getAction());

		final APAReaderController controller = getController();
		if ((APAPDFLayoutDual) controller.getPDFLayout() != null && controller.getM_zoom_pos() != null
			&& !controller.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE)
			&& !controller.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE)) {
			controller.getPDFViewPagerPosition().setPagePosition(APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE);
		}

		return controller.onTouchEvent(event);
	}

	/**
	 * Looks up the controller map by the current pager index, which gives null if that position
	 * has no controller yet.
	 */
	@Override public APAReaderController getController() {
		return pagerAdapter.getControllers().get(viewPagerIndex);
	}

	/**
	 * Passes the controller to the pager adapter's scrollDoublePageToLeft with true.
	 */
	@Override public void setController(APAReaderController controller) {
		pagerAdapter.scrollDoublePageToLeft(controller, true);
	}

	@Override public void moveToNextPage(APAReaderController controller) {
		pagerAdapter.scrollDoublePageToRight(controller, true);
	}

	@Override public void setSwiping(boolean swiping) {
		documentManager.setSwiping(swiping);
	}

	@Override public void setScaling(boolean scaling) {
		documentManager.setScaling(scaling);
	}

	@Override public void setPanning(boolean panning) {
		documentManager.setPanning(panning);
	}

	@Override public boolean isZooming() {
		return documentManager.isZooming();
	}

	@Override public void setTimestamp(long timestamp) {
		documentManager.setTimestamp(timestamp);
	}

	/**
	 * Reports the locked flag rather than the swiping state held by the document provider.
	 */
	@Override public boolean isSwiping() {
		return locked;
	}

	/**
	 * Two-page spreads are used only in landscape and when the provider is not in single-page
	 * mode.
	 */
	private boolean isDoublePageLayout() {
		return !documentManager.isSinglePageMode() && screenInfo.isLandscape();
	}

	/**
	 * Ends the reader with result code 3088 so the caller can tell that the issue had no pages.
	 */
	@Override public void showNoPages() {
		setResult(3088);
		finish();
	}

	@Override public Context getViewContext() {
		return this;
	}

	public boolean isPureEpaperEnabled() {
        return pureEpaperEnabled;
    }
}

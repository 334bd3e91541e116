package at.apa.pdfwlclient.ui.jpgreader;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.DialogPositionObject;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Chapter;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.di.ActivityInjector;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.g.PageLoadTask;
import at.apa.pdfwlclient.pdfreader.ChapterAdapter;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpSection;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.jpgreader.header.JpgReaderHeaderView;
import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;
import at.apa.pdfwlclient.ui.jpgreader.widget.PageScrollView;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.ui.AnimationHelper;
import at.apa.pdfwlclient.views.image.zoom.DoublePageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ZoomController;
import at.apa.pdfwlclient.views.image.zoom.ZoomGestureListener;
import at.apa.pdfwlclient.views.image.zoom.ZoomState;
import timber.log.Timber;

/**
 * The image reader: an issue whose pages are images, shown in a horizontal strip of zoomable
 * pages, with a thumbnail gallery at the bottom, the chapters in a drawer and taps on a page
 * opening its article or add-on. The phone's viewer shows one page at a time, the tablet's the
 * spreads of the paper; each builds its strip and does the paging and zoom arithmetic, this class
 * the rest. The two were written with different names for several of the same steps (the tablet's
 * name first): setupViews/setupZoomViews, loadIssue/openIssue, scrollToPage/scrollPreviousNext,
 * computeDialogPosition/buildPositionObject, applyZoomLayout/zoomIn, resetZoomLayout/zoomOut,
 * resetZoom/resetZoomState, updatePageNavButtonState/applyZoomState, offsetPageLayout/shiftScroll,
 * loadPageImage/refreshPageView, onPagesShown/updateSelectedPage and onPageShown/handlePageChanged;
 * the first of each pair calls the second, so the steps run whichever name a viewer overrides.
 * The same holds for the fields below that come in pairs.
 */
public abstract class BaseJPGViewerActivity extends BaseActivity implements JPGViewerView, AdapterView.OnItemClickListener {

    /** The direction of the last page change asked for by the tablet's page buttons. */
    public static PageNavigation navigationDirection = PageNavigation.NONE;

    /**
     * Smallest zooms of a page when it is zoomed as a full page: a spread, a page on its own, and a
     * page fitted above the bottom bar (the viewer's height-optimised setting).
     */
    public static double fullPageZoomDoublePage = 1.0;
    public static double fullPageZoomNoOffset = 1.0;
    public static double fullPageZoomWithOffset = 1.0;

    /**
     * Top and bottom of the first page drawn unzoomed, kept so a page at its initial zoom is drawn
     * at the same height as that one. 0 means not yet recorded.
     */
    public static int initialRectDstTop = 0;
    public static int initialRectDstBottom = 0;

    // Set by ActivityInjector
    ReaderPresenter presenter;
    AppConfig appConfig;
    IssueRepository issueRepository;
    AppConfig backupStore;
    MenuHelper menuHelper;
    AppSettings appSettings;
    PageGalleryAdapter pageAdapter;
    DeviceHelper deviceHelper;
    StatisticsManager statisticsManager;
    HelpDialogFragment helpDialog;
    IssueEventBus issueBus;
    FileStorage fileStorage;
    DownloadJob contentLoader;

    // Set by BaseJPGViewerActivity_ViewBinding
    View mProgressBarLayout;
    View mProgressBar;
    ProgressBar mDownloadProgressBar;

    // The same objects under the names the tablet's viewer uses
    AppSettings settings;
    AppConfig zoomHelper;
    PageGalleryAdapter pageGalleryAdapter;
    /** The screen and page layout the viewers size their pages by. */
    ReaderLayout readerLayout;

    Menu optionsMenu;
    /** The gallery panel at the bottom, which slides in on a tap and away while reading. */
    View contentView;
    /** The bar below it with the page header, which stays in view. */
    View bottomBar;
    /** The area the page strip fills. */
    View container;
    Handler handler;
    AnimationHelper animationHelper;
    boolean galleryPanelShown;
    /** True while refreshLayout runs. */
    boolean refreshing;
    DrawerLayout drawerLayout;
    ChapterAdapter chapterAdapter;
    JpgReaderHeaderView headerView;

    /** The thumbnail gallery (tocList on the phone). */
    Gallery pageGallery;
    Gallery tocList;
    Display display;
    Display screenSize;

    LinearLayout previousButton;
    LinearLayout nextButton;
    View previousPageButton;
    View nextPageButton;

    /** The page strip; pageViewer is the name the page buttons read it under. */
    PageScrollView pageScrollView;
    PageScrollView pageViewer;
    /** The strip's row of page frames (pageLayout on the phone). */
    LinearLayout pageViews;
    LinearLayout pageLayout;
    /** The page view in front (currentZoomView on the phone). */
    ImageZoomView currentView;
    ImageZoomView currentZoomView;

    ZoomController zoomController;
    ZoomGestureListener gestureListener;
    ZoomGestureListener zoomGestureListener;
    /** Whether the zoomed page's layout is applied (zoomEnabled on the phone). */
    boolean spreadMode;
    boolean zoomEnabled;
    /** Set while a page is zoomed: the strip then stays where it is when the finger leaves it. */
    boolean scrollLocked;
    PageNavigation pageNavigation = PageNavigation.NONE;
    /** How far the strip was shifted to bring a zoomed page's hidden part into view. */
    int pageOffset;
    /** The strip's scroll position when a page was zoomed, where a re-snap returns to. */
    int savedScrollX;

    Bundle savedState;
    Issue issue;
    String issueId;
    String pageId;
    boolean openFromDatabase;
    /** False once the reader was restored, so a rotation does not count as opening the issue. */
    boolean firstOpen = true;
    /** All pages in reading order, and the index of the one shown (the left one of a spread). */
    List<Page> pages = new ArrayList<>();
    int currentPage;
    /** The page last counted as read. */
    private String shownPageId;

    /**
     * Opens the issue's page with the given id (the first page when it is not found) in the
     * phone's or the tablet's viewer. openFromDatabase reads the issue from the database; without
     * it the reader waits for it on the issue bus.
     */
    public static Intent createIntent(Context context, String issueId, String pageId, boolean openFromDatabase, boolean isSmartPhone) {
        Intent intent = new Intent(context, isSmartPhone ? SmartphoneJPGViewerActivity.class : TabletJPGViewerActivity.class);
        intent.putExtra("BUNDLE_ISSUE_ID", issueId);
        intent.putExtra("BUNDLE_PAGE_ID", pageId);
        intent.putExtra("BUNDLE_OPENFROMDATABASE", openFromDatabase);
        return intent;
    }

    /**
     * Forgets the recorded first page position, so the next page drawn records it again.
     */
    public static void updateState() {
        initialRectDstTop = 0;
        initialRectDstBottom = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        initCrashlytics();
        setContentView(R.layout.activity_jpgviewer);

        settings = appSettings;
        zoomHelper = appConfig;
        pageGalleryAdapter = pageAdapter;
        readerLayout = new ReaderLayout(this, appSettings, appConfig);
        display = getWindowManager().getDefaultDisplay();
        screenSize = display;
        handler = new Handler();
        updateState();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        menuHelper.setup(this, appSettings.isOrientationLocked(), appSettings.getLockedOrientation());

        container = findViewById(R.id.page_viewer);
        contentView = findViewById(R.id.jpg_gallery_panel);
        bottomBar = findViewById(R.id.jpg_bottom_bar);
        headerView = findViewById(R.id.jpg_header);
        pageGallery = findViewById(R.id.jpg_gallery);
        tocList = pageGallery;
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        bottomBar.setOnClickListener(v -> toggleGalleryPanel());

        issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");
        pageId = getIntent().getStringExtra("BUNDLE_PAGE_ID");
        openFromDatabase = getIntent().getBooleanExtra("BUNDLE_OPENFROMDATABASE", true);
        if (savedInstanceState != null) {
            firstOpen = savedInstanceState.getBoolean("ISSUE_FIRST_OPEN", true);
            openFromDatabase = true;
        }

        presenter.attachView(this);
        // The progress subscription goes first: loadPages starts the presenter's subscriptions
        // anew, and the issue's must not be dropped with them.
        presenter.loadPages(issueId);
        presenter.loadIssue(issueId, savedInstanceState, openFromDatabase);
        handler.post(new ViewHeightWaiter(this));
    }

    public ActivityInjector getComponent() {
        return getActivityComponent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_CURRENT_PAGE", currentPage);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Whether this viewer lays the pages out as spreads.
     */
    public boolean isTabletLayout() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // JPGViewerView
    // ---------------------------------------------------------------------------------------------

    @Override
    public void showIssue(Issue issue, Bundle issueBundle) {
        this.issue = issue;
        pages = new ArrayList<>();
        int start = 0;
        for (SubIssue subIssue : issue.getSubIssueList()) {
            for (Page page : subIssue.getPageList()) {
                if (page.getId().equals(pageId)) {
                    start = pages.size();
                }
                pages.add(page);
            }
        }
        Bundle state = issueBundle != null ? issueBundle : savedState;
        if (state != null && state.containsKey("BUNDLE_CURRENT_PAGE")) {
            start = state.getInt("BUNDLE_CURRENT_PAGE");
        }
        if (pages.isEmpty()) {
            showMessage(R.string.error_open_pdf);
            return;
        }
        start = Math.max(0, Math.min(start, pages.size() - 1));

        if (!loadIssue() || pageScrollView == null) {
            return;
        }
        pageViewer = pageScrollView;
        pageLayout = pageViews != null ? pageViews : pageLayout;
        pageViews = pageLayout;
        pageScrollView.getData().setLeftRightFlag(start, readerLayout.isDoublePageMode());

        setupViews();
        setupDrawer();
        invalidateOptionsMenu();
        if (firstOpen) {
            statisticsManager.logEventWithParams(TrackingEvent.OpenEPaperViewer, AnalyticsParams.of(TrackingKey.issueId, issue.getId()));
        }

        // The strip is measured only once it is laid out; the page is shown after that.
        final int startPage = start;
        currentPage = -1;
        pageScrollView.post(() -> onPageSelected(startPage, pages.get(startPage)));
    }

    @Override
    public void setProgress(float progress) {
        if (progress >= 100) {
            if (mDownloadProgressBar.getVisibility() == View.VISIBLE) {
                mDownloadProgressBar.setVisibility(View.GONE);
                // The pages downloaded meanwhile are shown.
                handler.post(new ActivityRefreshRunnable(this));
            }
        } else {
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setProgress((int) progress);
        }
    }

    @Override
    public void showMessage(@StringRes int messageId) {
        DialogHelper.showSnackBarFromResource(this, messageId);
    }

    @Override
    public void showLoading() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBarLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Building the viewer
    // ---------------------------------------------------------------------------------------------

    /**
     * Builds the page strip into page_viewer and sets pageScrollView (the viewer's part).
     * Returns whether the strip is there.
     */
    protected boolean loadIssue() {
        return openIssue();
    }

    protected boolean openIssue() {
        return false;
    }

    /**
     * Wires the strip once it is built: the viewer's part sets up the zoom of its first pages, the
     * gestures, the page buttons and the gallery.
     */
    protected void setupViews() {
        setupZoomViews();
    }

    protected void setupZoomViews() {
    }

    private void setupDrawer() {
        List<Chapter> chapters = issue.getDbChapterList();
        ListView drawer = findViewById(R.id.right_drawer);
        if (chapters == null || chapters.isEmpty() || !appConfig.isEpaperShowsRessortButton()) {
            return;
        }
        chapterAdapter = new ChapterAdapter(this, R.layout.ereader_list_item_ressorts, chapters);
        drawer.setAdapter(chapterAdapter);
        drawer.setOnItemClickListener((parent, view, position, id) -> {
            Chapter chapter = chapterAdapter.getItem(position);
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getId().equals(chapter.getPageId())) {
                    onPageSelected(i, pages.get(i));
                    break;
                }
            }
            drawerLayout.closeDrawers();
        });
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Reloads the images of the page in front and its neighbours, after more of the issue has been
     * downloaded.
     */
    void refreshLayout() {
        if (pageScrollView == null) {
            return;
        }
        updateState();
        ImageZoomView front = currentPageView();
        for (ImageZoomView view : pageScrollView.pageViews) {
            if (view.getBitmap() != null || isNeighbour(view)) {
                loadPageImage(view, view == front);
            }
        }
        handler.post(new ActivityUpdateRunnable(this));
    }

    private boolean isNeighbour(ImageZoomView view) {
        int index = pageScrollView.pageViews.indexOf(view);
        int front = pageScrollView.pageViews.indexOf(currentPageView());
        return front >= 0 && Math.abs(index - front) <= 1;
    }

    /**
     * Called by ViewHeightWaiter with the gallery panel's height less the bar's, until the panel
     * is laid out.
     */
    void applyHeightOffset(int height) {
        int area = container.getHeight();
        if (area > 0 && bottomBar.getHeight() > 0) {
            fullPageZoomWithOffset = Math.min(1.0, (double) (area - bottomBar.getHeight()) / area);
        }
    }

    void toggleGalleryPanel() {
        if (animationHelper == null) {
            return;
        }
        if (galleryPanelShown) {
            animationHelper.hide();
        } else {
            animationHelper.show();
        }
        galleryPanelShown = !galleryPanelShown;
    }

    /**
     * The reader pages on: the gallery panel makes room for the pages.
     */
    void registerUserInteraction() {
        if (galleryPanelShown) {
            toggleGalleryPanel();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Paging
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPageSelected(position, pageAdapter.getPage(position));
    }

    /**
     * A page was picked in the gallery or the chapters, or is the one to start with; the viewer's
     * part moves the strip there.
     */
    public void onPageSelected(int number, Page page) {
        if (currentPage >= 0 && currentPage != number) {
            statisticsManager.logEventWithParams(TrackingEvent.EPaperViewerOpenPageNavigation, AnalyticsParams.of(TrackingKey.issueId, issueId, TrackingKey.page, page.getId()));
        }
    }

    /**
     * One page (or spread) on or back from pageIndex, or back onto it with NONE; the viewer's part
     * moves the strip.
     */
    protected void scrollToPage(int pageIndex, PageNavigation navigation) {
        scrollPreviousNext(pageIndex, navigation);
    }

    /**
     * The common part of a page change: a zoomed page goes back to its initial zoom before the
     * strip moves on.
     */
    protected void scrollPreviousNext(int pageIndex, PageNavigation navigation) {
        pageNavigation = navigation;
        if (navigation != PageNavigation.NONE && (spreadMode || zoomEnabled)) {
            ImageZoomView front = currentPageView();
            if (front != null && zoomController != null) {
                resetZoom(zoomController, front.initialZoomFactor, front.pivotX, front.pivotY);
            }
            resetZoomLayout();
        }
    }

    /**
     * The finger left the strip after dragging it: the strip goes back onto the page in front.
     * (The tablet's viewer works out the nearest page itself.)
     */
    public void snapToNearestPage() {
        if (!scrollLocked && pageScrollView != null && currentPage >= 0) {
            scrollToPage(currentPage, PageNavigation.NONE);
        }
    }

    /**
     * The strip stopped on a page (or spread); either may be null.
     */
    protected void onPagesShown(Page first, Page second) {
        updateSelectedPage(first, second);
    }

    protected void updateSelectedPage(Page first, Page second) {
        headerView.showPages(first, second);
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }
        updatePageNavButtonState(spreadMode || zoomEnabled);
    }

    /**
     * The strip moved to another page. The viewers pass the selected (left) page of what is shown,
     * null for the cover; the page read is the one at the current page index.
     */
    protected void onPageShown(Page page) {
        handlePageChanged(page);
    }

    protected void handlePageChanged(Page shown) {
        Page page = getCurrentPage();
        // A re-snap onto the page in front changes nothing.
        if (page == null || page.getId().equals(shownPageId)) {
            return;
        }
        shownPageId = page.getId();
        appSettings.saveLastReadPosition("PDF", issueId, page.getId());
        statisticsManager.logEventWithParams(TrackingEvent.PresentPDFPage, AnalyticsParams.of(TrackingKey.issueId, issueId, TrackingKey.page, page.getId()));
        // The popover of a page opens once the page is downloaded.
        if (!TextUtils.isEmpty(page.getPopover())) {
            new PageLoadTask(this).execute(page);
        }
    }

    /**
     * Opens a page's local popover, if the page is still in front.
     */
    public void showPage(Page page) {
        if (page == null || TextUtils.isEmpty(page.getPopover()) || page.getPopover().startsWith("http")
                || getCurrentPage() == null || !page.getId().equals(getCurrentPage().getId())) {
            return;
        }
        Intent intent = new Intent(this, EPaperPopoverActivity.class);
        if (page.isAdPage()) {
            intent.putExtra("ADPAGE", page.getId());
            intent.putExtra("BUNDLE_ISSUE_ID", page.getOwningIssueId());
        }
        intent.putExtra("POPOVERADPAGEDIR", fileStorage.getPageDirectoryPath(page));
        intent.putExtra("POPOVERADURL", page.getPopover());
        startActivity(intent);
    }

    /**
     * The page in front; null before the issue is shown.
     */
    public Page getCurrentPage() {
        if (pages.isEmpty()) {
            return null;
        }
        return pages.get(Math.max(0, Math.min(currentPage, pages.size() - 1)));
    }

    /**
     * Shows or hides the page buttons for the page in front; both go while a page is zoomed.
     */
    protected void updatePageNavButtonState(boolean zoomed) {
        applyZoomState(zoomed);
    }

    protected void applyZoomState(boolean zoomed) {
        scrollLocked = zoomed;
        boolean arrows = !appConfig.isEpaperHideNavigationArrows() && !zoomed;
        // A spread ends one page later than its index.
        int last = isTabletLayout() && readerLayout.isDoublePageMode() && currentPage > 0 ? currentPage + 1 : currentPage;
        View previous = previousButton != null ? previousButton : previousPageButton;
        View next = nextButton != null ? nextButton : nextPageButton;
        if (previous != null) {
            previous.setVisibility(arrows && currentPage > 0 ? View.VISIBLE : View.GONE);
        }
        if (next != null) {
            next.setVisibility(arrows && last < pages.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Zoom
    // ---------------------------------------------------------------------------------------------

    protected void resetZoom(ZoomController controller, double zoom, double panX, double panY) {
        resetZoomState(controller, zoom, panX, panY);
    }

    protected void resetZoomState(ZoomController controller, double zoom, double panX, double panY) {
        ZoomState state = controller.getZoomState();
        state.setZoom(zoom);
        state.setOffsetX(panX);
        state.setOffsetY(panY);
        state.notifyObservers();
    }

    /**
     * A page was zoomed in: its frame makes room for the zoomed page (the viewer's part).
     */
    protected void applyZoomLayout() {
        zoomIn();
    }

    protected void zoomIn() {
        savedScrollX = pageScrollView.getScrollX();
        spreadMode = true;
        zoomEnabled = true;
    }

    /**
     * The page is back at its initial zoom: its frame goes back too (the viewer's part).
     */
    protected void resetZoomLayout() {
        zoomOut();
    }

    protected void zoomOut() {
        spreadMode = false;
        zoomEnabled = false;
    }

    void enableZoom() {
        if (!zoomEnabled) {
            applyZoomLayout();
            updatePageNavButtonState(true);
        }
    }

    void disableZoom() {
        if (zoomEnabled) {
            ImageZoomView front = currentPageView();
            if (front != null && zoomController != null) {
                resetZoom(zoomController, front.initialZoomFactor, front.pivotX, front.pivotY);
            }
            resetZoomLayout();
            updatePageNavButtonState(false);
        }
    }

    /**
     * Moves the strip by dx pixels.
     */
    protected void offsetPageLayout(int dx) {
        shiftScroll(dx);
    }

    protected void shiftScroll(int dx) {
        pageScrollView.scrollBy(dx, 0);
    }

    /**
     * After a zoomed last page's frame has grown: the strip follows it to its end.
     */
    void onDelayElapsed(int offset) {
        if (!isFinishing()) {
            offsetPageLayout(offset);
        }
    }

    /**
     * Whether x (on the strip) lies on the drawn page of the page in front.
     */
    protected boolean isInsidePageArea(float x) {
        ImageZoomView view = currentPageView();
        if (view == null || view.getBitmap() == null) {
            return true;
        }
        float left = viewLeftOnStrip(view);
        return x >= left + view.getmRectDst().left && x <= left + view.getmRectDst().right;
    }

    private float viewLeftOnStrip(ImageZoomView view) {
        View frame = (View) view.getParent();
        return frame.getLeft() + view.getLeft() - pageScrollView.getScrollX();
    }

    ImageZoomView currentPageView() {
        return currentView != null ? currentView : currentZoomView;
    }

    // ---------------------------------------------------------------------------------------------
    // Page images
    // ---------------------------------------------------------------------------------------------

    /**
     * Loads a page view's image: the page in front in full resolution, the others as thumbnails.
     * The page in front takes the zoom of the gestures' controller; the others are shown unzoomed.
     */
    protected void loadPageImage(ImageZoomView view, boolean selected) {
        refreshPageView(view, selected);
    }

    protected void refreshPageView(ImageZoomView view, boolean selected) {
        if (selected && currentView == null) {
            // the phone's viewer leaves its page in front to this
            currentZoomView = view;
        }
        if (selected && zoomController != null) {
            if (view.getZoomState() != zoomController.getZoomState()) {
                view.setZoomState(zoomController.getZoomState());
                zoomController.setViewport(view.getAspectQuotient());
                resetZoom(zoomController, view.initialZoomFactor, view.pivotX, view.pivotY);
            }
        } else if (view.getZoomState() == null || (zoomController != null && view.getZoomState() == zoomController.getZoomState())) {
            ZoomState unzoomed = new ZoomState();
            unzoomed.setZoom(view.initialZoomFactor);
            unzoomed.setOffsetX(view.pivotX);
            unzoomed.setOffsetY(view.pivotY);
            view.setZoomState(unzoomed);
        }
        view.setSelected(selected);

        if (view instanceof DoublePageZoomView) {
            DoublePageZoomView spread = (DoublePageZoomView) view;
            spread.setPageImages(readPageImage(spread.getLeftPage(), selected), readPageImage(spread.getRightPage(), selected));
        } else {
            view.setImage(readPageImage(view.getSelectedPage(), selected));
        }
    }

    /**
     * The page's image at the page's size from the issue: its full-size file when hiRes is asked
     * for and it is an image, its thumbnail otherwise. Null when neither can be read.
     */
    Bitmap readPageImage(Page page, boolean hiRes) {
        if (page == null) {
            return null;
        }
        Bitmap image = null;
        if (hiRes && !TextUtils.isEmpty(page.getPdf())) {
            image = decode(new File(fileStorage.getPageDirectoryPath(page), page.getPdf()));
        }
        if (image == null && !TextUtils.isEmpty(page.getThumbnail())) {
            image = decode(new File(fileStorage.getPageThumbnailPath(page)));
        }
        if (image == null) {
            return null;
        }
        int width = (int) Math.round(page.getWidth());
        int height = (int) Math.round(page.getHeight());
        if (width > 0 && height > 0 && (width != image.getWidth() || height != image.getHeight())) {
            Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
            if (scaled != image) {
                image.recycle();
            }
            image = scaled;
        }
        return image;
    }

    private static Bitmap decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            Timber.e(e, "page image too large: %s", file);
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Taps on a page
    // ---------------------------------------------------------------------------------------------

    /**
     * A tap at (x, y) on the strip: the article or add-on of the block there opens; a tap beside
     * the blocks shows or hides the gallery panel.
     */
    public void onTap(float x, float y) {
        ImageZoomView view = currentPageView();
        DialogPositionObject position = null;
        if (view != null && view.getBitmap() != null && view.getZoomState() != null) {
            View frame = (View) view.getParent();
            int viewX = (int) (x - viewLeftOnStrip(view));
            int viewY = (int) (y - frame.getTop() - view.getTop());
            try {
                position = computeDialogPosition(viewX, viewY);
            } catch (RuntimeException e) {
                Timber.e(e, "no page position for the tap at %s,%s", x, y);
            }
        }
        if (position == null || !openBlockAt(position)) {
            toggleGalleryPanel();
        }
    }

    /**
     * Where the tap at (x, y) on the page view in front lands on its page (the viewer's part).
     */
    protected DialogPositionObject computeDialogPosition(int x, int y) {
        return buildPositionObject(x, y);
    }

    protected DialogPositionObject buildPositionObject(int x, int y) {
        return null;
    }

    /**
     * Opens what the block at the position carries: its first add-on, otherwise its article.
     * Returns false when no block is there.
     */
    boolean openBlockAt(DialogPositionObject position) {
        Page page = position.getPage();
        // A tap on the empty half of a spread (beside the cover in landscape) has no height.
        if (page == null || page.getDbBlockList() == null || Double.isNaN(position.getPosY())) {
            return false;
        }
        float width = (float) (page.getWidth() > 0 ? page.getWidth() : position.getImageWidth());
        float height = (float) (page.getHeight() > 0 ? page.getHeight() : position.getImageHeight());
        Point point = new Point((int) position.getPosX(), (int) position.getPosY());
        Timber.d("tap %s", position);
        for (Block block : page.getDbBlockList()) {
            if (!block.pointInPosition(point, width, height)) {
                continue;
            }
            if (block.getAddOnList() != null && !block.getAddOnList().isEmpty() && !appSettings.areAddonsHidden()) {
                openAddOn(block.getAddOnList().get(0), page);
                return true;
            }
            NewsItem newsItem = block.getNewsItem();
            if (newsItem != null && !appSettings.isHtmlViewerLocked() && !appSettings.isArticleClickRestricted()) {
                issueBus.publish(issue);
                startActivityForResult(HtmlReaderActivity.createIntent(this, issueId, newsItem.getId(), false, false), 3020);
                return true;
            }
        }
        return false;
    }

    void openAddOn(AddOn addOn, Page page) {
        AddOn.TYPE type = addOn.getEnumType();
        if (type == AddOn.TYPE.slideshow || type == AddOn.TYPE.video) {
            boolean slideshow = type == AddOn.TYPE.slideshow;
            if (!isInternetConnected()) {
                showOfflineDialog(slideshow ? R.string.addon_slideshow_offline_dialog : R.string.addon_video_offline_dialog);
                return;
            }
            Intent intent = new Intent(this, slideshow ? SlideshowActivity.class : VideoActivity.class);
            intent.putExtra("BUNLDE_ADDONID", addOn.getId());
            intent.putExtra("BUNDLE_ISSUE_ID", addOn.getOwningIssueId());
            startActivity(intent);
            statisticsManager.logEventWithParams(slideshow ? TrackingEvent.PageOpenAddonSlideshow : TrackingEvent.PageOpenAddonVideo,
                    AnalyticsParams.of(TrackingKey.issueId, page.getOwningIssueId(), TrackingKey.page, page.getId()));
        } else if (type == AddOn.TYPE.weblink) {
            if (!isInternetConnected()) {
                showOfflineDialog(R.string.addon_link_offline_dialog);
                return;
            }
            String url = addOn.getFilename();
            if (addOn.isExternal() || url.toLowerCase().startsWith("external://") || url.toLowerCase().startsWith("mps.openlinkexternal://")) {
                AnalyticsParams.openUrl(this, url, true);
            } else {
                Intent intent = new Intent(this, InAppWebViewActivity.class);
                intent.putExtra("WEBVIEWURL", url.replaceFirst("(?i)^(weblink|mps\\.openlinkinternal)://", ""));
                startActivity(intent);
            }
            statisticsManager.logEventWithParams(TrackingEvent.PageOpenAddonWeblink,
                    AnalyticsParams.of(TrackingKey.issueId, page.getOwningIssueId(), TrackingKey.page, page.getId(), TrackingKey.website, url));
        }
    }

    private void showOfflineDialog(@StringRes int message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new NeutralDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this))
                .show();
    }

    // ---------------------------------------------------------------------------------------------
    // Menu
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ereaderjpg, menu);
        optionsMenu = menu;
        menuHelper.setItemVisible(menu.findItem(R.id.menu_ressort), chapterAdapter != null);
        MenuItem search = menu.findItem(R.id.menu_search);
        menuHelper.setItemVisible(search, appConfig.isEpaperShowsSearchButton() && issue != null);
        if (issue != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
            if (searchView != null) {
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setQueryHint(getText(R.string.search_hint_in_issue) + " " + issue.getSubIssueList().get(0).getMutationName() + "...");
            }
            MenuItemCompat.setOnActionExpandListener(search, new SearchActionExpandListener(this));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_ressort) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
            return true;
        } else if (id == R.id.menu_help) {
            helpDialog.setHelpType(HelpSection.jpgreader);
            getSupportFragmentManager().beginTransaction().add(helpDialog, "fragment_dialog").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches started here search this issue.
     */
    @Override
    public void startActivity(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && issue != null) {
            intent.putExtra("SEARCHTYPE", "LOCAL_ISSUESEARCH");
            intent.putExtra("BUNDLE_ISSUE_ID", issue.getId());
        }
        super.startActivity(intent);
    }
}

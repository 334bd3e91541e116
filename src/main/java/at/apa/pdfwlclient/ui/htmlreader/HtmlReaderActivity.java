/*
 * Runs an issue's HTML reader from the intent (or saved state) to the pages shown. onCreate reads
 * the extras, wires toolbar, drawer, bottom bar and pager listeners, then asks the presenter to
 * load the issue, which calls back showIssue. showIssue picks the start article, fills the drawer,
 * builds the overview and article item lists, binds them to two pagers and moves to the article.
 * From then on, page changes run through handlePageChange, which updates tracking, text to speech,
 * the bottom bar, the drawer selection, the section interstitial and the menu. Which pager is in
 * front is decided by currentLevel, and the current page by overviewPosition or articlePosition.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TimedEvent;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.HtmlViewPagerItem;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpSection;
import at.apa.pdfwlclient.ui.htmlreader.print.ArticlePrinter;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.SpeechCallback;
import at.apa.pdfwlclient.util.TextToSpeechReader;
import at.apa.pdfwlclient.util.htmlreader.ArticleSharer;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The HTML article reader. An issue's news items are shown as web pages in two pagers: the overview
 * pager holds the overview pages (level 0), the article pager every page in issue order. Level 0
 * brings the overview pager to the front, any other level the article pager. A drawer on the right
 * lists the sections with their articles; the toolbar offers bookmark, share, text to speech, font
 * size, print, search, help, settings, the article in the browser and the publisher's website. A
 * change of section shows the new section's interstitial ad. A link to another issue ends the
 * reader with the link (BUNDLE_ISSUELINK) for the screen that started it.
 */
public class HtmlReaderActivity extends BaseActivity implements HtmlReaderView, HtmlReaderLinkView, SpeechCallback {

    /**
     * Keys that tell the two HtmlPagerAdapter instances apart; getPositionForKey maps them back to
     * the matching pager position.
     */
    static final String PAGE_TYPE_OVERVIEW = "overview";
    static final String PAGE_TYPE_ARTICLE = "article";

    /**
     * The same keys serve the start intent, the saved instance state and, for BUNDLE_PAGE_ID, the
     * result of finishReader.
     */
    private static final String BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID";
    private static final String BUNDLE_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID";
    private static final String BUNDLE_PAGE_ID = "BUNDLE_PAGE_ID";
    private static final String BUNDLE_HTMLONLY = "BUNDLE_HTMLONLY";
    private static final String BUNDLE_OPENFROMDATABASE = "BUNDLE_OPENFROMDATABASE";
    private static final String BUNDLE_FROM_EPAPER = "BUNDLE_FROM_EPAPER";

    // Views, bound by HtmlReaderActivity_ViewBinding when the content view is set.
    Toolbar toolbar;
    View mProgressBar;
    AnimatedProgressBar mDownloadProgressBar;
    TextView tvNextArticle;
    TextView tvPreviousArticle;
    ImageView ivNextArticle;
    ImageView ivPreviousArticle;
    LinearLayout llBottomNavigationBar;
    CoordinatorLayout root;
    BottomSheetLayout bottomSheet;
    RelativeLayout previousArticle;
    RelativeLayout nextArticle;
    DrawerLayout mDrawerLayout;
    ExpandableListView drawerList;
    ViewPager viewPagerOverviews;
    ViewPager viewPagerArticles;

    // Set by HtmlReaderActivityInjector.
    HtmlReaderPresenter presenter;
    AppSettings appSettings;
    IssueRepository newsItemRepository;
    ContentDownloader remoteService;
    StatisticsManager eventTracker;
    HelpDialogFragment helpDialogFragment;
    ArticleSharer articleSharer;
    BookmarkRemoteSync bookmarkSyncManager;
    AppConfig settingsStore;
    IssueEventBus issueEventBus;
    StringEventBus stringEventBus;
    AdFrameworkManager adManager;
    TextToSpeechReader ttsManager;
    MenuHelper menuHelper;
    ArticlePrinter printHelper;
    /**
     * Two adapters of the same class, one per pager; getCurrentAdapter picks the one for
     * currentLevel.
     */
    HtmlPagerAdapter overviewAdapter;
    HtmlPagerAdapter articleAdapter;
    HtmlReaderNavigationAdapter drawerAdapter;
    DeviceHelper deviceHelper;
    FileStorage fileStorage;
    DownloadJob downloadJob;

    /**
     * Read in onCreate from the extras or saved state; showIssue later replaces newsItemId with
     * the article actually opened.
     */
    String issueId;
    String newsItemId;
    private String pageId;
    boolean htmlOnly;
    private boolean openFromDatabase;
    private boolean fromEpaper;

    /**
     * Filled by showIssue. newsItemGroups is indexed like sections: handlePageChange takes a group
     * index found in newsItemGroups and reads the section title at the same index.
     */
    Issue issue;
    List<NewsItem> newsItems = new ArrayList<>();
    List<Section> sections = new ArrayList<>();
    List<List<NewsItem>> newsItemGroups = new ArrayList<>();
    List<HtmlViewPagerItem> overviewItems = new ArrayList<>();
    List<HtmlViewPagerItem> articleItems = new ArrayList<>();

    /**
     * Only 0 or 1 after updateLevel; the initial 1 puts the article pager in front.
     */
    int currentLevel = 1;
    /**
     * Start at 0 and are set to -1 by setupViewPagers; no other method here assigns
     * articlePosition, and only setNearestOverviewPage assigns overviewPosition.
     */
    int articlePosition;
    int overviewPosition;

    Menu menu;
    boolean searchExpanded;
    // Read by the help dialog's toolbar page.
    public boolean fontSizeSupported;
    public boolean fontSizeEnlarged;
    public boolean epaperEnabled;
    /**
     * Drives the bookmark icon and title in onPrepareOptionsMenu.
     */
    private boolean bookmarked;
    private boolean videoFullscreen;
    /**
     * Set in onPause so that onResume restarts the article timer only after a real pause, not on
     * the first resume before any page is shown.
     */
    private boolean paused;
    /**
     * Section of the last page shown; null until the first page, so that first page never triggers
     * an interstitial.
     */
    private String adSectionTitle;

    /**
     * Kept as fields so they can be removed and added again around programmatic pager moves that
     * must not count as page changes.
     */
    private OverviewPageChangeListener overviewPageChangeListener;
    private ArticlePageChangeListener articlePageChangeListener;

    /**
     * Opens the reader at a news item of an issue. htmlOnly tells that the issue has no PDF pages;
     * with openFromDatabase false the issue is taken from the issue bus, where the caller has just
     * published it.
     */
    public static Intent createNewsItemIntent(Context context, String issueId, String newsItemId, boolean htmlOnly, boolean openFromDatabase) {
        Intent intent = new Intent(context, HtmlReaderActivity.class);
        intent.putExtra(BUNDLE_ISSUE_ID, issueId);
        intent.putExtra(BUNDLE_NEWSITEM_ID, newsItemId);
        intent.putExtra(BUNDLE_HTMLONLY, htmlOnly);
        // openFromDatabase is read in onCreate with default true, so only an explicit false makes
        // the presenter take the issue from the bus.
        intent.putExtra(BUNDLE_OPENFROMDATABASE, openFromDatabase);
        return intent;
    }

    /**
     * Opens the reader from the e-paper at a news item; the reader returns the page of the article
     * last shown (BUNDLE_PAGE_ID).
     */
    public static Intent createIntent(Context context, String issueId, String newsItemId, boolean htmlOnly, boolean openFromDatabase) {
        Intent intent = createNewsItemIntent(context, issueId, newsItemId, htmlOnly, openFromDatabase);
        intent.putExtra(BUNDLE_FROM_EPAPER, true);
        return intent;
    }

    /**
     * Opens the reader from the e-paper at the first news item of a page.
     */
    public static Intent createPageIntent(Context context, String issueId, String pageId, boolean htmlOnly, boolean openFromDatabase) {
        // newsItemId is null here, so showIssue skips the id lookup and falls back to the first
        // news item with this pageId.
        Intent intent = createNewsItemIntent(context, issueId, null, htmlOnly, openFromDatabase);
        intent.putExtra(BUNDLE_PAGE_ID, pageId);
        intent.putExtra(BUNDLE_FROM_EPAPER, true);
        return intent;
    }

    /**
     * Sets the reader's level and brings the pager of that level to the front: level 0 shows the
     * overview pager, any other level the article pager.
     */
    static void updateLevel(HtmlReaderActivity activity, int level) {
        // Any non-zero level becomes 1, so a level 2 article still shows the article pager.
        activity.currentLevel = level == 0 ? 0 : 1;
        activity.bringViewPagerToFront(activity.currentLevel == 0 ? activity.viewPagerOverviews : activity.viewPagerArticles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills presenter, settings, adapters and helpers; everything below uses them.
        getActivityComponent().inject(this);
        initCrashlytics();
        // Restored after the process ended, the reader starts without the splash screen that
        // sets up the article timers.
        eventTracker.initWorkers();
        // The orientation lock comes from the app settings before the layout is set.
        menuHelper.setup(this, appSettings.isOrientationLocked(), appSettings.getLockedOrientation());
        // Must come before the setup methods, which use the bound views.
        setContentView(R.layout.activity_htmlreader);

        // Saved state wins over the intent. With neither, an empty bundle gives issueId null,
        // openFromDatabase true and all flags false.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        issueId = extras.getString(BUNDLE_ISSUE_ID);
        newsItemId = extras.getString(BUNDLE_NEWSITEM_ID);
        pageId = extras.getString(BUNDLE_PAGE_ID);
        htmlOnly = extras.getBoolean(BUNDLE_HTMLONLY, false);
        openFromDatabase = extras.getBoolean(BUNDLE_OPENFROMDATABASE, true);
        fromEpaper = extras.getBoolean(BUNDLE_FROM_EPAPER, false);
        // Without PDF pages there is no e-paper to return to, so the e-paper menu item stays
        // hidden.
        epaperEnabled = !htmlOnly;

        setupToolbar();
        setupDrawer();
        setupBottomBar();

        // The listeners are created once and reused by setupViewPagers and setNearestOverviewPage,
        // which detach and reattach these same instances.
        overviewPageChangeListener = new OverviewPageChangeListener(this);
        articlePageChangeListener = new ArticlePageChangeListener(this);
        viewPagerOverviews.addOnPageChangeListener(overviewPageChangeListener);
        viewPagerArticles.addOnPageChangeListener(articlePageChangeListener);

        // This activity is both the context and the SpeechCallback, so onSpeechDone arrives here.
        ttsManager.start(this, this);

        // The view is attached before the loads so the presenter's callbacks (showIssue,
        // showSectionReady, setFontScale) have a target.
        presenter.attachView(this);
        presenter.loadIssue(issueId, openFromDatabase);
        presenter.loadPage(issueId);
        presenter.loadSections();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Home acts as up; onOptionsItemSelected maps it to finishReader.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A tap on the toolbar leads back to the first page of the issue.
        toolbar.setOnClickListener(new FirstArticleClickListener(this));
    }

    private void setupDrawer() {
        mDrawerLayout.addDrawerListener(new DrawerStateListener(this));
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params before addHeaderView.
        View header = getLayoutInflater().inflate(R.layout.htmlreader_navigation_header, drawerList, false);
        header.setOnClickListener(new BookmarkClickListener(this));
        drawerList.addHeaderView(header);
        drawerList.setOnGroupClickListener(new GroupClickListener(this));
        // Group clicks, group expansion and child clicks each have their own listener holding this
        // activity.
        drawerList.setOnGroupExpandListener(new GroupExpandListener2(this));
        drawerList.setOnChildClickListener(new NewsListClickListener(this));
    }

    private void setupBottomBar() {
        // Boolean.TRUE.equals treats a null setting as false, so a missing value hides the bar.
        llBottomNavigationBar.setVisibility(Boolean.TRUE.equals(settingsStore.isHtmlreaderShowBottomNavigation()) ? View.VISIBLE : View.GONE);
        previousArticle.setOnClickListener(new PreviousArticleClickListener(this));
        // reset() moves the current pager to its next item, so this is the "next article" button.
        nextArticle.setOnClickListener(v -> getReaderView().reset());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the article currently shown so a restored reader opens there; before any page is
        // shown it keeps the requested id.
        NewsItem current = getCurrentNewsItem();
        outState.putString(BUNDLE_ISSUE_ID, issueId);
        outState.putString(BUNDLE_NEWSITEM_ID, current != null ? current.getId() : newsItemId);
        outState.putBoolean(BUNDLE_HTMLONLY, htmlOnly);
        // A restored reader reads the issue from the database.
        outState.putBoolean(BUNDLE_OPENFROMDATABASE, true);
        // Kept so a restored reader still returns a page to the e-paper rather than a link.
        outState.putBoolean(BUNDLE_FROM_EPAPER, fromEpaper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The time on the current article ends with the pause and starts again on resume.
        eventTracker.handleTimedArticleReader(null, false);
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including the first one after onCreate.
        eventTracker.logEventFromActivity(TrackingEvent.OpenArticleViewer, this);
        if (paused) {
            paused = false;
            trackCurrentArticle();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any reading and clears the keep-screen-on flag without refreshing the menu of a
        // closing screen.
        stopReadingArticle(false);
        ttsManager.shutdown();
        // Ads are released and the view detached before the base class tears the activity down.
        presenter.releaseAds();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The action bar size attribute is read again, as it can resolve to another height for the
        // new configuration; height and minimum height are both set.
        int height = menuHelper.getAttributeSize(this, R.attr.actionBarSize);
        toolbar.setMinimumHeight(height);
        toolbar.getLayoutParams().height = height;
        toolbar.setLayoutParams(toolbar.getLayoutParams());
    }

    @Override
    public void onBackPressed() {
        // Back closes, in this order, the share sheet, the drawer and a fullscreen video; only
        // with none of them open does it end the reader.
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else if (videoFullscreen && getCurrentWebView() instanceof VideoEnabledWebView
                && ((VideoEnabledWebView) getCurrentWebView()).isVideoFullscreen()) {
            ((VideoEnabledWebView) getCurrentWebView()).hideCustomView();
        } else {
            finishReader();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A search started here searches this issue.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.putExtra("SEARCHTYPE", "LOCAL_ISSUESEARCH");
            intent.putExtra(BUNDLE_ISSUE_ID, issueId);
        }
        super.startActivity(intent);
    }

    /**
     * Ends the reader. Started from the e-paper, it returns the page of the article last shown.
     */
    void finishReader() {
        NewsItem current = getCurrentNewsItem();
        Intent result = new Intent();
        // The result is RESULT_OK even with no page shown; then it carries no page id.
        if (current != null) {
            result.putExtra(BUNDLE_PAGE_ID, current.getPageId());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Ends the reader with a link to another issue, which the starting screen opens next.
     */
    void closeReaderWithLink(IssueLink issueLink, boolean finish) {
        Intent result = new Intent();
        result.putExtra("BUNDLE_ISSUELINK", issueLink);
        setResult(RESULT_OK, result);
        // With finish false only the result is set, and ending the screen is left to the caller.
        if (finish) {
            finish();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Options menu
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        NewsItem current = getCurrentNewsItem();
        // The menu follows the kind of the current page: "overview", "pdfArticle" and "ad" each
        // have their own menu, anything else (including no page yet) the article menu.
        // handlePageChange calls invalidateOptionsMenu so this runs again per page.
        String toolbartag = current != null ? current.getToolbartag() : null;
        int menuRes = R.menu.menu_htmlreader_article;
        if ("overview".equals(toolbartag)) {
            menuRes = R.menu.menu_htmlreader_overview;
        } else if ("pdfArticle".equals(toolbartag)) {
            menuRes = R.menu.menu_htmlreader_pdfarticle;
        } else if ("ad".equals(toolbartag)) {
            menuRes = R.menu.menu_htmlreader_ad;
        }
        getMenuInflater().inflate(menuRes, m);
        menu = m;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        // While searching, only the search field is shown (SearchMenuExpandListener).
        if (searchExpanded) {
            return true;
        }
        setItemVisible(m, R.id.menu_search, settingsStore.isHtmlreaderShowsSearchButton());
        setItemVisible(m, R.id.menu_share, settingsStore.isHtmlreaderShowsShareButton());
        // Text to speech also needs the engine to be available, not only the setting.
        setItemVisible(m, R.id.menu_texttospeech, settingsStore.isHtmlreaderShowsTextToSpeechButton()
                && !AnalyticsParams.isTextToSpeechUnavailable());
        setItemVisible(m, R.id.menu_printarticle, settingsStore.isHtmlreaderShowsPrintButton());
        setItemVisible(m, R.id.menu_preferences, settingsStore.isHtmlreaderShowsSettingsButton());
        NewsItem current = getCurrentNewsItem();
        // Opening in the browser needs a sharing link on the current article; with no page shown
        // the item is hidden.
        setItemVisible(m, R.id.menu_showexternal, settingsStore.isHtmlreaderShowsOpenExternalButton()
                && current != null && !TextUtils.isEmpty(current.getSharinglink()));
        setItemVisible(m, R.id.menu_website, settingsStore.isHtmlreaderShowsWebsiteButton());
        // The website item takes its title from the configuration, only when the inflated menu has
        // it.
        if (m.findItem(R.id.menu_website) != null) {
            m.findItem(R.id.menu_website).setTitle(settingsStore.getWebsiteButtonTitle());
        }
        // The table of contents opens the section drawer, so it is hidden while the issue has no
        // sections.
        setItemVisible(m, R.id.menu_toc, settingsStore.isHtmlreaderShowsMenuButton() && !sections.isEmpty());
        setItemVisible(m, R.id.menu_epaper, epaperEnabled);
        // The page tells which font size buttons it supports (HtmlReaderWebViewClient).
        setItemVisible(m, R.id.menu_changefontsize, fontSizeSupported && fontSizeEnlarged);
        setItemVisible(m, R.id.menu_increasefontsize, fontSizeSupported && !fontSizeEnlarged);
        setItemVisible(m, R.id.menu_decreasefontsize, fontSizeSupported && !fontSizeEnlarged);

        MenuItem bookmarkItem = m.findItem(R.id.menu_bookmark);
        if (bookmarkItem != null) {
            bookmarkItem.setIcon(bookmarked ? R.drawable.ic_bookmark_on : R.drawable.ic_bookmark_off);
            bookmarkItem.setTitle(bookmarked ? R.string.htmlreader_menu_bookmark_remove : R.string.htmlreader_menu_bookmark);
        }
        MenuItem ttsItem = m.findItem(R.id.menu_texttospeech);
        if (ttsItem != null) {
            ttsItem.setIcon(ttsManager.isSpeaking() ? R.drawable.ic_tts_stop : R.drawable.ic_tts_play);
        }
        MenuItem toggleItem = m.findItem(R.id.menu_toggleActivation);
        // The presenter sets this item's state for the issue; it needs an issue id.
        if (toggleItem != null && issueId != null) {
            presenter.handleMenuAction(toggleItem, issueId);
        }
        // The search view is set up on each prepare, only when the item exists and the search
        // button is enabled.
        if (m.findItem(R.id.menu_search) != null && settingsStore.isHtmlreaderShowsSearchButton()) {
            setupSearchView(m.findItem(R.id.menu_search));
        }
        menuHelper.setupMenu(this, m);
        return true;
    }

    /**
     * findItem returns null for ids the inflated menu lacks; such ids are skipped.
     */
    private void setItemVisible(Menu m, int itemId, boolean visible) {
        MenuItem item = m.findItem(itemId);
        if (item != null) {
            menuHelper.setItemVisible(item, visible);
        }
    }

    private void setupSearchView(MenuItem searchItem) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView == null) {
            return;
        }
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        if (issue != null && issue.getSubIssueList() != null && !issue.getSubIssueList().isEmpty()) {
            // The hint names the first sub-issue's mutation name, only when the issue has
            // sub-issues.
            searchView.setQueryHint(getText(R.string.search_hint_in_issue) + " " + issue.getSubIssueList().get(0).getMutationName() + "...");
        }
        // A very large maximum width lets the expanded search field take the whole toolbar.
        searchView.setMaxWidth(50000);
        // Focus changes and expand/collapse of the search item are handled by listeners holding
        // this activity.
        searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchMenuExpandListener(this));
    }

    void collapseSearchView() {
        if (menu != null && menu.findItem(R.id.menu_search) != null) {
            menu.findItem(R.id.menu_search).collapseActionView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NewsItem current = getCurrentNewsItem();
        int id = item.getItemId();
        // The up button ends the reader the same way as back, returning the page when started from
        // the e-paper.
        if (id == android.R.id.home) {
            finishReader();
            return true;
        } else if (id == R.id.menu_bookmark) {
            if (current != null) {
                // The presenter switches the bookmark and reports back through showNewsItem.
                presenter.toggleBookmark(current);
            }
            return true;
        } else if (id == R.id.menu_share) {
            shareCurrentArticle();
            return true;
        } else if (id == R.id.menu_texttospeech) {
            toggleReadingArticle();
            return true;
        } else if (id == R.id.menu_increasefontsize) {
            // Font size changes apply to the current page of the pager in front.
            getCurrentAdapter().increaseFontSize(getCurrentPosition());
            return true;
        } else if (id == R.id.menu_decreasefontsize) {
            getCurrentAdapter().decreaseFontSize(getCurrentPosition());
            return true;
        } else if (id == R.id.menu_changefontsize) {
            getCurrentAdapter().changeFontSize(getCurrentPosition());
            return true;
        } else if (id == R.id.menu_printarticle) {
            // Printing needs both an article and its web view, which exists only once the page is
            // shown.
            if (current != null && getCurrentWebView() != null) {
                printHelper.print(this, true, getCurrentWebView(), current);
            }
            return true;
        } else if (id == R.id.menu_epaper) {
            openEpaper();
            return true;
        } else if (id == R.id.menu_preferences) {
            // Goes through the overridden startActivity, which leaves non-search intents
            // unchanged.
            startActivity(new Intent(this, PreferenceActivity.class));
            return true;
        } else if (id == R.id.menu_showexternal) {
            if (current != null) {
                AnalyticsParams.openUrl(this, current.getSharinglink(), false);
            }
            return true;
        } else if (id == R.id.menu_website) {
            AnalyticsParams.openUrl(this, settingsStore.getWebsiteButtonUrl(), false);
            return true;
        } else if (id == R.id.menu_toc) {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                mDrawerLayout.openDrawer(Gravity.END);
            }
            return true;
        } else if (id == R.id.menu_help) {
            // The same injected dialog fragment is set to the reader's help and added again on
            // each request.
            helpDialogFragment.setHelpType(HelpSection.htmlreader);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(helpDialogFragment, "fragment_dialog");
            transaction.commit();
            return true;
        } else if (id == R.id.menu_toggleActivation) {
            presenter.handleMenuItem(getResources(), item, issueId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the share targets for the current article in the bottom sheet. Nothing is shown for an
     * article the configuration does not let share.
     */
    void shareCurrentArticle() {
        NewsItem current = getCurrentNewsItem();
        if (current == null) {
            return;
        }
        // A null sheet from the sharer means the article may not be shared, and nothing is shown.
        IntentPickerSheetView sheetView = articleSharer.share(issueId, current, bottomSheet);
        if (sheetView != null) {
            bottomSheet.showWithSheetView(sheetView);
        }
    }

    /**
     * Back to the e-paper at the page of the current article: the e-paper that started the reader
     * gets the page as result, a shelf gets a link to the page.
     */
    private void openEpaper() {
        NewsItem current = getCurrentNewsItem();
        // Started from the e-paper, or without a page, the reader just finishes and the e-paper
        // gets the page back as result; otherwise the result is a link to the current page of this
        // issue.
        if (fromEpaper || current == null) {
            finishReader();
        } else {
            IssueLink issueLink = new IssueLink();
            issueLink.setIssueId(issueId);
            issueLink.setPageId(current.getPageId());
            closeReaderWithLink(issueLink, true);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Text to speech
    // ---------------------------------------------------------------------------------------------

    private void toggleReadingArticle() {
        // The same menu item starts and stops reading, depending on whether speech is running.
        if (ttsManager.isSpeaking()) {
            stopReadingArticle(true);
            return;
        }
        NewsItem current = getCurrentNewsItem();
        if (current == null) {
            return;
        }
        // No article text means nothing is read and the menu stays unchanged.
        String text = articleSharer.readArticleText(current, true);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The screen stays on while the article is read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title is read before the body, separated by a full stop.
        ttsManager.readArticle(current.getTitle() + ". " + text);
        eventTracker.logEventWithParams(TrackingEvent.ArticleStartTTS, AnalyticsParams.of(
                TrackingKey.issueId, issueId, TrackingKey.newsitem, current.getId()));
        // Starts the timed text-to-speech event for this article; stopReadingArticle and
        // onSpeechDone end it.
        eventTracker.handleTimedArticleTts(new TimedEvent(TrackingEvent.TimedTTSForArticle, issueId, current.getPageId(), current.getId()), true);
        // Refreshes the menu so the play icon turns into the stop icon.
        invalidateOptionsMenu();
    }

    /**
     * Stops reading the article aloud; with updateMenu the menu shows the play button again.
     */
    void stopReadingArticle(boolean updateMenu) {
        // Speech and its timer are only stopped when running, but the keep-screen-on flag is
        // always cleared.
        if (ttsManager.isSpeaking()) {
            ttsManager.stop();
            eventTracker.handleTimedArticleTts(null, false);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (updateMenu) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onSpeechDone(String utteranceId) {
        // The window flag and the menu are changed on the UI thread.
        runOnUiThread(() -> {
            // If another reading is already running, its timer, screen flag and stop icon are left
            // as they are.
            if (!ttsManager.isSpeaking()) {
                eventTracker.handleTimedArticleTts(null, false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                invalidateOptionsMenu();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Pagers
    // ---------------------------------------------------------------------------------------------

    /**
     * Builds the pager items from the news items: every item goes into the article list, the level
     * 0 items also into the overview list; an article belongs to the overview before it. With
     * paging only inside the PDF page (and a PDF), only the items of the current article's page are
     * taken.
     */
    void initItemLists() {
        List<HtmlViewPagerItem> overviews = new ArrayList<>();
        List<HtmlViewPagerItem> articles = new ArrayList<>();
        String restrictToPageId = null;
        // The restriction applies only to issues with PDF pages and when the setting asks for it.
        if (!htmlOnly && settingsStore.isHtmlreaderPagingOnlyInsidePdfPage()) {
            // Uses newsItemId as chosen by showIssue, so it must be set before this runs.
            NewsItem current = findNewsItem(newsItemId);
            if (current != null) {
                restrictToPageId = current.getPageId();
            }
        }
        HtmlViewPagerItem lastOverview = null;
        for (NewsItem newsItem : newsItems) {
            // Example: restricted to page P, only news items with page id P enter either list.
            if (restrictToPageId != null && !restrictToPageId.equals(newsItem.getPageId())) {
                continue;
            }
            HtmlViewPagerItem article = new HtmlViewPagerItem(newsItem.getLevel(), newsItem);
            // An item's position in articles is its index in that list, since it is added right
            // after.
            article.setPositionInArticles(articles.size());
            articles.add(article);
            // Example: levels 0,1,1,0,1 give articles 0 to 4 and overviews 0 (article 0) and 1
            // (article 3); articles 1 and 2 get overview 0 as parent with indices 0 and 1, article
            // 4 gets overview 1 with index 0.
            if (newsItem.getLevel() == 0) {
                // The overview pager gets its own item, as each pager keeps its own web views.
                HtmlViewPagerItem overview = new HtmlViewPagerItem(0, newsItem);
                overview.setPositionInOverViews(overviews.size());
                overview.setPositionInArticles(article.getPositionInArticles());
                overview.setChildHtmlViewPagerItems(new ArrayList<>());
                overviews.add(overview);
                article.setPositionInOverViews(overview.getPositionInOverViews());
                lastOverview = overview;
            } else if (lastOverview != null) {
                article.setParentHtmlViewPagerItem(lastOverview);
                article.setPositionInOverViews(lastOverview.getPositionInOverViews());
                article.setIndexFromNearestOverViewPage(lastOverview.getChildHtmlViewPagerItems().size());
                lastOverview.getChildHtmlViewPagerItems().add(article);
            } else {
                // Articles before the first overview have no overview; setNearestOverviewPage then
                // leaves the overview pager where it is.
                article.setPositionInOverViews(-1);
            }
        }
        // The new lists replace the old ones only after both are built.
        overviewItems = overviews;
        articleItems = articles;
    }

    void setupViewPagers() {
        // Each adapter gets its items and the news items in the same order, the pager it drives
        // and the HTML-only flag.
        overviewAdapter.bind(this, PAGE_TYPE_OVERVIEW, overviewItems, viewPagerOverviews, newsItemsOf(overviewItems), htmlOnly);
        articleAdapter.bind(this, PAGE_TYPE_ARTICLE, articleItems, viewPagerArticles, newsItemsOf(articleItems), htmlOnly);
        // Setting the adapters moves both pagers to their first page without a page change event.
        viewPagerOverviews.removeOnPageChangeListener(overviewPageChangeListener);
        viewPagerArticles.removeOnPageChangeListener(articlePageChangeListener);
        viewPagerOverviews.setAdapter(overviewAdapter);
        viewPagerArticles.setAdapter(articleAdapter);
        viewPagerOverviews.addOnPageChangeListener(overviewPageChangeListener);
        viewPagerArticles.addOnPageChangeListener(articlePageChangeListener);
        // No page is current until changeViewPagerToLevelAndPosition moves to one.
        overviewPosition = -1;
        articlePosition = -1;
    }

    /**
     * Keeps the order of the items, so index i of the result belongs to item i.
     */
    private static List<NewsItem> newsItemsOf(List<HtmlViewPagerItem> items) {
        List<NewsItem> list = new ArrayList<>();
        for (HtmlViewPagerItem item : items) {
            list.add(item.getNewsItem());
        }
        return list;
    }

    /**
     * Linear search by id; a null or unknown id gives null.
     */
    private NewsItem findNewsItem(String id) {
        if (id == null) {
            return null;
        }
        for (NewsItem newsItem : newsItems) {
            if (id.equals(newsItem.getId())) {
                return newsItem;
            }
        }
        return null;
    }

    private HtmlPagerAdapter getCurrentAdapter() {
        return currentLevel == 0 ? overviewAdapter : articleAdapter;
    }

    /**
     * The position of the overview pager ("overview") or the article pager (any other key).
     */
    int getPositionForKey(String key) {
        // Any key other than "overview", including null, gives the article pager's position.
        return PAGE_TYPE_OVERVIEW.equals(key) ? overviewPosition : articlePosition;
    }

    List<HtmlViewPagerItem> getOverviewItems() {
        return overviewItems;
    }

    List<HtmlViewPagerItem> getArticleItems() {
        return articleItems;
    }

    int getCurrentLevel() {
        return currentLevel;
    }

    void changeViewPagerToItem(int level, HtmlViewPagerItem item) {
        // Level 0 uses the item's overview position, any other level its article position.
        changeViewPagerToLevelAndPosition(level, level == 0 ? item.getPositionInOverViews() : item.getPositionInArticles());
    }

    /**
     * Brings the pager of the level to the front and moves it to the position; the page change
     * listeners then update the reader.
     */
    void changeViewPagerToLevelAndPosition(int level, int position) {
        // Compared before updateLevel changes currentLevel, with the level normalised the same
        // way.
        boolean levelChanged = (level == 0 ? 0 : 1) != currentLevel;
        updateLevel(this, level);
        ViewPager pager = currentLevel == 0 ? viewPagerOverviews : viewPagerArticles;
        // The level, and so the pager in front, is changed even when the position is then
        // rejected, e.g. a negative position or one past the adapter's count.
        if (position < 0 || pager.getAdapter() == null || position >= pager.getAdapter().getCount()) {
            return;
        }
        // setCurrentItem notifies the page change listener; when the pager already sits at the
        // position no event comes, so the listener is called directly if the level or the reader's
        // current position differs.
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        } else if (levelChanged || getCurrentPosition() != position) {
            // The pager is already there, so no page change event comes.
            if (currentLevel == 0) {
                overviewPageChangeListener.onPageSelected(position);
            } else {
                articlePageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Moves the overview pager, which is behind the article pager, to the overview of the current
     * article, without a page change event.
     */
    void setNearestOverviewPage() {
        // Nothing happens before an article is current or when the position is outside the list.
        if (articlePosition < 0 || articlePosition >= articleItems.size()) {
            return;
        }
        int position = articleItems.get(articlePosition).getPositionInOverViews();
        // A position of -1 (article before any overview) fails this check and leaves the overview
        // pager unchanged.
        if (position >= 0 && position < overviewItems.size()) {
            overviewPosition = position;
            // The listener is detached so this hidden move is not tracked as a page change and
            // does not rebuild the menu.
            viewPagerOverviews.removeOnPageChangeListener(overviewPageChangeListener);
            viewPagerOverviews.setCurrentItem(position, false);
            viewPagerOverviews.addOnPageChangeListener(overviewPageChangeListener);
        }
    }

    void bringViewPagerToFront(ViewPager viewPager) {
        // The other pager is made invisible rather than gone, so it keeps its layout and its
        // pages.
        ViewPager other = viewPager == viewPagerOverviews ? viewPagerArticles : viewPagerOverviews;
        viewPager.setVisibility(View.VISIBLE);
        other.setVisibility(View.INVISIBLE);
        viewPager.bringToFront();
    }

    /**
     * Updates the reader for the page now shown: the article's view and its time, the bottom bar,
     * the drawer's selection and the menu, which depends on the kind of page.
     */
    void handlePageChange() {
        // Before any page is shown nothing is updated.
        NewsItem current = getCurrentNewsItem();
        if (current == null) {
            return;
        }
        Timber.d("handlePageChange level=%s newsItem=%s", currentLevel, current.getId());
        // Reading aloud stops with each page change.
        stopReadingArticle(false);
        eventTracker.logEventWithParams(TrackingEvent.PresentArticle, AnalyticsParams.of(
                TrackingKey.issueId, issueId, TrackingKey.newsitem, current.getId()));
        // Starts the article timer for the new page.
        trackCurrentArticle();
        updateBottomBar();
        // The first group containing the article sets the drawer's selection; the same index picks
        // the section for the interstitial.
        for (int group = 0; group < newsItemGroups.size(); group++) {
            int child = newsItemGroups.get(group).indexOf(current);
            if (child >= 0) {
                drawerAdapter.setSelectedPosition(new int[]{group, child});
                showInterstitialOnSectionChange(sections.get(group).getTitle(), current.getLevel());
                break;
            }
        }
        // The drawer is redrawn even when the article is in no group.
        drawerAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * A page of another section than the page before shows that section's interstitial, as the
     * e-paper does on a chapter change, but none within the ad framework's do-not-disturb time.
     */
    private void showInterstitialOnSectionChange(String sectionTitle, int level) {
        // The new title is stored even when no ad is shown, so the next comparison is against this
        // page's section.
        String previousSectionTitle = adSectionTitle;
        adSectionTitle = sectionTitle;
        // No ad for the first page, a page without section title, a page of the same section, or
        // without an ad framework configured.
        if (previousSectionTitle == null || TextUtils.isEmpty(sectionTitle) || previousSectionTitle.equals(sectionTitle)
                || TextUtils.isEmpty(settingsStore.getAdFramework())) {
            return;
        }
        if (adManager.isPastDoNotDisturb()) {
            String adUnit = adManager.buildAdKey(sectionTitle, issue, level);
            // Any exception from showing the unit is only logged, so a missing ad unit does not
            // stop the page change.
            try {
                adManager.showAdUnit(adUnit);
            } catch (Exception e) {
                Timber.d("### adUnit not found = %s", adUnit);
            }
        }
    }

    private void trackCurrentArticle() {
        NewsItem current = getCurrentNewsItem();
        if (current != null) {
            eventTracker.handleTimedArticleReader(new TimedEvent(TrackingEvent.TimedPresentArticle, issueId, current.getPageId(), current.getId()), true);
        }
    }

    private void updateBottomBar() {
        // Example: with five items at position 0 the previous button is hidden and the next one
        // shows item 1's title; at position 4 the next button is hidden.
        List<HtmlViewPagerItem> items = currentLevel == 0 ? overviewItems : articleItems;
        int position = getCurrentPosition();
        boolean hasPrevious = position > 0;
        boolean hasNext = position + 1 < items.size();
        tvPreviousArticle.setText(hasPrevious ? items.get(position - 1).getNewsItem().getTitle() : "");
        tvNextArticle.setText(hasNext ? items.get(position + 1).getNewsItem().getTitle() : "");
        previousArticle.setVisibility(hasPrevious ? View.VISIBLE : View.INVISIBLE);
        nextArticle.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
    }

    int getPositionOfNewsItemInList() {
        // Index in the full news item list; 0 when no page is shown or the item is not in it.
        int index = newsItems.indexOf(getCurrentNewsItem());
        return Math.max(index, 0);
    }

    /**
     * The page shown in the pager in front, null before the first one is shown.
     */
    private HtmlViewPagerItem getCurrentItem() {
        List<HtmlViewPagerItem> items = currentLevel == 0 ? overviewItems : articleItems;
        int position = getCurrentPosition();
        // Out-of-range positions, including -1 after setupViewPagers, give null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private int getCurrentPosition() {
        return currentLevel == 0 ? overviewPosition : articlePosition;
    }

    private WebView getCurrentWebView() {
        HtmlViewPagerItem item = getCurrentItem();
        return item != null ? item.getWebView() : null;
    }

    /**
     * Returns this activity, so link handling and the next button use the methods below.
     */
    HtmlReaderLinkView getReaderView() {
        return this;
    }

    HtmlReaderLinkView getHtmlReaderView() {
        return this;
    }

    DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Fullscreen video hides the toolbar and bottom bar and locks the drawer closed; onBackPressed
     * can then close the video.
     */
    void enterVideoFullscreen() {
        videoFullscreen = true;
        getSupportActionBar().hide();
        llBottomNavigationBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    void exitVideoFullscreen() {
        videoFullscreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().show();
        // The bottom bar comes back only if the configuration shows it.
        if (Boolean.TRUE.equals(settingsStore.isHtmlreaderShowBottomNavigation())) {
            llBottomNavigationBar.setVisibility(View.VISIBLE);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    // ---------------------------------------------------------------------------------------------
    // HtmlReaderView
    // ---------------------------------------------------------------------------------------------

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Shows the download progress of the issue (0 to 100) while its sections are still loading.
     */
    @Override
    public void setFontScale(float scale) {
        // Values of 100 or more hide the bar; lower values show it with ten times the value as
        // progress.
        if (scale >= 100) {
            mDownloadProgressBar.setVisibility(View.GONE);
        } else {
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setAnimatedProgress((int) (scale * 10));
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorResource(@StringRes int res) {
        showErrorMessage(getString(res));
    }

    /**
     * The reader can't go on without its issue: the message closes it.
     */
    @Override
    public void showErrorMessage(String errorText) {
        // The loading indicator is hidden first so it does not stay behind the dialog.
        hideLoading();
        new AlertDialog.Builder(this)
                .setMessage(errorText)
                .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
                .setOnDismissListener(dialog -> finishReader())
                .show();
    }

    @Override
    public void showIssue(Issue issue, List<NewsItem> newsItems, List<Section> sections, List<List<NewsItem>> newsItemGroups) {
        // The lists are kept before the empty check, so the fields hold the presenter's data even
        // on error.
        this.issue = issue;
        this.newsItems = newsItems;
        this.sections = sections;
        this.newsItemGroups = newsItemGroups;
        hideLoading();
        // An issue without news items cannot be shown, and the error dialog ends the reader.
        if (newsItems.isEmpty()) {
            showErrorResource(R.string.error_open_html);
            return;
        }

        // The article to open: the one asked for, else the first of the page asked for, else the
        // one last read in this issue, else the first.
        NewsItem start = findNewsItem(newsItemId);
        if (start == null && !TextUtils.isEmpty(pageId)) {
            for (NewsItem newsItem : newsItems) {
                if (pageId.equals(newsItem.getPageId())) {
                    start = newsItem;
                    break;
                }
            }
        }
        if (start == null) {
            // The last read article is stored per viewer type "HTML" and issue id; an id no longer
            // in the issue gives null.
            start = findNewsItem(appSettings.getViewerIdForType("HTML", issueId));
        }
        if (start == null) {
            start = newsItems.get(0);
        }
        // Later steps, the page restriction in initItemLists and the saved state, use this id.
        newsItemId = start.getId();

        // The drawer gets the groups and sections with their header and item layouts before it is
        // set on the list.
        drawerAdapter.setData(drawerList, newsItemGroups, sections, R.layout.htmlreader_navigation_groupheader, R.layout.htmlreader_navigation_groupitem, issueId);
        drawerList.setAdapter(drawerAdapter);

        // Items must be built before the pagers are bound, and both before moving to the start
        // article.
        initItemLists();
        setupViewPagers();
        // Moves the article adapter to the start article; the reader's position follows from its
        // page change.
        showArticleById(newsItemId);
        if (currentLevel == 0) {
            // If the overview level is in front, the overview refresh is posted to run after the
            // pager's pending layout.
            viewPagerOverviews.post(new RefreshOverviewRunnable(this));
        }
    }

    @Override
    public void showSectionReady(String sectionName) {
        // Both adapters are told, as each keeps its own pages of the section.
        overviewAdapter.notifySectionDownloaded(sectionName);
        articleAdapter.notifySectionDownloaded(sectionName);
    }

    /**
     * The news item whose bookmark was just switched.
     */
    @Override
    public void showNewsItem(NewsItem newsItem) {
        // The event follows the item's new bookmark state: added when bookmarked, deleted
        // otherwise.
        eventTracker.logEventWithParams(newsItem.isBookmarked() ? TrackingEvent.ArticleAddBookmark : TrackingEvent.ArticleDeleteBookmark,
                AnalyticsParams.of(TrackingKey.issueId, issueId, TrackingKey.newsitem, newsItem.getId()));
        NewsItem current = getCurrentNewsItem();
        // Only the current article's bookmark icon changes; other articles update only in the
        // drawer.
        if (current != null && current.getId().equals(newsItem.getId())) {
            setBookmarked(newsItem.isBookmarked());
        }
        drawerAdapter.notifyDataSetChanged();
        // Each bookmark change starts a remote bookmark sync.
        bookmarkSyncManager.startBookmarkSync();
    }

    @Override
    public void showNoPageContent() {
        mDownloadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setBookmarked(boolean b) {
        bookmarked = b;
        invalidateOptionsMenu();
    }

    // ---------------------------------------------------------------------------------------------
    // HtmlReaderLinkView
    // ---------------------------------------------------------------------------------------------

    @Override
    public void showSlideshow(int slideShowNumber, AddOn addon) {
        Intent intent = new Intent(this, SlideshowActivity.class);
        // The add-on id and the issue that owns it, which can differ from the issue read here.
        intent.putExtra("BUNLDE_ADDONID", addon.getId());
        intent.putExtra(BUNDLE_ISSUE_ID, addon.getOwningIssueId());
        // Tells the slideshow screen which slideshow of the add-on to open.
        intent.putExtra("BUNLDE_SLIDESHOWNUMBER", slideShowNumber);
        startActivity(intent);
        trackAddOn(TrackingEvent.ArticleOpenAddonSlideshow, addon);
    }

    @Override
    public void showVideo(AddOn addon) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("BUNLDE_ADDONID", addon.getId());
        intent.putExtra(BUNDLE_ISSUE_ID, addon.getOwningIssueId());
        startActivity(intent);
        trackAddOn(TrackingEvent.ArticleOpenAddonVideo, addon);
    }

    /**
     * Opens the link of a weblink add-on: external links in the browser, the others in the in-app
     * web view.
     */
    @Override
    public void showWeblink(AddOn addon) {
        // An add-on without file name opens nothing and is not tracked.
        String url = addon.getFilename();
        if (url == null) {
            return;
        }
        // Prefix checks ignore case; the prefix is removed case-insensitively by the (?i) flag
        // before the rest is opened externally with true.
        if (url.toLowerCase().startsWith("external://") || url.toLowerCase().startsWith("mps.openlinkexternal://")) {
            AnalyticsParams.openUrl(this, url.replaceFirst("(?i)(external|MPS\\.openLinkExternal)://", ""), true);
        } else if (addon.isExternal()) {
            AnalyticsParams.openUrl(this, url, false);
        } else {
            Intent intent = new Intent(this, InAppWebViewActivity.class);
            intent.putExtra("WEBVIEWURL", url.replaceFirst("(?i)(weblink|MPS\\.openLinkInternal)://", ""));
            startActivity(intent);
        }
        trackAddOn(TrackingEvent.ArticleOpenAddonWeblink, addon);
    }

    /**
     * Asks whether to go to the linked issue. The link names the issue, optionally followed by
     * "#page" and "#news item".
     */
    @Override
    public void showIssueLink(AddOn addon) {
        // The add-on's URL is preferred; the file name is used when the URL is empty.
        String target = !TextUtils.isEmpty(addon.getUrl()) ? addon.getUrl() : addon.getFilename();
        if (TextUtils.isEmpty(target)) {
            return;
        }
        String[] parts = target.replaceFirst("(?i)issuelink://", "").split("#");
        String linkedIssueId = parts[0];
        String linkedPageId = parts.length > 1 ? parts[1] : null;
        String linkedNewsItemId = parts.length > 2 ? parts[2] : null;
        new AlertDialog.Builder(this)
                .setMessage(R.string.htmlreader_issuelink_question)
                .setPositiveButton(android.R.string.ok, new IssueLinkDialogListener(this, linkedIssueId, linkedPageId, linkedNewsItemId))
                .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this))
                .show();
    }

    private void trackAddOn(TrackingEvent event, AddOn addon) {
        NewsItem current = getCurrentNewsItem();
        // Falls back to the requested id when no page is shown yet.
        String currentId = current != null ? current.getId() : newsItemId;
        eventTracker.logEventWithParams(event, AnalyticsParams.of(TrackingKey.issueId, issueId,
                TrackingKey.articleAddon, addon.getId() + ServiceConstants.separator + currentId));
    }

    @Override
    public void showFirstArticle() {
        // Navigation acts on the adapter of the pager in front, so at level 0 it moves between
        // overview pages.
        getCurrentAdapter().goToFirstPage();
    }

    @Override
    public void showLastArticle() {
        getCurrentAdapter().goToLastPage();
    }

    @Override
    public void showPreviousArticle() {
        getCurrentAdapter().goToPreviousItem();
    }

    @Override
    public void showPreviousParentLevelArticle() {
        getCurrentAdapter().goToPreviousSection();
    }

    /**
     * The next article.
     */
    @Override
    public void reset() {
        getCurrentAdapter().goToNextItem();
    }

    @Override
    public void showNextParentLevelArticle() {
        getCurrentAdapter().goToNextSection();
    }

    @Override
    public void showArticleById(String newsItemId) {
        // Always the article adapter, whatever pager is in front.
        articleAdapter.goToNewsItem(newsItemId);
    }

    @Override
    public void showOverviewByIndex(int overviewNumber) {
        // Always the overview adapter.
        overviewAdapter.goToOverviewPage(overviewNumber);
    }

    @Override
    public void showSection(String sectionName) {
        articleAdapter.goToSection(sectionName);
    }

    /**
     * The page offers font size buttons: visible true means the plus and minus buttons, false the
     * single switch (HtmlReaderWebViewClient).
     */
    @Override
    public void setFontSizeButtonVisible(boolean visible) {
        // The inverse is stored: visible true means not enlarged.
        fontSizeEnlarged = !visible;
    }

    @Override
    public void setChangeFontSizeButtonVisible(boolean visible) {
        // Tells whether the page supports font size changes at all; onPrepareOptionsMenu combines
        // it with fontSizeEnlarged.
        fontSizeSupported = visible;
    }

    @Override
    public NewsItem getCurrentNewsItem() {
        // Null until a pager position is set, which callers such as onCreateOptionsMenu and
        // finishReader handle.
        HtmlViewPagerItem item = getCurrentItem();
        return item != null ? item.getNewsItem() : null;
    }

    @Override
    public boolean isSearchActive() {
        return searchExpanded;
    }
}

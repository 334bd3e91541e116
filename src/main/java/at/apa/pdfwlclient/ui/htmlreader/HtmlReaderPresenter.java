/*
 * Loads an issue for the HTML reader and feeds it to an HtmlReaderView through RxJava streams.
 * Each load or bookmark call follows one pattern. It hands the previous subscription for that task
 * to IssueMenuController.dispose, then builds a new stream that subscribes on the io scheduler and
 * observes on the Android main thread. The new subscription is kept in its own field and added to
 * disposables. Results reach the view through the subscriber classes and the private callbacks.
 * ensureSectionsDownloaded, buildHtmlReaderLists and loadAdUnits prepare an issue's sections, its
 * deduplicated item groups and its ad units.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MenuItem;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.exceptions.IssueNeedsEmulationException;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;
import timber.log.Timber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
public class HtmlReaderPresenter extends BasePresenter<HtmlReaderView>{
    private final IssueRepository newsItemRepository;
    private Disposable sectionsLoadDisposable;
    /**
     * This field is package-visible so IssueLoadSubscriber can dispose the bus subscription after
     * the first issue arrives.
     */
    Disposable issueLoadDisposable;
    private IssueParser issueDownloader;
    private AppConfig settingsStore;
    private AdFrameworkManager adManager;
    private AppSettings lastReadStore;
    private DateFormatHelper dateFormatter;
    private ProgressBus progressBus;
    private SectionReadyBus sectionLoader;
    private IssueEventBus issueEventBus;
    private StringBus stringBus;
    private IssueModelDatabaseHelper databaseHelper;
    private IssueMenuController menuActionHandler;
    private Disposable bookmarkCheckDisposable;
    private Disposable pageLoadDisposable;
    private Disposable bookmarkUpdateDisposable;

    public HtmlReaderPresenter(IssueRepository newsItemRepository, AppConfig settingsStore, IssueParser issueDownloader, AdFrameworkManager adManager, IssueEventBus issueEventBus, ProgressBus progressBus, SectionReadyBus sectionLoader, StringBus stringBus, IssueModelDatabaseHelper databaseHelper, IssueMenuController menuActionHandler, AppSettings lastReadStore, DateFormatHelper dateFormatter) {
        this.newsItemRepository = newsItemRepository;
        this.settingsStore = settingsStore;
        this.issueDownloader = issueDownloader;
        this.adManager = adManager;
        this.issueEventBus = issueEventBus;
        this.progressBus = progressBus;
        this.sectionLoader = sectionLoader;
        this.stringBus = stringBus;
        this.databaseHelper = databaseHelper;
        this.menuActionHandler = menuActionHandler;
        this.lastReadStore = lastReadStore;
        this.dateFormatter = dateFormatter;
    }

    public void loadPage(String sectionKey) {
        IssueMenuController.dispose(pageLoadDisposable);
        pageLoadDisposable = progressBus.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PageLoadSubscriber(this, sectionKey));
        disposables.add(pageLoadDisposable);
    }

    public void loadSections() {
        IssueMenuController.dispose(sectionsLoadDisposable);
        sectionsLoadDisposable = sectionLoader.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SectionReadySubscriber(this));
        disposables.add(sectionsLoadDisposable);
    }

    public void loadIssue(String issueId, boolean fromDatabase) {
        // The loading indicator appears before the stream is built; IssueLoadSubscriber.onError
        // hides it on failure.
        getView().showLoading();
        Flowable issueProvider;
        // fromDatabase picks the source: either a stored issue looked up by issueId, or the issue
        // event stream, where issueId plays no part.
        if(fromDatabase) {
            issueProvider = databaseHelper.getFullIssueById(issueId);
        } else {
            issueProvider = issueEventBus.getEventStream();
        }
        IssueMenuController.dispose(issueLoadDisposable);
        // IssueSelectConsumer and the IssueDataMapper flatMap come before observeOn, so they run
        // on whatever thread the source emits on. IssueContentConsumer and IssueLoadSubscriber
        // come after it and always run on the main thread.
        issueLoadDisposable = (Disposable) issueProvider
                .doOnNext(new IssueSelectConsumer(this))
                .flatMap(new IssueDataMapper(this))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new IssueContentConsumer(this))
                .subscribeWith(new IssueLoadSubscriber(this, fromDatabase));
        disposables.add(issueLoadDisposable);
    }

    public void checkBookmark(String newsItemId) {
        // A null id is logged and ignored, leaving any earlier check running.
        if (newsItemId == null) {
            Timber.e("isNewsItemBookmarked() No newsItemId passed");
            return;
        }
        Timber.d("isNewsItemBookmarked() %s", newsItemId);
        IssueMenuController.dispose(bookmarkCheckDisposable);
        bookmarkCheckDisposable = newsItemRepository.getIssueDatabase()
                .isNewsItemBookmarkedAsync(newsItemId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> { onBookmarkChecked(newsItemId, bookmark); }, Timber::e);
        disposables.add(bookmarkCheckDisposable);
    }

    private void onBookmarkChecked(String newsItemId, Boolean bookmark) throws Exception {
        Timber.d("isNewsItemBookmarked() onSuccess");
        // The answer can arrive after the view has gone; in that case it is only logged.
        if (isViewAttached()) {
            getView().setBookmarked(bookmark);
        } else {
            Timber.e("no view existing for news item %s", newsItemId);
        }
    }

    public void toggleBookmark(NewsItem newsItem) {
        IssueMenuController.dispose(bookmarkUpdateDisposable);
        bookmarkUpdateDisposable = newsItemRepository.getBookmarkDao().updateBookmark(dateFormatter, newsItem)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookmarkToggled, Timber::e);
        disposables.add(bookmarkUpdateDisposable);
    }

    private void onBookmarkToggled(NewsItem newsItem) throws Exception {
        Timber.i("setBookmarked newItemId() newsItemId: %s isBookmarked: %s", newsItem.getId(), newsItem.isBookmarked());
        // Each successful toggle records the current time, formatted by formatIsoDateTime, as the
        // local change time in AppSettings before the view shows the updated item. A failure is
        // only logged and changes neither.
        lastReadStore.setLocalChangeTime(dateFormatter.formatIsoDateTime(new Date()));
        getView().showNewsItem(newsItem);
    }

    public void ensureSectionsDownloaded(Issue issue) {
        // Only the first sub-issue's section list decides here, and an issue with no sub-issues
        // throws IndexOutOfBoundsException. For example, take a fully downloaded issue with two
        // sub-issues. If the first has no sections, emulateSections is called twice; if the first
        // has sections and the second has none, nothing happens.
        if (issue.getSubIssueList().get(0).getSectionList() == null || issue.getSubIssueList().get(0).getSectionList().isEmpty()) {
            if (issue.isFullyDownloaded()) {
                for(SubIssue subIssue: issue.getSubIssueList()) {
                    issueDownloader.emulateSections(subIssue);
                }
            } else {
                // If this exception reaches IssueLoadSubscriber.onError, it shows the
                // compatibility mode message instead of the generic open error.
                throw new IssueNeedsEmulationException("IssueNeedsEmulationException");
            }
        }
    }

    /**
     * Flattens the issue into three lists for the view: every section in order, one item group per
     * section, and each news item once. A group is added for every section, even an empty one, so
     * sections and groups stay index-aligned, which HtmlReaderNavigationAdapter needs.
     */
    public IssueContent buildHtmlReaderLists(Issue issue) {
        Timber.d("#initHtmlReaderLists: " + issue.getId());
        List<NewsItem> newsItemList = new ArrayList<>();
        List<String> existingIds = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
        List<List<NewsItem>> newsItemGroups = new ArrayList<>();

        for (SubIssue subIssue : issue.getSubIssueList()) {
            // Sub-issues with a null section list add neither sections nor groups.
            if (subIssue.getSectionList() != null) {
                for (Section section : subIssue.getSectionList()) {
                    sections.add(section);
                    // When a section has no items in memory, getDbNewsItemList is called and its
                    // result dropped, then each item in getNewsItemList is loaded; the loop below
                    // reads getNewsItemList again.
                    if (section.getNewsItemList() == null || section.getNewsItemList().isEmpty()) {
                        section.getDbNewsItemList();
                        for (NewsItem item : section.getNewsItemList()) {
                            item.load();
                        }
                    }
                    List<NewsItem> newsItemGroup = new ArrayList<>();
                    int itemPosition = 0;
                    for (NewsItem newsItem : section.getNewsItemList()) {
                        // Make sure (by position in issue) every item is only inside one section
                        if (!existingIds.contains(newsItem.getId())) {
                            newsItem.setPositionInSection(itemPosition);
                            itemPosition++;
                            existingIds.add(newsItem.getId());
                            newsItemList.add(newsItem);
                            newsItemGroup.add(newsItem);
                        }
                    }
                    newsItemGroups.add(newsItemGroup);
                }
            }
        }
        IssueContent issueContent = new IssueContent(this, issue, newsItemList, sections, newsItemGroups);
        Timber.d("#initHtmlReaderLists 2: " + issue.getId());
        return issueContent;
    }

    final void loadAdUnits(Issue issue) {
        // Ad units are set up only when getAdFramework returns a non-empty string.
        if (!TextUtils.isEmpty(settingsStore.getAdFramework())) {
            for (SubIssue subIssue : issue.getSubIssueList()) {
                if (subIssue.getSectionList() != null) {
                    /*
                        inside each section, define AdUnits that are needed
                    */
                    for (Section section : subIssue.getSectionList()) {
                        // With level-based ad units, one key is built per news item from the
                        // section title, the issue and the item's level; otherwise one key is
                        // built per section with level 0. A unit is loaded only when addAdUnit
                        // returns true for it. This loop reads each section's full item list,
                        // without the deduplication done in buildHtmlReaderLists.
                        if (settingsStore.isAdunitUsesLevel()) {
                            for (NewsItem newsItem : section.getNewsItemList()) {
                                String adUnit = adManager.buildAdKey(section.getTitle(), issue, newsItem.getLevel());
                                if (adManager.addAdUnit(adUnit, getView().getViewContext())) {
                                    Timber.d("### adUnit added : " + adUnit);
                                    adManager.loadAdUnit(adUnit);
                                }
                            }
                        } else {
                            String adUnit = adManager.buildAdKey(section.getTitle(), issue, 0);
                            if (adManager.addAdUnit(adUnit, getView().getViewContext())) {
                                Timber.d("### adUnit added : " + adUnit);
                                adManager.loadAdUnit(adUnit);
                            }
                        }
                    }
                }
            }
            Timber.d("### all adUnits in HashMap: " + adManager.describePresenters());
        }
    }

    public void releaseAds() {
        adManager.release();
    }

    public void handleMenuItem(Resources resources, MenuItem item, String issueId) {
        Disposable disposable = menuActionHandler.toggleIssueVisibility(resources, item, issueId);
        // A null disposable from the menu controller is not kept.
        if (disposable != null) disposables.add(disposable);
    }

    public void handleMenuAction(MenuItem item, String issueId) {
        Disposable disposable = menuActionHandler.subscribeActiveState(item, issueId, lastReadStore.isAdmin());
        if (disposable != null) disposables.add(disposable);
    }
}

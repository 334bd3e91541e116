/*
 * Drives the search screen: remote archive searches, full-text searches over downloaded article
 * files (in all issues or in one), download-state checks, and the build of the grouped result
 * list. It also subscribes to the event buses for bookmark toggles, bookmark messages and content
 * progress. Each operation builds an RxJava chain that works on a background scheduler and
 * delivers on the main thread to one of the small subscriber or mapper classes, which call back
 * into this presenter and its view. Each chain's disposable is stored in its own field and added
 * to the inherited disposables; all starters except prepareSearch first dispose the previous chain
 * of the same kind.
 */
package at.apa.pdfwlclient.ui.search;

import android.app.Activity;
import android.text.TextUtils;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.SearchResultItemLocal;
import at.apa.pdfwlclient.data.model.SearchResultItemServer;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.ordering.SearchHeadComparator;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelChild;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class SearchPresenter extends BasePresenter<SearchScreenView> {

  /**
   * Source of remote search results through searchRemote.
   */
  private IssueRepository serverSearchRepository;

  /**
   * Package-visible; searchOnServer uses it to log analytics events.
   */
  StatisticsManager tracker;

  private DateFormatHelper dateFormatter;

  private AppSettings localIssueStore;
  /**
   * Local database access: news items to search, partial issues for the result list and download
   * checks, and the issue count.
   */
  private IssueModelDatabaseHelper databaseHelper;

  /**
   * Holds the latest chain of each kind, so its starter can dispose it before replacing it.
   */
  private Disposable serverSearchDisposable;
  private Disposable searchIssuesDisposable;
  private Disposable searchIssueDisposable;
  private Disposable settingsDisposable;
  private Disposable progressDisposable;
  private Disposable createListDisposable;
  private Disposable prepareDisposable;
  private Disposable loadIssuesDisposable;
  private Disposable bookmarkDisposable;

  /**
   * Supplies the progress events consumed by observeContentProgress.
   */
  private ProgressBus progressBus;
  /**
   * String event stream whose items NewsItemIdSubscriber treats as news item ids.
   */
  private StringEventBus syncRepository;

  /**
   * Package-visible so that StringMessageSubscriber can send its empty message back on this bus.
   */
  MessageBus bookmarkSync;

  /**
   * Resolves issue download directories and reads the article text files in searchInNewsItems.
   */
  private FileStorage fileStorage;

  public SearchPresenter(
      IssueRepository serverSearchRepository,
      AppSettings localIssueStore,
      IssueModelDatabaseHelper databaseHelper,
      DateFormatHelper dateFormatter,
      StatisticsManager tracker,
      ProgressBus progressBus,
      StringEventBus syncRepository,
      MessageBus bookmarkSync,
      FileStorage fileStorage
  ) {
    this.serverSearchRepository = serverSearchRepository;
    this.localIssueStore = localIssueStore;
    this.databaseHelper = databaseHelper;
    this.dateFormatter = dateFormatter;
    this.tracker = tracker;
    this.progressBus = progressBus;
    this.syncRepository = syncRepository;
    this.bookmarkSync = bookmarkSync;
    this.fileStorage = fileStorage;
  }

  /**
   * Subscribes to the string event stream so that incoming news item ids toggle bookmarks in the
   * filter adapter. A repeated call replaces the earlier subscription.
   */
  public void observeSettings() {
    IssueMenuController.dispose(settingsDisposable);
    settingsDisposable = syncRepository
        .getEventStream()
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(
            new NewsItemIdSubscriber(this)
        );

    disposables.add(settingsDisposable);
  }

  /**
   * Requires an attached view. It shows the archive hint, logs the open-archive event and the
   * search term, then runs the remote search on io and delivers its results to
   * ServerSearchSubscriber on the main thread.
   */
  public void searchOnServer(SearchDataForServer searchExpression) {
    checkViewAttached();
    getView().showWarning(R.string.search_hint_shelf_archive);

    IssueMenuController.dispose(serverSearchDisposable);
    // The view context is cast to Activity, so this only works while the view is backed by an
    // Activity.
    tracker.logEventFromActivity(TrackingEvent.OpenSearchArchive, (Activity)getView().getViewContext());
    tracker.logEventWithParams(TrackingEvent.SearchPerformSearchArchive, AnalyticsParams.of(new Object[]{
        TrackingKey.searchterm, searchExpression.getSearchExpression()
    }));
    serverSearchDisposable = serverSearchRepository
        .searchRemote(searchExpression)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribeWith(
            new ServerSearchSubscriber(this)
        );
    // Kept with the others, so detachView cancels a search still running when the screen closes.
    disposables.add(serverSearchDisposable);
  }

  /**
   * Searches every stored news item. Items are loaded, mapped through LocalSearchMapper with the
   * expression, and OpenLocalSearchConsumer sees each emission as a side step;
   * IncompleteIssuesObserver receives the outcome on the main thread.
   */
  public void searchInIssues(String searchExpression) {
    checkViewAttached();
    getView().showWarning(R.string.search_in_issues_running);

    IssueMenuController.dispose(searchIssuesDisposable);

    searchIssuesDisposable = databaseHelper
        .getAllNewsItemsAsync()
        .flatMap(new LocalSearchMapper(this, searchExpression))
        .doOnNext(new OpenLocalSearchConsumer(this, searchExpression))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new IncompleteIssuesObserver(this));
    disposables.add(searchIssuesDisposable);
  }

  /**
   * Works like searchInIssues but loads only the news items of one issue; both the side step and
   * LocalSearchObserver receive the issue id.
   */
  public void searchInIssue(String searchExpression, String issueId) {
    checkViewAttached();
    getView().showWarning(R.string.search_in_issue_running);

    IssueMenuController.dispose(searchIssueDisposable);
    searchIssueDisposable = databaseHelper
        .getNewsItemsForIssueAsync(issueId)
        .flatMap(new IssueSearchMapper(this, searchExpression))
        .doOnNext(new OpenIssueSearchConsumer(this, issueId, searchExpression))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribeWith(new LocalSearchObserver(this, issueId));
    disposables.add(searchIssueDisposable);
  }

  /**
   * Checks download completeness. With an issue id only that issue is checked; with null, all
   * partial local issues must be fully downloaded. In both cases IncompleteCheckObserver receives
   * Boolean values on the main thread.
   */
  void loadIssues(String issueId) {
    checkViewAttached();
    IssueMenuController.dispose(loadIssuesDisposable);
    IncompleteCheckObserver subscriber = new IncompleteCheckObserver(this);

    if(issueId != null) {
      loadIssuesDisposable = (Disposable) databaseHelper
          .getPartialLocalIssueWithFirstPage(issueId)
          .flatMap(new FullyDownloadedMapper(this))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .unsubscribeOn(Schedulers.io())
          .subscribeWith(subscriber);
    } else {
      loadIssuesDisposable = (Disposable) databaseHelper
          .getPartialLocalIssuesWithFirstPage()
          .flatMap(new AllFullyDownloadedMapper(this))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .unsubscribeOn(Schedulers.io())
          .subscribeWith(subscriber);
    }
    disposables.add(loadIssuesDisposable);
  }

  /**
   * Counts the issues in the database on the computation scheduler, then lets
   * PrepareSearchSubscriber act on the count on the main thread. showLoader is passed through and
   * decides whether the view is finished afterwards.
   */
  public void prepareSearch(boolean showLoader) {
    Timber.d("test: prepareSearch()");
    prepareDisposable = Flowable
        .fromCallable(() -> databaseHelper.getCountOfIssuesInDb())
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.computation())
        .subscribeWith(new PrepareSearchSubscriber(this, showLoader));
    disposables.add(prepareDisposable);
  }

  /**
   * Builds the grouped result list: distinct issue ids are taken from the results, those issues
   * are loaded locally and turned into shelf issues, and the results are grouped into one head per
   * issue and shown through AdapterListSubscriber. searchDataForServer may be null; it affects
   * both the purchase flags and the view method used for display.
   */
  public void createListForAdapter(List<SearchResultItem> searchResultItems, SearchDataForServer searchDataForServer) {
    checkViewAttached();
    getView().showProgress();

    IssueMenuController.dispose(createListDisposable);
    Timber.d("createListForAdapter");
    // Ids are collected on the calling thread before the chain starts. Their order sets the order
    // of the heads before sorting.
    List<String> issueIds = collectIssueIds(searchResultItems);

    createListDisposable = (Disposable) databaseHelper
        .getPartialLocalIssueList(issueIds)
        .flatMap(new ShelfIssueMapper(this))
        .flatMap(new AdapterModelMapper(this, searchDataForServer, searchResultItems, issueIds))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribeWith(new AdapterListSubscriber(this, searchDataForServer));

    disposables.add(createListDisposable);
  }

  /**
   * Returns the issue ids in order of first appearance without duplicates; for example, results
   * from issues A, B, A, C give [A, B, C].
   */
  public List<String> collectIssueIds(List<SearchResultItem> searchResultItems) {
    List<String> issueIds = new ArrayList<>();
    for (SearchResultItem result: searchResultItems) {
      if (!issueIds.contains(result.getIssueId())) {
        issueIds.add(result.getIssueId());
      }
    }
    return issueIds;
  }

  /**
   * Builds one shelf issue per non-null local issue. Mutation name, shortcut, thumbnail and date
   * come from the first sub-issue, so every issue needs at least one sub-issue or get(0) throws.
   * Each issue found locally is marked readable and already purchased.
   */
  public List<ShelfIssue> createShelfIssues(List<Issue> issues) {
    List<ShelfIssue> shelfIssues = new ArrayList<>();
    for (Issue issue: issues) {
      // Null entries are skipped, so the output can be shorter than the input.
      if (issue != null) {
        Timber.d("createListForAdapter issue=" + issue.getId());
        SubIssue subIssue = issue.getSubIssueList().get(0);
        ShelfIssue shelfIssue = new ShelfIssue();
        shelfIssue.setBytesOfAllZips(issue.getBytesOfAllZips());
        shelfIssue.setIssueId(issue.getId());
        shelfIssue.setMutationName(subIssue.getMutationName());
        shelfIssue.setMutationShortcut(subIssue.getMutationShortcut());
        shelfIssue.setThumbnailUrl(subIssue.getThumbnailUrl());
        shelfIssue.setReadable(true);
        shelfIssue.setAlreadyPurchased(true);
        // For example, an issue with two sub-issues gets true and one with a single sub-issue gets
        // false.
        if (issue.getSubIssueList().size() > 1) {
          shelfIssue.setHasMoreThanOneSubmutation(true);
        } else {
          shelfIssue.setHasMoreThanOneSubmutation(false);
        }
        shelfIssue.setDate(subIssue.getIssueDate());
        shelfIssues.add(shelfIssue);
      }
    }
    return shelfIssues;
  }

  /**
   * Creates one head per issue id in issueIds order, then sorts them with SearchHeadComparator.
   * Each head gets its matching shelf issue plus one child per search result of that issue, keyed
   * by article id.
   */
  public List<SearchAdapterModelHead> createAdapterModels(
          SearchDataForServer searchDataForServer,
          List<SearchResultItem> searchResultItems,
          List<ShelfIssue> shelfIssues,
          List<String> issueIds
  ) {
    List<SearchAdapterModelHead> models = new ArrayList<>();
    for (String issueId: issueIds) {
      ShelfIssue shelfIssue = null;
      // Linear scan; the first shelf issue with the id is used.
      for (ShelfIssue issue: shelfIssues) {
        if (issue.getIssueId().equals(issueId)) {
          shelfIssue = issue;
          break;
        }
      }
      // An id with no local issue, such as a remote hit for an issue that is not stored, gets a
      // shelf issue carrying only the id, marked unreadable and not purchased.
      if (shelfIssue == null) {
        shelfIssue = new ShelfIssue();
        shelfIssue.setIssueId(issueId);
        shelfIssue.setReadable(false);
        shelfIssue.setAlreadyPurchased(false);
      }

      // search on server
      if (searchDataForServer != null) {
        // Server results can only raise the purchase flag, never clear it: any matching item
        // marked purchased sets it to true. Each item is cast to SearchResultItemServer, so the
        // list must hold only that type.
        for (SearchResultItem serverResult: searchDataForServer.getSearchResultItemServer()) {
          if (serverResult.getIssueId().equals(issueId)) {
            if (((SearchResultItemServer)serverResult).isAlreadyPurchased()) shelfIssue.setAlreadyPurchased(true);
          }
        }
      }

      List<SearchAdapterModelChild> children = new ArrayList<>();

      //pack all results of this issue into the children
      for (SearchResultItem result: searchResultItems) {
        if (result.getIssueId().equals(issueId)) {
          SearchAdapterModelChild innerModel = new SearchAdapterModelChild(result.getArticleId(), result);
          children.add(innerModel);
        }
      }

      SearchAdapterModelHead model = new SearchAdapterModelHead(issueId, shelfIssue, children);
      models.add(model);
    }

    // A failure while sorting is logged, and the list is returned in whatever order it has at that
    // point.
    try {
      Collections.sort(models, new SearchHeadComparator());
    } catch (Exception e) {
      Timber.w("Exception while sorting bookmarklist: %s", e);
    }
    return models;
  }

  /**
   * Full-text search over downloaded article files. For each news item it reads the text file,
   * matches the expression case-insensitively, and builds a local result with a preview around the
   * first match, the match count, a shortened title, section and issue data, and add-on counts.
   * Items whose text is empty or unreadable, or that contain no match, are left out.
   */
  public List<SearchResultItem> searchInNewsItems(List<NewsItem> newsItems, String searchExpression) {

    List<SearchResultItem> resultList = new ArrayList<>();

    for (NewsItem item : newsItems) {
      Timber.i("searchInNewsItems: %s", item);

      String pathOnly = fileStorage.getIssueDownloadDir(item.getOwningIssueId()).toString();

      // The path is the issue's download directory, then the item's directory, then its text file
      // name.
      String filename = pathOnly + File.separator + item.getDirectory() + File.separator + item.getText();
      String text = "";

      try {
        text = fileStorage.readFile(filename);
        // Platform line separators become spaces so that the preview stays on one line.
        text = text.replaceAll(System.getProperty("line.separator"), " ");
      } catch (IOException e) {
        // A read failure leaves the text empty, so the item is skipped just below.
        Timber.e(e, "IO Exception reading File: " + filename);
      }

      if (TextUtils.isEmpty(text)) {
        continue;
      }

      String textUpperCase = text.toUpperCase();
      String searchExpressionUpperCase = searchExpression.toUpperCase();
      // This upper-case search only decides whether the item matches and seeds the occurrence
      // count; the preview uses its own match further down.
      int indexMatch = textUpperCase.indexOf(searchExpressionUpperCase);

      if (indexMatch == -1) {
        continue;
      }
      //if text field starts with title text, cut title text
      if (text.startsWith(item.getTitle())) {
        // The title prefix and the whitespace after it are removed; if the text is exactly the
        // title, it stays as it is.
        String textWithoutTitle = text.substring(item.getTitle().length(), text.length());
        if (textWithoutTitle.length() > 0) text = textWithoutTitle.replaceFirst("^\\s+", "");
      }
      // The preview is placed around the first match in the text as it is shown, after the title
      // cut, and found without upper-casing, which can lengthen the text (ß becomes SS).
      Matcher previewMatcher = Pattern.compile(Pattern.quote(searchExpression), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
      // If the title cut removed every match, for example when the term only appeared in the
      // title, the preview starts at index 0.
      int previewIndex = previewMatcher.find() ? previewMatcher.start() : 0;

      // A match at 200 in a 500-character text gives the range 110 to 290, framed by "... " and "
      // ...". A match at 30 in a 100-character text gives 0 to 100 with no ellipses.
      int startIndex = previewIndex - 90 >= 0 ? previewIndex - 90 : 0;
      int endIndex = previewIndex + 90 < text.length() ? previewIndex + 90 : text.length();

      String articlePreview = startIndex != 0 ? "... " : "";
      articlePreview += text.substring(startIndex, endIndex);
      articlePreview = endIndex < text.length() ? articlePreview + " ..." : articlePreview;

      // Counts on the upper-cased full text, title included, stepping one character past each hit,
      // so overlapping hits count: "AA" in "AAA" counts 2.
      int numberOfOccurences = 1;
      while (indexMatch != -1 && indexMatch <= textUpperCase.length() - 1) {
        indexMatch = textUpperCase.indexOf(searchExpressionUpperCase, indexMatch + 1);
        if (indexMatch != -1) {
          numberOfOccurences++;
        }
      }
      String articleTitle = item.getTitle();

      // Titles longer than 80 characters keep their first 80 characters followed by " ...".
      if (articleTitle.length() > 80) {
        articleTitle = articleTitle.substring(0, 80) + " ...";
      }
      SearchResultItemLocal resultItem = new SearchResultItemLocal();
      resultItem.setSearchTerm(searchExpression);
      resultItem.setArticleId(item.getId());
      resultItem.setArticleTitle(articleTitle);
      resultItem.setArticleText(articlePreview);
      resultItem.setPageId(item.getPageId());
      resultItem.setIssueId(item.getOwningIssueId());
      resultItem.setNumberOfOccurences(numberOfOccurences);
      // The section title is set only when a section exists; the issue date and mutation name
      // further down also need its sub-issue.
      if (item.getSection() != null) resultItem.setRessortTitle(item.getSection().getTitle());

      if (item.isBookmarked()) resultItem.setBookmarked(true);
      else resultItem.setBookmarked(false);

      // Add-ons are counted by type name: weblink and issuelink both count as links, and other
      // types are ignored.
      if (item.getAddOnList() != null && !item.getAddOnList().isEmpty()) {
        for (AddOn addon: item.getAddOnList()) {
          if (addon.getType().equals(AddOn.TYPE.video.name())) {
            resultItem.setAddonVideoCount(resultItem.getAddonVideoCount() + 1);
          }
          else if (addon.getType().equals(AddOn.TYPE.slideshow.name())) {
            resultItem.setAddonSlideshowCount(resultItem.getAddonSlideshowCount() + 1);
          }
          else if (addon.getType().equals(AddOn.TYPE.weblink.name()) || addon.getType().equals(AddOn.TYPE.issuelink.name())) {
            resultItem.setAddonLinkCount(resultItem.getAddonLinkCount() + 1);
          }
        }
      }

      if (item.getSection() != null && item.getSection().getSubIssue() != null) {
        resultItem.setIssueDate(dateFormatter.formatSearchListDate(item.getSection().getSubIssue().getIssueDate()));
        resultItem.setIssueTitle(item.getSection().getSubIssue().getMutationName());
      }
      resultList.add(resultItem);
    }

    return resultList;
  }

  /**
   * Requires an attached view, then subscribes StringMessageSubscriber to the bookmark message
   * bus, replacing any earlier subscription.
   */
  public void observeBookmarks() {
    checkViewAttached();
    IssueMenuController.dispose(bookmarkDisposable);
    bookmarkDisposable = bookmarkSync
        .getMessageEvents()
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StringMessageSubscriber(this));

    disposables.add(bookmarkDisposable);
  }

  /**
   * Does not require an attached view; ProgressSubscriber checks for one on each event instead.
   */
  public void observeContentProgress() {
    IssueMenuController.dispose(progressDisposable);

    progressDisposable = progressBus.getObservable()
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ProgressSubscriber(this));

    disposables.add(progressDisposable);
  }

}

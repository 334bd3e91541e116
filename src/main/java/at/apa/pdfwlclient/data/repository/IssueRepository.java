/*
 * Central data access for issues. Most remote calls to the SOAP client are wrapped in
 * Flowable.fromCallable, so each one runs only when subscribed, again for every subscriber, on the
 * subscribing thread, and a ServerException reaches the subscriber as onError. Bookmark writes go
 * synchronously to the reader and issue databases, and toIssueContent turns an issue detail
 * response into the loadable items of a download. The background jobs reach the two databases
 * through the getters.
 */
package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.AboCheckData;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.BookmarkSyncResponse;
import at.apa.pdfwlclient.data.model.ConsumeVoucherData;
import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import at.apa.pdfwlclient.data.model.DeviceIdResponse;
import at.apa.pdfwlclient.data.model.InitData;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.data.model.RemoteLogObject;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.VoucherListData;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.exceptions.ServerException;
import at.apa.pdfwlclient.util.DateFormatHelper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import timber.log.Timber;
public class IssueRepository {

    private ApiService apiService;
    /**
     * Package-private so AvailableIssuesCallable can call it directly.
     */
    SoapClient remoteSource;
    /**
     * Holds the saved filters and the local bookmark change time.
     */
    AppSettings preferences;
    private ReaderDatabaseHelper bookmarkDao;
    private IssueModelDatabaseHelper issueDatabase;
    DateFormatHelper dateFormatter;

    public IssueRepository(SoapClient remoteSource, ApiService apiService,
                           AppSettings preferences, AppConfig appConfig, ReaderDatabaseHelper bookmarkDao, IssueModelDatabaseHelper issueDatabase, DateFormatHelper dateFormatter) {
        this.remoteSource = remoteSource;
        this.apiService = apiService;
        this.preferences = preferences;
        this.bookmarkDao = bookmarkDao;
        this.issueDatabase = issueDatabase;
        this.dateFormatter = dateFormatter;
    }

    /**
     * The delete job reads issue locks through this.
     */
    public ReaderDatabaseHelper getBookmarkDao() {
        return bookmarkDao;
    }

    /**
     * The delete chain loads and deletes issues through this.
     */
    public IssueModelDatabaseHelper getIssueDatabase() {
        return issueDatabase;
    }

    public DateFormatHelper getDateFormatter() {
        return dateFormatter;
    }

    public SoapClient getRemoteSource() {
        return remoteSource;
    }

    /**
     * datesmy goes to AvailableIssuesCallable unchanged; the remote fetch happens on subscription,
     * not here.
     */
    public Flowable<AvailableIssuesData> getAvailableIssues(Date[] datesmy) {
        return Flowable.fromCallable(new AvailableIssuesCallable(this, datesmy));
    }

    /**
     * The criteria map and date strings go to FilteredIssuesCallable as they are; nothing is
     * requested until subscription.
     */
    public Flowable<AvailableIssuesData> searchIssues(final HashMap<String, String> clearedSearchCriteria,
                                           final String dateFrom, final String dateTo) {
        return Flowable.fromCallable(new FilteredIssuesCallable(this, clearedSearchCriteria, dateFrom, dateTo));
    }

    /**
     * The lambda captures the three arguments, and fetchIssueDetails runs once per subscription.
     */
    public Flowable<IssueDetailsResponse> getIssueDetails(String userId, String mutation, String token) {
        return Flowable.fromCallable(() -> fetchIssueDetails(userId, mutation, token));
    }

    /**
     * The catch only rethrows, so a ServerException passes unchanged to fromCallable and ends the
     * stream with onError; the other fetch helpers below work the same way.
     */
    private IssueDetailsResponse fetchIssueDetails(String userId, String mutation, String token) throws Exception {
        try {
            return remoteSource.fetchIssueDetails(userId, mutation, token);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * loadableItemIKeys reaches the remote source as a raw List.
     */
    public Flowable<IssueDetailsResponse> getIssueDetailsForList(String issueName, List<String> loadableItemIKeys) {
        return Flowable.fromCallable(() -> fetchIssueDetailsForList(issueName, loadableItemIKeys));
    }

    private IssueDetailsResponse fetchIssueDetailsForList(String issueName, List loadableItemKeys) throws Exception {
        try {
            return remoteSource.fetchIssueDetailsWithPayment(issueName, loadableItemKeys);
        } catch (ServerException e) {
            throw e;
        }
    }

    public Flowable<AvailableFilterData> getAvailableFilters() {
        return Flowable.fromCallable(() -> fetchAvailableFilters());
    }

    private AvailableFilterData fetchAvailableFilters() throws Exception {
        try {
            AvailableFilterData response = remoteSource.fetchFilters();
            // The response is stored before it is emitted, so the saved filters change even if
            // nobody consumes the value; if saving throws, the subscriber gets that error instead
            // of the filters.
            preferences.saveAvailableFilters(response);
            return response;
        } catch (ServerException e) {
            throw e;
        }
    }

    public Flowable<DashboardPkgRmt> getDashboard() {
        return Flowable.fromCallable(() -> fetchDashboard());
    }

    private DashboardPkgRmt fetchDashboard() throws Exception {
        try {
            return remoteSource.fetchDashboard();
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * Each subscription asks the server again; nothing is cached here.
     */
    public Flowable<DeviceIdResponse> getDeviceId() {
        return Flowable.fromCallable(() -> fetchDeviceId());
    }

    private DeviceIdResponse fetchDeviceId() throws Exception {
        try {
            return remoteSource.fetchDeviceId();
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * isLockedSource goes straight to the remote voucher call.
     */
    public Flowable<VoucherListData> getVouchers(boolean isLockedSource) {
        return Flowable.fromCallable(() -> fetchVouchers(isLockedSource));
    }

    private VoucherListData fetchVouchers(boolean isLockedSource) throws Exception {
        try {
            return remoteSource.fetchVouchers(isLockedSource);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * The remote consume runs on subscription, so subscribing twice sends the consume request
     * twice.
     */
    public Flowable<ConsumeVoucherData> consumeVoucher(String voucherReId, String type) {
        return Flowable.fromCallable(() -> fetchConsumeVoucher(voucherReId, type));
    }


    private ConsumeVoucherData fetchConsumeVoucher(String voucherReId, String type) throws Exception {
        try {
            return remoteSource.consumeVoucher(voucherReId, type);
        } catch (ServerException e) {
            throw e;
        }
    }

    public Flowable<InitData> getInitData() {
        return Flowable.fromCallable(() -> fetchInitData());
    }

    private InitData fetchInitData() throws Exception {
        try {
            return remoteSource.fetchInitData();
        } catch (ServerException e) {
            throw e;
        }
    }

    public Flowable<AboCheckData> checkAbo(String voucherId, String token) {
        return Flowable.fromCallable(() -> fetchAboCheck(voucherId, token));
    }

    private AboCheckData fetchAboCheck(String voucherId, String token) throws Exception {
        try {
            return remoteSource.fetchAboCheck(voucherId, token);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * Nothing runs until the Completable is subscribed; the work is in IssueDownloadCompletable.
     */
    public Completable deleteIssue(String issueKey) {
        return Completable.create(new IssueDownloadCompletable(this, issueKey));
    }

    public Flowable<String> getIssueToken(String issRe) {
        return Flowable.fromCallable(() -> fetchIssueToken(issRe));
    }

    private String fetchIssueToken(String issRe) throws Exception {
        try {
            return remoteSource.fetchBookmarkData(issRe);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * BUFFER keeps every item the emitter produces until downstream requests it, with no size
     * limit.
     */
    public Flowable<Object> downloadIssue(String issRe) {
        return Flowable.create(new IssueDeleteEmitter(this, issRe), BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getIssueStatus(String issRe) {
        return Flowable.fromCallable(() -> fetchIssueStatus(issRe));
    }

    private String fetchIssueStatus(String issRe) throws Exception {
        try {
            return remoteSource.fetchBookmarkChangeTime(issRe);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * changed and lastSyncTime go to the server unchanged, and the response is emitted once.
     */
    public Flowable<BookmarkSyncResponse> syncBookmarks(String token, List<Bookmark> changed, String lastSyncTime) {
        return Flowable.fromCallable(() -> fetchBookmarkSync(token, changed, lastSyncTime));
    }

    private BookmarkSyncResponse fetchBookmarkSync(String token, List changed, String lastSyncTime) throws Exception {
        try {
            return remoteSource.syncBookmarks(token, changed, lastSyncTime);
        } catch (ServerException e) {
            throw e;
        }
    }

    public Flowable<SearchDataForServer> searchRemote(SearchDataForServer searchData) {
        return Flowable.fromCallable(() -> fetchSearch(searchData));
    }

    private SearchDataForServer fetchSearch(SearchDataForServer searchData) throws Exception {
        try {
            return remoteSource.search(searchData);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * Same buffered emitter setup as downloadIssue, keyed by sectionKey.
     */
    public Flowable<Object> downloadSection(String sectionKey) {
        return Flowable.create(new IssueRemoteDeleteEmitter(this, sectionKey), BackpressureStrategy.BUFFER);
    }

    /**
     * Same buffered emitter setup, keyed by issRe.
     */
    public Flowable<Object> downloadIssueZips(String issRe) {
        return Flowable.create(new IssueRemoteRemoveEmitter(this, issRe), BackpressureStrategy.BUFFER);
    }

    /**
     * The bookmark row is written before the news item flag, so if the flag update throws the
     * bookmark stays saved; the local change time is stamped with the current time from
     * formatIsoDateTime only when synced is true.
     */
    public void saveBookmark(Bookmark bookmark, boolean synced) {
        bookmarkDao.saveBookmarkSync(bookmark);
        issueDatabase.updateNewsItemIsBookmarked(bookmark.getNewsItemId(), true);
        if (synced) {
            preferences.setLocalChangeTime(dateFormatter.formatIsoDateTime(new Date()));
        }
    }

    /**
     * The same key removes the bookmark and clears the bookmarked flag of the news item with that
     * id; the change time is stamped only when synced is true.
     */
    public void removeBookmark(String key, boolean synced) {
        bookmarkDao.deleteBookmarkSync(key);
        issueDatabase.updateNewsItemIsBookmarked(key, false);
        if (synced) {
            preferences.setLocalChangeTime(dateFormatter.formatIsoDateTime(new Date()));
        }
    }

    /**
     * Returns the reader database's Flowable as is.
     */
    public Flowable<List<Bookmark>> getBookmarks() {
        return bookmarkDao.getAllBookmarks();
    }

    public Flowable<Object> updateSetting(String token, Boolean remoteStatus) {
        return Flowable.fromCallable(() -> fetchUpdateSetting(token, remoteStatus));
    }

    private Object fetchUpdateSetting(String token, Boolean remoteStatus) throws Exception {
        try {
            remoteSource.sendPushSettings(token, remoteStatus);
        } catch (ServerException e) {
            throw e;
        }
        // fromCallable in RxJava 2 rejects null, so a new Object serves as the value once the
        // remote call has succeeded.
        return new Object();
    }

    public Flowable<Boolean> checkIssueLocked(String issueKey) {
        return Flowable.fromCallable(() -> fetchIssueLocked(issueKey));
    }

    /**
     * A null Boolean from the remote check would end the stream with a NullPointerException, since
     * fromCallable rejects null.
     */
    private Boolean fetchIssueLocked(String issueKey) throws Exception {
        try {
            return remoteSource.checkStatus(issueKey);
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * The log line is written at call time, and the Flowable comes straight from ApiService
     * without a fromCallable wrapper.
     */
    public Flowable<ResponseBody> logRemote(RemoteLogObject remoteLogObject) {
        Timber.d("log remoteLogObject: %s", remoteLogObject);
        return apiService
                .log(remoteLogObject);
    }

    // builds one loadable item per zip url; key and type are taken from the "page_", "section_" or "issue_" part of the file name
    public ContentGroup toIssueContent(IssueDetailsResponse issueModelWithNewsItems, boolean hasBeenDownloadIssue) {
        // issueKey and issRe both hold getIssueId(), and both are passed to the ContentGroup.
        String issueKey = issueModelWithNewsItems.getIssueId();
        Long bytes = issueModelWithNewsItems.getBytesOfAllZips();
        String issRe = issueModelWithNewsItems.getIssueId();
        String cef = issueModelWithNewsItems.getMutationShortcut();
        String zeB = issueModelWithNewsItems.getUrlOfFirstPageThumbnail();
        String bas = issueModelWithNewsItems.getUrlOfBanderole();
        // uus is the issue date formatted by formatIsoDate.
        String uus = dateFormatter.formatIsoDate(issueModelWithNewsItems.getIssueDate());
        double datWidDou = issueModelWithNewsItems.getWidthOfFirstPageThumbnail();
        double datHeiDou = issueModelWithNewsItems.getHeightOfFirstPageThumbnail();

        List<LoadableItem> loadableItems = new ArrayList<>();

        List<String> downloadUrls = issueModelWithNewsItems.getDownloadUrls();
        // Thumbnail url, banderole url, sizes and the downloaded flag are the same for every item;
        // only url, rccKey, type and handVeXML differ per url, and items keep the order of
        // getDownloadUrls.
        for (int i = 0; i < downloadUrls.size(); i++) {
            String url = downloadUrls.get(i);
            // A url without ".zip" makes indexOf return -1, and substring throws
            // StringIndexOutOfBoundsException.
            String urlEXZIP = url.substring(0, url.indexOf(".zip"));
            // For "a/b/X_page_12_v3.zip", urlEXZIP is "a/b/X_page_12_v3" and firstCutPos, the last
            // "_", is 13.
            int firstCutPos = urlEXZIP.lastIndexOf("_");

            // A url with none of the three prefixes keeps index 0, an empty rccKey and an empty
            // type.
            String rccKey = "";
            int index = 0;
            String ACTION_TYPE = "";

            // page_ is checked before section_ and issue_, so the first match in that order
            // decides; in the example index is 6, the substring is "page_12" and rccKey becomes
            // "12".
            if (url.contains("page_")) {
                index = url.indexOf("page_");
                rccKey = url.substring(index, firstCutPos).replace("page_", "");
                ACTION_TYPE = "page".toLowerCase();
            } else if (url.contains("section_")) {
                index = url.indexOf("section_");
                rccKey = url.substring(index, firstCutPos).replace("section_", "");
                ACTION_TYPE = "section".toLowerCase();
            } else if (url.contains("issue_")) {
                index = url.indexOf("issue_");
                rccKey = url.substring(index, firstCutPos).replace("issue_", "");

                // Only the first url in the list gets type "issue"; later issue_ urls become
                // "sub_issue".
                if (i == 0) ACTION_TYPE = "issue".toLowerCase();
                else ACTION_TYPE = "sub_issue".toLowerCase();
            }

            // Searches backwards for "/" from two characters before the prefix: in the example
            // lastIndexOf("/", 4) is 3, giving "X_page_12_AndroidNormal.xml"; with index 0 the
            // search from -2 yields -1, and the name starts at the beginning of the url.
            int lastCutPos = urlEXZIP.lastIndexOf("/", index - 2);
            String handVeXML = url.substring(lastCutPos + 1, firstCutPos) + "_AndroidNormal.xml";

            LoadableItem loadableItem = new LoadableItem(url, issueKey, rccKey, ACTION_TYPE, handVeXML, zeB, bas, datWidDou, datHeiDou, hasBeenDownloadIssue);
            loadableItems.add(loadableItem);
        }

        return new ContentGroup(issueKey, loadableItems, bytes, issRe, uus, cef);
    }

}

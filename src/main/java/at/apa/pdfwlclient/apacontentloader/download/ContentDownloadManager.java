/*
 * Downloads loadable items and stores their parsed content. download returns a cold Observable
 * backed by ZipDownloadSource, which fetches and unzips the archive and then calls processFile.
 * processFile parses the files by item type, saves the result through the repository and announces
 * ready pages and sections on their buses. A set of stopped group ids, guarded by its own lock,
 * lets a download that is already running skip parsing once its group has been stopped.
 */
package at.apa.pdfwlclient.apacontentloader.download;

import android.content.Context;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.PageEvent;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionEvent;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.models.DownloadResult;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import okhttp3.OkHttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
public class ContentDownloadManager {

    /**
     * Guards every read and write of stoppedIds, because downloads on worker threads check the set
     * while other code changes it.
     */
    private final Object stoppedLock = new Object();

    private IssueRepository dataAccess;

    private IssueParser localStorage;

    IssueBus issueEvents;

    private PageReadyBus pageEvents;

    private SectionReadyBus sectionEvents;

    FileStorage unzipper;

    OkHttpClient httpClient;

    private Context context;

    /**
     * Holds group ids, compared with link.getGroupId() in ZipDownloadSource, whose downloads
     * should not be parsed.
     */
    private HashSet<String> stoppedIds;

    private static final String TAG = "a";

    public ContentDownloadManager(Context context, IssueRepository dataAccess, IssueParser localStorage,
                                  IssueBus issueEvents, PageReadyBus pageEvents, SectionReadyBus sectionEvents, FileStorage unzipper) {
        this.context = context;
        this.dataAccess = dataAccess;
        this.localStorage = localStorage;
        this.issueEvents = issueEvents;
        this.pageEvents = pageEvents;
        this.sectionEvents = sectionEvents;
        this.unzipper = unzipper;

        // A single client with read timeout 15 s, and connect and write timeouts 10 s, is shared
        // by every download.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        httpClient = builder.build();

        stoppedIds = new HashSet<>();
    }

    /**
     * Observable.create defers the work, so each subscription makes a new HTTP request for the
     * item, and nothing runs before subscribe.
     */
    public Observable<DownloadResult> download(LoadableItem item) {

        return Observable.create(new ZipDownloadSource(this, item));
    }

    /**
     * The case is chosen by item.getType(). "issue" parses and saves the whole issue, while
     * "sub_issue", "page" and "section" load an existing record, fill it from the unpacked files
     * and save it again. Any other type is ignored, and IOExceptions reach ZipDownloadSource.
     */
    final void processFile(LoadableItem item, File file) throws IOException {

        switch (item.getType()) {

            case "issue":

                Issue issue = localStorage.parseIssue(item.getGroupId(), file, item.getXmlFilePath(), item.getXmlUrl());
                issue.setReadable(true);
                issue.setSaveDate(new Date());
                issue.setBanderoleUrl(item.getBanderoleUrl());
                issue.setWidth(item.getWidth());
                issue.setHeight(item.getHeight());

                // Marks only the first page of the first sub-issue as complete. This happens only
                // when both lists exist and are non-empty, so an issue without pages is saved
                // unchanged.
                if(issue.getSubIssueList() != null && !issue.getSubIssueList().isEmpty() &&
                        issue.getSubIssueList().get(0).getPageList() != null && !issue.getSubIssueList().get(0).getPageList().isEmpty()) {

                    issue.getSubIssueList().get(0).getPageList().get(0).setComplete(true);
                }

                // The save runs asynchronously and its outcome goes to IssueSubscriber on the main
                // thread; processFile waits until the issue is stored, so the pages that follow find it.
                dataAccess.getIssueDatabase()
                        .saveIssueAsync(issue)
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(new IssueSubscriber(this))
                        .blockingSubscribe();

                break;
            case "sub_issue":

                SubIssue subIssue = dataAccess.getIssueDatabase().getPlainSubIssueByIdSync(item.getItemId(), item.getGroupId());

                localStorage.parseSubIssue(file, item.getXmlFilePath(), subIssue);
                dataAccess.getIssueDatabase().saveSubIssueSync(subIssue);

                if(subIssue.getPageList() != null && !subIssue.getPageList().isEmpty()) {

                    // Only the first page of the sub-issue is announced.
                    pageEvents.send(new PageEvent(subIssue.getPageList().get(0).getId()));
                }
                break;

            case "page":

                Page page = dataAccess.getIssueDatabase().getPageByIdSync(item.getItemId(), item.getGroupId());

                // The page XML path is the page's directory joined with its XML name by the
                // platform separator.
                localStorage.parsePageXml(file, page.getDirectory() + File.separator + page.getPageXml(), page);

                page.setComplete(true);
                dataAccess.getIssueDatabase().savePageSync(page);

                // Listeners are told about the page only after it has been saved as complete.
                pageEvents.send(new PageEvent(item.getItemId()));

                break;

            case "section":

                Section section = dataAccess.getIssueDatabase().getSectionByIdSync(item.getItemId(), item.getGroupId());

                localStorage.parseSectionXml(file, section.getDirectory() + File.separator + section.getSectionXml(), section);

                section.setComplete(true);
                dataAccess.getIssueDatabase().saveSectionSync(section);

                // The event is sent after the save, so listeners that reload the section see it as
                // complete.
                sectionEvents.send(new SectionEvent(item.getItemId()));

                break;

            default:
                break;
        }
    }

    public void addStoppedId(String id) {

        synchronized (stoppedLock) {

            // Rebuilds the set if it is null, so adding an id cannot fail. Adding an id twice has
            // no effect.
            if (stoppedIds == null) {

                stoppedIds = new HashSet<>();
            }

            Timber.v("# addIdToStoppedDownloadList: %s", id);

            stoppedIds.add(id);
        }
    }

    public void removeStoppedId(String id) {

        synchronized (stoppedLock) {

            // Removing an id that is not in the set does nothing and writes no log.
            if (stoppedIds != null && stoppedIds.contains(id)) {

                Timber.v("# removeIdFromStoppedDownloadList: %s", id);

                stoppedIds.remove(id);
            }
        }
    }

    public boolean isStopped(String id) {

        synchronized (stoppedLock) {

            return stoppedIds.contains(id);
        }
    }
}

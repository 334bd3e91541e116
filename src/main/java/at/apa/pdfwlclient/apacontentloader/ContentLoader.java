/*
 * Manages a queue of downloadable items, grouped by content group, and downloads one item at a
 * time through ContentDownloadManager while reporting per-group progress to DownloadTracker.
 * Groups come from the database at startup through resetDataFromDb, or one at a time through
 * loadContentGroup. start runs processNext, which picks an unpaused item by group and then item
 * priority and subscribes an ItemObserver to the download. The static bridge methods let the
 * observers reach private steps such as onProgressChanged, which persists the item size, dequeues
 * it and finishes the group once its progress reports finished. The queue and item priorities are
 * shared state guarded by the lock.
 */
package at.apa.pdfwlclient.apacontentloader;

import android.content.Context;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.download.ContentDownloadManager;
import at.apa.pdfwlclient.apacontentloader.download.DownloadProgress;
import at.apa.pdfwlclient.apacontentloader.download.DownloadTracker;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.apacontentloader.models.DownloadResult;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class ContentLoader {

    private static final String TAG = "a";

    /**
     * Gives access to the bookmark DAO, which holds content groups and items, and to the issue
     * database.
     */
    IssueRepository database;
    private Context context;
    /**
     * Runs the downloads and holds the stopped group ids that addStoppedId and removeStoppedId
     * switch.
     */
    private ContentDownloadManager fileManager;
    private AuthManager authManager;
    /**
     * Tracks per-group progress. It receives register, pause, resume, updateProgress and remove
     * calls, and publish pushes out the current state.
     */
    DownloadTracker notifier;
    private StringBus stringBus;
    private StatisticsManager statisticsManager;

    ResultListener listener;

    /**
     * The item whose download is currently subscribed. cancelItems compares against it to decide
     * whether to dispose.
     */
    LoadableItem currentItem = null;
    /**
     * Only one subscription is held; each new download or link lookup disposes the previous one
     * first.
     */
    private Disposable disposable;

    private final Object lock = new Object();

    /**
     * Kept in insertion order. Download order comes from the sorting in createDownloadObservable,
     * not from list position.
     */
    private List<LoadableItem> queue = new ArrayList<>();

    /**
     * Set by start and cleared when processNext finds nothing pending, by stop, and when
     * cancelItems hits the current item.
     */
    boolean running = false;


    public ContentLoader(final Context context, final IssueRepository database,
    		final ContentDownloadManager fileManager, final AuthManager authManager,
                         final DownloadTracker notifier, final StringBus stringBus,
                         final StatisticsManager statisticsManager) {
        this.context = context;
        this.database = database;
        this.fileManager = fileManager;
        this.authManager = authManager;
        this.notifier = notifier;
        this.stringBus = stringBus;
        this.statisticsManager = statisticsManager;
    }

    public void setListener(final ResultListener listener) {
        this.listener = listener;
    }




    public void start() {
        Timber.i("START_CONTENT_LOADER");
        // A second start while running does nothing, so no duplicate subscription is made.
        if (!running) {
            running = true;
            processNext();
        }
    }

    public void resetDataFromDb() {
        Timber.v("resetDataFromDb - %s", "Start");

        List<ContentGroup> contentGroups = database.getBookmarkDao().getAllContentGroupsSync();
        List<String> issueIds = database.getIssueDatabase().getListOfIssueIds();
        List<ContentGroup> filteredContentGroups = new ArrayList<>();
        for (ContentGroup contentGroup : contentGroups) {
            // Groups whose id matches no stored issue are deleted from the bookmark table. The
            // rest are processed as the init job.
            if (issueIds.contains(contentGroup.getGroupId())) {
                filteredContentGroups.add(contentGroup);
            } else {
                Timber.w("resetDataFromDb - remove contentgroup, because issue is not in db: %s", contentGroup.getGroupId());
                database.getBookmarkDao().deleteContentGroupSync(contentGroup.getGroupId());
            }
        }

        processContentGroups(filteredContentGroups, true);

        Timber.v("resetDataFromDb - %s", "Succeed");
    }

    /**
     * Process content-groups and add items to queue
     *
     * @param contentGroup group to be processed
     * @param initJob If init job is running on start of app or if group is processed while queue is running
     */
    private void processContentGroup(final ContentGroup contentGroup, final boolean initJob) {
        // Clears any stopped mark, so a group that was removed earlier can download again.
        fileManager.removeStoppedId(contentGroup.getGroupId());
        // if group is empty, remove from db
        if (contentGroup.peekItems() == null || contentGroup.peekItems().size() == 0) {
            database.getBookmarkDao().deleteContentGroupSync(contentGroup.getGroupId());

        } else {

            // Enqueue loadable items and count if loadable items were found
            int loadableItems = 0;
            long totalDownloadedSize = 0;
            int downloadedItems = 0;
            boolean isPaused = false;
            // Enqueue plainly for the init job, with priority otherwise.
            for (LoadableItem loadableItem : contentGroup.peekItems()) {
                // An item with no size counts as not yet downloaded. Example: sizes null, 100 and
                // 250 enqueue one item and give totalDownloadedSize 350 and downloadedItems 2.
                if (loadableItem.getSizeBytes() == null) {
                    if (initJob) {
                        enqueue(loadableItem);
                    } else {
                        enqueueWithPrio(loadableItem);
                    }
                    loadableItems++;
                    // One paused pending item is enough to register the whole group as paused.
                    isPaused |= loadableItem.isPaused();
                } else {
                    totalDownloadedSize += loadableItem.getSizeBytes();
                    downloadedItems++;
                }
            }

            // If group should be downloaded, as there are still loadable elements
            if (loadableItems > 0) {
                // Demote group if not the init job.
                if (!initJob) {
                    // This runs after the loop above, so the items just enqueued with priority are
                    // demoted too, and the group is then saved.
                    demoteGroup(contentGroup.getGroupId());
                    database.getBookmarkDao().saveContentGroupSync(contentGroup);
                }
                // Registration receives the bytes and count already on disk, so progress resumes
                // from there instead of from zero.
                contentGroup.setAlreadyDownloaded(totalDownloadedSize);
                contentGroup.setDownloadedItems(downloadedItems);
                notifier.register(contentGroup, isPaused);
            } else {

                // set issue to downloaded, as all items were downloaded
                database.getIssueDatabase().updateIssueDownloadedParam(contentGroup.getGroupId(), true);

                // Every item already has a size, so the issue is marked downloaded and the group
                // row is removed.
                database.getBookmarkDao().deleteContentGroupSync(contentGroup.getGroupId());
            }
        }
    }

    /**
     * Process the given content groups and publish the state afterwards
     *
     * @param result content group list
     */
    private void processContentGroups(final List<ContentGroup> result, boolean initJob) {
        for (ContentGroup contentGroup : result) {
            processContentGroup(contentGroup, initJob);
        }

        // Published once after all groups, not once per group.
        notifier.publish();
    }


    /**
     * Searches for the content of the specified content-group and adds it to the queue
     *
     * @param contentGroup processed content-group
     */
    public void loadContentGroup(final ContentGroup contentGroup) {
        processContentGroup(contentGroup, false);
        notifier.publish();
    }



    /**
     * Removes the corresponding content for the specified content-group from the queue
     *
     * @param groupId content-group id
     */
    public void removeContentGroup(final String groupId) {

        // Order: mark stopped, cancel the current download, drop tracking, dequeue the group's
        // items, delete the row, then publish.
        fileManager.addStoppedId(groupId);
        cancelItems(groupId);
        notifier.remove(groupId);
        removeQueuedItems(groupId);
        database.getBookmarkDao().deleteContentGroupSync(groupId);
        notifier.publish();

    }


    public void updateDownloadState(final String groupId, final boolean active) {
        // active true pauses the group; false resumes it. The paused flag is persisted in between
        // for both.
        if (active) {
            fileManager.addStoppedId(groupId);
            notifier.pause(groupId);
        } else {
            fileManager.removeStoppedId(groupId);
            notifier.resume(groupId);
        }

        database.getBookmarkDao().pauseContentGroupSync(groupId, active);

        if (active) {
            // Pausing keeps the items queued but paused, and disposes the download if the current
            // item belongs to this group.
            cancelItems(groupId);
        } else {
            List<LoadableItem> suspendGroupItems = suspendGroup(groupId);
            if (suspendGroupItems != null && !suspendGroupItems.isEmpty()) {
                // Resuming moves the group to one below the value getMaxPriority returns and
                // persists that value from the first returned item.
                database.getBookmarkDao().updateGroupPrioForLoadableItem(groupId, suspendGroupItems.get(0).getGroupPriority());
            }
        }
    }




    final void processNext() {

        // Only unpaused items count; a queue holding nothing but paused items stops the loader.
        if (hasPendingItems()) {
            Timber.v("Something to proceed");
            subscribeToDownloads();
        } else {
            Timber.v("Nothing to proceed - isRunning = false");
            running = false;
        }
    }

    public boolean isRunning() {
        Timber.v("Contentloader isRunning=" + running);
        return this.running;
    }


    private void subscribeToDownloads() {
        // Disposing first guarantees that at most one download subscription is active.
        IssueMenuController.dispose(disposable);

        disposable = createDownloadObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.trampoline())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new ItemObserver(this));
    }

    static void processContentGroup(ContentLoader loader, ContentGroup contentGroup, boolean initJob) {
        loader.processContentGroup(contentGroup, initJob);
    }

    /**
     * Used for an invalid link: the item goes through downloadItem, which looks up the issue
     * details again.
     */
    static void handleInvalidLink(ContentLoader loader, LoadableItem loadableItem) {
        loader.downloadItem(loadableItem);
    }

    static void onItemDownloaded(ContentLoader loader, DownloadResult res) {
        loader.onProgressChanged(res);
    }

    private void downloadItem(final LoadableItem loadableItem) {
        IssueMenuController.dispose(disposable);

        // Looks up the group's issue details for the signed-in user. InvalidUrlObserver handles
        // the result together with the item.
        disposable = database.getIssueDetails(loadableItem.getGroupId(), authManager.getUsername(), authManager.getDisplayName())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.trampoline())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new InvalidUrlObserver(this, loadableItem));

    }

    private void onProgressChanged(final DownloadResult res) {
        // Persisting the size makes a later resetDataFromDb count this item as downloaded.
        database.getBookmarkDao().updateLoadableItem(res.getItem().getGroupId(),
                res.getItem().getItemId(), res.getSizeBytes());
        removeQueuedItem(res.getItem().getGroupId(), res.getItem().getItemId());
        // Adds the item's bytes to the group's progress and returns the totals used for the finish
        // check.
        DownloadProgress progress = notifier.updateProgress(res.getItem().getGroupId(),
                res.getSizeBytes());

        Timber.v("onProgressChanged: bytes=%s/%s, count=%s/%s", progress.getLoadedBytes(),
                progress.getTotalBytes(),
                progress.getReceivedCount(),
                progress.getExpectedCount());


        if (progress.isFinished()) {

            Timber.v("onProgressChanged - Download is finished");

            // stored complete before its 100 percent goes out, so whoever hears it finds the issue downloaded
            database.getIssueDatabase().updateIssueDownloadedParam(res.getItem().getGroupId(), true);
            notifier.publish();

            // After the publish, the group id is also sent on the StringBus.
            stringBus.send(res.getItem().getGroupId());

            // The end event depends on whether the item was opened from a background push.
            if (!res.getItem().isOpenFromBackgroundPush()) {
                statisticsManager.logEventWithParams(TrackingEvent.IssueDownloadEnds,
                        AnalyticsParams.of(TrackingKey.issueId, res.getItem().getGroupId()));
            } else {
                statisticsManager.logEventWithParams(TrackingEvent.IssueBackgroundDownloadEnds,
                        AnalyticsParams.of(TrackingKey.issueId, res.getItem().getGroupId()));
            }

            notifier.remove(res.getItem().getGroupId());

            database.getBookmarkDao().deleteContentGroupSync(progress.getItemId());

        }
    }
    private Observable<DownloadResult> createDownloadObservable() {
        // A copy of the unpaused items is sorted with the group comparator, and the first element
        // decides the group.
        final List<LoadableItem> allQueuedItems = new ArrayList<>(getPendingItems());
        Collections.sort(allQueuedItems, new ByGroupPriorityAscComparator(this));


        // Candidates are every queued item of that group as getQueuedItems returns them, sorted
        // with the item comparator; the first one is downloaded.
        final List<LoadableItem> items = getQueuedItems(
                allQueuedItems.get(0).getGroupId());
        Collections.sort(items, new ByItemPriorityAscComparator(this));

        if (items.size() > 0) {
            currentItem = items.get(0);
            return fileManager.download(currentItem);
        }
        return null;

    }



    public void stop() {
        // The queue is kept, so a later start continues with the remaining items.
        this.running = false;
        IssueMenuController.dispose(disposable);
    }



    /*******************************
     * Queue handling, synchronized on the lock object
     *******************************/

    public void enqueue(final LoadableItem loadableItem) {
        synchronized (lock) {
            // isQueued goes through findItem, which locks again; Java monitors are reentrant, so
            // the nested lock is allowed. Duplicates by group and item id are ignored.
            if (!isQueued(loadableItem.getGroupId(), loadableItem.getItemId())) {
                queue.add(loadableItem);
            }
        }
    }

    public void enqueueWithPrio(LoadableItem loadableItem) {
        synchronized (lock) {
            if (!isQueued(loadableItem.getGroupId(), loadableItem.getItemId())) {
                Integer groupPriority = getGroupPriority(loadableItem.getGroupId());
                Integer nextPriority = getNextPriority(loadableItem.getGroupId());
                // On an empty queue both helpers return 0, so the item gets item priority 1 and
                // group priority 1. A group already queued reuses its existing group priority.
                loadableItem.setItemPriority(groupPriority + 1);
                loadableItem.setGroupPriority(nextPriority);
                queue.add(loadableItem);
            }

        }
    }

    public void removeQueuedItem(String groupId, String itemId) {
        synchronized (lock) {
            if (queue.size() > 0) {
                // Only the first entry matching both ids is removed.
                removeFirstQueuedItem(groupId, itemId);
            }
        }
    }

    private void cancelItems(String aktuelleGroupId) {
        synchronized (lock) {
            List<LoadableItem> items = getQueuedItems(aktuelleGroupId);
            if (items.size() > 0) {
                for (LoadableItem item : items) {
                    // cancel item, if it is the current item
                    if (currentItem != null && currentItem.getItemId().equals(item.getItemId())) {
                        // Disposing the current download also clears running, so the next start
                        // picks another pending item.
                        IssueMenuController.dispose(disposable);
                        currentItem = null;
                        running = false;
                    }
                    // Every queued item of the group is marked paused, not only the current one.
                    item.setPaused(true);
                }
            }
        }
    }

    public void setPriorities(String aktuelleGroupId, List<String> itemIds) {
        Timber.v("setPrioForItems: %s", itemIds);
        synchronized (lock) {
            // start with the lowestGroupPrio - (n = numberOfItems).
            Integer lowestGroupPrio = getLowestGroupPriority(aktuelleGroupId);
            Timber.v("setPrioForItems: lowestGroupPrio: %s", lowestGroupPrio);
            // Example: lowest priority 5 and ids [a, b, c] give a=2, b=3 and c=4. Ids not in the
            // queue are skipped and do not use up a number.
            Integer currentPrio = lowestGroupPrio - itemIds.size();
            for (String itemId : itemIds) {
                LoadableItem item = findItem(aktuelleGroupId, itemId);
                if (item != null) {
                    Timber.v("setPrioForItems: item: %s, prio-before: %s", item.getItemId(), item.getItemPriority());
                    item.setItemPriority(currentPrio);
                    Timber.v("setPrioForItems: item: %s, prio-after: %s", item.getItemId(), item.getItemPriority());
                    currentPrio++;
                }
            }
        }
    }

    /**
     * change all queued items of the given groupId to maxPrio - 1
     *
     * @param groupId
     */
    public void demoteGroup(String groupId) {
        synchronized (lock) {
            Integer maxPriority = getMaxPriority();
            List<LoadableItem> items = getQueuedItems(groupId);
            if (items.size() > 0) {
                for (LoadableItem item : items) {
                    // Example: if getMaxPriority returns 7, every queued item of the group gets
                    // group priority 6.
                    item.setGroupPriority(maxPriority - 1);
                }
            }
        }
    }

    /**
     * change all queued items of the given groupId to maxPrio - 1 and activate them for download
     *
     * @param groupId
     */
    public List<LoadableItem> suspendGroup(String groupId) {
        synchronized (lock) {
            Integer maxPriority = getMaxPriority();
            List<LoadableItem> items = getQueuedItems(groupId);
            if (items.size() > 0) {
                for (LoadableItem item : items) {
                    item.setGroupPriority(maxPriority - 1);
                    item.setPaused(false);
                }
            }
            // The returned list is never null, though it can be empty when nothing of the group is
            // queued.
            return items;
        }
    }

    /**
     * Removes all queued items with the given groupId
     * @param groupId String
     */
    public void removeQueuedItems(@NonNull final String groupId) {
        synchronized (lock){
            // Iterating backwards keeps the indexes of unvisited elements valid while elements are
            // removed.
            for(int i = queue.size() - 1; i >= 0; i--){
                if(queue.get(i).getGroupId().equals(groupId)){
                    queue.remove(i);
                }
            }
        }
    }

    /**
     * Gets all queued items with the given groupId
     *
     * @param groupId String
     */
    public List<LoadableItem> getQueuedItems(@NonNull final String groupId){
        synchronized (lock){
            // A new list holding the same item objects, so priority changes on them affect the
            // queue entries.
            List<LoadableItem> queuedItems = new ArrayList<LoadableItem>();
            for(LoadableItem item : queue){
                if(item.getGroupId().equals(groupId)){
                    queuedItems.add(item);
                }
            }
            return queuedItems;
        }
    }

    /**
     * Gets the queued item with the given groupId and itemId
     *
     * @param groupId
     *            String
     * @return loadItem or null
     */
    public LoadableItem findItem(@NonNull final String groupId, @NonNull final String itemId){
        synchronized (lock){
            for (LoadableItem item : queue) {
                if(item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)){
                    return item;
                }
            }
            return null;
        }
    }

    private boolean hasPendingItems() {
        return getPendingItems().size() > 0;
    }

    private List<LoadableItem> getPendingItems() {
        synchronized (lock) {
            List<LoadableItem> pendingItems = new ArrayList<>();
            for (LoadableItem item : queue) {
                if (!item.isPaused()) {
                    pendingItems.add(item);
                }
            }
            return pendingItems;
        }
    }


    /**
     * Called only under the lock from removeQueuedItem. The break after remove stops the for-each
     * before the structural change can make it throw.
     */
    private void removeFirstQueuedItem(String groupId, String itemId) {
        if (queue != null && queue.size() != 0) {
            for (LoadableItem item : queue) {
                if (item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)) {
                    queue.remove(item);
                    break;
                }
            }
        }
    }

    private boolean isQueued(String groupId, String itemId) {
        return findItem(groupId, itemId) != null;
    }

    @NonNull
    private Integer getGroupPriority(String groupId) {
        // Returns 0 when the group has no queued items. Called under the lock from
        // enqueueWithPrio.
        Integer groupPriority = 0;
        if (queue.size() > 0) {
            List<LoadableItem> itemsWithSameGroup = getQueuedItems(groupId);
            Collections.sort(itemsWithSameGroup, new ByItemPriorityDescComparator(this));
            if (itemsWithSameGroup.size() > 0) {
                groupPriority = itemsWithSameGroup.get(0).getItemPriority();
            }
        }
        return groupPriority;
    }

    @NonNull
    private Integer getNextPriority(String groupId) {
        Integer nextPriority = 0;

        // nextPriority is maxPriority + 1
        int maxPriority = getMaxPriorityOfAll();
        nextPriority = maxPriority + 1;

        // if we find a group, re-use the nextPriority
        List<LoadableItem> itemsWithSameGroup = getQueuedItems(groupId);
        if (itemsWithSameGroup.size() > 0) {
            nextPriority = itemsWithSameGroup.get(0).getGroupPriority();
        }

        return nextPriority;
    }

    @NonNull
    private Integer getLowestGroupPriority(String groupId) {
        // Returns 0 when the group has no queued items. Otherwise it returns the item priority of
        // the first element after sorting.
        Integer lowestGroupPriority = 0;
        if (queue.size() > 0) {
            List<LoadableItem> itemsWithSameGroup = getQueuedItems(groupId);
            Collections.sort(itemsWithSameGroup, new ByItemPriorityAscCopyComparator(this));
            if (itemsWithSameGroup.size() > 0) {
                lowestGroupPriority = itemsWithSameGroup.get(0).getItemPriority();
            }
        }
        return lowestGroupPriority;
    }

    @NonNull
    private Integer getMaxPriority() {
        // Returns 0 on an empty queue. Otherwise it returns the group priority of the first
        // element of a sorted copy of the whole queue.
        Integer maxPriority = 0;
        if (queue.size() > 0) {
            List<LoadableItem> allQueuedItems = new ArrayList<>(queue);
            Collections.sort(allQueuedItems, new ByGroupPriorityAscCopyComparator(this));
            maxPriority = allQueuedItems.get(0).getGroupPriority();
        }
        return maxPriority;
    }

    private int getMaxPriorityOfAll() {
        // Returns 0 on an empty queue. It sorts a copy, so the queue order itself is left
        // unchanged.
        int maxPriority = 0;
        if (queue.size() > 0) {
            List<LoadableItem> allQueuedItems = new ArrayList<>(queue);
            Collections.sort(allQueuedItems, new ByGroupPriorityDescComparator(this));
            maxPriority = allQueuedItems.get(0).getGroupPriority();
        }
        return maxPriority;
    }



}

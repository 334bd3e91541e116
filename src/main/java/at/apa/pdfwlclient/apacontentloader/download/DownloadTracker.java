/*
 * Keeps one DownloadProgress per group id and reports them on the progress bus as a snapshot of
 * every group's percent and paused flag, built by sendProgress. updateProgress, pause, resume and
 * publish can send that snapshot; register and remove never do. All table access runs under this
 * object's monitor, which sendProgress takes again; Java locks are reentrant, so the nested call
 * does not block.
 */
package at.apa.pdfwlclient.apacontentloader.download;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;
public class DownloadTracker {

    ProgressBus progressBus;
    private Hashtable<String, DownloadProgress> downloads;

    public DownloadTracker(ProgressBus progressBus) {
        this.progressBus = progressBus;
        downloads = new Hashtable<>();
    }

    /**
     * Each call counts as one received item carrying loadedBytes bytes. An unknown group id
     * changes nothing, but the call still publishes and returns null.
     */
    public DownloadProgress updateProgress(String groupId, Long loadedBytes) {
        synchronized (this) {
            DownloadProgress progress = downloads.get(groupId);
            if (progress != null) {
                progress.addLoadedBytes(loadedBytes);
                progress.incrementReceived();

                // When the last expected item arrives but the bytes fall short, the loaded count
                // is raised to the total so the group reads 100%: 3 of 3 items with 900 of 1000
                // bytes becomes 1000 of 1000.
                if (progress.getReceivedCount() == progress.getExpectedCount() && progress.getTotalBytes() > progress.getLoadedBytes()) {
                    Timber.v("setProgress - Download is finished: bytes=%s/%s, count=%s/%s", progress.getLoadedBytes(), progress.getTotalBytes(), progress.getReceivedCount(), progress.getExpectedCount());
                    progress.setLoadedBytes(progress.getTotalBytes());
                    Timber.v("setProgress to 100.00");
                }
            }
            // a group that is now finished is published by the loader once it has stored it complete
            if (progress == null || !progress.isFinished()) {
                sendProgress();
            }
            return progress;
        }
    }

    public synchronized DownloadProgress register(ContentGroup contentGroup, boolean paused) {
        DownloadProgress progress;

        // An existing entry is returned unchanged, so the paused argument and the group's current
        // counts only matter on the first registration. getItems may query the database when the
        // group holds no items.
        if (!downloads.containsKey(contentGroup.getGroupId())) {
            progress = new DownloadProgress(contentGroup.getGroupId(),
                    contentGroup.getTotalBytes(),
                    contentGroup.getAlreadyDownloaded(),
                    contentGroup.getItems().size(),
                    contentGroup.getDownloadedItems(),
                    paused
            );
            downloads.put(contentGroup.getGroupId(), progress);
        } else {
            progress = downloads.get(contentGroup.getGroupId());
        }
        return progress;
    }

    /**
     * Drops the entry without publishing, so subscribers keep seeing the group until the next
     * snapshot is sent.
     */
    public synchronized void remove(String groupId) {
        downloads.remove(groupId);
    }

    public void pause(String groupId) {
        synchronized (this) {
            // Here and in resume, an unknown group id is ignored and nothing is sent.
            DownloadProgress progress = downloads.get(groupId);
            if (progress != null) {
                progress.setPaused(true);
                sendProgress();
            }
        }
    }

    public void resume(String groupId) {
        synchronized (this) {
            DownloadProgress progress = downloads.get(groupId);
            if (progress != null) {
                progress.setPaused(false);
                sendProgress();
            }
        }
    }

    /**
     * Resends the current snapshot; ProgressBus drops it if it equals the last event sent.
     */
    public void publish() {
        sendProgress();
    }

    private void sendProgress() {
        synchronized (this) {
            Set<Map.Entry<String, DownloadProgress>> entrySet = downloads.entrySet();
            Iterator<Map.Entry<String, DownloadProgress>> it = entrySet.iterator();
            Hashtable<String, ProgressItem> allProgress = new Hashtable<>();

            while (it.hasNext()) {
                Map.Entry keyVal = it.next();
                float percent = ((DownloadProgress) keyVal.getValue()).getPercent();
                allProgress.put((String) keyVal.getKey(), new ProgressItem(percent, ((DownloadProgress) keyVal.getValue()).isPaused()));
            }
            progressBus.send(new ProgressEvent(allProgress));
        }
    }
}

/*
 * Coordinates two-way bookmark sync with the server through a chain of RxJava subscriptions.
 * startBookmarkSync either loads local bookmarks directly or first asks the server for its change
 * time. The loaded list is then sent along with the saved server change time, and the response is
 * written back locally. Each step runs its request on the io scheduler and delivers results on the
 * Android main thread to a small observer class, which holds a reference back here and reads or
 * resets the package-private fields. The syncing flag guards against overlapping runs, and each
 * step rechecks that sync is active and enabled and that a device id is registered.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkListener;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class BookmarkRemoteSync {

    /**
     * Flag mit dem bestimmt wird, ob ein Callback verwendet werden soll.
     */
    private boolean notifyEnabled = false;
    /**
     * Listener told when a sync finishes or bookmarks change; it may be null, and the observers
     * check for that before calling it.
     */
    BookmarkListener callback;
    AppSettings preferences;
    IssueRepository bookmarkRepository;
    private StatisticsManager statisticsManager;
    private Context context;
    private AppConfig localDataSource;
    /**
     * Set by startBookmarkSync and cleared by whichever observer ends the chain; while it is true,
     * further startBookmarkSync calls return at once.
     */
    boolean syncing = false;
    MessageBus eventBus;
    DateFormatHelper dateParser;

    /**
     * Each request kind keeps its own disposable, which is handed to IssueMenuController.dispose
     * before being replaced; loadDisposable is reused by both loadLocalBookmarks and
     * removeServerIdsFromBookmarks.
     */
    private Disposable loadDisposable;
    private Disposable registerDisposable;
    private Disposable syncDisposable;
    private Disposable changeTimeDisposable;
    private Disposable unregisterDisposable;


    public BookmarkRemoteSync(Context context, IssueRepository bookmarkRepository, AppSettings preferences,
                              AppConfig localDataSource, StatisticsManager statisticsManager, MessageBus eventBus, DateFormatHelper dateParser) {
        this.bookmarkRepository = bookmarkRepository;
        this.context = context;
        this.localDataSource = localDataSource;
        this.preferences = preferences;
        this.statisticsManager = statisticsManager;
        this.eventBus = eventBus;
        this.dateParser = dateParser;
    }


    /**
     * Forgets the device registration and the saved server change time, then clears the server ids
     * on stored bookmarks. After registering again, the empty server change time makes
     * startBookmarkSync upload local bookmarks directly.
     */
    public void clearSyncState() {
        preferences.setBookmarkDeviceId("");
        preferences.setServerChangeTime("");
        removeServerIdsFromBookmarks();

    }

    /**
     * Register bookmark device.
     */
    public void registerBookmarkDevice(String deviceId) {
        // Does nothing unless bookmark sync is active in the app config.
        if (localDataSource.isBookmarksSyncActive()) {
            // not allowed twice
            if (preferences.getBookmarkDeviceId().equals("")) {
                IssueMenuController.dispose(registerDisposable);
                // RegisterBookmarkObserver stores the returned id as the bookmark device id, which
                // the other sync steps require to be non-empty.
                registerDisposable = bookmarkRepository.getIssueToken(deviceId)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RegisterBookmarkObserver(this));
            }
        }
    }

    public void unregisterBookmarkDevice(String deviceId) {
        if (localDataSource.isBookmarksSyncActive()) {
            // not allowed if not registered before
            if (!preferences.getBookmarkDeviceId().equals("")) {
                IssueMenuController.dispose(unregisterDisposable);
                // The unregister request goes through downloadIssue. UnregisterBookmarkObserver
                // calls clearSyncState only on completion, so a failed request keeps the
                // registration.
                unregisterDisposable = bookmarkRepository.downloadIssue(deviceId)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new UnregisterBookmarkObserver(this));
            }
        }
    }

    /**
     * Startet den Bookmark-Sync zwischen Client und Server.
     */
    public void startBookmarkSync() {
        // Re-entry guard: a second call while a chain is still running is dropped, not queued.
        if (syncing) {
            Timber.w("Sync aborted... already syncing...");
            return;
        }
        Timber.d("startBookmarkSync");
        syncing = true;

        // Sync goes straight to uploading local bookmarks when no server change time has been
        // saved yet, or when the local change time is later than the saved server one; otherwise
        // the server is asked first whether it has changed.
        boolean startSyncDirectly = false;
        if (localDataSource.isBookmarksSyncActive()
                && preferences.isBookmarkSyncEnabled()
                && !preferences.getBookmarkDeviceId().equals("")) {
            // After clearSyncState the server change time is empty, so this branch is taken.
            if (preferences.getServerChangeTime().equals("")) {
                Timber.d("#Bookmarks: getBookmarksServerChangeTime().equals('') --> startSyncDirectly");
                startSyncDirectly = true;
            } else if (!preferences.getServerChangeTime().equals("")
                    && !preferences.getLocalChangeTime().equals("")) {

                Timber.d("#Bookmarks: localChangeTime before parsing=" + preferences.getLocalChangeTime());
                Timber.d("#Bookmarks: serverChangeTime before parsing=" + preferences.getServerChangeTime());
                try {
                    Date localChangeTime = dateParser.parseIsoDateTime(preferences.getLocalChangeTime());
                    Date serverChangeTime = dateParser.parseIsoDateTime(preferences.getServerChangeTime());
                    if (localChangeTime.after(serverChangeTime)) {
                        Timber.d("#Bookmarks: localChangeTime.isAfter(serverChangeTime) --> startSyncDirectly");
                        startSyncDirectly = true;
                    }
                } catch (ParseException ex) {
                    // A parse failure leaves startSyncDirectly false, so the server change time
                    // check decides instead.
                    Timber.e(ex, "ParseException %s", ex.getMessage());
                }
            }
            // An empty local change time, or one not after the server time, leads to fetching the
            // server change time.
            if (startSyncDirectly) loadLocalBookmarks();
            else fetchServerChangeTime();
        } else {
            // syncing is reset here because no observer will run to clear it.
            Timber.d("#Bookmarks: no sync");
            syncing = false;
        }
    }

    /**
     * Fetch last ChangeTime from server and compare with the saved server ChangeTime.
     */
    public void fetchServerChangeTime() {
        if (localDataSource.isBookmarksSyncActive()
                && preferences.isBookmarkSyncEnabled()
                && !preferences.getBookmarkDeviceId().equals("")) {
            IssueMenuController.dispose(changeTimeDisposable);
            // The device id is sent with the request; the emitted string is handled by
            // BookmarkChangeTimeObserver.compareChangeTime.
            changeTimeDisposable = bookmarkRepository.getIssueStatus(preferences.getBookmarkDeviceId())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BookmarkChangeTimeObserver(this));
        }
    }


    /**
     * Load local bookmarks from database and start Sync with server.
     */
    final void loadLocalBookmarks() {
        if (localDataSource.isBookmarksSyncActive() && preferences.isBookmarkSyncEnabled() && !preferences.getBookmarkDeviceId().equals("")) {
            IssueMenuController.dispose(loadDisposable);
            // BookmarksFromDatabaseObserver hands each emitted list to syncBookmarkList.
            loadDisposable = bookmarkRepository.getBookmarks()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BookmarksFromDatabaseObserver(this));
        }
    }

    void syncBookmarkList(List<Bookmark> bookmarks) {
        if (localDataSource.isBookmarksSyncActive()
                && preferences.isBookmarkSyncEnabled()
                && !preferences.getBookmarkDeviceId().equals("")) {
            IssueMenuController.dispose(syncDisposable);
            // Sends the local list with the saved server change time. The same list goes to
            // BookmarkSyncObserver, which deletes those local entries when the server returns
            // client bookmarks.
            syncDisposable = bookmarkRepository.syncBookmarks(preferences.getBookmarkDeviceId(), bookmarks, preferences.getServerChangeTime())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BookmarkSyncObserver(this, bookmarks));
        }
    }

    /**
     * Setzt einen BookmarkListener als callBack Objekt.
     */
    public void setCallback(BookmarkListener callback, boolean callbackEnabled) {
        this.callback = callback;
        notifyEnabled = callbackEnabled;
    }


    /**
     * BookmarkDeleteConsumer receives each loaded list in this chain and clears every bookmark's
     * server id before RemoveServerIdsObserver is reached.
     */
    private void removeServerIdsFromBookmarks() {
        // Unlike loadLocalBookmarks this runs without checking sync state or a device id, so it
        // still works after clearSyncState has emptied the id.
        IssueMenuController.dispose(loadDisposable);
        loadDisposable = bookmarkRepository.getBookmarks()
                .doOnNext(new BookmarkDeleteConsumer(this))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RemoveServerIdsObserver(this));

    }


}

package at.apa.pdfwlclient.data.remote;

class UnregisterBookmarkObserver extends io.reactivex.k.a_2<Object> {
    final BookmarkRemoteSync sync;

    UnregisterBookmarkObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(Object result) {
        d.a.a_2.b("unRegisterBookmarkDevice onNext");
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.b(e, "unRegisterBookmarkDevice error: %s", e.getMessage());
    }

    /**
     * Local sync state is cleared only on completion. After an error the device id stays, so
     * unregistering can be retried.
     */
    @Override
    public void onComplete() {
        d.a.a_2.b("unRegisterBookmarkList completed");
        sync.clearSyncState();
    }
}

package at.apa.pdfwlclient.data.local;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.data.model.Bookmark;

import io.reactivex.FlowableEmitter;

import java.util.List;

/**
 * Delivers one query result to the Flowable created in getAllBookmarks2.
 */
class BookmarkQueryCallback implements com.raizlabs.android.dbflow.structure.b.a.o<Bookmark> {
    final BookmarkSubscriber parent;
    final FlowableEmitter emitter;

    BookmarkQueryCallback(BookmarkSubscriber parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.a.j<Bookmark> transaction,
            @NonNull com.raizlabs.android.dbflow.e.a.f<Bookmark> tResult) {
        List<Bookmark> list = tResult.a();

        // An empty result is not an error. It is still emitted once and followed by completion, so
        // a subscriber always sees exactly one list.
        if (!list.isEmpty()) {
            d.a.a_2.b("DB getAllBookmarks() onQueryResult OK");
        } else {
            d.a.a_2.b("DB getAllBookmarks() onQueryResult EMPTY");
        }

        emitter.onNext(list);
        emitter.onComplete();
    }
}

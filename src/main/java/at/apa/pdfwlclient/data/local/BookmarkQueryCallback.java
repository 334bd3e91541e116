/*
 * Receives the asynchronous bookmark query result from DBFlow and passes it to the emitter handed
 * over by BookmarkSubscriber. The whole table arrives as one list, so the Flowable emits one item
 * and then completes.
 */
package at.apa.pdfwlclient.data.local;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.data.model.Bookmark;

import io.reactivex.FlowableEmitter;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import timber.log.Timber;
/**
 * Delivers one query result to the Flowable created in getAllBookmarks.
 */
class BookmarkQueryCallback implements QueryTransaction.QueryResultCallback<Bookmark> {
    final BookmarkSubscriber parent;
    final FlowableEmitter emitter;

    BookmarkQueryCallback(BookmarkSubscriber parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onQueryResult(QueryTransaction<Bookmark> transaction,
            @NonNull CursorResult<Bookmark> tResult) {
        List<Bookmark> list = tResult.toList();

        if (!list.isEmpty()) {
            Timber.d("DB getAllBookmarks() onQueryResult OK");
        } else {
            Timber.d("DB getAllBookmarks() onQueryResult EMPTY");
        }

        // An empty table is emitted as an empty list, not as an error; the log lines above are the
        // only difference between the two cases.
        emitter.onNext(list);
        emitter.onComplete();
    }
}

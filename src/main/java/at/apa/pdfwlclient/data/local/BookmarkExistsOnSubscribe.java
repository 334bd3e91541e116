/*
 * Emits one Boolean telling whether a bookmark row exists for the given news item id, then
 * completes. Nothing is emitted if the subscriber has already cancelled.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.Bookmark_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class BookmarkExistsOnSubscribe implements FlowableOnSubscribe<Boolean> {

    final IssueModelDatabaseHelper databaseHelper;
    final String newsItemId;

    BookmarkExistsOnSubscribe(IssueModelDatabaseHelper helper, String newsItemId) {
        this.databaseHelper = helper;
        this.newsItemId = newsItemId;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        // querySingle returns null when no bookmark matches, which is mapped to false. Any
        // matching row, even when duplicates exist, gives true.
        Bookmark select = SQLite.select(Bookmark_Table.ALL_COLUMN_PROPERTIES)
                .from(Bookmark.class)
                .where(Bookmark_Table.newsItemId.eq(newsItemId))
                .querySingle();

        if (select == null) {
            emitter.onNext(false);
        } else {
            emitter.onNext(true);
        }
        // notify no more elements.
        emitter.onComplete();
    }
}

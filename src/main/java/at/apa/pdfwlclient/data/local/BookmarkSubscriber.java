/*
 * Starts an asynchronous select of every Bookmark row when the Flowable is subscribed. The result
 * is delivered later through BookmarkQueryCallback, which does the emitting and completing.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class BookmarkSubscriber implements FlowableOnSubscribe<List<Bookmark>> {
    final ReaderDatabaseHelper helper;

    BookmarkSubscriber(ReaderDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void subscribe(FlowableEmitter<List<Bookmark>> emitter) throws Exception {
        if (emitter.isCancelled())
            return;

        // execute() only queues the query, so this method returns before any item is emitted.
        SQLite.select(new IProperty[0]).from(Bookmark.class).async().queryResultCallback(new BookmarkQueryCallback(this, emitter)).execute();
    }
}

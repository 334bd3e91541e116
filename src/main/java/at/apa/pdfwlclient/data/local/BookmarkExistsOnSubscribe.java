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
    public void a(FlowableEmitter<Boolean> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Bookmark select = (Bookmark)SQLite.a(Bookmark_Table.ALL_COLUMN_PROPERTIES)
                .a(Bookmark.class)
                .a(Bookmark_Table.newsItemId.b(newsItemId))
                .e();

        if (select == null) {
            emitter.a(false);
        } else {
            emitter.a(true);
        }
        // notify no more elements.
        emitter.a();
    }
}

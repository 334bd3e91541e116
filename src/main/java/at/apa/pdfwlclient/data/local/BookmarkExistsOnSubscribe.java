package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.Bookmark_Table;

import com.raizlabs.android.dbflow.e.a.w;

import io.reactivex.i_2;
import io.reactivex.j_2;

class BookmarkExistsOnSubscribe implements j_2<Boolean> {

    final IssueModelDatabaseHelper databaseHelper;
    final String newsItemId;

    BookmarkExistsOnSubscribe(IssueModelDatabaseHelper helper, String newsItemId) {
        this.databaseHelper = helper;
        this.newsItemId = newsItemId;
    }

    @Override
    public void a(i_2<Boolean> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Bookmark select = (Bookmark)w.a(Bookmark_Table.ALL_COLUMN_PROPERTIES)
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

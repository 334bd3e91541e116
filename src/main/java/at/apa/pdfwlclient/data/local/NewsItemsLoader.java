/*
 * Loads every news item flagged as parsed from section XML, across all stored issues, and emits
 * them as one list. The query runs synchronously on the subscribing thread. A null result becomes
 * NoIssueInDatabaseException, while an empty list is still emitted before completion.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem_Table;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import timber.log.Timber;
class NewsItemsLoader implements FlowableOnSubscribe<List<NewsItem>> {
    final IssueModelDatabaseHelper helper;

    NewsItemsLoader(IssueModelDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void subscribe(FlowableEmitter<List<NewsItem>> emitter) throws Exception {
        if (emitter.isCancelled())
            return;

        // There is no issue filter here, so flagged items of every issue end up in one list.
        List<NewsItem> newsItems = SQLite.select(new IProperty[0]).from(NewsItem.class).where(
                NewsItem_Table.parsedFromSectionXml.eq(true)).queryList();

        if (newsItems == null) {
            emitter.onError(helper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            if (newsItems.isEmpty()) {
                Timber.d("DB getAllNewsItems() onQueryResult EMPTY");
            } else {
                Timber.d("DB getAllNewsItems() onQueryResult OK, remove duplicates...");
            }

            // An empty result is emitted as an empty list followed by completion, not as an error.
            emitter.onNext(newsItems);
            emitter.onComplete();
        }
    }
}

/*
 * Loads the news items of one issue that are flagged as parsed from section XML, and emits them as
 * one list. The query runs synchronously on the subscribing thread. A null result becomes
 * NoIssueInDatabaseException; an empty list is emitted normally and the stream completes.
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
class NewsItemsByIssueLoader implements FlowableOnSubscribe<List<NewsItem>> {
    final IssueModelDatabaseHelper helper;
    final String issueId;

    NewsItemsByIssueLoader(IssueModelDatabaseHelper helper, String issueId) {
        this.helper = helper;
        this.issueId = issueId;
    }

    @Override
    public void subscribe(FlowableEmitter<List<NewsItem>> emitter) throws Exception {
        if (emitter.isCancelled()) return;

        // Both conditions must hold: for example, an item of this issue with parsedFromSectionXml
        // false is left out, and so is a flagged item of another issue.
        List<NewsItem> newsItems = SQLite.select(new IProperty[0]).from(NewsItem.class).where(
                NewsItem_Table.owningIssueId.is(issueId)).
                and(
                        NewsItem_Table.parsedFromSectionXml.eq(true)).queryList();

        if (newsItems == null) {
            emitter.onError(helper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            if (newsItems.isEmpty()) {
                Timber.d("DB getAllNewsItems() onQueryResult EMPTY");
            } else {
                Timber.d("DB getAllNewsItems() onQueryResult OK, remove duplicates...");
            }

            // The list is emitted exactly as queried; no filtering happens between the query and
            // this call.
            emitter.onNext(newsItems);
            emitter.onComplete();
        }
    }
}

/*
 * Looks up one AddOn row by its id and its owning issue id, and hands it to a Flowable subscriber.
 * The query runs synchronously on the subscribing thread. A hit is emitted as the single item; a
 * miss becomes a NoAddOnInDatabaseException built on the helper instance.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.AddOn_Table;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class AddOnLoader implements FlowableOnSubscribe<AddOn> {
    final IssueModelDatabaseHelper helper;
    final String id;
    final String owningIssueId;

    AddOnLoader(IssueModelDatabaseHelper helper, String id, String owningIssueId) {
        this.helper = helper;
        this.id = id;
        this.owningIssueId = owningIssueId;
    }

    @Override
    public void subscribe(FlowableEmitter<AddOn> emitter) throws Exception {
        if (emitter.isCancelled())
            return;

        // Both columns must match, so an add-on id stored under a different issue counts as a
        // miss.
        AddOn addOn = SQLite.select(new IProperty[0]).from(AddOn.class).where(
                AddOn_Table.id.eq(id),
                AddOn_Table.owningIssueId.eq(owningIssueId)).querySingle();

        if (addOn == null) {
            emitter.onError(helper.new NoAddOnInDatabaseException("AddOn not found in db"));
        } else {
            emitter.onNext(addOn);
        }
        // After a miss, the error has already ended the stream, so RxJava ignores this completion;
        // after a hit, it closes the one-item stream.
        emitter.onComplete();
    }
}

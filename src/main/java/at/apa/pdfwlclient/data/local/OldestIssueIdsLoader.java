package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.Bookmark_Table;
import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
class OldestIssueIdsLoader implements FlowableOnSubscribe<List<String>> {
    final IssueModelDatabaseHelper helper;
    final boolean keepBookmarked;
    final int maxCount;

    OldestIssueIdsLoader(IssueModelDatabaseHelper helper, boolean keepBookmarked, int maxCount) {
        this.helper = helper;
        this.keepBookmarked = keepBookmarked;
        this.maxCount = maxCount;
    }

    @Override
    public void subscribe(FlowableEmitter<List<String>> emitter) throws Exception {
        if (emitter.isCancelled())
            return;

        List<String> issuesToDelete = new ArrayList<>();

        // issuesToDelete keeps the order of this result, and the first n entries of that order are
        // returned.
        List<Issue> issuesDatabase = SQLite.
                select(Issue_Table.id).from(Issue.class).orderBy(Issue_Table.saveDate, true).queryList();

        List<IssueLock> issueLocks = SQLite.select(new IProperty[0]).from(IssueLock.class).queryList();

        //Result List contains the oldest issueIds that should be deleted
        for (Issue i : issuesDatabase) {
            issuesToDelete.add(i.getId());
        }

        //remove all locked issues out of the result list
        int countLocked = 0;
        // Locks for issues not in the list are ignored. remove drops the first match, so
        // countLocked counts removed issues, not locks.
        for (IssueLock l : issueLocks) {
            if (issuesToDelete.contains(l.getIssueId())) {
                issuesToDelete.remove(l.getIssueId());
                countLocked++;
            }
        }

        int countBookmarked = 0;
        //loop through all bookmarks and remove all bookmarked issues out of the result list
        if (!keepBookmarked) {
            List<Bookmark> bookmarks = SQLite.select(new IProperty[0]).from(Bookmark.class).groupBy(Bookmark_Table.issueId).queryList();
            // Several bookmarks of one issue remove it once. Later ones fail the contains check,
            // so countBookmarked counts issues, not bookmarks.
            for (Bookmark b : bookmarks) {
                if (issuesToDelete.contains(b.getIssueId())) {
                    issuesToDelete.remove(b.getIssueId());
                    countBookmarked++;
                }
            }
        }

        Timber.d("DB getOldestNIssueIdsForDeletion() found %s issues. Removed %s locked-issues and %s bookmarked-issues", issuesDatabase.size(), countLocked, countBookmarked);


        //Result List contains only the oldest N Issues that should be deleted
        int n = issuesToDelete.size() < maxCount ? issuesToDelete.size() : maxCount;
        // For example, 7 remaining ids with maxCount 5 give 5, and 3 remaining give 3. maxCount
        // must be 0 or more, or subList throws. The result is a view backed by issuesToDelete.
        List<String> result = issuesToDelete.subList(0, n);
        Timber.d("DB getOldestNIssueIdsForDeletion() result: %s issues", result.size());

        emitter.onNext(result);
        emitter.onComplete();

    }
}

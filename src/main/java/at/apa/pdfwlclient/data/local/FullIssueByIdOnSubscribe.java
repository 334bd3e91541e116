/*
 * Loads one issue by id together with its whole stored tree: every sub-issue, each sub-issue's
 * pages and sections, and their news items. The issue is emitted and the stream completes. Unlike
 * IssueByIdOnSubscribe, this class applies no deletion-flag filter. A missing issue is reported as
 * NoIssueInDatabaseException through onError. Timber debug lines mark each stage of the loading
 * with the issue or sub-issue id.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import timber.log.Timber;
class FullIssueByIdOnSubscribe implements FlowableOnSubscribe<Issue> {

    final IssueModelDatabaseHelper databaseHelper;
    final String issueId;

    FullIssueByIdOnSubscribe(IssueModelDatabaseHelper helper, String id) {
        this.databaseHelper = helper;
        this.issueId = id;
    }

    @Override
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        Timber.d("DB getFullIssueByIdObserverable() 1 : %s", issueId);
        Issue currentIssue =
                SQLite.select().from(Issue.class)
                        .where(Issue_Table.id.is(issueId))
                        .querySingle();
        Timber.d("DB getFullIssueByIdObserverable() 2 : %s", issueId);

        if (currentIssue == null) {
            // The exception is an inner class of IssueModelDatabaseHelper, so it needs the helper
            // instance to be created. The onComplete call afterwards has no effect, because RxJava
            // ignores signals after a terminal event.
            emitter.onError(databaseHelper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            // This loads all sub-issues with no limit, unlike the preview queries elsewhere that
            // keep only one.
            currentIssue.setSubIssueList(
                    SQLite.select().from(SubIssue.class)
                            .where(SubIssue_Table.owningIssueId.eq(currentIssue.getId()))
                            .queryList());
            Timber.d("DB getFullIssueByIdObserverable() 3 : %s", issueId);

            if (currentIssue.getSubIssueList().size() > 0) {
                for (SubIssue si : currentIssue.getSubIssueList()) {
                    si.getDbPageList();         //downloads all objects from Database.
                    // Pages are walked through getPageList after getDbPageList was called. Each
                    // page is reloaded with load() and its news items are fetched.
                    for (Page page : si.getPageList()) {
                        page.load();
                        page.getDbNewsItemList();
                    }
                    si.getDbSectionList();         //downloads all objects from Database.
                    // Sections are handled the same way as pages: reloaded, then their news items
                    // are fetched.
                    for (Section section : si.getSectionList()) {
                        section.load();
                        section.getDbNewsItemList();
                    }
                    Timber.d("DB getFullIssueByIdObserverable() 4 subissue : %s", si.getId());
                }
            }

            // By this point every sub-issue's pages and sections with their news items have been
            // fetched.
            emitter.onNext(currentIssue);
        }

        // notify no more elements.
        emitter.onComplete();
    }
}

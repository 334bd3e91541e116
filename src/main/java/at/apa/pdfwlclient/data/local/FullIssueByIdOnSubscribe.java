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
    public void a(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Timber.d("DB getFullIssueByIdObserverable() 1 : %s", issueId);
        Issue currentIssue =
                SQLite.a().a(Issue.class)
                        .a(Issue_Table.id.a(issueId))
                        .e();
        Timber.d("DB getFullIssueByIdObserverable() 2 : %s", issueId);

        if (currentIssue == null) {
            emitter.a(databaseHelper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            currentIssue.setSubIssueList(
                    SQLite.a().a(SubIssue.class)
                            .a(SubIssue_Table.owningIssueId.b(currentIssue.getId()))
                            .d());
            Timber.d("DB getFullIssueByIdObserverable() 3 : %s", issueId);

            if (currentIssue.getSubIssueList().size() > 0) {
                for (SubIssue si : currentIssue.getSubIssueList()) {
                    si.getDbPageList();         //downloads all objects from Database.
                    for (Page page : si.getPageList()) {
                        page.load();
                        page.getDbNewsItemList();
                    }
                    si.getDbSectionList();         //downloads all objects from Database.
                    for (Section section : si.getSectionList()) {
                        section.load();
                        section.getDbNewsItemList();
                    }
                    Timber.d("DB getFullIssueByIdObserverable() 4 subissue : %s", si.getId());
                }
            }

            emitter.a(currentIssue);
        }

        // notify no more elements.
        emitter.a();
    }
}

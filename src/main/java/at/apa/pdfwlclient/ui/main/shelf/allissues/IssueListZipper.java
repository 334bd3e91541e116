/*
 * Combines one network result with one local issue list for Flowable.zip. It unwraps the network's
 * shelf issues and merges local state into them through the presenter; the returned list is that
 * network list itself, mutated.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import java.util.List;

import io.reactivex.functions.BiFunction;
class IssueListZipper implements BiFunction<AvailableIssuesData, List<Issue>, List<ShelfIssue>> {
    final AllIssuesPresenter presenter;

    IssueListZipper(AllIssuesPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public List<ShelfIssue> apply(AvailableIssuesData availableIssues, List<Issue> local) {
        return presenter.mergeIssues(availableIssues.getShelfIssues(), local);
    }
}

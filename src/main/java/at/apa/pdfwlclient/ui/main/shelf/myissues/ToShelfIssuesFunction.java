/*
 * flatMap step of a local load: it converts the emitted Issue list to ShelfIssues through the
 * presenter, sorts them newest first and emits the sorted list as a single-item Flowable.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;
class ToShelfIssuesFunction implements Function {

    MyIssuesPresenter presenter;

    ToShelfIssuesFunction(MyIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object object) throws Exception {
        List<Issue> issues = (List<Issue>) object;
        List<ShelfIssue> shelfIssues = presenter.toShelfIssues(issues);

        // Sorting runs on the stream's io thread, before the list reaches the main thread, and
        // compareByDate reads only the issue dates.
        Collections.sort(shelfIssues, new ByDateDescendingComparator(this));

        // Flowable.just lets each database emission pass through flatMap as exactly one list.
        return Flowable.just(shelfIssues);
    }

}

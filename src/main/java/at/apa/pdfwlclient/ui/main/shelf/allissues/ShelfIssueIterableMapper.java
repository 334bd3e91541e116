/*
 * Lets flatMapIterable split the merged list into single issues by returning the list itself as
 * the Iterable, so issues are emitted in list order. Because the Function is raw, the input needs
 * an unchecked cast.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.List;

import io.reactivex.functions.Function;
class ShelfIssueIterableMapper implements Function {
    final AllIssuesPresenter presenter;
    ShelfIssueIterableMapper(AllIssuesPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return asIterable((List<ShelfIssue>)o);
    }

    public Iterable<ShelfIssue> asIterable(List<ShelfIssue> shelfIssueList){
        return shelfIssueList;
    }
}

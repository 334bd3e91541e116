/*
 * Zip step of the archive load: it combines the server's available issues with the locally stored
 * ones by copying the readable flag through ArchivePresenter.mergeReadableFlags.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;

import java.util.List;

import io.reactivex.functions.BiFunction;
class ShelfIssuesZipper implements BiFunction<AvailableIssuesData, List<Issue>, List<ShelfIssue>> {

    final ArchivePresenter presenter;

    ShelfIssuesZipper(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public List<ShelfIssue> apply(AvailableIssuesData availableIssuesData, List<Issue> issues) {
        // The shelf issue list from the server result is changed in place and returned.
        return presenter.mergeReadableFlags(availableIssuesData.getShelfIssues(), issues);
    }
}

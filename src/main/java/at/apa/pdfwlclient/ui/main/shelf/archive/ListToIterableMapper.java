/*
 * Hands a list through unchanged as an Iterable so flatMapIterable can emit its issues one by one;
 * the presenter reference is not read here.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.List;

import io.reactivex.functions.Function;
class ListToIterableMapper implements Function<List<ShelfIssue>, Iterable<ShelfIssue>> {

    final ArchivePresenter presenter;

    ListToIterableMapper(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public Iterable<ShelfIssue> apply(List<ShelfIssue> list) throws Exception {
        return list;
    }
}

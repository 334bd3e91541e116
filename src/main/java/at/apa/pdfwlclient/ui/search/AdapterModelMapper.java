/*
 * Acts as the second flatMap step of the result-list chain. It takes the shelf issues built from
 * the local issues and emits the presenter's grouped, sorted head models as a one-item Flowable.
 * The search results, the distinct issue ids and the optional server data are fixed when the
 * mapper is created.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;

import io.reactivex.Flowable;

import java.util.List;

import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
class AdapterModelMapper implements Function {
  final SearchPresenter presenter;
  final SearchDataForServer server;
  final List searchResults;
  final List issueIds;

  AdapterModelMapper(SearchPresenter presenter, SearchDataForServer server, List searchResults, List issueIds) {
    this.presenter = presenter;
    this.server = server;
    this.searchResults = searchResults;
    this.issueIds = issueIds;
  }

  @Override
  public Object apply(Object t) throws Exception {
    return buildAdapterModels((List<ShelfIssue>) t);
  }

  public Publisher<List<SearchAdapterModelHead>> buildAdapterModels(List<ShelfIssue> shelfIssues) throws Exception {
    // createAdapterModels runs synchronously on the thread the upstream emits on, which is the io
    // scheduler here and not the main thread.
    return Flowable.just(presenter.createAdapterModels(server, searchResults, shelfIssues, issueIds));
  }

}

package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.exceptions.ServerException;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Holds the arguments for one fetchFilteredIssues request so it can run later, on whichever thread
 * invokes call().
 */
class FilteredIssuesCallable implements Callable {
    final HashMap filters;
    final String dateTo;
    final String dateFrom;
    final IssueRepository repository;

    FilteredIssuesCallable(IssueRepository repository, HashMap filters, String dateFrom, String dateTo) {
        this.repository = repository;
        this.filters = filters;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    public Object call() throws Exception {
        return fetchIssues();
    }

    public AvailableIssuesData fetchIssues() throws Exception {
        // ServerException is rethrown unchanged, so callers see exactly what the remote repository
        // threw.
        try {
            return this.repository.remoteSource.fetchFilteredIssues(this.filters, this.dateFrom, this.dateTo);
        } catch (ServerException e) {
            throw e;
        }
    }
}

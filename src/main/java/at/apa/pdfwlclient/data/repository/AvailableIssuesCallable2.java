package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.exceptions.ServerException;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Holds the arguments for one getAvailableIssues request so it can run later, on whichever thread
 * invokes call().
 */
class AvailableIssuesCallable2 implements Callable {
    final HashMap filters;
    final String locale;
    final String publisherId;
    final IssueRepository source;

    AvailableIssuesCallable2(IssueRepository repository, HashMap filters, String publisherId, String locale) {
        this.source = repository;
        this.filters = filters;
        this.publisherId = publisherId;
        this.locale = locale;
    }

    @Override
    public Object call() throws Exception {
        return fetchIssues();
    }

    public AvailableIssuesData fetchIssues() throws Exception {
        // ServerException is rethrown unchanged, so callers see exactly what the remote source
        // threw.
        try {
            return this.source.remoteSource.fetchFilteredIssues(this.filters, this.publisherId, this.locale);
        } catch (ServerException e) {
            throw e;
        }
    }
}

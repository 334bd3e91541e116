/*
 * Callable behind IssueRepository.getAvailableIssues: Flowable.fromCallable runs it on each
 * subscription, fetching the issues for the given dates from the repository's remote source, with
 * the dates array kept as passed.
 */
package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.exceptions.ServerException;

import java.util.Date;
import java.util.concurrent.Callable;

class AvailableIssuesCallable implements Callable<AvailableIssuesData> {

    final IssueRepository repository;
    final Date[] dates;

    AvailableIssuesCallable(IssueRepository repository, Date[] dates) {
        this.repository = repository;
        this.dates = dates;
    }

    @Override
    public AvailableIssuesData call() throws Exception {
        return fetchAvailableIssues();
    }

    public AvailableIssuesData fetchAvailableIssues() throws Exception {
        try {
            return repository.remoteSource.fetchIssuesByDate(dates);
        } catch (ServerException e) {
            // The ServerException is rethrown unchanged, so the subscriber receives it as onError.
            throw e;
        }
    }
}

/*
 * Static setters that write DeleteIssuesJob's package-private repository and settings fields; both
 * must be set before the delete chain runs, since its steps read them from the job.
 */
package at.apa.pdfwlclient.data.job;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

public final class DeleteIssuesJobInjector {

    public static void injectRepository(DeleteIssuesJob instance, IssueRepository _repository) {
        instance.repository = _repository;
    }

    public static void injectSettings(DeleteIssuesJob instance, FileStorage _settings) {
        instance.settings = _settings;
    }

}

/*
 * Static setters that write the four package-private fields of PushDownloadJob; onRunJob reads
 * them after its inject call, so each must be set by then.
 */
package at.apa.pdfwlclient.data.job;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.gcm.PushNotifier;

public final class PushJobInjector {

    /**
     * Receives attachView and openIssueForced in onRunJob.
     */
    public static void injectDownloadController(PushDownloadJob instance, IssueOpenPresenter _downloadController) {
        instance.downloadController = _downloadController;
    }

    /**
     * Supplies the progress stream the job blocks on.
     */
    public static void injectDownloadManager(PushDownloadJob instance, ProgressBus _downloadManager) {
        instance.downloadManager = _downloadManager;
    }

    public static void injectPushNotifier(PushDownloadJob instance, PushNotifier _pushNotifier) {
        instance.pushNotifier = _pushNotifier;
    }

    public static void injectIssueDatabase(PushDownloadJob instance, IssueModelDatabaseHelper _issueDatabase) {
        instance.issueDatabase = _issueDatabase;
    }
}

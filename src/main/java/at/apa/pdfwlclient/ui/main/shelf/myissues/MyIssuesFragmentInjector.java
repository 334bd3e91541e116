/*
 * Static field writers that fill in a MyIssuesFragment's dependencies, one method per field, each
 * a plain assignment with no checks. Several field names differ from the injected type, so the
 * object is reached elsewhere under the field's name. For example, ConfirmIssuesListener reads the
 * adapter as issueAdapter and the DeleteIssuesPresenter as issueManager. No call order is
 * enforced, and each field stays unset until its method runs.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

public final class MyIssuesFragmentInjector {
    public static void injectPresenter(MyIssuesFragment myIssueMyIssuesFragment, MyIssuesPresenter myIssuesPresenter) {
        // The presenter is stored in the field named shelfPresenter.
        myIssueMyIssuesFragment.shelfPresenter = myIssuesPresenter;
    }

    public static void injectHelpDialog(MyIssuesFragment myIssueMyIssuesFragment, HelpDialogFragment helpDialogFragment) {
        myIssueMyIssuesFragment.helpDialog = helpDialogFragment;
    }

    public static void injectIssueOpenPresenter(MyIssuesFragment myIssueMyIssuesFragment, IssueOpenPresenter issueOpenPresenter) {
        // IssueOpenPresenter is stored as issueNavigator.
        myIssueMyIssuesFragment.issueNavigator = issueOpenPresenter;
    }

    public static void injectAppConfig(MyIssuesFragment myIssueMyIssuesFragment, AppConfig appConfig) {
        // AppConfig is stored as settings.
        myIssueMyIssuesFragment.settings = appConfig;
    }

    public static void injectIssueAdapter(MyIssuesFragment myIssueMyIssuesFragment, IssueAdapter issueAdapter) {
        myIssueMyIssuesFragment.issueAdapter = issueAdapter;
    }

    public static void injectInfoDialog(MyIssuesFragment myIssueMyIssuesFragment, InfoDialog infoDialog) {
        myIssueMyIssuesFragment.infoDialog = infoDialog;
    }

    public static void injectUrlBuilder(MyIssuesFragment myIssueMyIssuesFragment, UrlBuilder urlBuilder) {
        // UrlBuilder is stored as infoHelper.
        myIssueMyIssuesFragment.infoHelper = urlBuilder;
    }

    public static void injectMenuHelper(MyIssuesFragment myIssueMyIssuesFragment, MenuHelper menuHelper) {
        myIssueMyIssuesFragment.menuHelper = menuHelper;
    }

    public static void injectIssueListItem(MyIssuesFragment myIssueMyIssuesFragment, IssueListItem issueListItem) {
        // IssueListItem is stored as actionModeCallback.
        myIssueMyIssuesFragment.actionModeCallback = issueListItem;
    }

    public static void injectDeviceHelper(MyIssuesFragment myIssueMyIssuesFragment, DeviceHelper deviceHelper) {
        // DeviceHelper is stored as readerSettings.
        myIssueMyIssuesFragment.readerSettings = deviceHelper;
    }

    public static void injectDownloadJob(MyIssuesFragment myIssueMyIssuesFragment, DownloadJob downloadJob) {
        // DownloadJob is stored as contentLoader.
        myIssueMyIssuesFragment.contentLoader = downloadJob;
    }

    public static void injectDeleteIssuesPresenter(MyIssuesFragment myIssueMyIssuesFragment, DeleteIssuesPresenter deleteIssuesPresenter) {
        // Stored as issueManager, the field on which ConfirmIssuesListener calls deleteIssues.
        myIssueMyIssuesFragment.issueManager = deleteIssuesPresenter;
    }

    public static void injectStatisticsManager(MyIssuesFragment myIssueMyIssuesFragment, StatisticsManager statisticsManager) {
        // StatisticsManager is stored as analytics.
        myIssueMyIssuesFragment.analytics = statisticsManager;
    }
}

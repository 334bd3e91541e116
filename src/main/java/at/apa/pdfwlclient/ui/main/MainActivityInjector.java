/*
 * Fills the package-visible collaborator fields of MainActivity, which the listener classes in
 * this package read when they handle an event. The listeners fetch these fields at event time
 * rather than at construction, so each setter a listener relies on must run before that listener's
 * first event. The setters can run in any order relative to each other.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFilter;
import at.apa.pdfwlclient.ui.ratingdialog.RatingDialog;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

/**
 * Each setter writes one MainActivity field. The method names do not always match the field or
 * type they set; for example, setMainPresenter stores the MainPresenter in presenter. Nothing
 * here checks for null.
 */
public final class MainActivityInjector {

    public static void setMainPresenter(MainActivity instance, MainPresenter mainPresenter) {
        instance.presenter = mainPresenter;
    }

    public static void setSettings(MainActivity instance, AppSettings settings) {
        instance.settings = settings;
    }

    /**
     * appConfig supplies the feedback email address that RatingEmailListener sends low ratings to.
     */
    public static void setAppConfig(MainActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    /**
     * The drawer listener reads the archive picker's min and max dates from shelfDateHelper.
     */
    public static void setShelfDateHelper(MainActivity instance, ShelfDateHelper shelfDateHelper) {
        instance.shelfDateHelper = shelfDateHelper;
    }

    public static void setMessageBus(MainActivity instance, MessageBus messageBus) {
        instance.messageBus = messageBus;
    }

    public static void setDeleteIssuesPresenter(MainActivity instance, DeleteIssuesPresenter deleteIssuesPresenter) {
        instance.deleteIssuesPresenter = deleteIssuesPresenter;
    }

    /**
     * PushIssueListener logs the pushed-issue download event through tracker before it opens the
     * issue.
     */
    public static void setTracker(MainActivity instance, StatisticsManager tracker) {
        instance.tracker = tracker;
    }

    public static void setIssueRepository(MainActivity instance, IssueRepository issueRepository) {
        instance.issueRepository = issueRepository;
    }

    public static void setRatingDialog(MainActivity instance, RatingDialog ratingDialog) {
        instance.ratingDialog = ratingDialog;
    }

    public static void setMenuHelper(MainActivity instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }

    /**
     * Stored as dateFormatHelper; the drawer listener uses it to format the archive filter labels.
     */
    public static void setDateFormatHelper(MainActivity instance, DateFormatHelper dateFormatHelper) {
        instance.dateFormatHelper = dateFormatHelper;
    }

    public static void setArchiveFilter(MainActivity instance, ArchiveFilter archiveFilter) {
        // The drawer listener calls showArchivePicker on this instance when the archive drawer
        // entry is tapped.
        instance.archiveFilter = archiveFilter;
    }
}

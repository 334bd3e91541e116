/*
 * Root injector interface. It injects the application class, the SOAP handlers and parsers, two
 * background jobs and the push messaging service, and it exposes SubcomponentFactory for
 * screen-level injectors. None of its methods take an activity or view; screens are injected
 * through the injectors that subcomponentFactory() builds.
 */
package at.apa.pdfwlclient.di;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.soap.AvailableFiltersParser;
import at.apa.pdfwlclient.data.soap.AvailableIssuesHandler;
import at.apa.pdfwlclient.data.soap.BookmarkChangeTimeHandler;
import at.apa.pdfwlclient.data.soap.BookmarkSyncHandler;
import at.apa.pdfwlclient.data.soap.CheckAboUserHandler;
import at.apa.pdfwlclient.data.soap.ClientStatsEventParser;
import at.apa.pdfwlclient.data.soap.ConsumeVoucherHandler;
import at.apa.pdfwlclient.data.soap.DashboardPkgHandler;
import at.apa.pdfwlclient.data.soap.DeviceRegistrationHandler;
import at.apa.pdfwlclient.data.soap.GetDeviceIdHandler;
import at.apa.pdfwlclient.data.soap.GetIssueVisibilityHandler;
import at.apa.pdfwlclient.data.soap.GrantPermissionHandler;
import at.apa.pdfwlclient.data.soap.InitDataHandler;
import at.apa.pdfwlclient.data.soap.IssueDetailsHandler;
import at.apa.pdfwlclient.data.soap.IssueVisibilityParser;
import at.apa.pdfwlclient.data.soap.LatestIssuesParser;
import at.apa.pdfwlclient.data.soap.RevokePermissionHandler;
import at.apa.pdfwlclient.data.soap.SearchArticlesHandler;
import at.apa.pdfwlclient.data.soap.ServerFaultHandler;
import at.apa.pdfwlclient.data.soap.UnregisterDeviceHandler;
import at.apa.pdfwlclient.data.soap.UpdatePushTokenHandler;
import at.apa.pdfwlclient.data.soap.VoucherListHandler;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.job.PushDownloadJob;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;

public interface AppComponent {

    /**
     * Entry point to the screen-level injectors: callers pass an ActivityModule or a ShelfModule
     * to the returned factory.
     */
    SubcomponentFactory subcomponentFactory();

    /**
     * The application instance is injected through this root interface, not through
     * ActivityInjector.
     */
    void inject(APAWlApp app);

    void inject(AvailableIssuesHandler availableIssuesHandler);

    void inject(UnregisterDeviceHandler unregisterDeviceHandler);

    void inject(CheckAboUserHandler getVersionHandler);

    void inject(ConsumeVoucherHandler consumeVoucherHandler);

    void inject(DashboardPkgHandler dashboardPkgHandler);

    void inject(GetDeviceIdHandler getDeviceIdHandler);

    void inject(InitDataHandler initDataHandler);

    void inject(GetIssueVisibilityHandler issueVisibilityHandler);

    void inject(IssueDetailsHandler issueDetailsHandler);

    void inject(BookmarkChangeTimeHandler bookmarkChangeTimeHandler);

    void inject(DeviceRegistrationHandler registerDeviceHandler);

    void inject(BookmarkSyncHandler bookmarkSyncHandler);

    /**
     * Background jobs get their own overloads here, so each job class must have an entry before it
     * can be injected.
     */
    void inject(PushDownloadJob pushDownloadJob);

    void inject(DeleteIssuesJob deletePdfJob);

    /**
     * The push messaging service is injected at the root level, alongside the handlers and jobs.
     */
    void inject(MyFirebaseMessagingService myFirebaseMessagingService);

    /**
     * Parsers and handlers each need their own entry, because overloads resolve by the static type
     * of the argument.
     */
    void inject(AvailableFiltersParser availableFiltersParser);

    void inject(ClientStatsEventParser clientStatsEventParser);

    void inject(IssueVisibilityParser issueVisibilityParser);

    void inject(LatestIssuesParser latestIssuesParser);

    void inject(GrantPermissionHandler grantPermissionHandler);

    void inject(RevokePermissionHandler revokePermissionHandler);

    void inject(UpdatePushTokenHandler updatePushTokenHandler);

    void inject(SearchArticlesHandler searchArticlesHandler);

    void inject(ServerFaultHandler serverFaultHandler);

    /**
     * Adding a new handler class means adding an overload here with its concrete type.
     */
    void inject(VoucherListHandler voucherListHandler);
}

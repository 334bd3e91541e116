/*
 * Builds the shelf and dashboard UI objects of a fragment. Each method returns a newly constructed
 * instance from the collaborators passed in, and the only state is the Fragment given to the
 * constructor. getContext supplies that fragment's activity as the Context the other methods take.
 * The issue adapter needs a ShelfWebViewClient, so one must be built before provideIssueAdapter is
 * called.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.myissues.IssueListItem;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsAdapter;
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

public class ShelfModule {

    /**
     * The fragment is kept rather than its activity, so the Context is read each time getContext
     * is called, not once at construction.
     */
    private Fragment fragment;

    public ShelfModule(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Fragment.getActivity returns null while the fragment is not attached, so calling this before
     * attach or after detach hands a null Context to everything built from it.
     */
    Context getContext() {
        return fragment.getActivity();
    }

    ShelfWebViewClient provideShelfWebViewClient(Context context, AppConfig appConfig, AuthManager authManager) {
        return new ShelfWebViewClient(context, appConfig, authManager);
    }

    /**
     * Takes the ShelfWebViewClient as an argument rather than calling provideShelfWebViewClient, so the
     * adapter gets whatever instance the graph injects.
     */
    IssueAdapter provideIssueAdapter(Context context, AppSettings appSettings, AppConfig appConfig,
                                     ShelfDateHelper shelfDateHelper, ShelfLayoutMetrics shelfLayoutMetrics,
                                     MenuHelper menuHelper, DeviceHelper deviceHelper,
                                     DateFormatHelper dateFormatHelper, ShelfWebViewClient shelfWebViewClient, UrlBuilder urlBuilder, IssueRepository issueRepository, FileStorage fileStorage) {
        return new IssueAdapter(context, appSettings, appConfig, shelfDateHelper, shelfLayoutMetrics, menuHelper, deviceHelper, dateFormatHelper, shelfWebViewClient, urlBuilder, issueRepository, fileStorage);
    }

    /**
     * Unlike provideIssueAdapter, this takes a ContentDownloader and no ShelfWebViewClient,
     * UrlBuilder or ShelfDateHelper.
     */
    SubmutationsAdapter provideSubmutationsAdapter(Context context, AppSettings appSettings, AppConfig appConfig, ContentDownloader contentDownloader, ShelfLayoutMetrics shelfLayoutMetrics, MenuHelper menuHelper, DeviceHelper deviceHelper, DateFormatHelper dateFormatHelper, IssueRepository issueRepository, FileStorage fileStorage) {
        return new SubmutationsAdapter(context, appSettings, appConfig, contentDownloader, shelfLayoutMetrics, menuHelper, deviceHelper, dateFormatHelper, issueRepository, fileStorage);
    }

    /**
     * Public, unlike the package-private factories above, and it needs only the MenuHelper.
     */
    public IssueListItem provideMyIssues(MenuHelper menuHelper) { return new IssueListItem(menuHelper); }

    /**
     * Takes no Context, so its result does not depend on the fragment being attached.
     */
    public DashboardWebViewClient provideDashboardWebViewClient(AuthManager authManager, AppSettings appSettings, AppConfig appConfig,
                                            FileStorage fileStorage) {
        return new DashboardWebViewClient(authManager, appSettings, appConfig, fileStorage);
    }

}

/*
 * Builds UrlBuilder by hand from real AppSettings, AppConfig, DeviceHelper, IssueRepository and
 * AuthManager, over a DBFlow database set up for each test. Each test writes values into the
 * settings, the auth manager or the database, asks for one URL and compares it with the whole
 * expected string. That fixes the order of the parameters, which ones appear, and how each value
 * is encoded. The device parameters are read from DeviceHelper through deviceParams instead of
 * being written out.
 */
package at.apa.pdfwlclient.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;

/**
 * The web view URLs: the page from the assets, the device, the user and the issue as their
 * parameters, and what only some of them carry.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    private AppSettings settings;
    private DeviceHelper device;
    private AuthManager authManager;
    private UrlBuilder urlBuilder;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // DBFlow must be initialised before the repository is used or an Issue is saved, and
        // tearDown destroys it so each test starts with an empty database.
        FlowManager.init(new FlowConfig.Builder(app).build());
        settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        device = new DeviceHelper(app, settings, config);
        IssueRepository repository = new IssueRepository(null, null, settings, config, new ReaderDatabaseHelper(),
                new IssueModelDatabaseHelper(), new DateFormatHelper(app, settings));
        authManager = new AuthManager(app, repository, null, settings, config, null, new MessageBus());
        urlBuilder = new UrlBuilder(app, repository, settings, config, device, authManager);
        // This id appears as udid in the login and voucher URLs.
        settings.setDeviceId("dev-1");
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Taken from DeviceHelper itself, so the expected strings hold whatever device type and locale
     * Robolectric reports.
     */
    private String deviceParams() {
        return "deviceType=" + device.getDeviceType() + "&deviceLocale=" + device.getLocale();
    }

    @Test
    public void loginPageGetsTheDeviceUserAndIssueWithEncodedValues() {
        settings.setUsername("abo 42");
        settings.setRemainingFreeDays("3");
        settings.setFilterValue("REGION", "north");

        // In the login and voucher URLs, values are form-encoded: the space in the username
        // becomes "+", and the slash in the client version and the error code becomes %2F. The
        // final true adds loginOnly=1. Without a date, edition or error code, the voucher URL
        // keeps those parameters with empty values.
        assertEquals("http://127.0.0.1:8080/web/abo.html?udid=dev-1&clientVersion=android%2Fgoogle%2F5600&aboNo=abo+42"
                        + "&issueDate=14.12.2026&" + deviceParams() + "&issueId=2001&issueMutation=MAIN"
                        + "&region=north&remainingFreeDays=3&errorCode=invalid.code%2Fexpired&loginOnly=1",
                urlBuilder.getAuthUrl("2001", "MAIN", "14.12.2026", "invalid.code/expired", "", true));
        // the voucher page is the login page asking for a code, without loginOnly
        assertEquals("http://127.0.0.1:8080/web/abo.html?udid=dev-1&clientVersion=android%2Fgoogle%2F5600&aboNo=abo+42"
                        + "&issueDate=&" + deviceParams() + "&issueId=2001&issueMutation="
                        + "&region=north&remainingFreeDays=3&errorCode=&voucherOnly=1&voucherCode=CODE1",
                urlBuilder.getVoucherUrl("2001", "CODE1"));
    }

    @Test
    public void bottomBannerGetsDateAndEditionInTheirPlacesAndWhetherTheIssueIsBought() {
        Issue issue = new Issue();
        issue.setId("2001");
        issue.setReadable(true);
        // A saved, readable issue with this id is what makes the bottom banner report
        // issueBought=true.
        issue.save();

        // Unlike the login URL, the banner URLs leave the slashes of the client version unencoded.
        // With no username set, aboNo stays empty.
        assertEquals("http://127.0.0.1:8080/web/banner_bottom.html?clientVersion=android/google/5600&" + deviceParams()
                        + "&aboNo=&issueId=2001&issueMutation=MAIN&issueDate=14.12.2026&issueBought=true"
                        + "&width=320&height=50",
                urlBuilder.getBannerBottomUrl("2001", "14.12.2026", "MAIN", 320, 50));
        // no issue, no purchase state; one size missing, no size
        assertEquals("http://127.0.0.1:8080/web/banner_top.html?clientVersion=android/google/5600&" + deviceParams()
                        + "&aboNo=&issueId=&issueMutation=MAIN&issueDate=14.12.2026",
                urlBuilder.getBannerTopUrl("", "14.12.2026", "MAIN", 320, 0));
    }

    @Test
    public void dashboardCarriesTheSsoTokenTheLoginStored() {
        settings.setUsername("abo42");
        authManager.setRefreshToken("token-7");
        // The page path is relative, so the expected URL resolves it against the working directory
        // with getAbsolutePath.
        File page = new File("dashboard/index.html");

        // tokenSSO carries the refresh token stored in the auth manager, and aboNo carries the
        // username.
        assertEquals("file:///" + page.getAbsolutePath() + "?clientVersion=android/google/5600&" + deviceParams()
                        + "&aboNo=abo42&tokenSSO=token-7",
                urlBuilder.getDashboardUrl(page));
    }

    @Test
    public void infoPageIsTheOfflinePageWhenOfflineAndNamesTheRegion() {
        // The region is added only to the info URL, not to the plain base URLs checked after it.
        // true gives the online page and false the asset page.
        settings.setFilterValue("REGION", "north");

        assertEquals("http://127.0.0.1:8080/web/info.html?region=north", urlBuilder.getInfoUrl());
        assertEquals("http://127.0.0.1:8080/web/info.html", urlBuilder.getBaseUrl(true));
        assertEquals("file:///android_asset/info_offline.html", urlBuilder.getBaseUrl(false));
    }
}

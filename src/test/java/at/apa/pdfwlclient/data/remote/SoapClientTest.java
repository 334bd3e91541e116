/*
 * Drives SoapClient against a StubServer serving stubs/server-data. setUp sets the SERVER_BASE_URL
 * system property and tearDown clears it. The tests cover init and device id, the issues of a
 * period, issue details, the typed exceptions for server faults, an unreachable server and a reply
 * that stops mid-document. The last test skips the network: it parses an indented init reply with
 * InitDataHandler through a namespace-aware SAX parser.
 */
package at.apa.pdfwlclient.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import com.sun.net.httpserver.HttpServer;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.InitData;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.data.soap.InitDataHandler;
import at.apa.pdfwlclient.exceptions.AuthorisationException;
import at.apa.pdfwlclient.exceptions.InvalidDeviceException;
import at.apa.pdfwlclient.exceptions.IssueNotAvailableException;
import at.apa.pdfwlclient.exceptions.ServerNotReachableException;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import stubserver.StubServer;

/**
 * The SOAP client against the server stand-in, started on a free local port; AppConfig reads its
 * address from the SERVER_BASE_URL system property.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapClientTest {

    private StubServer server;
    private SoapClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl then reports the port actually
        // bound.
        server = StubServer.start(0, new File("stubs/server-data"));
        // The cut-off test changes this property after the client is built and expects the new
        // address to be used.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        client = new SoapClient(app, new DeviceHelper(app, settings, config), config, settings,
                new DateFormatHelper(app, settings));
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's address from reaching later tests in the same
        // JVM.
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void initAndDeviceId() throws Exception {
        // Any positive server version passes, since the value comes from the data files.
        assertTrue(client.fetchInitData().getServerVersion() > 0);
        String deviceId = client.fetchDeviceId().getDeviceId();
        assertNotNull(deviceId);
        assertFalse(deviceId.isEmpty());
    }

    @Test
    public void issuesInPeriodAreTheIssuesOfThoseDays() throws Exception {
        // Both days are taken at noon CET by day().
        AvailableIssuesData issues = client.fetchIssuesByDate(new Date[]{day(2026, 12, 11), day(2026, 12, 12)});
        assertNotNull(issues.getMutation("1001"));
        assertNotNull(issues.getMutation("1002"));
        assertNotNull(issues.getMutation("1003"));
        // The three mutations are expected for those two days, and 1004 is not.
        assertEquals(null, issues.getMutation("1004"));
    }

    @Test
    public void issueDetailsCarryDownloadUrlsToTheServer() throws Exception {
        IssueDetailsResponse details = client.fetchIssueDetails("1001", "", "");
        assertEquals("1001", details.getIssueId());
        assertFalse(details.getDownloadUrls().isEmpty());
        for (String url : details.getDownloadUrls()) {
            // Every download URL must lead back to this server under /zip/1001/; the URL is the
            // failure message.
            assertTrue(url, url.startsWith(server.getBaseUrl() + "/zip/1001/"));
        }
        assertTrue(details.getBytesOfAllZips() > 0);
    }

    @Test
    public void serverFaultsBecomeTheirTypedExceptions() throws Exception {
        try {
            // An issue id with no data must end in IssueNotAvailableException, not a generic
            // failure.
            client.fetchIssueDetails("9999", "", "");
            fail();
        } catch (IssueNotAvailableException expected) {
        }
        // an "invalid device" authorisation fault is told apart by its message
        try {
            client.syncBookmarks("no-such-list", Collections.emptyList(), "");
            fail();
        } catch (InvalidDeviceException expected) {
        }
        try {
            // An unknown voucher code must surface as AuthorisationException.
            client.consumeVoucher("NO-SUCH-CODE", "");
            fail();
        } catch (AuthorisationException expected) {
        }
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedAsSuch() throws Exception {
        // With the server stopped, connecting fails, and the client reports that as
        // ServerNotReachableException.
        server.stop();
        try {
            client.fetchInitData();
            fail();
        } catch (ServerNotReachableException expected) {
        }
    }

    @Test
    public void aReplyCutOffIsReportedAsAFailedCall() throws Exception {
        // Port 0 picks a free port; backlog 0 means the system default.
        HttpServer cutting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cutting.createContext("/", exchange -> {
            // The reply breaks off inside the return element and never closes the body or
            // envelope.
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns2:initResponse xmlns:ns2=\"http://stubserver.invalid/\"><return><authorized>true</authorized>")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes sent, so the HTTP exchange itself completes and
            // only the XML is incomplete. The client still reports ServerNotReachableException.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        cutting.start();
        System.setProperty("SERVER_BASE_URL", "http://127.0.0.1:" + cutting.getAddress().getPort());
        try {
            client.fetchInitData();
            fail();
        } catch (ServerNotReachableException expected) {
        } finally {
            // Stopping with no delay in finally shuts the server even when the assertion fails.
            cutting.stop(0);
        }
    }

    @Test
    public void anIndentedInitReplyKeepsEveryValue() throws Exception {
        // Line breaks and indentation put whitespace text between the elements; all three values
        // must still arrive intact.
        String reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
                + "  <soap:Body>\n    <ns2:initResponse xmlns:ns2=\"http://stubserver.invalid/\">\n"
                + "      <return>\n        <authorized>true</authorized>\n"
                + "        <serverVersion>4500</serverVersion>\n        <archivePeriod>30</archivePeriod>\n"
                + "      </return>\n    </ns2:initResponse>\n  </soap:Body>\n</soap:Envelope>\n";
        InitDataHandler handler = new InitDataHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness lets the handler see the prefixed soap and ns2 elements by their
        // namespaces.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)), handler);
        InitData init = handler.getInitData();
        assertTrue(init.isAuthorized());
        assertEquals(4500, init.getServerVersion());
        assertEquals(30, init.getArchivePeriod());
    }

    private static Date day(int year, int month, int dayOfMonth) throws Exception {
        // Months are 1-based here because they go through the format string, so day(2026, 12, 11)
        // parses "2026-12-11 12:00" in CET. Noon keeps the date on the same calendar day in nearby
        // time zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("CET"));
        return format.parse(String.format(Locale.US, "%04d-%02d-%02d 12:00", year, month, dayOfMonth));
    }
}

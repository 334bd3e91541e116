/*
 * Sends SOAP requests to the app's server and turns the XML replies into model objects. Each
 * public method builds its request through a SAX handler. It passes that request to callSoap along
 * with a SOAPAction name and a service path, then reads the result back from the same handler.
 * callSoap opens an HTTP or HTTPS POST to the configured base URL plus the path, reads the whole
 * reply into a string and parses it twice: first for a SOAP fault, which is thrown as a
 * ServerException, then with the caller's handler. Failures while connecting, writing or reading
 * surface as ServerNotReachableException with a localized message.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AboCheckData;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.BookmarkSyncResponse;
import at.apa.pdfwlclient.data.model.ConsumeVoucherData;
import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import at.apa.pdfwlclient.data.model.DeviceIdResponse;
import at.apa.pdfwlclient.data.model.InitData;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.VoucherListData;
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
import at.apa.pdfwlclient.exceptions.ServerException;
import at.apa.pdfwlclient.exceptions.ServerNotReachableException;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.StringUtils;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import static at.apa.pdfwlclient.ServiceConstants.*;

public class SoapClient {

	/**
	 * Within this class, the context is read only to load the connection error text for
	 * ServerNotReachableException.
	 */
	Context context;

	DeviceHelper session;

	AppConfig config;
	AppSettings localStore;

	DateFormatHelper settings;
	
	/**
	 * isoDateFormat and displayDateFormat come from a static import, so setting their zone here
	 * changes them for every other user of those formats as well.
	 */
	public SoapClient(Context context, DeviceHelper sessionStore, AppConfig appConfig, AppSettings localStore, DateFormatHelper configStore) {
		this.context = context;

		this.config = appConfig;
		this.localStore = localStore;
		this.session = sessionStore;

		isoDateFormat.setTimeZone(configStore.gmtTimeZone);
		displayDateFormat.setTimeZone(configStore.gmtTimeZone);
		this.settings = configStore;
	}

	/**
	 * The handler both writes the request and collects the parsed issues, so its getter has data
	 * only after callSoap has returned without throwing; the same pattern holds for every call
	 * below.
	 */
	public AvailableIssuesData fetchIssuesByDate(Date[] displayPeriod) throws ServerException {
		AvailableIssuesHandler x = new AvailableIssuesHandler(displayPeriod);
		callSoap(x.buildRequest(), null, availableMutationsMethod, x, servicesImplPath);

        return x.getAvailableIssues();
	}

	/**
	 * Unlike most calls here, this one goes to the dashboard service path rather than
	 * servicesImplPath.
	 */
	public DashboardPkgRmt fetchDashboard() throws ServerException {
        DashboardPkgHandler x = new DashboardPkgHandler();
        callSoap(x.buildDashboardPkgRequest(), null, latestDashboardPkg, x, dashboardServicePath);

        return x.getDashboardPkg();
	}

	public Boolean checkStatus(String mutationID) throws ServerException {
		GetIssueVisibilityHandler x = new GetIssueVisibilityHandler(mutationID);
		callSoap(x.buildSoapRequest(), null, issueVisibilityMethod, x, servicesImplPath);

		return x.getVisible();
	}

	/**
	 * The reply is parsed, but nothing from it is returned, so the caller only learns of a SOAP
	 * fault or a connection error.
	 */
	public void sendPushSettings(String issueId, Boolean active) throws ServerException {
		IssueVisibilityParser x = new IssueVisibilityParser(issueId, active);
		callSoap(x.buildRequestBody(), null, toggleIssueVisibilityMethod, x, servicesImplPath);
	}

	public AvailableFilterData fetchFilters() throws ServerException {
		AvailableFiltersParser x = new AvailableFiltersParser();
		callSoap(x.buildRequestBody(), null, availableRegionsMethod, x, servicesImplPath);
		
		return x.getAvailableFilters();
	}
	
	public InitData fetchInitData() throws ServerException {
        InitDataHandler x = new InitDataHandler();
        callSoap(x.buildSoapRequest(), null, initMethod, x, servicesImplPath);

        return x.getInitData();
	}

    public DeviceIdResponse fetchDeviceId() throws ServerException {
        GetDeviceIdHandler getDeviceIdHandler = new GetDeviceIdHandler();
        callSoap(getDeviceIdHandler.buildSoapRequest(), null, deviceIdMethod, getDeviceIdHandler, servicesImplPath);

        return getDeviceIdHandler.getResponse();
    }
	
	public AboCheckData fetchAboCheck(String aboNo, String aboPwd) throws ServerException {

        CheckAboUserHandler checkAbo = new CheckAboUserHandler();
        String soapRequest = checkAbo.buildCheckAboRequest(aboNo, aboPwd);

        callSoap(soapRequest, null, checkAboUserMethod, checkAbo, servicesImplPath);
        return checkAbo.getAboCheckData();
	}
	
	/**
	 * The regions map and the two date strings go to the parser unchanged, and the request goes to
	 * the dashboard service path.
	 */
	public AvailableIssuesData fetchFilteredIssues(HashMap<String, String> filterRegions, String displayFrom, String displayTo) throws ServerException {
        LatestIssuesParser x = new LatestIssuesParser(filterRegions, displayFrom, displayTo);
        callSoap(x.buildRequestBody(), null, latestIssues, x, dashboardServicePath);

        return x.getIssuesData();

	}
	
	public SearchDataForServer search(SearchDataForServer searchData) throws ServerException {
        SearchArticlesHandler x = new SearchArticlesHandler(searchData);
        callSoap(x.buildRequest(), null, searchArticlesMethod, x, servicesImplPath);

        return x.getSearchData();
	}

	/**
	 * checkFault runs after both parses inside callSoap, so it works on what the voucher handler
	 * itself collected, on top of the generic fault check.
	 */
	public VoucherListData fetchVouchers(boolean purchased) throws ServerException {
		VoucherListHandler x = new VoucherListHandler(purchased);
		callSoap(x.buildRequest(), null, voucherListMethod, x, voucherServiceWsdl);
        x.checkFault();
		return x.getVoucherList();
	}

	/**
	 * As with vouchers, throwIfError runs on the consume handler after parsing, adding its own
	 * check to the one in callSoap.
	 */
	public ConsumeVoucherData consumeVoucher(String voucherToken, String mutationId) throws ServerException {
		ConsumeVoucherHandler cv = new ConsumeVoucherHandler(voucherToken, mutationId);
		callSoap(cv.buildConsumeRequest(), null, consumeVoucherMethod, cv, voucherServiceWsdl);
        cv.throwIfError();
		return cv.getConsumeResult();
	}

	public void sendBookmarkUpdate(String mutationID, String item) throws ServerException {
		ClientStatsEventParser x = new ClientStatsEventParser(mutationID, item);
        // This call and the two issue detail calls are the only ones that pass a mutation id to
        // callSoap, where it goes into the ServerFaultHandler built for the reply.
        callSoap(x.buildRequestBody(), mutationID, statsEventDataMethod, x, statsClientWsdl);
	}
	
	public IssueDetailsResponse fetchIssueDetails(String issueId, String aboNo, String aboPwd) throws ServerException {
        IssueDetailsHandler y = new IssueDetailsHandler();
        // buildSoapRequest takes the password before the subscription number, and it gets no
        // payment list here.
        callSoap(y.buildSoapRequest(issueId, aboPwd, aboNo, null), issueId, issueDetailsMethod, y, servicesImplPath);

        return y.getIssueDetails();
	}

    public IssueDetailsResponse fetchIssueDetailsWithPayment(String issueId, List<String> paymentId) throws ServerException {
        IssueDetailsHandler y = new IssueDetailsHandler();
        Timber.d("PaymentId bei Issuedetailscall: "+paymentId);
        // Sends empty subscription credentials and the payment ids instead; the issue details
        // action also gets the longer 45-second timeouts when the connection is opened.
        callSoap(y.buildSoapRequest(issueId, "", "", paymentId), issueId, issueDetailsMethod, y, servicesImplPath);

        return y.getIssueDetails();
    }

    public void requestPushToken(String token, boolean pushEnabled, long lastFetchedDateFrom, long lastFetchedDateTo) throws ServerException {
        Timber.d("##pushToken: " + token + " - receiveImmediately: " + pushEnabled + " - Date from: " + lastFetchedDateFrom + " - Date to: " + lastFetchedDateTo );
		UpdatePushTokenHandler x = new UpdatePushTokenHandler();
        // Millisecond timestamps become Dates and are then formatted with rfcDateFormat; for
        // example, 0 becomes the start of 1970, shown in whatever zone that format uses.
        Date from = new Date(lastFetchedDateFrom);
        Date to = new Date(lastFetchedDateTo);
		String xml = x.buildRequest(token, pushEnabled, rfcDateFormat.format(from), rfcDateFormat.format(to));
        callSoap(xml, null, updatePushTokenMethod, x, servicesImplPath);
	}

	//LESEZEICHEN BEGIN
	public String fetchBookmarkData(String deviceId) throws ServerException {
		DeviceRegistrationHandler y = new DeviceRegistrationHandler();
		String request = y.buildRequest(deviceId);
        // Goes to the bookmark service path, and the string returned is whatever the handler
        // parsed as its return value.
        callSoap(request, null, registerDeviceMethod, y, bookmarkServicePath);

        return y.getReturnValue();
	}
	
	public void removeBookmark(String deviceId) throws ServerException {
		UnregisterDeviceHandler x = new UnregisterDeviceHandler();
		String request = x.buildUnregisterRequest(deviceId);
		callSoap(request, null, unregisterDeviceMethod, x, bookmarkServicePath);
	}

	public String fetchBookmarkChangeTime(String deviceId) throws ServerException {
		String ret = "";
		// Every exception, ServerException included, is caught and logged. A failed call therefore
		// returns the empty string instead of throwing, despite the throws clause.
		try {
			BookmarkChangeTimeHandler y = new BookmarkChangeTimeHandler();
			String request = y.buildRequest(deviceId);
            callSoap(request, null, bookmarkListChangeTime, y, bookmarkServicePath);
			ret = y.getReturnValue();
		} catch (Exception e) {
			Timber.e("getBookmarkChangeTime exception: %s", e);
		}
        return ret;
	}

	public BookmarkSyncResponse syncBookmarks(String deviceId, List<Bookmark> markedArticles, String changeTime) throws ServerException {
		BookmarkSyncHandler y = new BookmarkSyncHandler(deviceId, markedArticles, changeTime);
        // The device id, the list and the change time all go into the handler's constructor;
        // buildSyncRequest then takes no arguments.
        callSoap(y.buildSyncRequest(), null, syncBookmarkListMethod, y, bookmarkServicePath);

        return y.getResponse();
	}
	//LESEZEICHEN END

	public void deregisterDevice(String salt) throws ServerException {
		GrantPermissionHandler y = new GrantPermissionHandler(salt);
		String request = y.buildRequest();
        // Both this call and linkDevice go to the permission service path, each under its own
        // SOAPAction.
        callSoap(request, null, grantPermission, y, dsPermissionServiceWsdl);
	}
	
	public void linkDevice(String pushToken) throws ServerException {
		RevokePermissionHandler y = new RevokePermissionHandler(pushToken);
		String request = y.buildRequest();
		callSoap(request, null, revokePermission, y, dsPermissionServiceWsdl);
	}

    private void callSoap(String xml, String mutationId, String methode, DefaultHandler handler, String servicePath) throws ServerException {
        // openConnection already turns any connect or write failure into
        // ServerNotReachableException, so once it returns, the stream holds the reply body.
        DataInputStream in = openConnection(methode, xml, servicePath);
        String response = "";
        try {
            // The reply is read into a string because it is parsed twice, and a stream can be read
            // only once; each parse gets a fresh stream from toInputStream.
            response = StringUtils.readStream(in);
            Timber.d("#SOAP-RESPONSE " + methode + "\n" + response.replaceAll("><", ">\n<"));
        } catch (IOException ex) {
            Timber.w("Exception while converting response stream to string... %s", ex);
            throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
        }

        /** if the response contains a SoapFault, the server-exception is thrown
         * in ServerFaultHandler#throwIfError  */
        ServerFaultHandler errHandler = new ServerFaultHandler(mutationId);
        // The fault parse runs first, so a fault reply is thrown by throwIfError and never reaches
        // the caller's handler.
        parseXml(new InputSource(toInputStream(response)), errHandler);
        errHandler.throwIfError();

        //no errors? parse it!
        parseXml(new InputSource(toInputStream(response)), handler);
    }

    private void parseXml(InputSource input, DefaultHandler parser) throws ServerException {
        try {
            // A new factory and parser are built on each call. With namespace awareness, handlers
            // receive local names with separate namespace URIs, so the prefixes used in the reply
            // don't affect matching.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser sp = factory.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            xr.setContentHandler(parser);
            xr.parse(input);
        } catch (Exception parseException) {
            // A reply that is no whole XML document (empty or cut off) fails the call, as one that
            // can't be read does. Any other parse error is only logged, and the caller then reads
            // whatever the handler collected up to that point.
            Timber.e("error while parse: " + parseException.getStackTrace());
            if (parseException instanceof SAXParseException) {
                throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
            }
        }
    }

    private InputStream toInputStream(String in) {
        InputStream inputStream = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch does not
            // run in practice and the stream is not null.
            inputStream = new ByteArrayInputStream(in.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Timber.e(e.getMessage(), e);
        }
        return inputStream;
    }

    private DataInputStream openHttpConnection(String serverUrl, String methode, String body) throws ServerException {
		DataInputStream inputStream;
        Timber.d("++++ serverUrl="+serverUrl);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
			// The issue details action gets 45 seconds for both connect and read; every other
			// action gets 15 seconds to connect and 35 seconds to read.
			if (methode.equals(issueDetailsMethod)) {
				connection.setConnectTimeout(45000);
				connection.setReadTimeout(45000);		//read-timeout for issueDetails: 45s
			} else {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(35000);
			}
			// Output mode, method and headers have to be set before getOutputStream, because that
			// call opens the connection and the request can no longer be changed after it.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", methode);

			OutputStream outputStream = connection.getOutputStream();
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// charset declared in the content type.
			outputStream.write(body.getBytes());
			// getInputStream sends the request and waits for the status; an error status makes it
			// throw an IOException, which lands in the generic branch below.
			inputStream = new DataInputStream(connection.getInputStream());
		} catch (UnknownHostException e) {
			throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
		} catch (Exception e) {
			Timber.e("getHttpUrlConnection Exception: %s", e);
			throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
		}

		return inputStream;
	}

	private DataInputStream openHttpsConnection(String serverUrl, String methode, String body) throws ServerException {
		DataInputStream inputStream;
		try {
			// Same request setup as openHttpConnection; only the connection class differs, and no
			// TLS settings are changed here, so the platform defaults apply.
			HttpsURLConnection connection = (HttpsURLConnection) new URL(serverUrl).openConnection();
			if (methode.equals(issueDetailsMethod)) {
				connection.setConnectTimeout(45000);
				connection.setReadTimeout(45000);		//read-timeout for issueDetails: 45s
			} else {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(35000);
			}
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", methode);

			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(body.getBytes());
			inputStream = new DataInputStream(connection.getInputStream());
			} catch (UnknownHostException e) {
				throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
			} catch (Exception e) {
				Timber.e("getHttpUrlConnection Exception: %s", e);
				throw new ServerNotReachableException(context.getResources().getString(R.string.server_connection_error));
			}

		return inputStream;
	}

    private DataInputStream openConnection(String method, String content, String path) throws ServerException {
        // The prefix check is case-sensitive, and concat inserts nothing between the base URL and
        // the path, so any separator has to come from one of the two strings.
        if (config.getServerBaseUrl().startsWith("https://")) {
            Timber.d("++++ HTTPS Soap-Call to Server!");
            return openHttpsConnection(config.getServerBaseUrl().concat(path), method, content);
        } else {
            return openHttpConnection(config.getServerBaseUrl().concat(path), method, content);
        }
    }
}

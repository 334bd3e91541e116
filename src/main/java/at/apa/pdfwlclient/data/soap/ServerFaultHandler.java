/*
 * The handler is reset at startDocument and, while parsing, holds at most one current fault. An
 * element named after a known fault type creates that exception at its start tag, and later end
 * tags fill its details according to its type. Before any such fault exists, top-level
 * clientUpdateUrl, clientVersionExpiredMessage and message values are kept and combined when a
 * ReloginException element closes. An AuthorisationException or a faultstring can be swapped for a
 * more specific exception by its message prefix. After parsing, callers invoke throwIfError to
 * raise whatever fault is left.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.exceptions.AuthorisationException;
import at.apa.pdfwlclient.exceptions.ClientVersionExpiredException;
import at.apa.pdfwlclient.exceptions.InAppSubscriptionAlreadyUsedException;
import at.apa.pdfwlclient.exceptions.InvalidDeviceException;
import at.apa.pdfwlclient.exceptions.IssueNotAvailableException;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import at.apa.pdfwlclient.exceptions.ServerException;
import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;
import at.apa.pdfwlclient.exceptions.UnknownClientVersionException;
import at.apa.pdfwlclient.exceptions.UnknownDeviceTypeException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//Parses a SOAP response for server faults and keeps the matching ServerException
public class ServerFaultHandler extends DefaultHandler {

    private static final String LOG_TAG =  ServerFaultHandler.class.getName();


    /**
     * Null means no fault recognised yet; its runtime type selects which branch of endElement
     * handles later end tags.
     */
    private ServerException serverError = null;

    private String message;
    private String clientVersionExpiredMessage;
    private String clientUpdateUrl;

    /**
     * Supplied by the caller and used as the subscription id of a
     * SubscriptionUsedOnTooManyDevicesException.
     */
    private String deviceId = null;

    private StringBuffer text = new StringBuffer();

    public ServerFaultHandler(String pDeviceId) {
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        deviceId = pDeviceId;
    }


    /**
     * Clears the fault and the kept top-level values, so one instance can parse several replies
     * without carrying an earlier fault over.
     */
    public void startDocument() {
        serverError = null;
        message = null;
        clientVersionExpiredMessage = null;
        clientUpdateUrl = null;
    }


    public void endElement(String uri, String localName, String qName) {
        // The type branches take priority, so the top-level branches further down only run while
        // no fault of these listed types is held.
        if(serverError != null && serverError instanceof ClientVersionExpiredException)
        { //the subtag's
            if(localName.equals("clientUpdateUrl")) ((ClientVersionExpiredException)serverError).setVersion(text.toString().trim());
            else if(localName.equals("clientVersionExpiredMessage")) ((ClientVersionExpiredException)serverError).setStoreUrl(text.toString().trim());
            else if(localName.equals("message")) ((ClientVersionExpiredException)serverError).setDetail(text.toString().trim());

        }
        else if(serverError != null && serverError instanceof IssueNotAvailableException)
        {
            if(localName.equals("message")) ((IssueNotAvailableException)serverError).setDetail(text.toString().trim());
        }
        else if(serverError != null && serverError instanceof SubscriptionUsedOnTooManyDevicesException)
        {
            ((SubscriptionUsedOnTooManyDevicesException)serverError).setSubscriptionId(deviceId);
        }
        else if(serverError != null && serverError instanceof UnknownDeviceTypeException)
        {
            if(localName.equals("message")) ((UnknownDeviceTypeException)serverError).setDetail(text.toString().trim());
        }
        else if(serverError != null && serverError instanceof ResourceNotFoundException)
        {
            if(localName.equals("message")) ((ResourceNotFoundException)serverError).setDetail(text.toString().trim());
        }
        else if(serverError != null && serverError instanceof AuthorisationException)
        {
            if(localName.equals("message"))
            {
                String msg = text.toString().trim();
                // The message prefix decides whether the AuthorisationException is replaced:
                // "invalid device 42" gives an InvalidDeviceException with that detail, while an
                // unmatched message stays as the AuthorisationException's detail.
                if(msg.startsWith("Could not get client-version-properties for") || msg.startsWith("client version")){
                    serverError = new UnknownClientVersionException("UnknownClientVersionException");
                        serverError.setDetail(msg);
                }else if(msg.startsWith("subscription used by another client")){
                    serverError = new InAppSubscriptionAlreadyUsedException("InAppSubscriptionAlreadyUsedException");
                        serverError.setDetail(msg);
                }else if(msg.startsWith("invalid device")){
                    serverError = new InvalidDeviceException("InvalidDeviceException");
                        serverError.setDetail(msg);
                }else{
                    serverError.setDetail(msg);
                }
            }
        }
        //The top Tag's
        else if(localName.equals("clientUpdateUrl"))
        {
            clientUpdateUrl = text.toString().trim();
        }
        else if(localName.equals("clientVersionExpiredMessage"))
        {
            clientVersionExpiredMessage = text.toString().trim();
        }
        else if(localName.equals("message"))
        {
            message = text.toString().trim();
        }
        else if(localName.equals("ReloginException"))
        {
            // A non-empty update URL or expiry message means the client version expired; otherwise
            // the relogin is reported as too many devices. For an empty URL and expiry message
            // with message "limit", the result is SubscriptionUsedOnTooManyDevicesException with
            // detail "limit".
            if((clientVersionExpiredMessage != null &&  clientVersionExpiredMessage.length() > 0) || (clientUpdateUrl !=null && clientUpdateUrl.length() > 0))
            {//Create Version Expired Error
                serverError = new ClientVersionExpiredException("ClientVersionExpiredException");
                ((ClientVersionExpiredException)serverError).setVersion(clientUpdateUrl);
                serverError.setDetail(message);
                ((ClientVersionExpiredException)serverError).setStoreUrl(clientVersionExpiredMessage);
            }
            else //Error => send subscriptionID
            {
                serverError = new SubscriptionUsedOnTooManyDevicesException("SubscriptionUsedOnTooManyDevicesException");
                ((SubscriptionUsedOnTooManyDevicesException)serverError).setSubscriptionId(deviceId);
                serverError.setDetail(message);
            }
        }
        else if(localName.equals("faultstring")) {
            // Only this one prefix is mapped; any other fault string leaves serverError as it was.
            String msg = text.toString().trim();
            if(msg.startsWith("Could not get client-version-properties for")){
                serverError = new UnknownClientVersionException("UnknownClientVersionException");
                serverError.setDetail(msg);
            }
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Every start tag empties the buffer, and an element named after a known fault type
        // replaces any fault already held.
        text.setLength(0);

        if(localName.equals("ClientVersionExpiredException")) serverError = new ClientVersionExpiredException("ClientVersionExpiredException");
        else if(localName.equals("IssueNotAvailableException")) serverError = new IssueNotAvailableException("IssueNotAvailableException");
        else if(localName.equals("SubscriptionUsedOnTooManyDevicesException")) serverError = new SubscriptionUsedOnTooManyDevicesException("SubscriptionUsedOnTooManyDevicesException");
        else if(localName.equals("UnknownDeviceTypeException")) serverError = new UnknownDeviceTypeException("UnknownDeviceTypeException");
        else if(localName.equals("ResourceNotFoundException")) serverError = new ResourceNotFoundException("ResourceNotFoundException");
        else if(localName.equals("AuthorisationException")) serverError = new AuthorisationException("AuthorisationException");
    }

    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    public void endDocument() {
    }

    /**
     * Must be called after parsing has finished; does nothing when no fault was recognised.
     */
    public void throwIfError() throws ServerException {
        if (serverError != null) throw serverError;
    }
}

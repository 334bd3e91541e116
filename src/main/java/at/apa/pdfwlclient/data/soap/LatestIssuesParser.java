/*
 * Builds the SOAP envelope for a latestIssues request and parses the reply, as a SAX handler, into
 * an AvailableIssuesData of Mutation objects. The request carries the app key and device id, one
 * filters element per map entry, and a date range only when both dates pass validation. During
 * parsing, startDocument creates a fresh result, each start tag empties textBuffer, and each known
 * field's end tag copies the trimmed text into currentMutation. Sub-mutations are read by swapping
 * in a child and restoring the saved parent.
 */
package at.apa.pdfwlclient.data.soap;

import android.text.TextUtils;

import javax.inject.Inject;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.Mutation;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;
public class LatestIssuesParser extends DefaultHandler {

    @Inject
    AppConfig appConfig;
    @Inject
    DeviceHelper deviceInfo;
    @Inject
    DateFormatHelper dateFormatter;

    /**
     * Replaced by a new instance on every startDocument, so reusing this handler for a second
     * parse discards the first result.
     */
    private AvailableIssuesData issuesData;
    private Mutation currentMutation;
    /**
     * Holds the outer mutation while a subMutations element is read; being a single field, it can
     * restore only one level of nesting.
     */
    private Mutation parentMutation;
    /**
     * Children collected for the current top-level mutation; recreated at each
     * availableMutationForDate start.
     */
    private Vector<Mutation> subMutations;
    StringBuffer textBuffer;
    /**
     * Keys are filter types and values are shortcuts, so the map holds at most one shortcut per
     * type.
     */
    private HashMap<String, String> filters;
    private String fromDate;
    private String toDate;

    /**
     * Default constructor.
     */
    public LatestIssuesParser(HashMap<String, String> filters, String fromDate, String toDate) {
        textBuffer = new StringBuffer();
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.filters = filters;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.issuesData = new AvailableIssuesData();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // Every field branch writes to currentMutation, which must already exist from an enclosing
        // availableMutationForDate or subMutations start tag; inside subMutations the values land
        // on the child. Non-numeric bytesOfAllZips text makes Long.parseLong throw and ends the
        // parse, while Boolean.parseBoolean turns any text other than true, ignoring case, into
        // false.
        if (localName.equals("issueId")) {
            //set issue id
            this.currentMutation.setIssueId(this.textBuffer.toString().trim());

        } else if (localName.equals("bytesOfAllZips")) {
            //set bytes of all zips
            this.currentMutation.setBytesOfAllZips(Long.parseLong(this.textBuffer.toString().trim()));

        } else if (localName.equals("name")) {
            //set name
            this.currentMutation.setName(this.textBuffer.toString().trim());

        } else if (localName.equals("issueDate")) {
            //set date
            this.currentMutation.setDate(this.textBuffer.toString().trim());

        } else if (localName.equals("shortcut")) {
            //set shortcut
            this.currentMutation.setShortcut(this.textBuffer.toString().trim());

        } else if (localName.equals("type")) {
            //set type
            this.currentMutation.setType(this.textBuffer.toString().trim());

        } else if (localName.equals("firstPageThumbnailUrl")) {
            //set first page thumbnail url
            this.currentMutation.setFirstPageThumbnailUrl(this.textBuffer.toString().trim());

        } else if (localName.equals("alreadyPurchased")) {
            //set already purchased
            this.currentMutation.setAlreadyPurchased(Boolean.parseBoolean(this.textBuffer.toString().trim()));

        } else if (localName.equals("mutationAvailable")) {
            //set mutation available
            this.currentMutation.setMutationAvailable(Boolean.parseBoolean(this.textBuffer.toString().trim()));

        } else if (localName.equals("banderoleUrl")) {
            //set banderole url
            this.currentMutation.setBanderoleUrl(this.textBuffer.toString().trim());

        } else if (localName.equals("previousIssues")) {
            //set previous issue ids as string
            this.currentMutation.setPreviousIssueIDsAsString(this.textBuffer.toString().trim());

        } else if (localName.equals("subMutations")) {
            //set submutations
            this.subMutations.add(this.currentMutation);
            // Trace: at the subMutations start the parent is saved and a blank child becomes
            // current; the child's fields fill in; here the child joins the list and the parent
            // becomes current again, so later fields and the closing availableMutationForDate
            // apply to the parent.
            this.currentMutation = this.parentMutation;

        } else if (localName.equals("availableMutationForDate")) {
            //add submutations
            this.currentMutation.setSubMutations(this.subMutations);

            //add the mutation to the issues data
            this.issuesData.addMutation(this.currentMutation);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        //clear the read buffer
        this.textBuffer.setLength(0);

        // A new Mutation and a new empty sub-mutation list start each top-level entry, so children
        // from the previous entry are not carried over.
        if (localName.equals("availableMutationForDate")) {
            this.currentMutation = new Mutation();
            this.subMutations = new Vector<>();

        } else if (localName.equals("subMutations")) {
            // Saves the current mutation before a child replaces it; the matching end tag restores
            // it.
            this.parentMutation = this.currentMutation;
            this.currentMutation = new Mutation();
        }
    }

    /**
     * Creates the SOAP message body for a request to get the latest issues.
     *
     * @return the SOAP request body
     */
    public String buildRequestBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0'?>\n");
        // Only the pdf namespace is declared here, and the body's child elements carry no prefix.
        sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:pdf=\"http://soap-api.example\">\n");
        sb.append("    <soapenv:Header/>\n");
        sb.append("    <soapenv:Body>\n");
        sb.append("        <pdf:latestIssues>\n");
        sb.append("            <appKey>");
        sb.append(this.appConfig.getAppKey());
        sb.append("</appKey>\n");
        sb.append("            <deviceId>");
        sb.append(this.deviceInfo.getDeviceId());
        sb.append("</deviceId>\n");

        // A null or empty map adds no filters element; HashMap iteration order is unspecified, so
        // the filters appear in no fixed order.
        if (this.filters != null && filters.size() > 0) {
            String filterShortcut;
            String filterType;

            for (Map.Entry<String, String> entry : this.filters.entrySet()) {
                filterType = entry.getKey();
                filterShortcut = entry.getValue();

                // Example: the entry with key region and value N produces one filters element
                // holding shortcut N and type region.
                sb.append("            <filters><shortcut>");
                sb.append(filterShortcut);
                sb.append("</shortcut><type>");
                sb.append(filterType);
                sb.append("</type></filters>\n");
            }
        }

        // Both dates must be non-empty and match yyyy-MM-dd according to isValidDateFormat; if
        // either fails, neither dateFrom nor dateTo is sent.
        if (!TextUtils.isEmpty(fromDate) &&
                !TextUtils.isEmpty(toDate) &&
                dateFormatter.isValidDateFormat("yyyy-MM-dd", fromDate) &&
                dateFormatter.isValidDateFormat("yyyy-MM-dd", toDate)) {
            sb.append("            <dateFrom>");
            sb.append(fromDate);
            sb.append("</dateFrom>\n");
            sb.append("            <dateTo>");
            sb.append(toDate);
            sb.append("</dateTo>\n");
        }

        sb.append("        </pdf:latestIssues>\n");
        sb.append("    </soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("#SOAPCALL LATESTISSUES \n" + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the data.
     *
     * @return the data
     */
    public AvailableIssuesData getIssuesData() {
        // Null until startDocument has run; after a parse it holds the mutations added at each
        // availableMutationForDate end tag.
        return this.issuesData;
    }

}

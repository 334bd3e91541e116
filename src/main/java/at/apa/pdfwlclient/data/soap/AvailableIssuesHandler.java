/*
 * Builds the SOAP body for an availableMutationsInPeriod request and, as a SAX handler, turns the
 * reply into an AvailableIssuesData. The constructor formats the requested date range in CET and
 * takes a snapshot of the active filters from the settings store, and buildRequest later writes
 * both into the envelope. During parsing, startElement opens a Mutation for each
 * availableMutations element and a child for each nested subMutations element. characters fills
 * the field named by the open element, and endElement links children to their parent and moves
 * finished mutations into the result when results closes. The currentDate value is then stamped
 * onto the mutations still pending.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.Mutation;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class AvailableIssuesHandler extends DefaultHandler {

    public static final String TAG = "at.apa.pdfwlclient.data.c.c";

    AppConfig settings;
    AppSettings filterStore;
    NetworkMonitor networkInfo;
    DeviceHelper deviceInfo;

    /**
     * Active filters keyed by category, fixed at construction; each entry becomes one iss:filters
     * element in the request.
     */
    private final HashMap<String, String> filters;
    private final AvailableIssuesData availableIssues;
    /**
     * Holds the last opened element and is reset on endElement. Text after a closing tag is
     * therefore not routed to any field.
     */
    private String currentElement = "";

    private Mutation currentMutation;
    private Mutation parentMutation;
    private Vector<Mutation> subMutations;
    /**
     * Top-level mutations collected since the last results element closed; they are handed to
     * availableIssues and replaced by a fresh vector at that point.
     */
    private Vector<Mutation> mutations = new Vector<>();
    /**
     * Gathers currentDate text across several characters callbacks; a new buffer is created
     * whenever a currentDate element opens.
     */
    private StringBuffer dateBuffer = new StringBuffer();
    private final String fromDate;
    private final String toDate;

    public AvailableIssuesHandler(Date[] daterange) {
        // Injection must run first, because filterStore is read a few lines below and would
        // otherwise still be null.
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);

        final SimpleDateFormat dateFormat = ServiceConstants.headerDateFormat;
        // Both range bounds are rendered in CET, whatever the device time zone is; the formatter
        // itself comes from ServiceConstants.
        dateFormat.setTimeZone(TimeZone.getTimeZone("CET"));

        // Only the first two entries of daterange are read: index 0 is the start of the period and
        // index 1 the end.
        fromDate = dateFormat.format(daterange[0]);
        toDate = dateFormat.format(daterange[1]);

        filters = new HashMap<>();

        for (String category : filterStore.getFilterTypes()) {

            // A category is skipped when its name is empty or its value is empty or the wildcard
            // "*", so a category set to "*" adds no filter and the request leaves it unrestricted.
            if (!category.equals("")
                    && !filterStore.getFilterValue(category).equals("*")
                    && !filterStore.getFilterValue(category).equals("")) {
                filters.put(category, filterStore.getFilterValue(category));
            }
        }

        availableIssues = new AvailableIssuesData();

    }

    @Override
    public void endDocument() {

    }

    @Override
    public void startDocument() {
        // Clears previously parsed mutations so the result holds only this document's content.
        availableIssues.clearMutations();
    }

    @Override
    public void endElement(
            String namespaceURI,
            String localName,
            String qName
    ) {

        if (localName.equals("availableMutations")) {
            // Attaches the children collected while this mutation was open, then queues it as a
            // top-level entry.
            currentMutation.setSubMutations(subMutations);
            mutations.add(currentMutation);
        } else if (localName.equals("subMutations")) {
            // Closing a nested entry stores it as a child and makes the enclosing mutation current
            // again; parentMutation holds a single reference, so only one level of nesting is
            // restored this way.
            subMutations.add(currentMutation);
            currentMutation = parentMutation;
        } else if (localName.equals("results")) {
            availableIssues.addMutations(mutations);
            mutations = new Vector<>();
        } else if (localName.equals("currentDate")) {
            // Applies the full buffered date to every pending mutation and to each of its
            // children; mutations already moved out when a results element closed are not touched.
            for (Mutation mutation : mutations) {
                mutation.setDate(dateBuffer.toString());

                for (Mutation subMutation : mutation.getSubMutations()) {
                    subMutation.setDate(dateBuffer.toString());
                }
            }
        }

        currentElement = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        currentElement = localName;

        if (currentElement.equals("availableMutations")) {
            currentMutation = new Mutation();
            subMutations = new Vector<>();
        } else if (currentElement.equals("subMutations")) {
            // Remembers the enclosing mutation so endElement can return to it after the child
            // closes.
            parentMutation = currentMutation;
            currentMutation = new Mutation();
        } else if (currentElement.equals("currentDate")) {
            dateBuffer = new StringBuffer();
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {

        // The chunk is used only when it is non-empty and is not exactly one newline or one space;
        // longer whitespace runs, such as indentation, still reach the branches below.
        String characterData = new String(ch, start, length);

        // Skip bare line breaks reported between elements.

        if (characterData.length() > 0
                && !characterData.equals("\n")
                && !characterData.equals(" ")
                ) {

            if (currentElement.equals("currentAppKey")) {

            	filterStore.setCurrentAppKey(characterData);

            } else if (currentElement.equals("alreadyPurchased")) {

                // parseBoolean yields true only for the text true in any letter case; any other
                // text becomes false.
                currentMutation.setAlreadyPurchased(Boolean.parseBoolean(characterData));

            } else if (currentElement.equals("banderoleUrl")) {

                currentMutation.setBanderoleUrl(characterData);

            } else if (currentElement.equals("bytesOfAllZips")) {

                // Text that is not a whole number makes Long.parseLong throw
                // NumberFormatException, which ends the parse.
                currentMutation.setBytesOfAllZips(Long.parseLong(characterData));

            } else if (currentElement.equals("bytesOfAllZipsForIssueWithoutSubissues")) {

                currentMutation.setBytesOfAllZipsForIssueWithoutSubissues(Long.parseLong(characterData));

            } else if (currentElement.equals("firstPageThumbnailUrl")) {

                // Appends each chunk to what is already stored, so a value split over several
                // characters callbacks stays whole; most other fields here keep only the last
                // chunk they receive.
                currentMutation.setFirstPageThumbnailUrl(currentMutation.getFirstPageThumbnailUrl() + characterData);

            } else if (currentElement.equals("issueId")) {

                currentMutation.setIssueId(characterData);

            } else if (currentElement.equals("mutationAvailable")) {

                currentMutation.setMutationAvailable(Boolean.parseBoolean(characterData));

            } else if (currentElement.equals("name")) {

                currentMutation.setName(currentMutation.getName() + characterData);

            } else if (currentElement.equals("previousIssues")) {

                currentMutation.setPreviousIssueIDsAsString(characterData);

            } else if (currentElement.equals("shortcut")) {

                currentMutation.setShortcut(characterData);

            } else if (currentElement.equals("type")) {

                currentMutation.setType(characterData);

            } else if (currentElement.equals("currentDate")) {

                // The text is buffered rather than set directly because the date is applied only
                // once its element closes.
                dateBuffer.append(characterData);

            } else if (currentElement.equals("flags")) {

                currentMutation.setFlags(characterData);

            } else if (currentElement.equals("width")) {

                currentMutation.setWidth(Float.parseFloat(characterData));

            } else if (currentElement.equals("height")) {

                currentMutation.setHeight(Float.parseFloat(characterData));

            }

        }

    }

    /**
     * @return String containing the request body
     */
    public String buildRequest() {
        final StringBuilder ret = new StringBuilder();

        ret.append("<?xml version=\"1.0\"?>\n");
        ret.append("<soapenv:Envelope ")
                .append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("xmlns:pdf=\"http://backend.example\" ")
                .append("xmlns:iss=\"http://editions.backend.example\">\n");

        // SOAP Header
        ret.append("<soapenv:Header/>\n");
        // SOAP Body
        ret.append("<soapenv:Body>\n");
        ret.append("<pdf:availableMutationsInPeriod>\n");
        ret.append("<iss:appKey>").append(settings.getAppKey()).append("</iss:appKey>\n");
        ret.append("<iss:networkType>").append(networkInfo.getConnectionType()).append("</iss:networkType>\n");
        ret.append("<iss:localFromDate>").append(fromDate).append("</iss:localFromDate>\n");
        ret.append("<iss:localToDate>").append(toDate).append("</iss:localToDate>\n");

        // Each map entry becomes its own iss:filters element, with the filter value as shortcut
        // and the category as type; for example, category region with value north yields one
        // element holding both. With no filters, a single empty iss:filters element is still sent.
        if (filters != null && !filters.isEmpty()) {

            for (HashMap.Entry<String, String> filter : filters.entrySet()) {

                String key = filter.getKey();
                Object value = filter.getValue();

                ret.append("<iss:filters>");
                ret.append("<shortcut>").append(value).append("</shortcut>");
                ret.append("<type>").append(key).append("</type>");
                ret.append("</iss:filters>\n");

            }

        } else {
            ret.append("<iss:filters></iss:filters>\n");
        }

        ret.append("<iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        ret.append("<iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        ret.append("<iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        ret.append("<iss:clientVersion>").append(settings.getClientVersion()).append("</iss:clientVersion>\n");

        ret.append("</pdf:availableMutationsInPeriod>\n");
        ret.append("</soapenv:Body>\n");
        ret.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL AVAILABLE ISSUES \n" + ret.toString());

        return ret.toString();
    }

    /**
     * Returns the object that is filled during parsing, so it is complete only after the whole
     * document has been processed.
     */
    public AvailableIssuesData getAvailableIssues() {
        return availableIssues;
    }


}

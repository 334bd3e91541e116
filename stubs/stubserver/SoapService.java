/*
 * Stand-in for the app's server, which can't be had: answers the SOAP operations the app calls,
 * computing each reply from the sample data and from state kept in memory (device ids, issue
 * visibility, consumed vouchers, bookmark lists, push tokens, permissions, stats events).
 * Replies carry no whitespace between elements, because several of the app's handlers read the
 * text that follows a closing tag as part of the last opened element.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class SoapService {

    /** Thrown by an operation to answer with a SOAP fault naming one of the app's exceptions. */
    static final class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private static final class BookmarkList {
        String changeTime;
        final Map<String, String> items = new LinkedHashMap<>();
    }

    private final SampleData data;
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, Boolean> visibility = new HashMap<>();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private String voucherOwner;
    private final Map<String, String> registeredLists = new HashMap<>();
    private final Map<String, BookmarkList> bookmarkLists = new HashMap<>();
    private int nextBookmarkId = 1;
    final Map<String, String> pushTokens = new HashMap<>();
    final Map<String, Set<String>> permissions = new HashMap<>();
    final List<String> statsEvents = new ArrayList<>();

    SoapService(SampleData data) {
        this.data = data;
    }

    /** Answers one SOAP call: the operation's reply or a fault envelope. */
    synchronized String answer(String action, byte[] body, String baseUrl) {
        try {
            Document request = parse(body);
            String operation = action == null ? "" : action.replace("\"", "").trim();
            operation = operation.substring(operation.indexOf('#') + 1);
            if (operation.isEmpty()) operation = firstBodyElement(request);
            return envelope(operation, reply(operation, request, baseUrl));
        } catch (Fault fault) {
            return fault(fault.type, fault.getMessage());
        } catch (Exception e) {
            return fault("ResourceNotFoundException", "bad request: " + e);
        }
    }

    private String reply(String operation, Document request, String baseUrl) throws Exception {
        String device = first(text(request, "udid"), text(request, "deviceId"));
        switch (operation) {
            case "init": return init(request, baseUrl);
            case "getDeviceId": return deviceId(device);
            case "getLatestDashboardPkg": return dashboardPkg(baseUrl);
            case "availableRegions":
            case "availableFilters": return filters();
            case "latestIssues": return latestIssues(request, device, baseUrl);
            case "availableMutationsInPeriod": return mutationsInPeriod(request, device, baseUrl);
            case "issueDetails": return issueDetails(request, device, baseUrl);
            case "checkAboUser": return checkAboUser(request);
            case "searchArticles": return search(request);
            case "getIssueVisibility": return "<return>" + isVisible(device, knownIssue(text(request, "issueId")).id) + "</return>";
            case "toggleIssueVisibility":
            case "toogleIssueVisibility":
                visibility.put(device + "|" + knownIssue(text(request, "issueId")).id, Boolean.parseBoolean(text(request, "targetActiveState")));
                return "";
            case "getVoucherList": return voucherList(device, Boolean.parseBoolean(text(request, "validOnly")));
            case "consumeVoucher": return consumeVoucher(request, device);
            case "registerDevice": return registerDevice(request, device);
            case "unregisterDevice":
                registeredList(device);
                registeredLists.remove(device);
                return "";
            case "getBookmarkListChangeTime": return "<return>" + bookmarkList(text(request, "bookmarkListId")).changeTime + "</return>";
            case "syncBookmarkList": return syncBookmarks(request, device);
            case "updatePushToken":
                pushTokens.put(device, text(request, "pushToken") + " immediately=" + text(request, "sendPushNotificationsImmediately")
                        + " from=" + text(request, "from") + " to=" + text(request, "to"));
                return "";
            case "grantPermission":
                permissions.computeIfAbsent(device, d -> new HashSet<>()).add(text(request, "permission"));
                return "";
            case "revokePermission":
                permissions.computeIfAbsent(device, d -> new HashSet<>()).remove(text(request, "permission"));
                return "";
            case "statsEventData":
            case "createClientStatsEvent":
                statsEvents.add(text(request, "eventType") + " " + text(request, "issueId"));
                return "";
            default:
                throw new Fault("ResourceNotFoundException", "unknown operation " + operation);
        }
    }

    // ---------------------------------------------------------------- operations

    private String init(Document request, String baseUrl) {
        String aboNo = text(request, "aboNo");
        boolean authorized = aboNo.isEmpty() || validLogin(aboNo, text(request, "aboPwd"));
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "authorized", authorized);
        tag(sb, "admin", false);
        tag(sb, "availableSince", rfc822(data.prop("availableSince", "")));
        tag(sb, "currentAppKey", text(request, "appKey"));
        tag(sb, "startScreenDuration", data.prop("startScreenDuration", "2"));
        tag(sb, "furtherStartScreenDuration", data.prop("furtherStartScreenDuration", "1"));
        if (Boolean.parseBoolean(first(text(request, "needsStartScreens"), "true"))) {
            tag(sb, "startScreenHtmlLandscapeUrl", baseUrl + "/startscreen/landscape.zip");
            tag(sb, "startScreenHtmlPortraitUrl", baseUrl + "/startscreen/portrait.zip");
        }
        tag(sb, "remainingFreeDays", "0");
        tag(sb, "serverVersion", data.prop("serverVersion", "4500"));
        tag(sb, "archivePeriod", data.prop("archivePeriod", "30"));
        tag(sb, "searchAvailableSince", rfc822(data.prop("searchAvailableSince", "")));
        tag(sb, "searchEnabled", true);
        tag(sb, "voucherAvailable", true);
        tag(sb, "deviceLogUsername", data.prop("deviceLog.user", ""));
        tag(sb, "deviceLogPassword", data.prop("deviceLog.password", ""));
        tag(sb, "deviceLogUrl", baseUrl + "/rest/");
        return sb.append("</return>").toString();
    }

    private String deviceId(String udid) {
        boolean isNew = !deviceIds.containsKey(udid);
        String id = deviceIds.computeIfAbsent(udid, u -> "D" + (1000 + deviceIds.size()));
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "deviceId", id);
        tag(sb, "isNewDevice", isNew);
        tag(sb, "isNewId", isNew);
        return sb.append("</return>").toString();
    }

    private String dashboardPkg(String baseUrl) {
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "appKey", "stub");
        tag(sb, "fileName", data.prop("dashboard.fileName", "dashboard.zip"));
        tag(sb, "release", data.prop("dashboard.release", "1"));
        tag(sb, "preRelease", false);
        tag(sb, "changeTime", data.prop("dashboard.changeTime", ""));
        tag(sb, "url", baseUrl + "/dashboard/" + data.prop("dashboard.fileName", "dashboard.zip"));
        return sb.append("</return>").toString();
    }

    private String filters() {
        StringBuilder sb = new StringBuilder("<return><filter>");
        tag(sb, "name", "Region");
        tag(sb, "type", "REGION");
        tag(sb, "multipleSelection", false);
        tag(sb, "searchRelevant", true);
        sb.append("<filterItem>");
        tag(sb, "name", "All editions");
        tag(sb, "shortcut", "*");
        tag(sb, "defaultvalue", true);
        sb.append("</filterItem>");
        for (Map.Entry<String, String> edition : data.editions.entrySet()) {
            sb.append("<filterItem>");
            tag(sb, "name", edition.getValue());
            tag(sb, "shortcut", edition.getKey());
            tag(sb, "defaultvalue", false);
            sb.append("</filterItem>");
        }
        return sb.append("</filter></return>").toString();
    }

    private String latestIssues(Document request, String device, String baseUrl) throws Exception {
        Set<String> editions = regionFilter(request);
        String from = text(request, "dateFrom");
        String to = text(request, "dateTo");
        StringBuilder sb = new StringBuilder("<return>");
        Set<String> seen = new HashSet<>();
        for (SampleData.Issue issue : data.issues) {
            if (!issue.listed || !editions.isEmpty() && !editions.contains(issue.edition)) continue;
            if (from.isEmpty() || to.isEmpty()) {
                // without a period: the latest issue of each edition
                if (!seen.add(issue.edition)) continue;
            } else if (issue.date.compareTo(from) < 0 || issue.date.compareTo(to) > 0) {
                continue;
            }
            sb.append("<availableMutationForDate>");
            mutation(sb, issue, device, baseUrl, true);
            sb.append("</availableMutationForDate>");
        }
        return sb.append("</return>").toString();
    }

    private String mutationsInPeriod(Document request, String device, String baseUrl) throws Exception {
        SimpleDateFormat header = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:ss' 'Z", Locale.US);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("CET"));
        String from = iso.format(header.parse(text(request, "localFromDate")));
        String to = iso.format(header.parse(text(request, "localToDate")));
        Set<String> editions = regionFilter(request);
        Map<String, List<SampleData.Issue>> byDate = new LinkedHashMap<>();
        for (SampleData.Issue issue : data.issues) {
            if (!issue.listed || !editions.isEmpty() && !editions.contains(issue.edition)) continue;
            if (issue.date.compareTo(from) < 0 || issue.date.compareTo(to) > 0) continue;
            byDate.computeIfAbsent(issue.date, d -> new ArrayList<>()).add(issue);
        }
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "currentAppKey", text(request, "appKey"));
        for (Map.Entry<String, List<SampleData.Issue>> day : byDate.entrySet()) {
            sb.append("<results>");
            for (SampleData.Issue issue : day.getValue()) {
                sb.append("<availableMutations>");
                mutation(sb, issue, device, baseUrl, false);
                sb.append("</availableMutations>");
            }
            tag(sb, "currentDate", day.getKey());
            sb.append("</results>");
        }
        return sb.append("</return>").toString();
    }

    private void mutation(StringBuilder sb, SampleData.Issue issue, String device, String baseUrl, boolean withDate) throws Exception {
        tag(sb, "issueId", issue.id);
        tag(sb, "name", issue.editionName);
        tag(sb, "shortcut", issue.edition);
        tag(sb, "type", "REGION");
        if (withDate) tag(sb, "issueDate", issue.date);
        tag(sb, "firstPageThumbnailUrl", baseUrl + "/file/" + issue.id + "/" + issue.directory + "/" + issue.thumbnail);
        tag(sb, "bytesOfAllZips", allZipBytes(issue, baseUrl));
        tag(sb, "bytesOfAllZipsForIssueWithoutSubissues", allZipBytes(issue, baseUrl));
        tag(sb, "mutationAvailable", true);
        tag(sb, "alreadyPurchased", unlockedFor(device).contains(issue.id));
        tag(sb, "width", "595.0");
        tag(sb, "height", "842.0");
        if (issue.flags != null) tag(sb, "flags", issue.flags);
        if (!issue.previousIssues.isEmpty()) tag(sb, "previousIssues", String.join(",", issue.previousIssues));
        for (String id : issue.subMutations) {
            sb.append("<subMutations>");
            mutation(sb, data.issue(id), device, baseUrl, withDate);
            sb.append("</subMutations>");
        }
    }

    private String issueDetails(Document request, String device, String baseUrl) throws Exception {
        SampleData.Issue issue = data.issue(text(request, "issueId"));
        if (issue == null) throw new Fault("IssueNotAvailableException", "issue not available: " + text(request, "issueId"));
        String aboNo = text(request, "aboNo");
        boolean receipt = false;
        for (String r : texts(request, "paymentReceipt")) receipt |= !r.isEmpty();
        boolean authorized;
        String error = "";
        if (!aboNo.isEmpty()) {
            authorized = validLogin(aboNo, text(request, "aboPwd"));
            if (!authorized) error = "Unknown subscriber number or wrong password.";
        } else {
            authorized = !issue.subscriberOnly || receipt || unlockedFor(device).contains(issue.id);
            if (!authorized) error = "This issue is for subscribers only.";
        }
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(issue.date);
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "id", issue.id);
        tag(sb, "issueDate", rfc.format(new Date(date.getTime() + 12 * 3600 * 1000L)));
        tag(sb, "mutationName", issue.editionName);
        tag(sb, "mutationShortcut", issue.edition);
        tag(sb, "directory", issue.directory);
        tag(sb, "numberOfPages", issue.pages.size());
        tag(sb, "maximumZoomFactor", "4.0");
        tag(sb, "urlOfFirstPageThumbnail", baseUrl + "/file/" + issue.id + "/" + issue.directory + "/" + issue.thumbnail);
        tag(sb, "widthOfFirstPageThumbnail", "30.0");
        tag(sb, "heightOfFirstPageThumbnail", "42.0");
        tag(sb, "authorized", authorized);
        if (!authorized) {
            tag(sb, "aboLoginErrorMessage", error);
        } else {
            tag(sb, "bytesOfIssueZip", data.issueZip(issue, SampleData.zipNames(issue).get(0), baseUrl).length);
            tag(sb, "bytesOfAllZips", allZipBytes(issue, baseUrl));
            for (String name : SampleData.zipNames(issue)) {
                tag(sb, "downloadUrls", baseUrl + "/zip/" + issue.id + "/" + name);
            }
        }
        return sb.append("</return>").toString();
    }

    private String checkAboUser(Document request) {
        boolean valid = validLogin(text(request, "aboNo"), text(request, "aboPwd"));
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "validAbo", valid);
        if (!valid) tag(sb, "aboLoginErrorMessage", "Unknown subscriber number or wrong password.");
        return sb.append("</return>").toString();
    }

    private String search(Document request) {
        String expression = text(request, "searchExpression").toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>();
        for (String word : expression.split("\\s+")) if (!word.isEmpty()) words.add(word);
        Set<String> editions = regionFilter(request);
        String from = isoOrEmpty(text(request, "fromDate"));
        String to = isoOrEmpty(text(request, "toDate"));
        List<SampleData.Article> hits = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (SampleData.Issue issue : data.issues) {
            if (!editions.isEmpty() && !editions.contains(issue.edition)) continue;
            if (!from.isEmpty() && issue.date.compareTo(from) < 0) continue;
            if (!to.isEmpty() && issue.date.compareTo(to) > 0) continue;
            for (SampleData.Article article : issue.articles) {
                String haystack = (article.title + "\n" + article.lead + "\n" + article.text).toLowerCase(Locale.ROOT);
                int count = 0;
                for (String word : words) {
                    int found = occurrences(haystack, word);
                    if (found == 0) {
                        count = 0;
                        break;
                    }
                    count += found;
                }
                if (count > 0) {
                    hits.add(article);
                    counts.add(count);
                }
            }
        }
        int pageSize = 10;
        int pageCount = Math.max(1, (hits.size() + pageSize - 1) / pageSize);
        int pageNr = Math.max(1, Math.min(pageCount, parseInt(text(request, "searchPageNr"), 1)));
        String searchId = first(text(request, "psSearchId"), "S" + Integer.toHexString(expression.hashCode()));
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "psSearchId", searchId);
        tag(sb, "pageCount", pageCount);
        tag(sb, "pageNumber", pageNr);
        tag(sb, "pageSize", pageSize);
        tag(sb, "psArticleCount", hits.size());
        sb.append("<articles>");
        for (int i = (pageNr - 1) * pageSize; i < Math.min(hits.size(), pageNr * pageSize); i++) {
            SampleData.Article article = hits.get(i);
            sb.append("<article>");
            tag(sb, "issueId", article.issue.id);
            tag(sb, "issueDate", article.issue.date);
            tag(sb, "issueTitle", article.issue.editionName);
            tag(sb, "ressortTitle", article.sectionTitle);
            tag(sb, "articleId", article.id);
            tag(sb, "articleTitle", article.title);
            tag(sb, "articleText", article.lead);
            tag(sb, "pageId", article.pageId);
            tag(sb, "numberOfFoundSearchItems", counts.get(i));
            tag(sb, "alreadyPurchased", !article.issue.subscriberOnly);
            tag(sb, "issueMutation", article.issue.edition);
            sb.append("</article>");
        }
        return sb.append("</articles></return>").toString();
    }

    private String voucherList(String device, boolean validOnly) {
        StringBuilder sb = new StringBuilder("<return>");
        if (device.equals(voucherOwner)) {
            sb.append("<voucher>");
            tag(sb, "name", data.prop("voucher.name", ""));
            tag(sb, "code", data.prop("voucher.code", ""));
            tag(sb, "issuesFrom", data.prop("voucher.issuesFrom", ""));
            tag(sb, "issuesUntil", data.prop("voucher.issuesUntil", ""));
            tag(sb, "valid", true);
            tag(sb, "mutationMatchMode", data.prop("voucher.mutationMatchMode", "ALL"));
            sb.append("</voucher>");
        }
        return sb.append("</return>").toString();
    }

    private String consumeVoucher(Document request, String device) throws Exception {
        String code = text(request, "code");
        if (!code.equals(data.prop("voucher.code", ""))) throw new Fault("AuthorisationException", "voucher code not valid");
        if (voucherOwner != null && !voucherOwner.equals(device)) throw new Fault("AuthorisationException", "voucher already used");
        String issueId = text(request, "issueId");
        if (!issueId.isEmpty()) knownIssue(issueId);
        voucherOwner = device;
        String from = data.prop("voucher.issuesFrom", "");
        String until = data.prop("voucher.issuesUntil", "");
        for (SampleData.Issue issue : data.issues) {
            if (issue.date.compareTo(from) >= 0 && issue.date.compareTo(until) <= 0) unlockedFor(device).add(issue.id);
        }
        // the app reads these two dates with new Date(String)
        SimpleDateFormat out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder sb = new StringBuilder("<return><voucher>");
        tag(sb, "name", data.prop("voucher.name", ""));
        tag(sb, "code", code);
        tag(sb, "issuesFrom", out.format(in.parse(from)));
        tag(sb, "issuesUntil", out.format(in.parse(until)));
        tag(sb, "valid", true);
        return sb.append("</voucher></return>").toString();
    }

    private String registerDevice(Document request, String device) throws Fault {
        String externalId = text(request, "externalId");
        if (!validLogin(externalId, null)) throw new Fault("AuthorisationException", "unknown user " + externalId);
        String listId = "BL-" + externalId;
        bookmarkLists.computeIfAbsent(listId, id -> {
            BookmarkList list = new BookmarkList();
            list.changeTime = "2016-01-01T00:00:00.000+0100";
            return list;
        });
        registeredLists.put(device, listId);
        return "<return>" + esc(listId) + "</return>";
    }

    private String syncBookmarks(Document request, String device) throws Exception {
        Element listElement = (Element) request.getElementsByTagNameNS("*", "bookmarkList").item(0);
        String listId = listElement == null ? "" : listElement.getAttribute("id");
        BookmarkList list = bookmarkList(listId);
        if (!listId.equals(registeredLists.get(device))) throw new Fault("AuthorisationException", "invalid device " + device);
        String clientTime = text(request, "changeTime");
        Map<String, String> sent = new LinkedHashMap<>();
        NodeList items = request.getElementsByTagNameNS("*", "bookmarkItem");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String newsItemId = childText(item, "newsItemId");
            String id = item.getAttribute("id");
            if (id.isEmpty()) {
                String known = list.items.get(newsItemId);
                id = known != null ? known.substring(known.indexOf('"') + 1, known.indexOf('"', known.indexOf('"') + 1)) : "B" + nextBookmarkId++;
            }
            StringBuilder sb = new StringBuilder("<bookmarkItem id=\"" + esc(id) + "\">");
            for (String field : new String[]{"issueId", "issueDate", "issueTitle", "issueRessort", "newsItemId", "newsItemTitle", "newsItemLead", "pageId", "linkCount", "slideshowCount", "videoCount"}) {
                String value = childText(item, field);
                if (!value.isEmpty() || !field.equals("pageId")) tag(sb, field, value.isEmpty() && field.endsWith("Count") ? "0" : value);
            }
            sent.put(newsItemId, sb.append("</bookmarkItem>").toString());
        }
        if (clientTime.equals(list.changeTime)) {
            // the client saw the latest list: its list replaces the server's
            if (!list.items.keySet().equals(sent.keySet()) || !new ArrayList<>(list.items.values()).equals(new ArrayList<>(sent.values()))) {
                list.items.clear();
                list.items.putAll(sent);
                list.changeTime = now();
            }
        } else if (!sent.isEmpty()) {
            // the list changed elsewhere since: the client's items are added to it
            list.items.putAll(sent);
            list.changeTime = now();
        }
        StringBuilder sb = new StringBuilder("<return>");
        tag(sb, "changeTime", list.changeTime);
        sb.append("<items>");
        for (String item : list.items.values()) sb.append(item);
        return sb.append("</items></return>").toString();
    }

    // ---------------------------------------------------------------- helpers

    private BookmarkList bookmarkList(String listId) throws Fault {
        BookmarkList list = bookmarkLists.get(listId);
        if (list == null) throw new Fault("AuthorisationException", "invalid device: unknown bookmark list " + listId);
        return list;
    }

    private String registeredList(String device) throws Fault {
        String listId = registeredLists.get(device);
        if (listId == null) throw new Fault("AuthorisationException", "invalid device " + device);
        return listId;
    }

    private SampleData.Issue knownIssue(String id) throws Fault {
        SampleData.Issue issue = data.issue(id);
        if (issue == null) throw new Fault("ResourceNotFoundException", "unknown issue " + id);
        return issue;
    }

    private boolean isVisible(String device, String issueId) {
        Boolean visible = visibility.get(device + "|" + issueId);
        return visible == null || visible;
    }

    private Set<String> unlockedFor(String device) {
        return unlocked.computeIfAbsent(device, d -> new HashSet<>());
    }

    /** The user name alone (password null) or the user name with its password. */
    private boolean validLogin(String user, String password) {
        return matches(user, data.prop("user", "")) && (password == null || matches(password, data.prop("password", "")));
    }

    private static boolean matches(String sent, String expected) {
        if (sent.equals(expected)) return true;
        try {
            return URLDecoder.decode(sent, "UTF-8").equals(expected);
        } catch (Exception e) {
            return false;
        }
    }

    private Set<String> regionFilter(Document request) {
        Set<String> editions = new HashSet<>();
        NodeList filters = request.getElementsByTagNameNS("*", "filters");
        for (int i = 0; i < filters.getLength(); i++) {
            Element filter = (Element) filters.item(i);
            String shortcut = childText(filter, "shortcut");
            if (childText(filter, "type").equals("REGION") && !shortcut.isEmpty() && !shortcut.equals("*")) editions.add(shortcut);
        }
        return editions;
    }

    private long allZipBytes(SampleData.Issue issue, String baseUrl) throws Exception {
        long sum = 0;
        for (String name : SampleData.zipNames(issue)) sum += data.issueZip(issue, name, baseUrl).length;
        return sum;
    }

    private static int occurrences(String haystack, String word) {
        int count = 0;
        for (int at = haystack.indexOf(word); at >= 0; at = haystack.indexOf(word, at + word.length())) count++;
        return count;
    }

    private static String isoOrEmpty(String value) {
        try {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            iso.setLenient(false);
            return iso.format(iso.parse(value.length() >= 10 ? value.substring(0, 10) : value));
        } catch (ParseException e) {
            return "";
        }
    }

    /** A day of the data folder (yyyy-MM-dd) at its start in the paper's time zone, as the app parses it (RFC 822). */
    private static String rfc822(String day) {
        if (day.isEmpty()) return day;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("CET"));
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc.setTimeZone(TimeZone.getTimeZone("CET"));
        try {
            return rfc.format(iso.parse(day));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a day: " + day, e);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static Document parse(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    private static String firstBodyElement(Document request) {
        NodeList bodies = request.getElementsByTagNameNS("*", "Body");
        if (bodies.getLength() == 0) return "";
        for (Node child = bodies.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) return child.getLocalName();
        }
        return "";
    }

    /** The trimmed text of the first element of that local name, or "". */
    static String text(Document request, String localName) {
        NodeList list = request.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static List<String> texts(Document request, String localName) {
        List<String> out = new ArrayList<>();
        NodeList list = request.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < list.getLength(); i++) out.add(list.item(i).getTextContent().trim());
        return out;
    }

    private static String childText(Element parent, String localName) {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static void tag(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
    }

    static String esc(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String envelope(String operation, String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:" + operation + "Response xmlns:ns2=\"http://stubserver.invalid/\">" + inner
                + "</ns2:" + operation + "Response></soap:Body></soap:Envelope>";
    }

    /** faultcode and faultstring as the voucher and search handlers compare them; the exception element names the fault. */
    static String fault(String type, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Body><env:Fault>"
                + "<faultcode>env:Server</faultcode><faultstring>Fault occurred while processing.</faultstring>"
                + "<detail><ns1:" + type + " xmlns:ns1=\"http://stubserver.invalid/\"><message>" + esc(message) + "</message></ns1:" + type + ">"
                + "</detail></env:Fault></env:Body></env:Envelope>";
    }
}

/*
 * Stand-in for the app's server, which can't be had: the sample data of the server stand-in, read
 * from its data folder (server.properties, issues/<id>/E_issue_<id>_AndroidNormal.xml with the
 * files of each issue, dashboard/, startscreen/, web/), and the zips, live content list and ticker
 * pages built from it.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class SampleData {

    /** Text files get the token replaced by the server's own base URL when served. */
    static final String BASE_TOKEN = "@BASE@";

    static final class Article {
        String id, title, lead, text, pageId, sectionTitle;
        Issue issue;
    }

    static final class Part {
        String id, xml;
        final List<String> files = new ArrayList<>();
    }

    static final class Issue {
        String id, edition, editionName, directory, date;
        File folder;
        String xmlName;
        boolean subscriberOnly;
        final List<Part> pages = new ArrayList<>();
        final List<Part> sections = new ArrayList<>();
        final List<Article> articles = new ArrayList<>();
        String thumbnail, flags;
        /** Earlier versions this issue replaces and the regional sub-editions it bundles: served, but listed only within it. */
        final List<String> previousIssues = new ArrayList<>(), subMutations = new ArrayList<>();
        boolean listed = true;
    }

    final File dir;
    final Properties props = new Properties();
    /** Newest first, then by id. */
    final List<Issue> issues = new ArrayList<>();
    /** Edition shortcut to edition name, in the order first seen. */
    final Map<String, String> editions = new LinkedHashMap<>();

    SampleData(File dir) throws Exception {
        this.dir = dir;
        try (InputStream in = new FileInputStream(new File(dir, "server.properties"))) {
            props.load(in);
        }
        Set<String> subscriberOnly = new HashSet<>(Arrays.asList(prop("subscriberOnly", "").split(",")));
        File[] folders = new File(dir, "issues").listFiles(File::isDirectory);
        if (folders == null) throw new IOException("no issues folder in " + dir);
        Arrays.sort(folders);
        for (File folder : folders) {
            Issue issue = readIssue(folder);
            issue.subscriberOnly = subscriberOnly.contains(issue.id);
            issues.add(issue);
        }
        issues.sort((a, b) -> a.date.equals(b.date) ? a.id.compareTo(b.id) : b.date.compareTo(a.date));
        for (Issue issue : issues) {
            issue.flags = props.getProperty("flags." + issue.id);
            for (String id : prop("previousIssues." + issue.id, "").split(",")) if (!id.isEmpty()) issue.previousIssues.add(id);
            for (String id : prop("subMutations." + issue.id, "").split(",")) if (!id.isEmpty()) issue.subMutations.add(id);
        }
        for (Issue issue : issues) {
            for (String id : issue.previousIssues) issue(id).listed = false;
            for (String id : issue.subMutations) issue(id).listed = false;
        }
        List<Issue> byId = new ArrayList<>(issues);
        byId.sort((a, b) -> a.id.compareTo(b.id));
        for (Issue issue : byId) if (issue.listed) editions.putIfAbsent(issue.edition, issue.editionName);
    }

    String prop(String key, String fallback) {
        return props.getProperty(key, fallback).trim();
    }

    Issue issue(String id) {
        for (Issue issue : issues) if (issue.id.equals(id)) return issue;
        return null;
    }

    private static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(file);
    }

    private static List<Element> elements(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) out.add((Element) list.item(i));
        return out;
    }

    private Issue readIssue(File folder) throws Exception {
        Issue issue = new Issue();
        issue.id = folder.getName();
        issue.folder = folder;
        issue.xmlName = "E_issue_" + issue.id + "_AndroidNormal.xml";
        Element sub = elements(parse(new File(folder, issue.xmlName)).getDocumentElement(), "ISSUE").get(0);
        issue.directory = sub.getAttribute("directory");
        issue.edition = sub.getAttribute("mutationShortcut");
        issue.editionName = sub.getAttribute("mutationName");
        // the directory reads <edition>_<yyyyMMdd>
        String compact = issue.directory.substring(issue.directory.indexOf('_') + 1, issue.directory.indexOf('_') + 9);
        issue.date = compact.substring(0, 4) + "-" + compact.substring(4, 6) + "-" + compact.substring(6, 8);
        File sub_dir = new File(folder, issue.directory);
        for (Element page : elements(sub, "PAGE")) {
            Part part = new Part();
            part.id = page.getAttribute("id");
            part.xml = page.getAttribute("pageXml");
            part.files.add(part.xml);
            part.files.add(page.getAttribute("pdf"));
            part.files.add(page.getAttribute("thumbnail"));
            if (issue.thumbnail == null) issue.thumbnail = page.getAttribute("thumbnail");
            addArticleFiles(part, new File(sub_dir, part.xml));
            issue.pages.add(part);
        }
        for (Element section : elements(sub, "SECTION")) {
            Part part = new Part();
            part.id = section.getAttribute("id");
            part.xml = section.getAttribute("sectionXml");
            part.files.add(part.xml);
            addArticleFiles(part, new File(sub_dir, part.xml));
            issue.sections.add(part);
            for (Element item : elements(parse(new File(sub_dir, part.xml)).getDocumentElement(), "NEWSITEM")) {
                Article article = new Article();
                article.issue = issue;
                article.id = item.getAttribute("id");
                article.title = item.getAttribute("title");
                article.pageId = item.getAttribute("pageId");
                article.sectionTitle = section.getAttribute("title");
                List<Element> lead = elements(item, "LEAD");
                article.lead = lead.isEmpty() ? "" : lead.get(0).getTextContent().trim();
                File text = new File(sub_dir, item.getAttribute("text"));
                article.text = text.isFile() ? new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8) : "";
                issue.articles.add(article);
            }
        }
        return issue;
    }

    private static void addArticleFiles(Part part, File xml) throws Exception {
        for (Element item : elements(parse(xml).getDocumentElement(), "NEWSITEM")) {
            for (String name : new String[]{item.getAttribute("html"), item.getAttribute("text")}) {
                if (!name.isEmpty() && !part.files.contains(name)) part.files.add(name);
            }
        }
    }

    /** The file names of an issue's zips, in the order issueDetails lists them: issue, pages, sections. */
    static List<String> zipNames(Issue issue) {
        List<String> names = new ArrayList<>();
        names.add("E_issue_" + issue.id + "_1.zip");
        for (Part page : issue.pages) names.add("E_page_" + page.id + "_1.zip");
        for (Part section : issue.sections) names.add("E_section_" + section.id + "_1.zip");
        return names;
    }

    /** Builds one of the issue's zips by its file name, or returns null for an unknown name. */
    byte[] issueZip(Issue issue, String name, String baseUrl) throws IOException {
        Map<String, File> entries = new LinkedHashMap<>();
        if (name.equals("E_issue_" + issue.id + "_1.zip")) {
            entries.put(issue.xmlName, new File(issue.folder, issue.xmlName));
            for (Part page : issue.pages) {
                String thumb = page.files.get(2);
                entries.put(issue.directory + "/" + thumb, new File(issue.folder, issue.directory + "/" + thumb));
            }
            // and the first page whole: the app counts it complete once the issue is saved and opens it
            for (String file : issue.pages.isEmpty() ? new ArrayList<String>() : issue.pages.get(0).files) {
                entries.put(issue.directory + "/" + file, new File(issue.folder, issue.directory + "/" + file));
            }
        } else {
            Part found = null;
            for (Part page : issue.pages) if (name.equals("E_page_" + page.id + "_1.zip")) found = page;
            for (Part section : issue.sections) if (name.equals("E_section_" + section.id + "_1.zip")) found = section;
            if (found == null) return null;
            for (String file : found.files) {
                entries.put(issue.directory + "/" + file, new File(issue.folder, issue.directory + "/" + file));
            }
        }
        return zip(entries, baseUrl);
    }

    /** The live content list (livecontent.xml): a channel per edition, dated by its newest issue, at its ticker page. */
    String liveContentXml(String baseUrl) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><live_content>");
        for (Map.Entry<String, String> edition : editions.entrySet()) {
            String newest = "";
            for (Issue issue : issues) if (issue.listed && issue.edition.equals(edition.getKey()) && newest.isEmpty()) newest = issue.date;
            sb.append("<channel><id>").append(edition.getKey()).append("</id><description>").append(SoapService.esc(edition.getValue()))
                    .append("</description><loc>").append(baseUrl).append("/web/livecontent/").append(edition.getKey())
                    .append("</loc><lastmod>").append(newest).append("</lastmod></channel>");
        }
        return sb.append("</live_content>").toString();
    }

    /** An edition's ticker page: the titles of its listed issues' articles, newest first, each a link to it; null for no such edition. */
    byte[] tickerPage(String edition, String baseUrl) {
        if (!editions.containsKey(edition)) return null;
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(SoapService.esc(editions.get(edition)))
                .append("</title></head><body><h2>").append(SoapService.esc(editions.get(edition))).append("</h2>");
        for (Issue issue : issues) {
            if (!issue.listed || !issue.edition.equals(edition)) continue;
            for (Article article : issue.articles) {
                sb.append("<p>").append(issue.date).append(": <a href=\"").append(baseUrl).append("/web/article/").append(article.id)
                        .append("\">").append(SoapService.esc(article.title)).append("</a></p>");
            }
        }
        return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Zips a folder; each entry name is its path relative to root. */
    byte[] folderZip(File root, File folder, String baseUrl) throws IOException {
        Map<String, File> entries = new LinkedHashMap<>();
        collect(root, folder, entries);
        return zip(entries, baseUrl);
    }

    private static void collect(File root, File file, Map<String, File> entries) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) return;
            Arrays.sort(children);
            for (File child : children) collect(root, child, entries);
        } else {
            entries.put(root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'), file);
        }
    }

    static byte[] read(File file, String baseUrl) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        String name = file.getName();
        if (name.endsWith(".xml") || name.endsWith(".html") || name.endsWith(".txt")) {
            data = new String(data, StandardCharsets.UTF_8).replace(BASE_TOKEN, baseUrl).getBytes(StandardCharsets.UTF_8);
        }
        return data;
    }

    private static byte[] zip(Map<String, File> entries, String baseUrl) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, File> entry : entries.entrySet()) {
                if (!entry.getValue().isFile()) continue;
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(read(entry.getValue(), baseUrl));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}

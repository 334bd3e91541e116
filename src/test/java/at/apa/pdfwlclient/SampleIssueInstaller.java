package at.apa.pdfwlclient;

import android.app.Application;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * For tests of the readers and add-ons: a sample issue of the server stand-in as a finished
 * download leaves it in the app's issue folder, parsed and saved in the database with its pages
 * complete. Links in its files point at the stand-in's address. Files and folders named as left
 * on the server are not copied: add-on folders the app is to download itself.
 */
public final class SampleIssueInstaller {

    private SampleIssueInstaller() {
    }

    public static Issue install(String issueId, String baseUrl, String... leftOnServer) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File target = new FileStorage(app).getIssueDownloadDir(issueId);
        copy(new File("stubs/server-data/issues", issueId), target, baseUrl, Arrays.asList(leftOnServer));
        return save(issueId, target, null);
    }

    /**
     * Parses the issue folder (its issue XML named as the server names it) and saves the issue,
     * with every page complete but the one given.
     */
    public static Issue save(String issueId, File folder, String incompletePageId) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        DeviceHelper deviceHelper = new DeviceHelper(app, settings, new AppConfig(app));
        Issue issue = new IssueParser(deviceHelper, new DateFormatHelper(app, settings))
                .parseIssue(issueId, folder, "E_issue_" + issueId + "_AndroidNormal.xml", null);
        for (SubIssue subIssue : issue.getSubIssueList()) {
            for (Page page : subIssue.getPageList()) {
                page.setComplete(!page.getId().equals(incompletePageId));
            }
        }
        issue.setFullyDownloaded(true);
        new IssueModelDatabaseHelper().saveIssueAsync(issue).test().awaitDone(10, TimeUnit.SECONDS).assertNoErrors();
        return issue;
    }

    private static void copy(File from, File to, String baseUrl, List<String> leftOnServer) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            throw new IOException("no sample issue at " + from.getAbsolutePath());
        }
        to.mkdirs();
        for (File file : files) {
            if (leftOnServer.contains(file.getName())) {
                continue;
            }
            File copy = new File(to, file.getName());
            if (file.isDirectory()) {
                copy(file, copy, baseUrl, leftOnServer);
            } else if (file.getName().endsWith(".xml") || file.getName().endsWith(".html") || file.getName().endsWith(".txt")) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                Files.write(copy.toPath(), text.replace("@BASE@", baseUrl).getBytes(StandardCharsets.UTF_8));
            } else {
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

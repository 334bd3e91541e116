/*
 * Downloads content over HttpURLConnection. Each file download opens a stream with openConnection,
 * writes it to a file with copyStream and, for zipped content, unpacks it through FileStorage into
 * the download directory. Temporary archives get their name in the cache directory from
 * FileStorage.getSha1Hex and are deleted after unpacking. Live content is instead read fully into
 * memory by downloadLiveContent, which liveContent exposes as a Flowable through
 * LiveContentEmitter. The download methods block the calling thread until the transfer ends.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import at.apa.pdfwlclient.data.model.LiveContent;
import at.apa.pdfwlclient.data.model.StartscreenData;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.util.FileStorage;

import io.reactivex.Flowable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Date;

import io.reactivex.BackpressureStrategy;
import timber.log.Timber;
/**
 * This class is responsible to download additional content like addons, startscreen, dashboard and live content
 *
 */
public class ContentDownloader {


    /**
     * Chunk size for each read in copyStream, 8192 bytes.
     */
    private int bufferSize = 1024 * 8;
    Context context;
    private AppSettings preferences;
    AppConfig localDataSource;
    FileStorage fileManager;

    public ContentDownloader( Context context, AppSettings preferences,
                              AppConfig localDataSource, FileStorage fileManager) {
        this.context = context;
        this.preferences = preferences;
        this.localDataSource = localDataSource;
        this.fileManager = fileManager;
    }


    /**
     * Handles slideshow and video add-ons; any other type does nothing. A slideshow is skipped
     * when its done file already exists in the issue directory; otherwise its zip is fetched to
     * the cache, unpacked into the issue download directory and deleted. A video is written under
     * the add-on's video_cache folder.
     */
    public void downloadAddOn(AddOn addon) throws Exception {


        if (addon.getType().equalsIgnoreCase(AddOn.TYPE.slideshow.name())) {
            // Check Donefile
            String doneFile = fileManager.getIssueDownloadDir(addon.getOwningIssueId()) + File.separator + addon.getDirectory() + File.separator + addon.getDoneFile();
            Timber.d("check for Donefile: %s", doneFile);
            File done = new File(doneFile);
            if (!done.exists()) {
                // AddOn noch nicht geladen
                String addonUrl = addon.getUrl();
                File addonFile = getCacheFile(addonUrl);
                copyStream(openConnection(addonUrl, false), addonFile);
                // The archive is unpacked into the issue directory itself, so the done-file check
                // succeeds next time only if the archive places that file under the add-on
                // directory.
                fileManager.unzip(addonFile, fileManager.getIssueDownloadDir(addon.getOwningIssueId()));
                addonFile.delete();
            }
        }

        if (addon.getType().equals(AddOn.TYPE.video.name())) {
            File addonFile = getFileInDirectory(fileManager.getIssueDownloadDir(addon.getOwningIssueId()) + File.separator + addon.getDirectory() + File.separator + "video_cache", addon.getUrl());
            Timber.d("check for " + addon.getUrl() + " as " + addonFile.getAbsolutePath());

            // A video counts as present only with the exact expected size: an add-on expecting
            // 5000 bytes with a 3000-byte file on disk is downloaded again and the file
            // overwritten.
            if (!(addonFile.exists() && addonFile.length() == addon.getBytesOfAddon())) {
                // AddOn noch nicht geladen
                String videoUrl = addon.getUrl();
                copyStream(openConnection(videoUrl, false), addonFile);
            }
        }

    }

    /**
     * Both archives are downloaded before the old startscreen folder is deleted, so a failed
     * download throws and leaves the previous start screen in place.
     */
    public void downloadStartScreen(StartscreenData data) throws Exception {
        Timber.d("downloadStartScreen: %s", data);
        File landscapeDir = new File(fileManager.getDownloadDir(), "startscreen/landscape");
        File portraitDir = new File(fileManager.getDownloadDir(), "startscreen/portrait");

        File landscapeZipFile = getCacheFile(data.getLandscapeUrl());
        File portraitZipFile = getCacheFile(data.getPortraitUrl());

        copyStream(openConnection(data.getLandscapeUrl(), false), landscapeZipFile);
        copyStream(openConnection(data.getPortraitUrl(), false), portraitZipFile);

        // replace old with new
        fileManager.deleteFile(new File(fileManager.getDownloadDir(), "startscreen"));

        fileManager.unzip(landscapeZipFile, landscapeDir);
        fileManager.unzip(portraitZipFile, portraitDir);

        // Unnoetige files loeschen
        landscapeZipFile.delete();
        portraitZipFile.delete();
    }


    /**
     * Unlike the start screen, the old dashboard folder is deleted before downloading, so a failed
     * download leaves no dashboard at all. After unpacking, a top-level index.html is used as is.
     * Otherwise the first subdirectory holding index.html has its contents moved up one level, and
     * that subdirectory is then deleted.
     */
    public boolean downloadDashboard( DashboardPkgRmt dashboard) throws Exception {
        boolean downloaded = false;
        File dashboardDir = new File(fileManager.getDownloadDir(), "dashboard");
        Timber.d("downloadDashboard: dir=%s, lastModified=%s", dashboardDir, new Date(dashboardDir.lastModified()));
        // The cache name comes from the literal string dashboard, not the dashboard URL, so every
        // dashboard download reuses one cache file.
        File zipFile = getCacheFile("dashboard");
        // alten ordner loeschen
        fileManager.deleteFile(dashboardDir);
        copyStream(openConnection(dashboard.getUrl(), false), zipFile);
        fileManager.unzip(zipFile, dashboardDir);
		/* Delete the downloaded zip file. */
        zipFile.delete();
        /* Check the unzipped content for the index.html file. */

        boolean indexFileNotFound = true;
        File[] files = dashboardDir.listFiles();
        for (File file : files) {
            if (file.getName().equals("index.html")) {
                indexFileNotFound = false;
            }
        }
        // An archive that unpacks to dashboard/site/index.html has no top-level index.html, so
        // site is found here and its entries are moved into dashboard.
        if (indexFileNotFound) {
            File folderWithTheEntryFileInside = null;
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    for (File subFile : subFiles) {
                        if (subFile.getName().equals("index.html")) {
                            folderWithTheEntryFileInside = file;
                            break;
                        }
                    }
                }
                if (folderWithTheEntryFileInside != null)
                    break;
            }
            if (folderWithTheEntryFileInside != null) {
                /* Move all files from inside the folder folderWithTheEntryFileInside to the folder dashboardDir. */
                String toDirectory = dashboardDir.getAbsolutePath();
                File[] filesToBeMoved = folderWithTheEntryFileInside.listFiles();
                for (File fileToBeMoved : filesToBeMoved) {
                    fileToBeMoved.renameTo(new File(toDirectory + "/" + fileToBeMoved.getName()));
                }
            } else {
                Timber.e("Problem with the downloaded dashboard. There is no index.html file inside the downloaded data.");
            }
            /* Delete folder folderWithTheEntryFileInside. */
            if (folderWithTheEntryFileInside != null)
                folderWithTheEntryFileInside.delete();
        }
        /* Mark that downloading success. */
        downloaded = true;
        Timber.d("downloadDashboard: downloaded=%s", downloaded);
        // True on every path that reaches here; failures surface only as exceptions.
        return downloaded;
    }


    /**
     * Closes both streams in finally, so callers hand over ownership of inputStream. The output
     * file is created or truncated before the first byte is read.
     */
    public void copyStream(InputStream inputStream, File file) throws Exception {
        Timber.d("# DOWNLOAD Starting");
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[bufferSize];
            int readLength = 0;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }


    /**
     * getResponseCode sends the request. A single 302 is followed by hand to the Location header
     * on a new connection, since HttpURLConnection does not follow redirects across protocols such
     * as http to https by itself. Any other status of 300 or above disconnects and throws.
     */
    public InputStream openConnection(String url, boolean checkIfExpired) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        connection.setInstanceFollowRedirects(true);
        // normally, 3xx is redirect
        if (connection.getResponseCode() == 302) {
            // get redirect url from "location" header field
            String redirectUrl = connection.getHeaderField("Location");
            // open the new connection again
            connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
        }

        int statusCode = connection.getResponseCode();

        if (!url.contains("issue")) {
            url.contains("THUMBNAIL");
        }

        // A 404 throws the generic exception, and so does a 410 when checkIfExpired is false. Only
        // a 410 with checkIfExpired true throws UrlIsNotValidException with EXPIRED_ERROR.
        if (statusCode >= 300 && statusCode != 302) {
            Timber.w("#DL statusCode=" + statusCode);
            if (connection != null)
                connection.disconnect();

            if (statusCode == 410 && checkIfExpired) { // 410 = Gone
                throw new UrlIsNotValidException(UrlIsNotValidException.EXPIRED_ERROR);
            }
            throw new Exception("Error reading url " + url + "\n");
        }


        return connection.getInputStream();
    }


    /**
     * The same URL always maps to the same cache file name, and copyStream overwrites that file on
     * each download.
     */
    public File getCacheFile(String url) throws Exception {
        return new File(fileManager.getCacheDir(), fileManager.getSha1Hex(url));
    }

    /**
     * Creates the directory when missing, then names the file from the URL in the same way as
     * getCacheFile.
     */
    public File getFileInDirectory(String directoryPath, String url) throws Exception {
        File directory = new File(directoryPath);
        if (!directory.exists())
            directory.mkdirs();
        return new File(directory, fileManager.getSha1Hex(url));
    }


    /**
     * Flowable.create runs LiveContentEmitter on each subscription; BUFFER holds the single
     * emitted item until the subscriber requests it.
     */
    public Flowable<LiveContent> liveContent() {
        return Flowable.create(new LiveContentEmitter(this), BackpressureStrategy.BUFFER);
    }

    /**
     * Reads the whole response into memory without checking the status code; for HTTP,
     * getInputStream throws an IOException on error statuses.
     */
    public ByteBuffer downloadLiveContent(String url) throws IOException {

        Timber.d("downloadLiveContent");
        URLConnection connection = new URL(url).openConnection();

        int contentLength = -1;
        ByteArrayOutputStream output = null;
        InputStream input = connection.getInputStream();

        contentLength = connection.getContentLength();
        // A known Content-Length such as 2048 sizes the buffer exactly. Unknown (-1) starts at 16
        // KB, and ByteArrayOutputStream grows as needed.
        if (contentLength != -1) {
            output = new ByteArrayOutputStream(contentLength);
        } else {
            output = new ByteArrayOutputStream(1024 * 16);
        }

        byte[] buffer = new byte[512];
        int length = 0;

        try {
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } finally {
            input.close();
            output.close();
        }

        return ByteBuffer.wrap(output.toByteArray());

    }
}

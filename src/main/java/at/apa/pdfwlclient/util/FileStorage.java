/*
 * Keeps the app's files under the external files directory: per-issue download folders,
 * start-screen HTML paths, zip extraction, recursive deletion and block-rounded disk usage, plus
 * decoding page images and thumbnails into bitmaps. Most path getters create their folder when it
 * is missing, so lookups, and deleteIssue, make directories as a side effect. A debug path runs
 * from showMatchingFilesDialog, which lists files matched against a page's news items, through
 * FileItemClickListener to showFileDialog, whose buttons use ShareFileListener and
 * DismissClickListener. ShareFileListener reads the context field directly to build its share
 * intent.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.suedtiroler.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;
public class FileStorage {
    /**
     * Source of every directory used here and, being package-visible, the context
     * ShareFileListener uses to start the chooser.
     */
    Context context;

    public FileStorage(Context context) {
        this.context = context;
    }


    // ************
    // * Download *
    // ************

    public File getDownloadDir() {
        // File joins the leading-slash child under the parent, giving <external files>/Download;
        // the same File is returned whether or not mkdirs succeeds.
        File dirFile = new File(context.getExternalFilesDir(null), "/Download");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            Timber.i("getDownloadDir(): make %s", dirFile.getAbsolutePath());
        }
        return dirFile;
    }

    public File getIssuesDownloadDir() {
        File issueDir = new File(context.getExternalFilesDir(null), "/Download/issues");
        if (!issueDir.exists()) {
            issueDir.mkdirs();
            Timber.i("getIssuesDownloadDir(): make %s", issueDir.getAbsolutePath());
        }
        return issueDir;
    }

    public File getIssueDownloadDir(String issueId) {
        // One level below getIssuesDownloadDir per issue: <external
        // files>/Download/issues/<issueId>.
        File dirFile = new File(context.getExternalFilesDir(null), "/Download/issues" + File.separator + issueId);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            Timber.i("getIssuesDownloadDir(): make %s", dirFile.getAbsolutePath());
        }
        return dirFile;
    }

    public String getPageDirectoryPath(Page page) {
        // Built by string concatenation: getIssueDownloadDir creates the issue folder, but the
        // page subfolder is not created.
        return getIssueDownloadDir(page.getOwningIssueId()) + File.separator + page.getDirectory();
    }

    public String getSectionDirectoryPath(Section section) {
        return getIssueDownloadDir(section.getOwningIssueId()) + File.separator + section.getDirectory();
    }

    public String getPageThumbnailPath(Page page) {
        return getPageDirectoryPath(page) + File.separator + page.getThumbnail();
    }

    public File getCacheDir() {
        return context.getExternalCacheDir();
    }

    // ****************
    // * Startscreens *
    // ****************

    public String getStartscreenAssetPath(boolean landscape, ScreenSize screenSize) {
        String startscreen;
        // LARGE and XLARGE pick the large files; any other size, and null, picks the normal ones,
        // so a landscape screen of another size gets startscreen/start_normal_landscape.html.
        if (screenSize != ScreenSize.XLARGE && screenSize != ScreenSize.LARGE) {
            startscreen = landscape ? "startscreen/start_normal_landscape.html" : "startscreen/start_normal_portrait.html";
        } else {
            startscreen = landscape ? "startscreen/start_large_landscape.html" : "startscreen/start_large_portrait.html";
        }

        return startscreen;
    }

    public String getStartscreenHtmlDownloadPath(boolean portrait) {
        File imageFile;
        if (portrait) {
            imageFile = new File(context.getExternalFilesDir(null), "/Download/startscreen/portrait/PORTRAIT.html");
        } else {
            imageFile = new File(context.getExternalFilesDir(null), "/Download/startscreen/landscape/LANDSCAPE.html");
        }

        // Only the parent folders are made; the returned path names an HTML file that need not
        // exist yet.
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
            Timber.i("getStartscreenHtmlDownloadPath(): make %s", imageFile.getAbsolutePath());
        }

        return imageFile.getAbsolutePath();
    }


    // **********
    // * Assets *
    // **********

    public boolean assetExists(String assetPath) {
        AssetManager assManager = context.getResources().getAssets();
        InputStream inputStream = null;
        boolean result = false;
        try {
            // Opening is the existence test: any IOException, a missing asset included, leaves the
            // result false, and finally closes the stream again.
            inputStream = assManager.open(assetPath);
            result = true;
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public long getBytesAvailable() {
        // Returned as is when anything below throws, for example when getExternalFilesDir returns
        // null because storage is unavailable.
        long bytesAvailable = 999999999;
        try {
            File path = context.getExternalFilesDir(null);
            StatFs stat = new StatFs(path.getAbsolutePath());
            // Both factors are widened to long before multiplying; with 4096-byte blocks and
            // 1,000,000 free blocks the product, 4,096,000,000, would exceed int's maximum of
            // about 2.1 billion.
            bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        } catch (Exception e) {
            Timber.e(e, "Error in getBytesAvailable: %s", e.getMessage());
        }

        return bytesAvailable;
    }

    // ***********
    // * Helpers *
    // ***********

    public String getSha1Hex(String clearString)
            throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        // The digest covers the platform-default encoding of StringUtils.foldAccents's result, not
        // the raw input.
        messageDigest.update(StringUtils.foldAccents(clearString).getBytes());
        // Yields 40 lowercase hex characters for SHA-1's 20 bytes, two per byte.
        return toHexString(messageDigest.digest());
    }

    private String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte 0x0a
            // gives 10 + 256 = 266, "10a", then "0a"; byte -1 masks to 255, giving "1ff" and then
            // "ff".
            hexString.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }
        return hexString.toString();
    }

    /**
     * Extracts each entry under destDir, creating folders as needed and overwriting existing
     * files; the first entry that resolves outside destDir stops extraction with an IOException,
     * and entries written before it stay on disk.
     */
    public void unzip(File zipFile, File destDir) throws IOException {
        FileInputStream fis = new FileInputStream(zipFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        ZipInputStream zis = new ZipInputStream(bis);
        try {
            ZipEntry entry;
            String entryName;
            byte[] buffer = new byte[1024];
            // The canonical form resolves ".." and symlinks, so the per-entry check below compares
            // real locations; an entry named "../x" resolves beside destDir and is rejected.
            String destDirPath = destDir.getCanonicalPath();
            while ((entry = zis.getNextEntry()) != null) {
                entryName = entry.getName();
                File destFile = new File(destDir, entryName);

                // reject entries that would be written outside of the destination directory
                String destFilePath = destFile.getCanonicalPath();
                // The trailing separator keeps a sibling such as /data/out2 from passing as inside
                // /data/out; the equality case admits an entry that resolves to destDir itself.
                if (!destFilePath.equals(destDirPath) && !destFilePath.startsWith(destDirPath + File.separator)) {
                    throw new IOException("Zip entry outside of target directory: " + entryName);
                }

                // A directory entry needs itself created and a file entry needs its parent,
                // because an archive need not list a file's folders as separate entries.
                File destinationParent = entry.isDirectory() ? destFile : destFile.getParentFile();

                // create destination parent directory
                if (!destinationParent.isDirectory()) {
                    // mkdirs returning false counts as failure only after isDirectory showed the
                    // folder is absent, so an existing folder never raises this exception.
                    if (!destinationParent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + destinationParent.getAbsolutePath());
                    }
                }

                // unzip file
                if (entry.isDirectory()) {
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(destFile);

                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one file before getNextEntry moves on.
                    while ((count = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.flush();
                    fos.close();
                }
                zis.closeEntry();
            }
        } finally {
            fis.close();
            bis.close();
            zis.close();
        }
    }

    // *************
    // * Deletions *
    // *************

    public void deleteIssue(String issueId) {
        Timber.d("deleteIssueFromFileSystem: %s", issueId);
        // getIssueDownloadDir creates the folder when absent, so deleting an issue that has none
        // makes and then removes an empty folder.
        deleteRecursively(getIssueDownloadDir(issueId));
    }

    public void deleteFile(File file) {
        Timber.d("deleteFileFromFileSystem: %s", file);
        deleteRecursively(file);
    }

    /**
     * Depth-first: children go before their parent, because File.delete cannot remove a folder
     * that still has entries.
     */
    private void deleteRecursively(File dir) {
        File[] children;
        children = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so a file passed to
        // deleteFile skips straight to the rename-and-delete of dir below.
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else if (file.isFile()) {
                    // Each file is first renamed to its path with the current milliseconds
                    // appended, so page.pdf becomes page.pdf followed by that count, and the
                    // renamed file is deleted; the original name is gone once the rename succeeds.
                    File tmpFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(tmpFile);
                    tmpFile.delete();
                }
            }
        }

        // The folder itself gets the same rename-then-delete, which can only remove it once the
        // loop above has emptied it.
        File tmpFile = new File(dir.getAbsolutePath() + System.currentTimeMillis());
        dir.renameTo(tmpFile);
        tmpFile.delete();
    }

    /**
     * Logs a missing path at verbose level, with an exception built only to carry the message and
     * stack; nothing is thrown, and an existing directory counts as present too.
     */
    public boolean ensureFileExists(File file) {
        if (!file.exists()) {
            Timber.v(new FileNotFoundException("The file does not exist: " + file.getAbsolutePath()));
            return false;
        }

        return true;
    }

    /**
     * @param path the text file to open
     * @return the content of the text file
     * @throws IOException
     */
    public String readFile(String path) throws IOException {
        // Reads the whole file in 1024-char chunks through FileReader, so the platform default
        // charset decodes it.
        StringBuffer fileContents = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(
                new FileReader(path));
        char[] charBuffer = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(charBuffer)) != -1) {
            fileContents.append(charBuffer, 0, numRead);
        }
        reader.close();

        return fileContents.toString();
    }

    /**
     * Finds a .pdf among the issue folder's own files or among those one level down in its
     * subfolders; files nested deeper are not seen.
     */
    public boolean hasPdf(String issueId) {
        // Built from getDownloadDir rather than getIssueDownloadDir, so a missing issue folder is
        // not created here and the existence check below can return false.
        String dirName = getDownloadDir() + File.separator + "issues" + File.separator + issueId + File.separator;
        File dirFile = new File(dirName);
        if (!ensureFileExists(dirFile)) {
            return false;
        }

        List<File> allFiles = new ArrayList();
        List<File> directories = Arrays.asList(dirFile.listFiles());
        for (File directory : directories) {
            if (directory.isDirectory()) {
                allFiles.addAll(Arrays.asList(directory.listFiles()));
            } else {
                allFiles.addAll(Arrays.asList(dirFile.listFiles()));
            }
        }

        for (File file : allFiles) {
            if (file.isFile() && file.getName().endsWith(".pdf")) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param path the text file to open
     * @return the count of the words in the text file
     */
    public int countTokens(String path) {
        // Counts whitespace-separated tokens with Scanner's default delimiter, so "a", two spaces,
        // "b", a newline and "c" give 3; a null path, a missing file or an open failure gives 0.
        File file;
        int result = 0;
        if (null != path) {
            file = new File(path);
            if (file.exists()) {

                Scanner scanner = null;
                try {
                    scanner = new Scanner(new FileInputStream(file));
                    while (scanner.hasNext()) {
                        scanner.next();
                        result++;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (scanner != null)
                        scanner.close();
                }
            }
        }
        return result;
    }


    /**
     * Runs on already-escaped text, so it matches tag openings like "&lt;/page" and bolds them. A
     * bare "&lt;" matches too, because letters are optional.
     */
    private Pattern htmlTagPattern = Pattern.compile("&lt;[/]?[a-zA-Z]*");
    /**
     * The escaping in showFileDialog leaves double quotes alone, so this still finds quoted
     * attribute values and wraps them in green italics; a last quote with no partner is not
     * matched.
     */
    private Pattern quotedTextPattern = Pattern.compile("\"[^\"]*\"");

    /**
     * Shows a file in a dialog with Share and Close buttons: images and PDFs by path only, HTML
     * and XML as escaped and highlighted source, anything else as plain text.
     */
    void showFileDialog(Context context, File file) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat);
            dialog.setTitle(file.getName());
            // .jpg and .pdf files are never read; only their absolute path is shown.
            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".pdf")) {
                dialog.setMessage(file.getAbsolutePath());
            } else {
                BufferedReader br = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                try {
                    String line = br.readLine();
                    while (line != null) {
                        Timber.d("test " + line);
                        sb.append(line);
                        sb.append("\n");
                        line = br.readLine();
                    }
                } finally {
                    br.close();
                }

                String html;
                String text = sb.toString();
                if (file.getName().endsWith(".html") || file.getName().endsWith(".xml")) {
                    // Escaping comes first so markup is shown rather than rendered and
                    // htmlTagPattern can key on "&lt;"; newlines become <br /> and each double
                    // space becomes two no-break spaces, so Html.fromHtml keeps line breaks and
                    // indentation. For example, <p class="a"> ends up with "&lt;p" in bold and "a"
                    // in green italics.
                    html = text.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\n", "<br />").replaceAll("  ", "\u00a0\u00a0");

                    Matcher htmlTagMatcher = htmlTagPattern.matcher(html);
                    if (htmlTagMatcher.find()) {
                        html = htmlTagMatcher.replaceAll("<b>$0</b>");
                    }
                    Matcher quotedTextMatcher = quotedTextPattern.matcher(html);
                    if (quotedTextMatcher.find()) {
                        html = quotedTextMatcher.replaceAll("<font color=\"#009900\"><i>$0</i></font>");
                    }

                    dialog.setMessage(Html.fromHtml(html));
                } else {
                    dialog.setMessage(text);
                }
            }

            dialog.setPositiveButton(R.string.menu_share, new ShareFileListener(this, file));

            dialog.setNegativeButton(R.string.buttontext_close, new DismissClickListener(this));

            dialog.show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * With a page, only file names containing one of its news item ids, "_" plus its page number
     * plus ".", or its page id are kept, with extraPage's terms added the same way; without a
     * page, every file is listed. For ids N1 and N2 on page 3 with id P7, the pattern is
     * (N1)|(N2)|(_3\.)|(P7).
     */
    public void showMatchingFilesDialog(final Context context, String path, Page page, Page extraPage) {
        Pattern pattern = null;
        if (null != page) {
            StringBuilder sb2 = new StringBuilder();
            List<NewsItem> newsItems = page.getNewsItemList();
            for (NewsItem newsItem : newsItems) {
                Timber.d("newsItem: %s", newsItem.getId());
                sb2.append("(");
                sb2.append(newsItem.getId());
                sb2.append(")|");
            }
            sb2.append("(_");
            // The page number and page id come from the first news item, so a page with an empty
            // news item list makes get(0) throw.
            sb2.append(newsItems.get(0).getPageNumber());
            sb2.append("\\.)|");
            sb2.append("(");
            sb2.append(newsItems.get(0).getPageId());
            sb2.append(")");

            if (null != extraPage) {
                sb2.append("|");
                newsItems = extraPage.getNewsItemList();
                for (NewsItem newsItem : newsItems) {
                    Timber.d("newsItem: %s", newsItem.getId());
                    sb2.append("(");
                    sb2.append(newsItem.getId());
                    sb2.append(")|");
                }
                sb2.append("(_");
                sb2.append(extraPage.getNewsItemList().get(0).getPageNumber());
                sb2.append("\\.)|");
                sb2.append("(");
                sb2.append(extraPage.getNewsItemList().get(0).getPageId());
                sb2.append(")");
            }

            pattern = Pattern.compile(sb2.toString());
        }
        File usedFile = new File(path);
        // Paths ending in .txt, .html or .xml open directly instead of being listed, and the
        // pattern built above goes unused.
        if (usedFile.getName().endsWith(".txt") || usedFile.getName().endsWith(".html") || usedFile.getName().endsWith(".xml")) {
            showFileDialog(context, usedFile);
            return;
        }
        Timber.d("test file %s exists: %s", usedFile.getAbsolutePath(), usedFile.exists());

        ArrayList<String> files = new ArrayList<>();
        // A path that does not exist gives an empty list, so the dialog opens titled "XmlFiles
        // (0)" with no entries.
        if (usedFile.exists()) {
            File[] children = usedFile.listFiles();
            for (File child : children) {
                if (child.isFile()) {
                    if (null != pattern) {
                        Matcher m = pattern.matcher(child.getName());
                        // find matches anywhere in the name, so the term (_3\.) keeps p_3.xml but
                        // not p_13.xml.
                        if (m.find()) {
                            files.add(child.getName());
                        }
                    } else {
                        files.add(child.getName());
                    }
                    Timber.d("test file: " + child.getName());
                }
            }
        }
        // Sorting before the array is built fixes the order that FileItemClickListener's index
        // refers to.
        Collections.sort(files);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("XmlFiles (" + files.size() + ")");

        CharSequence[] filesArray = new CharSequence[files.size()];
        filesArray = files.toArray(filesArray);
        dialog.setItems(filesArray, new FileItemClickListener(this, files, usedFile, context));
        dialog.show();
    }

    /**
     * Speichert einen ByteBuffer in eine Datei
     *
     * @param buffer zu speichernder Datenbestand
     * @param file   Datei
     * @param append ob die Daten an den bestehenden Inhalt angehaengt werden sollen oder die Datei ueberschrieben werden soll
     */
    public void writeBuffer(java.nio.ByteBuffer buffer, File file, boolean append) throws java.io.IOException {
        FileChannel channel = null;

        try {
            // With append true the bytes go after the existing content; with false the file is
            // truncated first, and a missing file is created.
            channel = new java.io.FileOutputStream(file, append).getChannel();

            // Writes the bytes between the buffer's position and its limit, advancing its
            // position.
            channel.write(buffer);

        } catch (Exception e) {
            // pass the failure on to the caller
            throw e;
        } finally {
            // Runs on success and on failure, so the channel is closed before any exception
            // reaches the caller.
            if (channel != null) {
                channel.close();
                channel = null;
            }
        }
    }

    // ******************
    // * Diskspace sums *
    // ******************

    public long getUsedDiskSpace() {
        // Measures the Download folder, so the total covers every file beneath it, issues and
        // start-screen HTML included.
        File folder = getDownloadDir();

        if (folder == null) {
            Timber.e("getUsedDiskSpace() the dir does not exist");
            return 0;
        }

        return getDirectorySize(folder);
    }

    private long getDirectorySize(File folder) {
        StatFs stat = new StatFs(folder.getAbsolutePath());

        long blockSize;
        // getBlockSizeLong exists only from API 18; older devices use the int-valued getBlockSize.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
        } else {
            blockSize = stat.getBlockSize();
        }

        return computeDirectorySize(folder, blockSize);
    }

    private long computeDirectorySize(File dir, long blockSize) {
        long size = 0;
        File[] list = dir.listFiles();
        // listFiles returns null for a file or an unreadable folder, which then counts as 0, its
        // own length included.
        if (list == null) {
            return 0;
        }

        // Adds the folder node's own length from File.length, whose value for a directory depends
        // on the file system.
        size += dir.length(); // size of the directory node

        for (File file : list) {
            if (file.isDirectory()) {
                // Subfolders go back through getDirectorySize, which reads the block size again
                // for that folder's file system.
                size += getDirectorySize(file);
            } else {
                // Rounds to whole blocks and adds one block even on an exact fit: with 4096-byte
                // blocks, 5000 bytes gives (1 + 1) * 4096 = 8192, 4096 bytes also gives 8192, and
                // an empty file gives 4096.
                size += (file.length() / blockSize + 1) * blockSize;
            }
        }
        return size;
    }

    public void deleteOldDirs(String oldDirs) {
        Timber.d("deleteOldDirs(%s)", oldDirs);

        if (!TextUtils.isEmpty(oldDirs)) {
            // Entries are comma-separated paths relative to the external files folder, used
            // exactly as split, spaces included: "a,b" deletes a and b, while "a, b" looks for "
            // b".
            String[] tmp = oldDirs.split(",");
            for (String deleteDir : tmp) {
                File deleteDirFile = new File(context.getExternalFilesDir(null), deleteDir);
                Timber.i("deleteOldDirs: dir to delte %s", deleteDirFile.getAbsolutePath());
                deleteFile(deleteDirFile);
            }
        } else {
            Timber.w("No Old Dirs to delte...");
        }
    }

    // **********
    // * Bitmap *
    // **********

    /**
     * 1. Checks out if the bitmap of the page exists in the filesystem
     * 2. Scales it down to fit the maximum bitmap size of the canvas
     * 3. Returns the scaled down bitmap
     */
    public Bitmap fetchHighresBitmap(Page page, Canvas canvas) {
        // Same folder as getPageDirectoryPath; the file is the one named by getPdf, decoded here
        // as an image.
        String fileName = getIssueDownloadDir(page.getOwningIssueId()) + File.separator + page.getDirectory() + File.separator + page.getPdf();
        File file = new java.io.File(fileName);

        Timber.d("##### fetchHighresBitmapFromFilesystem() PageId: %s PageNumber: %s", page.getId(), page.getNumber());
        if (!file.exists()) {
            Timber.e("there is no highres bitmap with the path %s existing", file.getAbsolutePath());
            return null;
        }

        Bitmap result = null;
        BitmapFactory.Options options;
        java.io.BufferedInputStream inputStream = null;

        try {
            inputStream = new java.io.BufferedInputStream(new java.io.FileInputStream(file));

            options = new BitmapFactory.Options();
            // The first pass reads only the header into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            // The first stream has already been read from, so the full decode below opens a fresh
            // one.
            inputStream.close();

            int maxWidth = canvas.getMaximumBitmapWidth();
            int maxHeight = canvas.getMaximumBitmapHeight();

            // Init calculation for resize
            float scale = 1.0f;

            // Calculate resize
            if (options.outHeight > maxHeight && options.outHeight >= options.outWidth) {
                // portrait resize
                scale = (float) maxHeight / (float) options.outHeight;
            } else if (options.outWidth > maxWidth) {
                // landscape
                scale = (float) maxWidth / (float) options.outWidth;
            }

            // A 3000 x 4000 page with a 2048 limit takes the portrait branch: scale = 2048 / 4000
            // = 0.512, target 1536 x 2048. A 4000 x 3000 page takes the width branch with the same
            // numbers swapped, and a page within both limits keeps scale 1.
            int targetWidth = (int) (options.outWidth * scale);
            int targetHeight = (int) (options.outHeight * scale);

            options = new BitmapFactory.Options();
            options.inTempStorage = new byte[16 * 1024];
            // RGB_565 stores two bytes per pixel and no alpha, half of what ARGB_8888 needs.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            // The full-resolution bitmap is decoded first and scaled afterwards, so both exist
            // briefly; running out of memory here is caught below and yields null.
            options.inSampleSize = 1;

            inputStream = new java.io.BufferedInputStream(new java.io.FileInputStream(file));

            result = BitmapFactory.decodeStream(inputStream, null, options);

            if (scale < 1.0f) {
                // scale down only if the image exceeds maxWidth/maxHeight
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, targetWidth, targetHeight, true);
                // The unscaled original is recycled as soon as the scaled copy exists, so only the
                // copy is returned.
                result.recycle();
                System.gc();

                result = scaledBitmap;

            }
            inputStream.close();

        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            return null;
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Out of memory error!");
            return null;
        } finally {
            // Closes the second stream on every path; closing a stream that is already closed has
            // no effect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }

        return result;
    }

    /**
     * 1. Checks out if the thumbnail of the page exists in the filesystem
     * 2. Returns the weak referenced of bitmap
     */
    public Bitmap fetchThumbnailBitmap(Page page) {
        // Returns the thumbnail decoded at full size in RGB_565, or null when the file is missing
        // or cannot be decoded.
        String fileName = getPageThumbnailPath(page);
        java.io.File file = new java.io.File(fileName);

        Bitmap b = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inTempStorage = new byte[16 * 1024];
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        o.inPurgeable = true;

        if (!ensureFileExists(file)) {
            return null;
        }

        WeakReference<Bitmap> bitmapWeak = new WeakReference<>(BitmapFactory.decodeFile(file.getAbsolutePath(), o));
        b = bitmapWeak.get();

        return b;
    }

}

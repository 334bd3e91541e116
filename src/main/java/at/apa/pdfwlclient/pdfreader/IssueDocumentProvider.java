/*
 * Turns an issue's pages into radaee PDF documents and view-pager positions for the reader.
 * loadIssue sets the layout mode and page count, then createDocumentList makes one Document per
 * displayed page and fills the page-info map, and buildPositionList groups those documents into
 * pager positions. Pages are opened from the download directory, or, if the PDF is missing, broken
 * or an image ad, replaced by a generated one-page PDF that draws the page thumbnail. The page
 * size taken from the first opened PDF is shared state that the generated pages reuse. loadIssue
 * must run before the getters, since it creates the lists and map.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.PageContent;
import com.radaee.pdf.ResImage;
import com.radaee.view.APAPDFViewPagerPositionHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;
public class IssueDocumentProvider {

    private Context context;
    private AppSettings issueStorage;
    private AppConfig appConfig;
    private MenuHelper screenUtils;
    private IssueRepository downloadManager;
    private DeviceHelper deviceInfo;
    private FileStorage fileStorage;
    /**
     * One entry per pager page in createDocumentList order; a double page takes a single entry for
     * its two page numbers.
     */
    private ArrayList<Document> documents;
    private ArrayList<APAPDFViewPagerPositionHolder> positionHolders;
    private Issue issue;
    /**
     * Keyed by page id; each value records the document index, the number within the sub-issue and
     * the issue-wide page number.
     */
    private HashMap<String, PageInfo> pageInfoMap;

    public final int startPage = 1;
    /**
     * Width and height come from the first page of the first PDF opened successfully and stay 0
     * until then; createFallbackPage uses them to size generated pages.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;
    /**
     * When true, every middle document gets its own pager position; when false in landscape,
     * single pages are shown two per position.
     */
    private boolean widthOptimized = false;
    private int issuePageCount;
    private boolean loading;
    private boolean attached;
    private boolean paused;

    private long lastUpdate;
    private boolean swiping;
    private boolean scaling;
    private boolean panning;

    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    public String displayLabel = "";

    /**
     * Cursor shared by buildPositionList and createPositionHolder; the latter moves it forward
     * when it consumes a second document, so the loop does not visit that document again.
     */
    private int currentIndex = 0;
    private int pageNumber = startPage;

    public IssueDocumentProvider(Context context, AppSettings issueStorage, AppConfig appConfig, IssueRepository downloadManager, MenuHelper screenUtils, DeviceHelper deviceInfo, FileStorage fileStorage) {
        this.lastUpdate = 0;
        this.loading = false;
        this.attached = false;
        this.paused = false;

        this.context = context;
        this.appConfig = appConfig;
        this.issueStorage = issueStorage;
        this.screenUtils = screenUtils;
        this.downloadManager = downloadManager;
        this.deviceInfo = deviceInfo;
        this.fileStorage = fileStorage;
    }

    public void loadIssue(Issue issue) {
        this.issue = issue;

        boolean isPortrait = deviceInfo.isPortrait();
        boolean landscapeScale = issueStorage.isLandscapeScaleToWidth(appConfig.isEpaperLandscapeScaleToWidth());

        boolean isSmartPhone = deviceInfo.isSmartPhone();
        boolean smartPhoneTwoPagesOnLandscape = appConfig.isEpaperTwoPagesOnPhoneLandscape();

        // The three cases reduce to: a phone not set to show two pages in landscape, or the
        // landscape scale-to-width setting being on. For example, a tablet with the setting off
        // leaves widthOptimized false.
        if (
                (isSmartPhone && !smartPhoneTwoPagesOnLandscape) ||
                        (landscapeScale && isSmartPhone && smartPhoneTwoPagesOnLandscape) ||
                        (landscapeScale && !isSmartPhone)) {
            widthOptimized = true;
        } else {
            widthOptimized = false;
        }

        // The page count sums every entry of every sub-issue, so a double page listed as two
        // entries counts as two.
        this.issuePageCount = 0;
        for (SubIssue subIssue : issue.getSubIssueList()) {
            issuePageCount += subIssue.getPageList().size();
        }

        this.documents = new ArrayList<>();
        this.pageInfoMap = new HashMap<>();
        this.positionHolders = new ArrayList<>();

        Timber.d("#ContentProvider Infos... DisplaySize=" + screenUtils.getDisplaySize(context)[0] + "/" + screenUtils.getDisplaySize(context)[1] + " , isPortrait=" + isPortrait + " , isWidthOptimized=" + widthOptimized + " , isSmartphone=" + isSmartPhone + " , issueNumberOfPages=" + issuePageCount);

        // buildPositionList reads documents, so the document list must be built first.
        createDocumentList();
        buildPositionList();
    }

    public void createDocumentList() {
        Timber.d("createDocumentListForIssue start");

        int docCount = 0;
        int pageCount = 1;

        for (SubIssue subIssue : issue.getSubIssueList()) {
            int numberOfSubPages = subIssue.getPageList().size();

            // k is 1-based and also advanced inside the loop for double pages, so each iteration
            // may consume one or two page-list entries.
            for (int k = 1; k <= numberOfSubPages; k++) {

                Document doc = new Document();

                // only the first two documents are loaded right away
                if (docCount <= 1) {
                    loadPageIntoDocument(context, k, subIssue.getPageList().get((k - 1)), doc);
                    doc.setInitialized(true);
                }

                doc.setId("page_" + pageCount);

                String pageId = subIssue.getPageList().get(k - 1).getId();
                PageInfo pageInfo;
                // An existing entry for a repeated page id is reused and overwritten, so the last
                // occurrence decides its numbers.
                if (pageInfoMap.containsKey(pageId)) {
                    pageInfo = pageInfoMap.get(pageId);
                } else {
                    pageInfo = new PageInfo();
                }
                pageInfo.setDocumentIndex(docCount);
                pageInfo.setSubIssuePageNumber(k);
                pageInfo.setPageNumber(pageCount);
                pageInfo.setPageId(pageId);
                pageInfoMap.put(pageId, pageInfo);

                // A double page at an even k absorbs the next entry. Example with four pages where
                // page 2 is double: k=1 gives document 0, page 1; k=2 gives document 1, page 2,
                // then k and pageCount jump so the next iteration is k=4, page 4. Entry 3 gets no
                // document and no page info.
                if (subIssue.getPageList().get(k - 1).isDoublePage() && k % 2 == 0) {
                    doc.isDoublePage = true;
                    k++;
                    pageCount++;
                }

                documents.add(doc);

                docCount++;
                pageCount++;
            }

        }
    }

    private void buildPositionList() {
        if (positionHolders == null) {
            positionHolders = new ArrayList<>();
        } else {
            positionHolders.clear();
        }

        pageNumber = startPage;
        currentIndex = 0;
        int viewpagerPosition = 0;

        // Each pass adds one holder; the increments here run after createPositionHolder has
        // already advanced currentIndex and pageNumber past a paired document.
        while (currentIndex < documents.size()) {
            APAPDFViewPagerPositionHolder pdfPosition = createPositionHolder(currentIndex, pageNumber, viewpagerPosition);
            positionHolders.add(pdfPosition);
            pageNumber++;
            viewpagerPosition++;
            currentIndex++;
        }

        Timber.d("## pdfPositionList: " + positionHolders);
    }

    /**
     * Picks the document or documents for one pager position and the page numbers it shows, then
     * writes the advanced index and page number back to the shared cursor. Example in landscape,
     * not width-optimized, with five single documents: index 0 is FIRSTPAGE with page 1; index 1
     * pairs with index 2 for pages 2 and 3; index 3 pairs with index 4 for pages 4 and 5, so the
     * last document is never a LASTPAGE holder.
     */
    private APAPDFViewPagerPositionHolder createPositionHolder(int index, int pageNumber, int viewpagerPosition) {
        Document doc;
        Document doc2 = null;
        APAPDFViewPagerPositionHolder.PagePosition posIndicator;
        // The first and the last document always stand alone, whatever the orientation.
        if (index == 0) {
            doc = documents.get(index);
            posIndicator = APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE;
        } else if (index == documents.size() - 1) {
            doc = documents.get(index);
            posIndicator = APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE;
        } else if (deviceInfo.isPortrait() || widthOptimized) {
            doc = documents.get(index);
            // In single-page mode an even page number is placed as a left page and an odd one as a
            // right page.
            if (pageNumber % 2 == 0) {
                posIndicator = APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE;
            } else {
                posIndicator = APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE;
            }
        } else {
            // landscape: a single page is paired with the following one
            doc = documents.get(index);
            // The earlier checks ensure index is not the last one here, so index + 1 is a valid
            // position in the list.
            if (!doc.isDoublePage) {
                index++;
                doc2 = documents.get(index);
            }
            posIndicator = APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE;
        }

        APAPDFViewPagerPositionHolder pdfPosition;
        // A double-page document stands for two consecutive page numbers, so the page number
        // advances by one extra.
        if (doc.isDoublePage) {
            ArrayList<Integer> pixels = new ArrayList<>();
            pixels.add(pageNumber);
            pageNumber++;
            pixels.add(pageNumber);

            pdfPosition = new APAPDFViewPagerPositionHolder(pixels, viewpagerPosition, true, posIndicator, doc, doc2);
        } else {
            ArrayList<Integer> pixels = new ArrayList<>();
            pixels.add(pageNumber);

            if (doc2 != null) {
                pageNumber++;
                pixels.add(pageNumber);
            }

            pdfPosition = new APAPDFViewPagerPositionHolder(pixels, viewpagerPosition, false, posIndicator, doc, doc2);
        }

        this.currentIndex = index;
        this.pageNumber = pageNumber;

        return pdfPosition;
    }

    public void loadPageIntoDocument(Context context, int i, Page page, Document doc) {
        Timber.i("#getPDFFromSDCard: i = " + i + ", doc = " + doc + ", isComplete=" + page.isComplete());
        // The document is closed first so a document that was already loaded can be filled again.
        doc.Close();

        boolean isDoublePage = page.isDoublePage();
        boolean isAdPage = page.isAdPage();
        boolean isComplete = page.isComplete();
        String pdfFile = page.getPdf();
        String thumbFile = page.getThumbnail();

        String pageDirectory = fileStorage.getIssueDownloadDir(page.getOwningIssueId()) + File.separator + page.getDirectory() + File.separator;

        String pdfFilePlusDirectory = pageDirectory + page.getPdf();
        File f = new File(pdfFilePlusDirectory);

        // When the file exists but the page is not marked complete, the issue database is asked
        // and its answer replaces the flag only if it says complete.
        if (f.exists() && !isComplete) {
            boolean isCompleteTest = downloadManager.getIssueDatabase().isPageComplete(page.getId(), page.getOwningIssueId());
            if (isCompleteTest) {
                Timber.i("#### Page is complete --> correct value!");
                isComplete = isCompleteTest;
            }
        }

        // Generated pages are used when the PDF is missing and the page is incomplete, when an ad
        // page names a .jpg file, or when the PDF fails to open with a negative result. A missing
        // file on a page marked complete still goes to the PDF branch.
        if (!f.exists() && !isComplete) {
            Timber.w("#getPDFFromSDCard: FILE NOT FOUND: " + pdfFilePlusDirectory);
            createFallbackPage(i, pageDirectory, isDoublePage, isAdPage, pdfFile, thumbFile, doc);
        } else if (page.isAdPage() && pdfFile.contains(".jpg")) {
            Timber.i("#### page.isAdPage()!");
            createFallbackPage(i, pageDirectory, isDoublePage, isAdPage, pdfFile, thumbFile, doc);
        } else {
            Timber.d("#getPDFFromSDCard=" + pdfFilePlusDirectory);

            try {
                int returnValue = openPdf(f, doc);
                if (returnValue < 0) {
                    Timber.w("PDF readFile error, set bitmap to pdf...");
                    createFallbackPage(i, pageDirectory, isDoublePage, isAdPage, pdfFile, thumbFile, doc);
                }
            } catch (UnsatisfiedLinkError e) {
                Timber.w(e, "#UnsatisfiedLinkError while openStream: " + e.getMessage());
            }

            try {
                // Only the first page size seen is kept; later documents never change it.
                if (pageHeight == 0) {
                    pageHeight = (int) doc.GetPageHeight(0);
                    pageWidth = (int) doc.GetPageWidth(0);
                }
            } catch (UnsatisfiedLinkError e) {
                Timber.w(e, "#UnsatisfiedLinkError while openStream: " + e.getMessage());
            }
        }
    }

    private int openPdf(File f, Document doc) {
        int returnValue = doc.Open(f.getPath(), null);
        Timber.i("PDF readFile via Doc: returnValue=%s", returnValue);
        return returnValue;
    }

    /**
     * Builds a one-page PDF in the cache directory that shows the page thumbnail, or, for an ad
     * page, its own .jpg when that file exists. The page is pageWidth by pageHeight, or twice as
     * wide for a double page. If no image can be decoded the page is closed without content.
     */
    private void createFallbackPage(int i, String pageDirectory, boolean isDoublePage, boolean isAdPage, String pdfFile, String thumbnail, Document doc) {
        Timber.d("#setBitmapToPdfPage: " + i);

        String directoryPlusThumbnail = pageDirectory + thumbnail;


        if (isAdPage && pdfFile.contains(".jpg")) {
            String directoryPlusPdf = pageDirectory + pdfFile;
            File adPageFile = new File(directoryPlusPdf);

            if (adPageFile.exists()) {
                directoryPlusThumbnail = directoryPlusPdf;
                Timber.d("#adpage-file here");
            } else {
                Timber.d("#no adpage-file here");
            }
        }

        String directoryPlusSecondPageThumbnail = directoryPlusThumbnail;

        if (isDoublePage) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // The second half of a double page is found by replacing "_i." in the thumbnail
                // path with the next number; for i = 2, "_2." becomes "_3.". If the path has no
                // such part, both halves use the same file.
                String search = stringBuilder.append("_").append(i).append(".").toString();
                String replacement = "_" + (i + 1) + ".";

                directoryPlusSecondPageThumbnail = directoryPlusThumbnail.replace(search, replacement);

            } catch (Exception e) {
                Timber.e("Exception while trying to find doublepage-thumbnail: %s", e);
            }
        }

        String pageDirectory1 = fileStorage.getCacheDir().getAbsolutePath();
        String pageCacheFile = pageDirectory1 + File.separator + issue.getId() + "_page_" + i + "_cachefile";
        String pageDirectory2 = fileStorage.getCacheDir().getAbsolutePath();
        pageDirectory = pageDirectory2 + File.separator + issue.getId() + "_page_" + i + ".pdf";
        // The PDF and its cache file are named after the issue id and page number, so a later call
        // for the same page reuses the same paths.
        doc.Create(pageDirectory);
        doc.SetCache(pageCacheFile);
        doc.CanSave();

        com.radaee.pdf.Page radaeePage;
        if (isDoublePage) {
            radaeePage = doc.NewPage(0, pageWidth * 2, pageHeight);
        } else {
            radaeePage = doc.NewPage(0, pageWidth, pageHeight);
        }

        PageContent pageContent = new PageContent();
        pageContent.Create();

        Document.DocGState docGState = doc.NewGState();
        // A half-transparent state is set and saved, then a fully opaque state is set for drawing
        // the image; GSRestore at the end returns to the saved state.
        docGState.SetFillAlpha(128);
        docGState.SetStrokeAlpha(128);

        pageContent.GSSet(radaeePage.AddResGState(docGState));
        pageContent.GSSave();

        docGState = doc.NewGState();
        docGState.SetFillAlpha(255);
        docGState.SetStrokeAlpha(255);

        pageContent.GSSet(radaeePage.AddResGState(docGState));

        Bitmap bitmap = null;

        if (!new File(directoryPlusThumbnail).exists()) {
            Timber.e("#directoryPlusThumbnail=" + directoryPlusThumbnail);

            // A missing thumbnail file gives a 50x50 white bitmap, which is then stretched over
            // the page.
            bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
        } else {
            Timber.d("#directoryPlusThumbnail=" + directoryPlusThumbnail);
        }

        if (bitmap == null) {
            if (isDoublePage) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                Bitmap bitmapFirst = BitmapFactory.decodeFile(directoryPlusThumbnail, options);
                Bitmap bitmapSecond = BitmapFactory.decodeFile(directoryPlusSecondPageThumbnail, options);
                // If the second thumbnail cannot be decoded, the first one is drawn on both
                // halves.
                if (bitmapSecond == null) {
                    bitmapSecond = bitmapFirst;
                }

                bitmap = bitmapFirst != null ? combineBitmaps(bitmapFirst, bitmapSecond) : null;
            } else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(directoryPlusThumbnail, options);
            }
        }

        // Reached when decoding failed; the page is closed without content and no image is added.
        if (bitmap == null) {
            pageContent.Destroy();
            radaeePage.Close();
            Timber.e("setBitmapToPdfPage() the bitmap could not be created");
            return;
        }

        Document.DocImage radaeeImage = doc.NewImage(bitmap, true);
        // The bitmap is recycled as soon as NewImage has built the image from it.
        bitmap.recycle();

        ResImage resImage = radaeePage.AddResImage(radaeeImage);
        Matrix matrix;
        if (isDoublePage) {
            // The matrix scales the image to the full page size at origin 0,0, so the thumbnail
            // fills the page whatever its own pixel size.
            matrix = new Matrix(pageWidth * 2, pageHeight, 0, 0);
        } else {
            matrix = new Matrix(pageWidth, pageHeight, 0, 0);
        }
        pageContent.GSSetMatrix(matrix);
        matrix.Destroy();
        pageContent.DrawImage(resImage);
        pageContent.GSRestore();

        radaeePage.AddContent(pageContent, true);

        pageContent.Destroy();
        radaeePage.Close();

        File cacheFile = new File(pageCacheFile);
        File pageFile = new File(pageDirectory);

        // The cache and PDF files on disk are removed after the page has been built and closed.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        if (pageFile.exists()) {
            pageFile.delete();
        }
    }

    /**
     * Places the two bitmaps side by side; the width is their sum and the height the larger one.
     * For 600x800 and 600x780 the result is 1200x800, and the shorter one leaves an empty strip at
     * the bottom.
     */
    private Bitmap combineBitmaps(Bitmap bitmapFirst, Bitmap bitmapSecond) {
        int height;

        if (bitmapFirst.getHeight() > bitmapSecond.getHeight()) {
            height = bitmapFirst.getHeight();
        } else {
            height = bitmapSecond.getHeight();
        }

        Bitmap result = Bitmap.createBitmap(bitmapFirst.getWidth() + bitmapSecond.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmapFirst, 0f, 0f, null);
        canvas.drawBitmap(bitmapSecond, bitmapFirst.getWidth(), 0f, null);
        return result;
    }

    public HashMap<String, PageInfo> getPageInfos() {
        return pageInfoMap;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    /**
     * Always 1, the page number the numbering starts from.
     */
    public int getFirstPageIndex() {
        return startPage;
    }

    public ArrayList<APAPDFViewPagerPositionHolder> getPositionHolders() {
        return positionHolders;
    }

    boolean isZooming() {
        return loading;
    }

    void setZoomed(boolean loading) {
        this.loading = loading;
    }

    boolean isPageDisplayed() {
        return attached;
    }

    void setPageDisplayed(boolean attached) {
        this.attached = attached;
    }

    boolean isPageChanging() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    long getZoomTime() {
        return lastUpdate;
    }

    void setTimestamp(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isSinglePageMode() {
        return widthOptimized;
    }

    /**
     * Pages the view pager keeps on each side of the current one, so a page just downloaded next
     * to the current one can be reloaded in place.
     */
    public int getOffscreenPageLimit() {
        return OFFSCREEN_PAGE_LIMIT;
    }

    /**
     * Builds the page infos again with the numbering of createDocumentList, without touching the
     * documents.
     */
    void reloadPageInfos() {
        int docCount = 0;
        int pageCount = 1;
        for (SubIssue subIssue : issue.getSubIssueList()) {
            for (int k = 1; k <= subIssue.getPageList().size(); k++) {
                Page page = subIssue.getPageList().get(k - 1);
                // A new PageInfo replaces every entry, unlike createDocumentList, which reuses
                // existing ones.
                PageInfo pageInfo = new PageInfo();
                pageInfo.setDocumentIndex(docCount);
                pageInfo.setSubIssuePageNumber(k);
                pageInfo.setPageNumber(pageCount);
                pageInfo.setPageId(page.getId());
                pageInfoMap.put(page.getId(), pageInfo);
                // Same double-page skip as in createDocumentList, so document indexes and page
                // numbers match the existing documents.
                if (page.isDoublePage() && k % 2 == 0) {
                    k++;
                    pageCount++;
                }
                docCount++;
                pageCount++;
            }
        }
    }

    void setSwiping(boolean swiping) {
        this.swiping = swiping;
    }

    void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    void setPanning(boolean panning) {
        this.panning = panning;
    }

}

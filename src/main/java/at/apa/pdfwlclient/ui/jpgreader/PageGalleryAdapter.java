package at.apa.pdfwlclient.ui.jpgreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

import timber.log.Timber;
/**
 * Lists an issue's page thumbnails in sub-issue order. setIssue must run before the adapter is
 * used, because it creates inflater, pages, files and the chapter maps that getCount and getView
 * read.
 */
public class PageGalleryAdapter extends BaseAdapter {

    /** Context.  */
    private Context context;
    /** LayoutInflater.  */
    private LayoutInflater inflater;
    /** local store.  */
    private AppConfig localStore;
    /** helper (settings).  */
    private at.apa.pdfwlclient.util.DeviceHelper settings;
    /** helper (DisplayInfo).  */
    private at.apa.pdfwlclient.util.MenuHelper displayInfo;
    /** helper (File).  */
    private at.apa.pdfwlclient.util.FileStorage fileHelper;

    /** List of pages.  */
    private Page[] pages;
    /** List of files (thumbnails).  */
    private File[] files;
    /** List of chapters already shown.  */
    private Vector<String> chapters;

    private HashMap<String, Boolean> shownKeys = new HashMap<>();

    /** Scaled image height.  */
    private int scaledHeight = 0;
    /** Scaled image width.  */
    private int scaledWidth = 0;

    /** connects a position (key) with the corresponding chapter name (value).  */
    private HashMap<Integer, String> chapterByPosition;

    /**
     * Constructor.
     *
     * @param cx Context
     * @param s Settings
     * @param set Settings
     * @param di DisplayInfo
     * @param helper File helper.
     */
    public PageGalleryAdapter(Context cx, AppConfig s, DeviceHelper set, MenuHelper di, FileStorage helper) {
        context = cx;
        localStore = s;
        settings = set;
        displayInfo = di;
        fileHelper = helper;
    }

    /**
     * Rebuilds pages and files and resets the chapter bookkeeping, so headers are worked out again
     * for the new issue. With no pages, scaledWidth and scaledHeight keep their earlier values.
     */
    public void setIssue(Issue issue) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        chapters = new Vector<String>();
        chapterByPosition = new HashMap<Integer, String>();

        // set some lists for desired data
        Vector<String> dummyChapters = new Vector<String>();
        // The capacity is only a hint; the lists are filled from the sub-issues, not from
        // getNumberOfPages.
        Vector<File> tmpFiles = new Vector<File>(issue.getNumberOfPages());
        Vector<Page> tmpPages = new Vector<Page>(issue.getNumberOfPages());

        // find pages and add them to the lists
        // pages sorted by subissues
        for (SubIssue sub : issue.getSubIssueList()) {
            for (Page page : sub.getPageList()) {
                tmpPages.add(page);
                tmpFiles.add(new File(page.getThumbnail()));
                if (!dummyChapters.contains(page.getChapter())) {
                    dummyChapters.add(page.getChapter());
                }
            }
        }

        // prepare temp vectors and arrays for thumbnails and pages
        pages = new Page[tmpPages.size()];
        // pages and files stay index-aligned: files[i] is built from pages[i].getThumbnail().
        int counter = 0;
        for (Page page : tmpPages) {
            pages[counter] = page;
            counter++;
        }

        // prepare files array

        files = new File[tmpFiles.size()];
        counter = 0;
        for (File file : tmpFiles) {
            files[counter] = file;
            counter++;
        }


        if (files.length > 0) {
            // estimate the scale factor depending on device type and orientation
            double scaleFactor = 0.35;  // default factor

            // landscape for smartphone
            if (settings.isSmartPhone () && settings.isLandscape()) {
                scaleFactor = 0.55;
            }
            // portrait for smartphone
            else if (settings.isSmartPhone () && settings.isPortrait()) {
                scaleFactor = 0.4;
            }
            // landscape for tablet
            else if (!settings.isSmartPhone() && settings.isLandscape()) {
                scaleFactor = 0.45;
            }
            // portrait for tablet
            else if (!settings.isSmartPhone() && settings.isPortrait()) {
                scaleFactor = 0.35;
            }
            // any other case
            else {
                // Reached only when neither isLandscape nor isPortrait holds; uses the same factor
                // as the default.
                scaleFactor = 0.35;
            }

            // screen height as base for the thumbnail size
            int startHeight = displayInfo.getScreenHeight();
            // The configured height is used only when positive. Otherwise size.y of the default
            // display is used, which follows the current rotation.
            if (startHeight <= 0) {
                // fall back to the current display size
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                Point size = new Point();
                display.getSize(size);
                startHeight = size.y;
            }

            // get bounds of original bitmap
            BitmapFactory.Options optP = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled; no pixel data is allocated.
            optP.inJustDecodeBounds = true;

            // take first page of first sub issue
            if (issue.getSubIssueList().size() == 0) {
                // something wrong here...
                Timber.e(
                        "the issue with the id %s has not subIssues",
                        issue.getId()
                        );
            }

            SubIssue subIssue = issue.getSubIssueList().get(0);
            // The size reference is the first thumbnail's file name resolved inside the first
            // sub-issue's directory under the issue download dir, not the thumbnail path itself.
            File f = new File((fileHelper.getIssueDownloadDir(issue.getId()) + File.separator + subIssue.getDirectory()) + File.separator + files[0].getName());

            // sanity check
            if (!fileHelper.ensureFileExists(f)) {
                // stop here if the file is not available
                return;
            }

            BitmapFactory.decodeFile(f.getAbsolutePath(), optP);

            int imageHeight = optP.outHeight;
            int imageWidth  = optP.outWidth;

            // Height over width, so scaledWidth keeps the page aspect ratio.
            double scale = (double)imageHeight / (double)imageWidth;

            // Example: phone portrait, screen 1920 high, factor 0.4 gives 768. A 1000x1414 page
            // gives scale 1.414, so scaledWidth is (int)(768 / 1.414) = 543.
            scaledHeight = (int) (startHeight * scaleFactor);
            scaledWidth  = (int) ( (double)scaledHeight / scale );
            // debug output
            Timber.d("# PageGalleryAdapter scaledImageHeight=" + scaledHeight + " , scaledImageWidth=" + scaledWidth);
        }
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    public Page getPage(int position) {
        return pages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized View getView(int pos, View convertView, ViewGroup parent) {
        int position = pos;


        GalleryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ereader_gallery_item, parent, false);

            holder = new GalleryViewHolder();
            holder.caption = (TextView) convertView.findViewById(R.id.captionTextView);
            holder.number = (TextView) convertView.findViewById(R.id.numberTextView);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnailView);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // header info
        holder.caption.setText(" ");
        holder.number.setText(" ");

        // number of lines in gallery
        if (localStore.isEpaperGalleryRessortShowTwoLines()) {
            holder.caption.setLines(2);
        }
        else {
            holder.caption.setLines(1);
        }

        // chapter header: shown on the first page of a chapter,
        // or again on the position where it was shown before
        if (pages.length > position && pages[position].getChapter() != null) {
            // Show the caption if this chapter was not shown yet, or if this position is the one
            // that showed it before.
            if ( (!chapters.contains(pages[position].getChapter()) ) ||
                    (this.chapterByPosition.containsKey(position) &&
                            this.chapterByPosition.get(position).equals(pages[position].getChapter()) ) ) {

                holder.caption.setText(pages[position].getChapter());

                if (!chapters.contains(pages[position].getChapter())) {
                    chapters.add(pages[position].getChapter());
                }
                // remember the chapter shown at this position
                this.chapterByPosition.put(position, pages[position].getChapter());
            }
        }

        if (pages.length > position && pages[position].getNumber() != null) {
            holder.number.setText(pages[position].getNumber());
        }

        // The placeholder goes in before loading, so a recycled view never keeps an old page image
        // when the file is missing or fails to decode.
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.thumbnail.setImageResource(R.drawable.shelf_thumbnail);
        holder.thumbnail.setBackgroundColor(Color.BLACK);

        holder.thumbnail.setTag(R.id.image_downloaded, false);

        // pos is an array-index and must not exceed the files array
        if (position >= files.length) {
            position = (files.length-1);
        }

        // path of the local thumbnail
        String pagePath = fileHelper.getPageThumbnailPath(pages[position]);

        final File f = new File(pagePath);

        // sanity check
        if (!fileHelper.ensureFileExists(f)) {
            // stop here if the file is not available
            return convertView;
        }

        try {
            FileInputStream fis = new FileInputStream(f);

            // The full image is decoded, then scaled to the size computed in setIssue.
            WeakReference<Bitmap> myImage = new WeakReference<Bitmap>(BitmapFactory.decodeStream(fis));
            fis.close();

            if (myImage.get() != null && (scaledWidth <= 0 || scaledHeight <= 0)) {
                // no size was computed in setIssue, show the image unscaled
                holder.thumbnail.setImageBitmap(myImage.get());
            } else if (myImage.get() != null) {
                // scale the bitmap
                WeakReference<Bitmap> myScaledImage = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(myImage.get(),
                        scaledWidth, scaledHeight, true));

                // The unscaled source is recycled once the scaled copy exists; a failure here is
                // only logged.
                try {
                    // try to recycle the old bitmap provided in the weakreference
                    if (myImage.get() != null)
                        myImage.get().recycle();
                } catch (Exception exp) {
                    Timber.d(exp, "Recycling of Bitmap failed!");
                }

                // change the image
                holder.thumbnail.setImageBitmap(myScaledImage.get());

            }
        } catch (IOException e) {
            // Errors opening or closing the file are only printed, and the placeholder stays.
            e.printStackTrace();
        }
        return convertView;
    }
}

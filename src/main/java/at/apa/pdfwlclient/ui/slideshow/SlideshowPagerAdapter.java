/*
 * Pager adapter that turns each pager position into a page showing one slideshow image, decoded
 * from the issue's download folder. In endless mode it reports Integer.MAX_VALUE pages and maps a
 * position to an image by taking it modulo the image count; otherwise a position equals an image
 * index. Each created page gets a tap listener that toggles the overlay, and its image view is
 * registered in the activity's viewsByPosition so PageChangeListener can reset zoom on the
 * neighbours. setData must run before pages are created, since instantiateItem reads addOn and
 * images.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.customeviews.SlideshowImageView;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter für die Anzeige der Slideshow
 */
public class SlideshowPagerAdapter extends PagerAdapter {


    /**
     * Read for preferences, fileStorage and viewsByPosition, and passed on to each image view.
     */
    final SlideshowActivity activity;
    Context context;
    private AddOn addOn;
    private ArrayList<SlideshowImage> images;
    /**
     * Cached from setData; it stays 0 until setData runs.
     */
    private int imageCount;

    /**
     * Ertsellt einen neuen Adapter
     *
     * @param activity    Die Activity wo die Slideshow dargestellt wird
     * @param applContext Der Programm-Kontext
     */
    public SlideshowPagerAdapter(SlideshowActivity activity, Context applContext) {
        this.activity = activity;
        this.context = applContext;
        imageCount = 0;
    }

    /**
     * Methode für das befüllen mit Daten
     *
     * @param addOn  {@link AddOn} das die Slideshow-Daten enthölt
     * @param images {@link ArrayList} mit den Bildern die in der Slideshow angezeigt werden
     */
    public void setData(AddOn addOn, ArrayList<SlideshowImage> images) {
        this.addOn = addOn;
        this.images = images;
        // images must not be null here; its size is cached for getCount and the modulo mapping.
        this.imageCount = images.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);

        int virtualPosition = position;
        if (activity.preferences.isAddonSlideshowEndless(imageCount)) {
            // Example: with 5 images, pager position 12 shows image 2.
            virtualPosition = position % imageCount;
        }

        Timber.d("virtualPosition:" + virtualPosition + " , position: " + position);

        // Inflated without a parent; the container adds the view below.
        View itemView = inflater.inflate(
                R.layout.item_slideshowimage, null);

        itemView.setOnClickListener(new ControlsToggleListener(this));

        SlideshowImageView imageView = itemView.findViewById(R.id.slideshow_image);

        // The path is issue download dir / add-on directory / picture url, the same base that
        // parseImages uses for the feed file.
        File file = new File(activity.fileStorage.getIssueDownloadDir(addOn.getOwningIssueId()) +
                File.separator + addOn.getDirectory() + File.separator +
                images.get(virtualPosition).getPictureUrl());
        Timber.d("Addon-File: " + file.getAbsolutePath());

        // When the file is missing the page is still created, just without a bitmap.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
            imageView.onImageLoaded();
        }

        imageView.setSlideShowActivity(this.activity);
        // Keyed by image index, so in endless mode a later page for the same image replaces the
        // earlier entry.
        activity.viewsByPosition.put(virtualPosition, imageView);

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        // In endless mode, Integer.MAX_VALUE pages let the pager be swiped a long way in either
        // direction from the middle start that showSlideshow sets.
        if (activity.preferences.isAddonSlideshowEndless(imageCount)) {
            return Integer.MAX_VALUE;
        }

        return imageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // PagerAdapter's ViewGroup overload forwards to the View overload below, which removes the
        // page by object alone, so the reduced position has no effect on what gets removed.
        if (activity.preferences.isAddonSlideshowEndless(imageCount)) {
            super.destroyItem(container, position % imageCount, object);
        } else {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Removes the page view that instantiateItem added to the pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

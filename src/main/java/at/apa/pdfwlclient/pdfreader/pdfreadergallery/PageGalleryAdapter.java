/*
 * Feeds the page gallery strip. getView inflates an item view or reuses one, fills its caption and
 * number from the GalleryItem at that position, sizes the thumbnail from the device kind and the
 * screen height, and loads the thumbnail file from disk. setItems and setSelectedPosition only
 * store values, which getCount and getView read the next time the gallery asks for views.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadergallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the PDF reader's pages, in reading order: each shows its page number, the
 * chapter's name on the first page of a chapter, and a frame on the selected page.
 */
public class PageGalleryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final AppConfig appConfig;
    private final MenuHelper menuHelper;
    private final DeviceHelper deviceHelper;

    private List<GalleryItem> items = new ArrayList<>();
    /**
     * -1 matches no position, so no page is framed until a selection is set.
     */
    private int selectedPosition = -1;

    public PageGalleryAdapter(Context context, AppConfig appConfig, MenuHelper menuHelper, DeviceHelper deviceHelper) {
        this.inflater = LayoutInflater.from(context);
        this.appConfig = appConfig;
        this.menuHelper = menuHelper;
        this.deviceHelper = deviceHelper;
    }

    public void setItems(List<GalleryItem> items) {
        // The given list itself is kept, not a copy; getCount and getView read it on every call.
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is stable only while the list stays the same.
        return position;
    }

    /**
     * The thumbnail height is a share of the screen height: more on a phone, and more in
     * landscape, where the screen is lower.
     */
    private int thumbnailHeight() {
        // Example: a phone in landscape with a screen height of 1080 takes 0.3 and gets 324; a
        // tablet in portrait with 2000 takes 0.15 and gets 300.
        double share = deviceHelper.isSmartPhone() ? (deviceHelper.isLandscape() ? 0.3 : 0.18) : (deviceHelper.isLandscape() ? 0.22 : 0.15);
        return (int) (menuHelper.getScreenHeight() * share);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old caption, image, padding and colour, so every one of them
        // is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ereader_gallery_item, parent, false);
        }
        TextView caption = convertView.findViewById(R.id.captionTextView);
        TextView number = convertView.findViewById(R.id.numberTextView);
        ImageView thumbnail = convertView.findViewById(R.id.thumbnailView);
        GalleryItem item = items.get(position);

        caption.setLines(appConfig.isEpaperGalleryRessortShowTwoLines() ? 2 : 1);
        caption.setText(item.isChapterStart() ? item.getChapter() : " ");
        number.setText(item.getNumber());

        int height = thumbnailHeight();
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        // A height of zero or less, for example when the screen height reads as 0, falls back to
        // WRAP_CONTENT instead of collapsing the image.
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        thumbnail.setLayoutParams(params);
        thumbnail.setAdjustViewBounds(true);
        // A missing file, or one BitmapFactory cannot decode (it returns null), shows the shelf
        // placeholder instead.
        Bitmap bitmap = item.getThumbnail().exists() ? BitmapFactory.decodeFile(item.getThumbnail().getAbsolutePath()) : null;
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            thumbnail.setImageResource(R.drawable.shelf_thumbnail);
        }
        // the selected page gets a frame in the accent colour
        int frame = position == selectedPosition ? 6 : 0;
        // The 6 pixels of padding let the background colour show around the image as the frame.
        // Unselected rows reset both the padding and the colour, because their view may be a
        // recycled selected one.
        thumbnail.setPadding(frame, frame, frame, frame);
        thumbnail.setBackgroundColor(position == selectedPosition ? convertView.getResources().getColor(R.color.ereader_navigation_background_selected) : Color.TRANSPARENT);
        return convertView;
    }
}

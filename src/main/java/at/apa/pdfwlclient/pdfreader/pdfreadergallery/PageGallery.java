package at.apa.pdfwlclient.pdfreader.pdfreadergallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.pdfreader.slidinguppanel.SlidingPanelCallback;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The PDF reader's page gallery: a panel at the bottom of the reader (in the view
 * page_navigation_gallery_container) whose handle opens and closes a strip of page thumbnails.
 * It tells its panel listener when the strip opens or closes, and its visibility listener when
 * the panel is hidden or shown with the views around it.
 */
public class PageGallery {

    private final Panel panel;
    private final View handle;
    private final PDFReaderNavigationGalleryView galleryView;
    private SlidingPanelCallback panelListener;
    private GalleryVisibilityCallback visibilityListener;
    private boolean expanded;

    public PageGallery(Activity activity, PageGalleryAdapter adapter) {
        ViewGroup container = activity.findViewById(R.id.page_navigation_gallery_container);
        panel = new Panel(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.ereader_pdf_gallery, panel, true);
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        handle = panel.findViewById(R.id.ereader_gallery_handle);
        galleryView = panel.findViewById(R.id.ereader_gallery_view);
        galleryView.setAdapter(adapter);
        galleryView.setVisibility(View.GONE);
        handle.setOnClickListener(new HandleClickListener());
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        galleryView.setOnItemClickListener(listener);
    }

    public void setVisibilityListener(GalleryVisibilityCallback listener) {
        this.visibilityListener = listener;
    }

    public void setPanelListener(SlidingPanelCallback listener) {
        this.panelListener = listener;
    }

    public PDFReaderNavigationGalleryView getGalleryView() {
        return galleryView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        galleryView.setVisibility(expand ? View.VISIBLE : View.GONE);
        handle.setSelected(expand);
        if (panelListener != null) {
            panelListener.onPanelSlide(panel, expand ? 1f : 0f);
            if (expand) {
                panelListener.onPanelExpanded(panel);
            } else {
                panelListener.onPanelClosed(panel);
            }
        }
    }

    private class HandleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setExpanded(!expanded);
        }
    }

    /** The panel's root: reports when it or a view around it is hidden or shown. */
    private class Panel extends LinearLayout {

        private Boolean reportedGone;

        Panel(Activity activity) {
            super(activity);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            boolean gone = !isShown();
            if (visibilityListener != null && getParent() != null && !Boolean.valueOf(gone).equals(reportedGone)) {
                reportedGone = gone;
                visibilityListener.onGalleryVisibilityChanged(gone);
            }
        }
    }
}

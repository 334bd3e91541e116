/*
 * Header row for one issue group in the search results. It shows the issue title, the date, the
 * hit count, a download control and an arrow. The adapter creates it and binds its texts, then
 * drives its download look through bindProgress, showIndeterminate, hideIndeterminate and
 * showDownloading, often as partial updates that do not rebind the whole row. The library calls
 * expand and collapse when the group is toggled, and those only animate the arrow. All five icons
 * are built once in the constructor and then swapped into downloadIcon.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import timber.log.Timber;
public class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {

    TextView dateView;
    TextView regionView;
    TextView searchCountView;
    RelativeLayout downloadLayout;
    ImageView downloadIcon;
    AnimatedProgressBar progressBar;
    ProgressBar indeterminateProgressBar;
    ImageView arrowIcon;
    Drawable pauseIcon;
    Drawable playIcon;
    Drawable cloudIcon;
    Drawable doneIcon;
    Drawable fileIcon;

    /**
     * Used only by showDownloading, which hands it the progress bar to animate.
     */
    private MenuHelper helper;

    public GroupViewHolder(View itemView, MenuHelper helper) {
        super(itemView);
        this.helper = helper;
        dateView = itemView.findViewById(R.id.search_listview_header_date);
        regionView = itemView.findViewById(R.id.search_listview_header_region);
        downloadLayout = itemView.findViewById(R.id.search_listview_header_downloadlayout);
        downloadIcon = itemView.findViewById(R.id.search_listview_header_downloadicon);
        progressBar = itemView.findViewById(R.id.searchs_progress_bar);
        indeterminateProgressBar = itemView.findViewById(R.id.searchs_progress_bar_indeterminate);
        arrowIcon = itemView.findViewById(R.id.search_listview_header_arrow);
        searchCountView = itemView.findViewById(R.id.search_listview_header_searchcount);

        // Each holder builds its own vector drawables with no theme, so bindProgress can swap
        // icons without inflating anything.
        pauseIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_pause_24dp, null);
        playIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_play_arrow_24dp, null);
        cloudIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_cloud_download_24dp, null);
        doneIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_done_24dp, null);
        fileIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_file_download_24dp, null);

        // The arrow starts at 180 degrees, the angle rotateArrowDown ends on. Layouts without an
        // arrow view are tolerated here.
        if(arrowIcon != null) {
            arrowIcon.setRotation(180);
        }
    }

    /**
     * Picks the look from the issue's progress value, where -1 means no download is running and 0
     * to 100 is percent. Example: 42.6 shows the bar at round(42.6) * 10 = 430, with the play icon
     * if paused or the pause icon if running. Exactly 100 hides the bar and shows the done icon.
     * For -1 the icon comes from the issue's readable and purchased state. A null item, exactly 0
     * or any other value leaves the views as they are.
     */
    public void bindProgress(ShelfIssue item, boolean animated) {
        if(item != null) {
            Timber.d("bindProgressOnly on position %s item.getDownloadProgress()=%s, object=%s", getAdapterPosition(), item.getDownloadProgress(), item.toString());
            if(item.getDownloadProgress() > 0.0f && item.getDownloadProgress() < 100.0f) {
                // Real progress replaces the loading spinner set by showIndeterminate, so the icon
                // becomes visible again.
                hideIndeterminate();
                progressBar.setVisibility(View.VISIBLE);
                if(animated) {
                    progressBar.setAnimatedProgress(Math.round(item.getDownloadProgress()) * 10);
                }
                else {
                    progressBar.setProgress(Math.round(item.getDownloadProgress()) * 10);
                }

                if(item.isDownloadPaused()) {
                    downloadIcon.setImageDrawable(playIcon);
                }
                else {
                    downloadIcon.setImageDrawable(pauseIcon);
                }
            }

            if(item.getDownloadProgress() == 100.0f) {
                // The bar is reset to 0 as well as hidden, so the next time it is shown it starts
                // from zero.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                downloadIcon.setImageDrawable(doneIcon);
            }

            if(item.getDownloadProgress() == -1.0f) {
                // The checks run in order: readable wins over purchased, and fileIcon is the
                // fallback.
                if(item.isReadable()) {
                    downloadIcon.setImageDrawable(doneIcon);
                }
                else if(item.isAlreadyPurchased()){
                    downloadIcon.setImageDrawable(cloudIcon);
                }
                else {
                    downloadIcon.setImageDrawable(fileIcon);
                }

            }
        }

    }

    /**
     * Spinner and icon are mutually exclusive: the spinner is shown and the icon removed here, and
     * hideIndeterminate does the reverse.
     */
    public void showIndeterminate() {
        indeterminateProgressBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.GONE);
    }

    public void hideIndeterminate() {
        indeterminateProgressBar.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void expand() {
        rotateArrowUp();
    }

    @Override
    public void collapse() {
        rotateArrowDown();
    }

    private void rotateArrowUp() {
        // Turns the arrow from 180 to 360 degrees around its centre over 300 ms, and fillAfter
        // keeps the end angle once it finishes.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimation);
    }

    private void rotateArrowDown() {
        RotateAnimation rotateAnimation = new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimation);
    }

    /**
     * Shows the running-download state at once, before any progress value arrives: spinner gone,
     * bar and pause icon visible, bar animated by the helper.
     */
    public void showDownloading() {
        hideIndeterminate();
        progressBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadIcon.setImageDrawable(pauseIcon);

        helper.animateProgress(progressBar);
    }
}

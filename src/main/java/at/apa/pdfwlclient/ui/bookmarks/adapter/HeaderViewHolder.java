/*
 * Header row for one issue. It shows the title, the date, an expand arrow and a download area
 * whose icon and progress bar follow the issue's download state. bindProgress sets the state from
 * a ShelfIssue, while showIndeterminate, hideIndeterminate and showDownloadInProgress are driven
 * directly by adapter payloads. The library calls expand and collapse, which turn the arrow.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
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

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import timber.log.Timber;

public class HeaderViewHolder extends GroupViewHolder {
    ImageView downloadIcon;
    ImageView arrowView;
    RelativeLayout downloadLayout;
    TextView dateView;
    TextView regionView;
    ProgressBar indeterminateBar;
    AnimatedProgressBar progressBar;

    /**
     * Vector icons built once per holder and swapped into downloadIcon by state.
     */
    Drawable pauseIcon;
    Drawable playIcon;
    Drawable cloudIcon;
    Drawable doneIcon;
    Drawable fileIcon;

    private MenuHelper progressHelper;


    public HeaderViewHolder(View itemView, MenuHelper progressHelper) {
        super(itemView);
        this.progressHelper = progressHelper;
        dateView = (TextView)itemView.findViewById(R.id.bookmark_listview_header_date);
        regionView = (TextView)itemView.findViewById(R.id.bookmark_listview_header_region);
        downloadLayout = (RelativeLayout)itemView.findViewById(R.id.bookmark_listview_header_downloadlayout);
        downloadIcon = (ImageView)itemView.findViewById(R.id.bookmark_listview_header_downloadicon);
        indeterminateBar = (ProgressBar)itemView.findViewById(R.id.bookmark_progress_bar_indeterminate);
        progressBar = (AnimatedProgressBar) itemView.findViewById(R.id.bookmarks_progress_bar);
        arrowView = (ImageView) itemView.findViewById(R.id.bookmark_listview_header_arrow);

        pauseIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_pause_24dp, null);
        playIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_play_arrow_24dp, null);
        cloudIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_cloud_download_24dp, null);
        doneIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_done_24dp, null);
        fileIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_file_download_24dp, null);

        if (arrowView != null) {
            // Starts at 180 degrees to match the end angle of rotateArrowDown, so the first expand
            // animates from 180 to 360.
            arrowView.setRotation(180);
        }

    }

    /**
     * Progress above 0 and below 100 shows the bar, with a play icon when paused and a pause icon
     * otherwise; 100 hides the bar and shows done; -1 picks done, cloud or file. Any other value,
     * including 0, leaves the views as they are.
     */
    public void bindProgress(ShelfIssue item, boolean animate) {
        Timber.d("bindProgressOnly on position %s, item=%s", getAdapterPosition(), item != null ? item.getIssueId() : null);
        if (item != null) {
            Timber.d("bindProgressOnly item.getDownloadProgress()=%s, object=%s", item.getDownloadProgress(), item.toString());
            if (item.getDownloadProgress() > 0 && item.getDownloadProgress() < 100) {
                hideIndeterminate();
                progressBar.setVisibility(View.VISIBLE);
                if (animate) {
                    // Scales by ten after rounding; for example 42.6 rounds to 43 and sets 430.
                    progressBar.setAnimatedProgress(Math.round(item.getDownloadProgress()) * 10);
                } else {
                    progressBar.setProgress(Math.round(item.getDownloadProgress()) * 10);
                }
                downloadIcon.setImageDrawable(item.isDownloadPaused() ? playIcon : pauseIcon);
            } else {
                if (item.getDownloadProgress() == 100) {
                    // Resets the bar to zero so a reused holder does not start from the old value.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setImageDrawable(doneIcon);
                }
                if (item.getDownloadProgress() == -1) {
                    // Readable wins over purchased; a purchased issue that is not yet readable
                    // gets the cloud icon, and any other gets the file icon.
                    if(item.isReadable()) {
                        downloadIcon.setImageDrawable(doneIcon);
                    } else {
                        if (item.isAlreadyPurchased()) {
                            downloadIcon.setImageDrawable(cloudIcon);
                        } else {
                            downloadIcon.setImageDrawable(fileIcon);
                        }
                    }
                }
            }

        }
    }

    /**
     * The spinner and the download icon are never visible at the same time; hideIndeterminate
     * reverses both.
     */
    public void showIndeterminate() {
        indeterminateBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.GONE);
    }

    public void hideIndeterminate() {
        indeterminateBar.setVisibility(View.GONE);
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
        RotateAnimation anim = new RotateAnimation(180.0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        // setFillAfter keeps the arrow at its end angle after the 300 ms turn.
        anim.setFillAfter(true);
        arrowView.setAnimation(anim);
    }

    private void rotateArrowDown() {
        RotateAnimation anim = new RotateAnimation(360F, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        arrowView.setAnimation(anim);
    }

    /**
     * Shows the progress bar and the pause icon before any progress value has arrived.
     */
    public void showDownloadInProgress() {
        hideIndeterminate();
        progressBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadIcon.setImageDrawable(pauseIcon);
        progressHelper.animateProgress(progressBar);
    }
}

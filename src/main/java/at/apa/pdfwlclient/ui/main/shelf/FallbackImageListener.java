/*
 * Handles the primary cover load for a shelf issue. On success it reports the issue as loaded to
 * the holder. On failure, for a readable issue, it reads the first page from the issue database;
 * if that page has a thumbnail, it posts a retry with the thumbnail path to the main thread. Every
 * other failure is reported to the holder immediately. The retry runs through
 * FallbackImageRunnable and then FallbackRequestListener, which reports the final result for the
 * same issue.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Page;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestOptions;
import timber.log.Timber;
class FallbackImageListener implements RequestListener<Drawable> {

    /**
     * These request options are applied again to the fallback load.
     */
    final RequestOptions target;
    final ShelfIssue issue;
    final IssueImageHolder holder;

    FallbackImageListener(IssueImageHolder holder, ShelfIssue shelfIssue, RequestOptions target) {
        this.holder = holder;
        this.issue = shelfIssue;
        this.target = target;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.issue.isReadable()) {
            // This is a synchronous database read of the issue's first page, keyed by issue id.
            Page selectedPage = this.holder.issueStore.getIssueDatabase().getFirstPageOfIssueSync(this.issue.getIssueId());
            if (selectedPage != null && selectedPage.getThumbnail() != null) {

                final String fallbackUri = this.holder.resourceHelper.getPageThumbnailPath(selectedPage);
                Timber.w("setIssueImage Fallback: %s", fallbackUri);

                // The new Glide load is posted to the main looper because Glide requires into() to
                // run on the main thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new FallbackImageRunnable(this, fallbackUri);
                mainHandler.post(myRunnable);

            } else {
                // Covers a readable issue with no first page or no thumbnail, so there is nothing
                // to fall back to.
                this.holder.onIssueImageLoaded(false, this.issue);
            }
        } else {
            this.holder.onIssueImageLoaded(false, this.issue);
        }
        // Returning false lets Glide apply its own error handling to the target; the posted retry
        // then loads into the same view.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.onIssueImageLoaded(true, this.issue);
        return false;
    }
}

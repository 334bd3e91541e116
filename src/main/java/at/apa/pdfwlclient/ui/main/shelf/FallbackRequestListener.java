/*
 * Reports the result of the fallback thumbnail load to the holder, using the issue stored in the
 * original FallbackImageListener and reached through the runnable. Both callbacks return false, so
 * Glide still displays the drawable or runs its own error handling.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class FallbackRequestListener implements RequestListener<Drawable> {

    final FallbackImageRunnable parent;

    FallbackRequestListener(FallbackImageRunnable parent) {
        this.parent = parent;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        parent.parent.holder.onIssueImageLoaded(false, parent.parent.issue);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        parent.parent.holder.onIssueImageLoaded(true, parent.parent.issue);
        return false;
    }
}

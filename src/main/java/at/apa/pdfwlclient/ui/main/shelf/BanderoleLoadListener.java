/*
 * Logs the outcome of a Glide banderole image load without changing it. Both callbacks return
 * false, so Glide still runs its own handling afterwards: it sets the drawable on success and
 * falls back to its error handling on failure.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;
class BanderoleLoadListener implements RequestListener<Drawable> {

    final IssueImageHolder holder;

    BanderoleLoadListener(IssueImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Timber.w("Banderole onLoadFailed: %s", e.getMessage());
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Intrinsic sizes are the drawable's natural dimensions; Android reports -1 for drawables
        // that have none.
        Timber.d("Banderole onResourceReady width=%s, height=%s", resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
        return false;
    }
}

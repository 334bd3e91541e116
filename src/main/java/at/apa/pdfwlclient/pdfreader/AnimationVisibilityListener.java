/*
 * Animator listener that sets a view's visibility once an animation ends, based on the alpha the
 * animation was heading for. The start, cancel and repeat callbacks do nothing.
 */
package at.apa.pdfwlclient.pdfreader;

import android.animation.Animator;
import android.view.View;

class AnimationVisibilityListener implements Animator.AnimatorListener {

    private final PDFReaderActivity activity;
    private final float targetAlpha;
    private final View view;

    AnimationVisibilityListener(final PDFReaderActivity activity, final float targetAlpha, final View view) {
        this.activity = activity;
        this.targetAlpha = targetAlpha;
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Exact float comparison: only a target of 0f hides the view with GONE, so a target such
        // as 0.01f leaves it VISIBLE.
        if (targetAlpha == 0f) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }

}

package at.apa.pdfwlclient.util.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a bar of the given height in and out of view; the listeners finish each animation and
 * set the view's visibility.
 */
public class AnimationHelper {

    final View view;
    final Animation showAnimation;
    final Animation hideAnimation;

    public AnimationHelper(View view, int height) {
        this.view = view;
        this.showAnimation = new TranslateAnimation(0, 0, height, 0);
        this.showAnimation.setDuration(300);
        this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
        this.hideAnimation = new TranslateAnimation(0, 0, 0, height);
        this.hideAnimation.setDuration(300);
        this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /** Slides the bar into view; it is shown from the start of the slide. */
    public void show() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(showAnimation);
    }

    /** Slides the bar out of view; it is hidden at the end of the slide. */
    public void hide() {
        view.startAnimation(hideAnimation);
    }

    /** Ends an animation so it can run again. */
    static void finishAnimation(AnimationHelper helper, Animation animation) {
        animation.cancel();
        animation.reset();
    }

    void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

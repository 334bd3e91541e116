/*
 * Completes a hide animation for its AnimationHelper. When the animation ends, the view's
 * animation is cleared, finishAnimation is called with the hide animation, and setVisible(false)
 * is called last. Start and repeat need no action.
 */
package at.apa.pdfwlclient.util.ui;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final AnimationHelper owner;

    HideAnimationListener(AnimationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.view.clearAnimation();
        AnimationHelper.finishAnimation(owner, owner.hideAnimation);

        owner.setVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * Completes a show animation for its AnimationHelper. When the animation ends, the view's
 * animation is cleared, finishAnimation is called with the show animation, and setVisible(true) is
 * called last. Start and repeat need no action.
 */
package at.apa.pdfwlclient.util.ui;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final AnimationHelper owner;

    ShowAnimationListener(AnimationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.view.clearAnimation();
        AnimationHelper.finishAnimation(owner, owner.showAnimation);

        owner.setVisible(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

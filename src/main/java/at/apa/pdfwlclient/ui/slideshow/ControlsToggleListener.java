/*
 * Toggles the slideshow overlay on a tap. Each click reads the activity's controlsVisible flag
 * through the adapter, slides the page-number bar and the title area out (to top and bottom) or
 * back in, sets their visibility to match and flips the flag. The flag lives on the activity, so
 * this listener stays in step with SlideshowActivity.reset, which runs the same toggle.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

class ControlsToggleListener implements View.OnClickListener {

    final SlideshowPagerAdapter adapter;

    ControlsToggleListener(SlideshowPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Timber.d("onclick: visible: " + adapter.activity.controlsVisible);
        if (adapter.activity.controlsVisible) {
            Animation out = AnimationUtils.loadAnimation(adapter.context, R.anim.moveouttotopscreen);
            adapter.activity.pageNumberLayout.startAnimation(out);

            out = AnimationUtils.loadAnimation(adapter.context, R.anim.moveouttobottomscreen);
            adapter.activity.textLayout.startAnimation(out);
            adapter.activity.pageNumberLayout.setVisibility(View.GONE);
            adapter.activity.textLayout.setVisibility(View.GONE);
            // Flipping the flag last makes the next click take the opposite branch.
            adapter.activity.controlsVisible = false;
        } else {
            Animation in = AnimationUtils.loadAnimation(adapter.context, R.anim.movedownfromtopscreen);
            adapter.activity.pageNumberLayout.startAnimation(in);

            in = AnimationUtils.loadAnimation(adapter.context, R.anim.moveupfrombottomscreen);
            adapter.activity.textLayout.startAnimation(in);
            adapter.activity.pageNumberLayout.setVisibility(View.VISIBLE);
            adapter.activity.textLayout.setVisibility(View.VISIBLE);
            adapter.activity.controlsVisible = true;
        }
    }
}

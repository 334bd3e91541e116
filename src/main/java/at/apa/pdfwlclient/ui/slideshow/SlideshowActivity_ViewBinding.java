/*
 * Binds SlideshowActivity's view fields to views in its layout by id, and clears them again. The
 * constructor looks up each id in the source view and casts the view to the field's type. unbind
 * nulls the same fields and works only once, because a second call finds the target cleared and
 * throws.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SlideshowActivity_ViewBinding implements Unbinder {
    private SlideshowActivity target;

    @UiThread
    public SlideshowActivity_ViewBinding(SlideshowActivity target, View source) {
        // The target is kept so that unbind can clear the same fields later.
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name is used in that error.
        target.pageNumberLayout = Utils.findRequiredViewAsType(source, R.id.slideshow_pageindicatorlayout, "field 'pageNumberLayout'", LinearLayout.class);
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.slideshow_textlayout, "field 'textLayout'", LinearLayout.class);
        target.pageNumber = Utils.findRequiredViewAsType(source, R.id.slideshow_pagenumber, "field 'pageNumber'", TextView.class);
        target.pageText = Utils.findRequiredViewAsType(source, R.id.slideshow_textview, "field 'pageText'", TextView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.slideshow_view_pager, "field 'viewPager'", ViewPager.class);
        // The progress view is bound as a plain View, so no type cast is applied.
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SlideshowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind hits the
        // exception above.
        this.target = null;

        target.pageNumberLayout = null;
        target.textLayout = null;
        target.pageNumber = null;
        target.pageText = null;
        target.btnClose = null;
        target.viewPager = null;
        target.mProgressBar = null;
    }
}

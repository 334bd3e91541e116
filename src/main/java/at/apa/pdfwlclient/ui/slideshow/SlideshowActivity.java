/*
 * Full-screen activity that shows an add-on's images in a swipeable pager, with an animated page
 * counter and title overlay. onCreate reads the add-on id, the issue id and the start index from
 * the intent and asks the presenter to load, and the presenter then calls back showSlideshow,
 * showError and the progress methods. showSlideshow builds the adapter and the page listener,
 * which share the images, viewsByPosition and controlsVisible fields with this class. The title
 * area gets a fixed height that fits the tallest title, and that height is recomputed on
 * configuration changes.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.views.customeviews.SlideshowImageView;

import butterknife.BindView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Slideshow"-View
 */
public class SlideshowActivity extends BaseActivity implements SlideshowView {

    SlideshowPresenter presenter;
    @BindView(R.id.slideshow_pageindicatorlayout)
    LinearLayout pageNumberLayout;
    @BindView(R.id.slideshow_textlayout)
    LinearLayout textLayout;
    @BindView(R.id.slideshow_pagenumber)
    TextView pageNumber;
    @BindView(R.id.slideshow_textview)
    TextView pageText;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.slideshow_view_pager)
    ViewPager viewPager;
    @BindView(R.id.progress_loading)
    View mProgressBar;
    AppConfig preferences;
    AppSettings dataManager;
    MenuHelper dimensions;
    FileStorage fileStorage;
    /**
     * Null until showSlideshow sets it, which onConfigurationChanged checks for.
     */
    ArrayList<SlideshowImage> images;
    /**
     * Whether the overlay is showing; read and flipped by both ControlsToggleListener and reset.
     */
    boolean controlsVisible;
    /**
     * Image views keyed by image index rather than pager position, filled by the adapter and read
     * by PageChangeListener for zoom resets.
     */
    HashMap<Integer, SlideshowImageView> viewsByPosition;
    private SlideshowPagerAdapter adapter;
    private String addOnId;
    private String issueId;
    /**
     * Image index to open at; in endless mode showSlideshow turns it into a pager position.
     */
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // The injected presenter, dimensions and dataManager are used below, so injection has to
        // come first.
        getActivityComponent().inject(this);
        initCrashlytics();
        setContentView(R.layout.activity_slideshow);
        presenter.attachView(this);

        dimensions.setup(this, dataManager.isOrientationLocked(), dataManager.getLockedOrientation());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        controlsVisible = true;

        addOnId = getIntent().getStringExtra("BUNLDE_ADDONID");
        issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");
        // A missing extra yields -1, which is then mapped to the first image.
        startPosition = getIntent().getIntExtra("BUNLDE_SLIDESHOWNUMBER", -1);
        if (startPosition == -1) {
            startPosition = 0;
        }
        presenter.loadSlideshow(addOnId, issueId);
    }


    /**
     * Anzeigen einer angegebenen benutzerdefinierten Slideshow
     *
     * @param addOn Das Addon, wo die Slideshow angespeichert ist
     */
    @Override
    public void showSlideshow(AddOn addOn) {
        // A fresh map is created for each load and filled by the adapter as pages are created.
        viewsByPosition = new HashMap<>();
        adapter = new SlideshowPagerAdapter(this, this);
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(null);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        btnClose.setOnClickListener(p -> finish());

        images = addOn.getSlideshowImages();
        adapter.setData(addOn, images);
        adapter.notifyDataSetChanged();

        // In endless mode the start is shifted by a whole multiple of the image count, so position
        // modulo count still points at the same image. Example: with 4 images, 2147483647 / 4 =
        // 536870911, halved to 268435455, so the start moves to the middle of the pages.
        if (preferences.isAddonSlideshowEndless(images.size())) {
            startPosition = startPosition +
                    (images.size() * ((Integer.MAX_VALUE / images.size()) / 2));
        }
        viewPager.setCurrentItem(startPosition);

        // For start 0 the counter and title of the first image are set here directly; other starts
        // leave them to PageChangeListener.
        if (startPosition == 0) {
            if (images.size() > 0) {
                pageNumber.setText("1/" + images.size());
                pageText.setText(images.get(0).getTitle());
            } else {
                Timber.e("There are no images to display in the slideshow");
            }
        }
        // Runs after images is set, because computeTextHeight iterates over it.
        updateTextLayoutHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // images is null until showSlideshow runs, and computeTextHeight would fail on it.
        if (images != null) {
            updateTextLayoutHeight();
        }
    }

    /**
     * Gives textLayout a fixed pixel height; the cast requires its layout params to be FrameLayout
     * params.
     */
    private void updateTextLayoutHeight() {
        // Update textLayout height so that the tallest title fits
        int textLayoutHeight = computeTextHeight();
        FrameLayout.LayoutParams textLayoutParams =
                (FrameLayout.LayoutParams) textLayout.getLayoutParams();
        textLayoutParams.height = textLayoutHeight;
        textLayout.setLayoutParams(textLayoutParams);
    }

    /**
     * Returns the height of the tallest title, set at 18sp and measured in the screen width minus
     * twice the 20dp padding, plus that same doubled padding; an empty list returns 0. Example:
     * with 60px per side on a 1080px screen, titles are measured at 960px wide and 120px is added
     * to each height.
     */
    private int computeTextHeight() {
        int textFontSize = 18;
        final int textLayoutHorizontalPadding = 20;

        // Converted to pixels because measureTextHeight applies the size as pixels.
        int convertedTextSize =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        textFontSize, getResources().getDisplayMetrics());
        int verticalPadding = dimensions.dpToPx(textLayoutHorizontalPadding) * 2;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int measureWidth = size.x - verticalPadding;

        int maxHeight = 0;
        for (SlideshowImage image : images) {
            int measuredHeight =
                    measureTextHeight(this, image.getTitle(), convertedTextSize, measureWidth) +
                            verticalPadding;
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        return maxHeight;
    }

    /**
     * Lays out a throwaway TextView at most maxWidth wide with unbounded height, so every wrapped
     * line adds to the returned height.
     */
    public static int measureTextHeight(Context context, String text, int textSize, int maxWidth) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Runs the same overlay toggle as ControlsToggleListener, with this activity as the animation
     * context; both share controlsVisible, so they keep each other in step.
     */
    public void reset() {
        Timber.d("onclick: visible: " + controlsVisible);
        if (controlsVisible) {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.moveouttotopscreen);
            pageNumberLayout.startAnimation(out);

            out = AnimationUtils.loadAnimation(this, R.anim.moveouttobottomscreen);
            textLayout.startAnimation(out);
            pageNumberLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            controlsVisible = false;
        } else {
            Animation in = AnimationUtils.loadAnimation(this, R.anim.movedownfromtopscreen);
            pageNumberLayout.startAnimation(in);

            in = AnimationUtils.loadAnimation(this, R.anim.moveupfrombottomscreen);
            textLayout.startAnimation(in);
            pageNumberLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }
    }

    @Override
    public void showError(@StringRes int error) {
        DialogHelper.showSnackBarFromResource(this, error);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}

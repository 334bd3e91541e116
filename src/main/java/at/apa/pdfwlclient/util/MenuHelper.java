package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

/**
 * Screen helpers the activities and dialogs share: the orientation lock from the settings, the
 * status bar's height and string resources looked up by name.
 */
public class MenuHelper {

    private final Context context;
    private final DeviceHelper deviceHelper;

    public MenuHelper(Context context, DeviceHelper deviceHelper) {
        this.context = context;
        this.deviceHelper = deviceHelper;
    }

    /**
     * Applies the settings' orientation lock to a screen being created: locked, it stays in the
     * orientation stored when the lock was set; unlocked, it follows the device.
     */
    public void setup(Activity activity, boolean orientationLocked, boolean lockedLandscape) {
        if (orientationLocked) {
            lockOrientation(activity, lockedLandscape);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void lockOrientation(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** Takes a screen's web view out of its container and frees it. */
    public void cleanUp(FrameLayout container, WebView webView) {
        if (webView != null) {
            if (container != null) {
                container.removeView(webView);
            }
            webView.destroy();
        }
    }

    /** The system's status bar height in pixels, 0 where the system names none. */
    public int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The display's width and height in pixels, in the current orientation. */
    public int[] getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public int getScreenWidth() {
        return getDisplaySize(context)[0];
    }

    public int getScreenHeight() {
        return getDisplaySize(context)[1];
    }

    /** A dimension of the theme (such as the action bar's height) in pixels, 0 when unset. */
    public int getAttributeSize(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The app's string resource of that name; throws Resources.NotFoundException when there is
     * none.
     */
    public String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(name);
        }
        return context.getString(id);
    }

    /** The shelves' options menu: every item's icon in the toolbar's tint colour. */
    public void setupMenu(Activity activity, Menu menu) {
        int tint = ContextCompat.getColor(activity, R.color.actionbar_tint_color);
        for (int i = 0; i < menu.size(); i++) {
            tintDrawable(menu.getItem(i).getIcon(), tint);
        }
    }

    /** Lets the toolbar's logo fill the toolbar's height (the full-size logo of the settings). */
    public void setupToolbar(Toolbar toolbar) {
        Drawable logo = toolbar.getLogo();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && logo != null && ((ImageView) child).getDrawable() == logo) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(params);
                ((ImageView) child).setAdjustViewBounds(true);
                ((ImageView) child).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }
    }

    /** Shows or hides a menu item; an item the menu lacks (null) is left alone. */
    public void setItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getDensity(context));
    }

    /** Colours a drawable in place; null is left alone. */
    public void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** A download that just started: its bar runs up from 0 to the progress it holds. */
    public void animateProgress(AnimatedProgressBar progressBar) {
        int progress = progressBar.getProgress();
        progressBar.setProgress(0);
        progressBar.setAnimatedProgress(progress);
    }
}

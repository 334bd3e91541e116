package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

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
        }
    }

    public void lockOrientation(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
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
}

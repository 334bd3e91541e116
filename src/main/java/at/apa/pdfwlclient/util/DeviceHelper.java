/*
 * Provides device identity and screen-class information to the rest of the app. The device id is
 * resolved from three sources in turn: the in-memory field, the stored preference, then the system
 * ANDROID_ID; setDeviceId and clearDeviceId write or remove the first two together. The
 * constructor runs detectDeviceType once, so deviceType and the phone and seven-inch flags reflect
 * the configuration at construction time. getScreenSize and the screen-size and orientation checks
 * instead read the current configuration on every call.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;

import timber.log.Timber;

import java.util.Locale;

public class DeviceHelper {
    Context context;
    AppSettings preferences;
    AppConfig localStore;

    private String deviceId;
    private String deviceType;
    private boolean smartPhoneFlag;
    private boolean sevenInchFlag;


    public DeviceHelper(Context context, AppSettings preferences, AppConfig localStore) {
        this.context = context;
        this.preferences = preferences;
        this.localStore = localStore;

        detectDeviceType();
    }

    //----------------------------------------------------------------------------------------------
    // DeviceId
    //----------------------------------------------------------------------------------------------
    public String getDeviceId() {
        // A stored preference value is copied into the field, so later calls take the first
        // branch. The ANDROID_ID fallback is returned without being stored, so it is read from the
        // system again on the next call.
        if(!hasLocalDeviceId()) {
            if(!hasSharedPrefDeviceId()) {
                return getAndroidId();
            } else {
                deviceId = preferences.getDeviceId();
                Timber.i("DeviceHelper -> deviceId=%s", deviceId);
            }
        } else {
            Timber.i("DeviceHelper -> deviceId=%s", deviceId);
        }
        return deviceId;
    }

    public boolean hasLocalDeviceId() {
        boolean doesLocalDeviceIdExist = !TextUtils.isEmpty(deviceId);
        Timber.i("DeviceHelper -> doesLocalDeviceIdExist: " + doesLocalDeviceIdExist);
        return doesLocalDeviceIdExist;
    }

    public boolean hasSharedPrefDeviceId() {
        boolean doesDeviceIdSharedPrefExist = !TextUtils.isEmpty(preferences.getDeviceId());
        Timber.i("DeviceHelper -> doesDeviceIdSharedPrefExist: " + doesDeviceIdSharedPrefExist);
        return doesDeviceIdSharedPrefExist;
    }

    /**
     * Writes the id to memory and preferences together, so getDeviceId returns it from the field
     * in this instance and from preferences in a new instance.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        preferences.setDeviceId(this.deviceId);
    }

    /**
     * removes all instances of any set deviceId
     */
    public void clearDeviceId() {
        Timber.i("DeviceHelper -> removeAllDeviceIdOccurences");
        // With both sources cleared, getDeviceId falls back to ANDROID_ID.
        preferences.removeDeviceId();
        deviceId = null;
    }

    private String getAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Timber.i("DeviceHelper -> androidId: %s", androidId);
        return androidId;
    }

    /**
     * Gives the default locale's toString form, language and country joined by an underscore, such
     * as en_US.
     */
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Maps the configuration's screen-size bucket to a type string and flags. Small and normal
     * give AndroidNormal and a phone; large gives AndroidLarge and a seven-inch tablet; any other
     * value, including xlarge and undefined, gives AndroidLarge with neither flag set.
     */
    public void detectDeviceType() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        deviceType = "Android";

        Configuration config = context.getResources().getConfiguration();
        // Reset here because only the LARGE case sets it, and the method is public, so it can run
        // again.
        sevenInchFlag = false;

        switch(config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                deviceType += "Normal";
                smartPhoneFlag = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                deviceType += "Normal";
                smartPhoneFlag = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                deviceType += "Large";
                smartPhoneFlag = false;
                sevenInchFlag = true;
                break;
            default:
                deviceType += "Large";
                smartPhoneFlag = false;
                break;
        }

        Timber.i("isSevenInchTablet = " + sevenInchFlag);
        Timber.i("isSmartPhone = " + smartPhoneFlag);
        Timber.i("deviceType = " + deviceType);

    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isSmartPhone() {
        return smartPhoneFlag;
    }

    public boolean isSevenInchTablet() {
        return sevenInchFlag;
    }

    /**
     * Small and undefined layouts both fall through to NORMAL, so NORMAL stands for anything below
     * large.
     */
    public ScreenSize getScreenSize() {
        Configuration config = context.getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return ScreenSize.LARGE;
        } else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return ScreenSize.XLARGE;
        } else {
            return ScreenSize.NORMAL;
        }
    }

    public boolean isLargeScreen() {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isXLargeScreen() {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * When the orientation is undefined, both isLandscape and isPortrait return false.
     */
    public boolean isLandscape() {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

/*
 * Sets the six dependency fields of an ImageZoomView from outside its class, one static method per
 * field, each a plain assignment with no check of its argument. A field keeps its old value until
 * its own setter runs, and the setters can be called in any order.
 */
package at.apa.pdfwlclient.views.image.zoom;

import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Static setters for ImageZoomView's package-private dependency fields, for the activity
 * component's inject(ImageZoomView). Each one only assigns.
 */
public final class ImageZoomViewInjector {

    public static void setSettings(ImageZoomView instance, AppSettings settings) {
        instance.settings = settings;
    }

    public static void setAppConfig(ImageZoomView instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setPageReadyBus(ImageZoomView instance, PageReadyBus pageReadyBus) {
        instance.pageReadyBus = pageReadyBus;
    }

    /**
     * DoublePageZoomView reads this field's isLandscape() in setPageImages to choose its slots, so
     * it has to be set before the first spread is laid out.
     */
    public static void setDeviceHelper(ImageZoomView instance, DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }

    public static void setMenuHelper(ImageZoomView instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }

    public static void setFileStorage(ImageZoomView instance, FileStorage fileStorage) {
        instance.fileStorage = fileStorage;
    }
}

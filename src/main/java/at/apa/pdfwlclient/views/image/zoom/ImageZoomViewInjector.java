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

    public static void setAddOnSettings(ImageZoomView instance, AppConfig addOnSettings) {
        instance.addOnSettings = addOnSettings;
    }

    public static void setContentLoader(ImageZoomView instance, PageReadyBus contentLoader) {
        instance.contentLoader = contentLoader;
    }

    public static void setReaderLayout(ImageZoomView instance, DeviceHelper readerLayout) {
        instance.readerLayout = readerLayout;
    }

    public static void setImageLoader(ImageZoomView instance, MenuHelper imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setAppPrefs(ImageZoomView instance, FileStorage appPrefs) {
        instance.appPrefs = appPrefs;
    }
}

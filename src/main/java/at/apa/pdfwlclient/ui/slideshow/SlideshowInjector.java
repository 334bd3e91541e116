/*
 * Static setters that each assign one dependency into a package-visible field of
 * SlideshowActivity. They only assign, so all of them must run before onCreate uses presenter,
 * preferences, dataManager, dimensions and fileStorage.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

public final class SlideshowInjector {

    public static void setPresenter(SlideshowActivity instance, SlideshowPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setPreferences(SlideshowActivity instance, AppConfig configAccessor) {
        instance.preferences = configAccessor;
    }

    public static void setDataManager(SlideshowActivity instance, AppSettings dataManager) {
        instance.dataManager = dataManager;
    }

    public static void setDimensions(SlideshowActivity instance, MenuHelper dimensions) {
        instance.dimensions = dimensions;
    }

    public static void setFileStorage(SlideshowActivity instance, FileStorage fileStorage) {
        instance.fileStorage = fileStorage;
    }

}

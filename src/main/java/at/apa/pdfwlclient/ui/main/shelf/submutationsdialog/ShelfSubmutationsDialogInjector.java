/*
 * Static setters that write the dialog's package-visible dependency fields, one setter per field,
 * used by ShelfSubmutationsDialogProvider after it constructs a dialog. Each setter simply
 * overwrites its field, so calling one again replaces the earlier value.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.MenuHelper;

public final class ShelfSubmutationsDialogInjector {

    public static void setPresenter(ShelfSubmutationsDialog instance, SubmutationsPresenter factory) {
        instance.presenter = factory;
    }
    public static void setDataManager(ShelfSubmutationsDialog instance, AppConfig factory) {
        instance.dataManager = factory;
    }
    public static void setAdapter(ShelfSubmutationsDialog instance, SubmutationsAdapter factory) {
        instance.adapter = factory;
    }
    public static void setTracker(ShelfSubmutationsDialog instance, StatisticsManager factory) {
        instance.tracker = factory;
    }
    /**
     * menuHelper is the field SpacingItemDecoration reads to size the carousel gaps.
     */
    public static void setMenuHelper(ShelfSubmutationsDialog instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }
    public static void setDateFormatter(ShelfSubmutationsDialog instance, DateFormatHelper factory) {
        instance.dateFormatter = factory;
    }
}

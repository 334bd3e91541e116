/*
 * Static setters that assign the menu helper, app config and settings directly into the popover
 * activity's package-visible fields. onCreate reads menuHelper and preferences right after its
 * injection call, so they need to be set by then.
 */
package at.apa.pdfwlclient.ui.popover;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class EPaperPopoverInjector {

    //region ============================ METHODS ===============================

    public static void injectMenuHelper(EPaperPopoverActivity activity, MenuHelper menuHelper) {
        activity.menuHelper = menuHelper;
    }

    public static void injectDataRepository(EPaperPopoverActivity activity, AppConfig dataRepository) {
        activity.dataRepository = dataRepository;
    }

    public static void injectPreferences(EPaperPopoverActivity activity, AppSettings preferences) {
        activity.preferences = preferences;
    }

    //endregion
}

package at.apa.pdfwlclient.ui.helpdialog;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Sets fragment fields directly: injectDataStore fills settings, and injectPreferences fills
 * descriptionResolver.
 */
public final class HelpToolbarFragmentInjector {
  public static void injectDataStore(HelpToolbarFragment instance, AppConfig settings) {
    instance.settings = settings;
  }

  public static void injectPreferences(HelpToolbarFragment instance, MenuHelper menuHelper) {
    instance.descriptionResolver = menuHelper;
  }
}

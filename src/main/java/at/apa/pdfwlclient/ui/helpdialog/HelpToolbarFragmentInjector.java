package at.apa.pdfwlclient.ui.helpdialog;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Sets fragment fields directly: injectSettings fills settings, and injectDescriptionResolver fills
 * descriptionResolver.
 */
public final class HelpToolbarFragmentInjector {
  public static void injectSettings(HelpToolbarFragment instance, AppConfig settings) {
    instance.settings = settings;
  }

  public static void injectDescriptionResolver(HelpToolbarFragment instance, MenuHelper menuHelper) {
    instance.descriptionResolver = menuHelper;
  }
}

package at.apa.pdfwlclient.ui.main.shelf.archive;

import a.a.b_2;
import at.apa.pdfwlclient.util.DateFormatHelper;
import javax.a.a_2;

/**
 * Factory for ArchiveFilter. It builds a new fragment on every call and never reuses one.
 */
public final class ArchiveDatePickerFragmentFactory implements b_2 {
   private final a_2<DateFormatHelper> appStateProvider;

   @Override
   public Object c() {
      return createFragment();
   }

   public ArchiveDatePickerFragmentFactory(a_2<DateFormatHelper> appStateProvider) {
      this.appStateProvider = appStateProvider;
   }

   /**
    * The returned fragment already has appState set, which onCreateView passes to the picker for
    * tinting.
    */
   public ArchiveFilter createFragment() {
      ArchiveFilter archiveFragment = new ArchiveFilter();
      ArchiveFragmentInjector.injectAppState(archiveFragment, this.appStateProvider.c());
      return archiveFragment;
   }

   public static b_2<ArchiveFilter> create(a_2<DateFormatHelper> appStateProvider) {
      return new ArchiveDatePickerFragmentFactory(appStateProvider);
   }
}

package at.apa.pdfwlclient.ui.main.shelf.archive;

import dagger.internal.Factory;
import at.apa.pdfwlclient.util.DateFormatHelper;
import javax.inject.Provider;

/**
 * Factory for ArchiveFilter. It builds a new fragment on every call and never reuses one.
 */
public final class ArchiveDatePickerFragmentFactory implements b_2 {
   private final Provider<DateFormatHelper> appStateProvider;

   @Override
   public Object c() {
      return createFragment();
   }

   public ArchiveDatePickerFragmentFactory(Provider<DateFormatHelper> appStateProvider) {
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

   public static Factory<ArchiveFilter> create(Provider<DateFormatHelper> appStateProvider) {
      return new ArchiveDatePickerFragmentFactory(appStateProvider);
   }
}

package at.apa.pdfwlclient.ui.main.shelf.archive;

import dagger.internal.Factory;
import at.apa.pdfwlclient.util.DateFormatHelper;
import javax.inject.Provider;

/**
 * Factory for ArchiveFilter. It builds a new fragment on every call and never reuses one.
 */
public final class ArchiveDatePickerFragmentFactory implements Factory<ArchiveFilter> {
   private final Provider<DateFormatHelper> appStateProvider;

   @Override
   public ArchiveFilter get() {
      return createFragment();
   }

   public ArchiveDatePickerFragmentFactory(Provider<DateFormatHelper> appStateProvider) {
      this.appStateProvider = appStateProvider;
   }

   /**
    * The returned fragment already has dateFormatHelper set, which onCreateView passes to the picker for
    * tinting.
    */
   public ArchiveFilter createFragment() {
      ArchiveFilter archiveFragment = new ArchiveFilter();
      ArchiveFilterInjector.injectDateFormatHelper(archiveFragment, this.appStateProvider.get());
      return archiveFragment;
   }

   public static Factory<ArchiveFilter> create(Provider<DateFormatHelper> appStateProvider) {
      return new ArchiveDatePickerFragmentFactory(appStateProvider);
   }
}

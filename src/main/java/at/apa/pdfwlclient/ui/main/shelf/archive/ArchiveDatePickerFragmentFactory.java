/*
 * Dagger factory that builds a new ArchiveFilter on each get call and sets its DateFormatHelper
 * from the provider before returning it.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import dagger.internal.Factory;
import at.apa.pdfwlclient.util.DateFormatHelper;
import javax.inject.Provider;

public final class ArchiveDatePickerFragmentFactory implements Factory<ArchiveFilter> {
   /**
    * Queried once for each fragment created.
    */
   private final Provider<DateFormatHelper> dateFormatHelperProvider;

   @Override
   public ArchiveFilter get() {
      return createFragment();
   }

   public ArchiveDatePickerFragmentFactory(Provider<DateFormatHelper> dateFormatHelperProvider) {
      this.dateFormatHelperProvider = dateFormatHelperProvider;
   }

   /**
    * The returned fragment already has dateFormatHelper set, which onCreateView passes to the picker for
    * tinting.
    */
   public ArchiveFilter createFragment() {
      ArchiveFilter archiveFragment = new ArchiveFilter();
      ArchiveFilterInjector.injectDateFormatHelper(archiveFragment, this.dateFormatHelperProvider.get());
      return archiveFragment;
   }

   /**
    * Static entry point that only wraps the provider; no fragment exists until get or
    * createFragment runs.
    */
   public static Factory<ArchiveFilter> create(Provider<DateFormatHelper> dateFormatHelperProvider) {
      return new ArchiveDatePickerFragmentFactory(dateFormatHelperProvider);
   }
}

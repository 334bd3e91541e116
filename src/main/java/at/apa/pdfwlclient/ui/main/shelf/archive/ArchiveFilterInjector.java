package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.util.DateFormatHelper;

public final class ArchiveFilterInjector {
   /**
    * Sets the package-visible field directly. This must run before onCreateView uses dateFormatHelper.
    */
   public static void injectDateFormatHelper(ArchiveFilter archiveFragment, DateFormatHelper dateFormatHelper) {
      archiveFragment.dateFormatHelper = dateFormatHelper;
   }
}

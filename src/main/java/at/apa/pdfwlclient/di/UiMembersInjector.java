/*
 * Declares one inject overload per screen class, each filling that target's fields in place. Java
 * picks the overload at compile time from the argument's static type, so a target passed through a
 * supertype variable would not reach its own overload.
 */
package at.apa.pdfwlclient.di;

import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpToolbarFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpTouchFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFragment;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.settings.SettingsFragment;

/**
 * Implemented by UiComponentImpl; nothing is returned, so callers keep using the object they
 * passed in.
 */
public interface UiMembersInjector {

  void inject(AllIssuesFragment target);

  void inject(HelpDialogFragment target);

  void inject(DashboardFragment dashboardFragment);

  void inject(MyIssuesFragment myIssuesFragment);

  void inject(ArchiveFragment archiveFragment);

  void inject(SettingsFragment settingsFragment);

  void inject(HelpToolbarFragment helpToolbarFragment);

  void inject(HelpTouchFragment helpTouchFragment);

  void inject(ShelfSubmutationsDialog shelfSubmutationsDialog);
}

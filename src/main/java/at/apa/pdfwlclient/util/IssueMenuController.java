package at.apa.pdfwlclient.util;

import android.content.res.Resources;
import android.view.MenuItem;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * Drives the issue activation menu item. It is visible only in debug mode, and a toggle derives
 * the new state from the item's current title.
 */
public class IssueMenuController {
    MessageBus navigator;
    IssueRepository repository;

    public IssueMenuController(MessageBus navigator, IssueRepository repository) {
        this.navigator = navigator;
        this.repository = repository;
    }

    public static void dispose(io.reactivex.b.c_2 subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public io.reactivex.b.c_2 subscribeActiveState(MenuItem menuItem, String issueId, boolean debug) {
        // Stays null when debug is false; dispose accepts null.
        io.reactivex.b.c_2 isIssueActiveSubscription = null;

        if (debug) {
            menuItem.setVisible(true);
            isIssueActiveSubscription = repository.checkIssueLocked(issueId).b(io.reactivex.i.a_2.b()).c(io.reactivex.i.a_2.b()).a(io.reactivex.a.b.a_2.a()).c(new ActiveStateSubscriber(this, menuItem));
        } else {
            menuItem.setVisible(false);
        }

        return isIssueActiveSubscription;
    }

    public io.reactivex.b.c_2 toggleIssueVisibility(Resources resources, MenuItem menuItem, String issueId) {
        io.reactivex.b.c_2 toggleSubscription;
        CharSequence currentMenuItemTitle = menuItem.getTitle();
        // Disabled until the update completes; only ToggleVisibilitySubscriber.onComplete
        // re-enables it.
        menuItem.setEnabled(false);
        // The "on" label is shown for inactive issues, so a title equal to it means this request
        // activates the issue.
        boolean active = currentMenuItemTitle.equals(resources.getString(R.string.menu_toggleActivation_on));

        toggleSubscription = repository.updateSetting(issueId, active).b(io.reactivex.i.a_2.b()).c(io.reactivex.i.a_2.b()).a(io.reactivex.a.b.a_2.a()).c(new ToggleVisibilitySubscriber(this, active, menuItem, resources));
        return toggleSubscription;
    }
}

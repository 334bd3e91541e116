/*
 * Drives a debug-only menu item that shows and flips an issue's active setting.
 * subscribeActiveState reads the state from IssueRepository and lets ActiveStateSubscriber set the
 * title. toggleIssueVisibility reads that title back as the current state, writes the opposite,
 * and lets ToggleVisibilitySubscriber restore the title and send the shelf update. Repository work
 * runs on the io scheduler, and results come back on the main thread, where the menu item is
 * changed.
 */
package at.apa.pdfwlclient.util;

import android.content.res.Resources;
import android.view.MenuItem;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
public class IssueMenuController {
    MessageBus navigator;
    IssueRepository repository;

    public IssueMenuController(MessageBus navigator, IssueRepository repository) {
        this.navigator = navigator;
        this.repository = repository;
    }

    /**
     * Null-safe, so it accepts the null that subscribeActiveState returns outside debug.
     */
    public static void dispose(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public Disposable subscribeActiveState(MenuItem menuItem, String issueId, boolean debug) {
        Disposable isIssueActiveSubscription = null;

        if (debug) {
            menuItem.setVisible(true);
            isIssueActiveSubscription = repository.checkIssueLocked(issueId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ActiveStateSubscriber(this, menuItem));
        } else {
            menuItem.setVisible(false);
        }

        return isIssueActiveSubscription;
    }

    public Disposable toggleIssueVisibility(Resources resources, MenuItem menuItem, String issueId) {
        Disposable toggleSubscription;
        CharSequence currentMenuItemTitle = menuItem.getTitle();
        menuItem.setEnabled(false);
        // The _on label is what ActiveStateSubscriber sets for false, so seeing it sends true, and
        // any other title sends false.
        boolean active = currentMenuItemTitle.equals(resources.getString(R.string.menu_toggleActivation_on));

        toggleSubscription = repository.updateSetting(issueId, active).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ToggleVisibilitySubscriber(this, active, menuItem, resources));
        return toggleSubscription;
    }
}

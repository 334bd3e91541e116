/*
 * Finishes the toggle that IssueMenuController.toggleIssueVisibility started: once the repository
 * update completes, it sets the title for the new state, re-enables the item and sends
 * MessageBus.updateShelf.
 */
package at.apa.pdfwlclient.util;

import android.content.res.Resources;
import android.view.MenuItem;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ToggleVisibilitySubscriber extends DisposableSubscriber<Object> {
    final IssueMenuController presenter;
    final boolean active;
    final MenuItem item;
    final Resources resources;

    ToggleVisibilitySubscriber(IssueMenuController presenter, boolean active, MenuItem item, Resources resources) {
        this.presenter = presenter;
        this.active = active;
        this.item = item;
        this.resources = resources;
    }

    @Override
    public void onComplete() {
        Timber.d("toggleIssueVisibility() onCompleted - active: %s", active);
        // Same mapping as ActiveStateSubscriber, where true shows menu_toggleActivation, so the
        // next toggle reads the title back as the right state.
        if (active) {
            item.setTitle(resources.getString(R.string.menu_toggleActivation));
        } else {
            item.setTitle(resources.getString(R.string.menu_toggleActivation_on));
        }
        item.setEnabled(true);
        presenter.navigator.send(MessageBus.updateShelf);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    /**
     * Emitted values are ignored; only completion matters.
     */
    @Override
    public void onNext(Object o) {

    }
}

/*
 * Receives the issue's state from IssueMenuController.subscribeActiveState on the main thread and
 * relabels the debug menu item to match: true shows menu_toggleActivation, false shows
 * menu_toggleActivation_on.
 */
package at.apa.pdfwlclient.util;

import android.view.MenuItem;

import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ActiveStateSubscriber extends DisposableSubscriber<Object> {
    final IssueMenuController presenter;
    final MenuItem item;

    ActiveStateSubscriber(IssueMenuController presenter, MenuItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onComplete() {
        Timber.d("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    @Override
    public void onNext(Object result) {
        // The stream must emit Boolean values; anything else fails this cast, and a null fails
        // when the if below unboxes it.
        Boolean active = (Boolean) result;
        updateMenuTitle(active);
    }

    public void updateMenuTitle(Boolean active) {
        Timber.d("isIssueActive() onNext() - active: %s", active);
        if (active) {
            item.setTitle(R.string.menu_toggleActivation);
        } else {
            item.setTitle(R.string.menu_toggleActivation_on);
        }
    }
}

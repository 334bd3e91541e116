package at.apa.pdfwlclient.util;

import android.view.MenuItem;

import at.apa.pdfwlclient.suedtiroler.R;

class ActiveStateSubscriber extends io.reactivex.k.a_2<Object> {
    final IssueMenuController presenter;
    final MenuItem item;

    ActiveStateSubscriber(IssueMenuController presenter, MenuItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.a(e);
    }

    @Override
    public void onNext(Object result) {
        // Expects a Boolean result; a null would throw when unboxed in updateMenuTitle.
        Boolean active = (Boolean) result;
        updateMenuTitle(active);
    }

    public void updateMenuTitle(Boolean active) {
        d.a.a_2.b("isIssueActive() onNext() - active: %s", active);
        // Active issues show the plain toggle label and inactive ones the "on" label.
        // toggleIssueVisibility reads this title back as the state.
        if (active) {
            item.setTitle(R.string.menu_toggleActivation);
        } else {
            item.setTitle(R.string.menu_toggleActivation_on);
        }
    }
}

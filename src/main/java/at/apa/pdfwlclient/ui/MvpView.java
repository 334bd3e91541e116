package at.apa.pdfwlclient.ui;

import android.content.Context;

/**
 * Base interface for views that a {@link BasePresenter} can be attached to.
 */
public interface MvpView {
    /**
     * Presenters reach this through getView(), which may return null.
     */
    Context getViewContext();
}

/*
 * Holds an MvpView between attachView and detachView, along with a fresh subscription container
 * for each attachment, and detachView drops the view and clears those subscriptions.
 */
package at.apa.pdfwlclient.ui;

import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

/**
 * Base presenter that keeps a weak reference to the attached view, which children
 * can access by calling getView(), and the subscriptions made while it is attached.
 */
public class BasePresenter<T extends MvpView> {

    private WeakReference<T> viewRef;
    public CompositeDisposable disposables;

    protected void clearDisposables(){
        if(disposables != null) {
            this.disposables.clear();
        }
    }

    public void attachView(T mvpView) {
        viewRef = new WeakReference<T>(mvpView);
        // Each attach creates a new container; detachView clears it through clearDisposables.
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        clearDisposables();
    }

    /**
     * Throws when the presenter was never attached, has been detached, or the view has been
     * garbage collected.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public
    @Nullable
    T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        // Also false once the weak reference has been emptied by garbage collection, even if
        // detachView was never called.
        return viewRef != null && viewRef.get() != null;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}

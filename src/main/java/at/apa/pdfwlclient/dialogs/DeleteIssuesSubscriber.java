package at.apa.pdfwlclient.dialogs;

import java.util.List;

/**
 * Ends the reset: the dialog is hidden on both completion and error.
 */
class DeleteIssuesSubscriber extends io.reactivex.k.a_2 {
    final DeleteIssuesPresenter presenter;

    DeleteIssuesSubscriber(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getView().hideDialog();
        d.a.a_2.b("all issues are deleted");
    }

    @Override
    public void onNext(Object object) {
        handleDeletedIds((List) object);
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.e("deleteIssues onError, %s", e);
        this.presenter.getView().hideDialog();
        d.a.a_2.a(e);
    }

    /**
     * Emitted id lists are ignored; only termination matters here.
     */
    public void handleDeletedIds(List<String> ids) {
    }
}

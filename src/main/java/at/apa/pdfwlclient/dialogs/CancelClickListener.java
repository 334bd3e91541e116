/*
 * Cancel button handler that clears the force-login setting and ends the user session before
 * closing the dialog.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final IssueOpenPresenter presenter;

  CancelClickListener(IssueOpenPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.presenter.preferences.setForceLogin(false);
    this.presenter.userSession.logout();
    // cancel also fires any cancel listener registered on the dialog.
    dialog.cancel();
  }
}

/*
 * Button handler that only dismisses its dialog and changes no presenter state.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final IssueOpenPresenter presenter;

  DismissClickListener(IssueOpenPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

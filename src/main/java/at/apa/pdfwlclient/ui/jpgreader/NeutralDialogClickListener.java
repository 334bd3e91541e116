/*
 * Dialog button listener with an empty onClick, so the button it is set on does nothing beyond
 * what the dialog itself does.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener {
  final BaseJPGViewerActivity activity;

  NeutralDialogClickListener(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Do nothing
  }
}

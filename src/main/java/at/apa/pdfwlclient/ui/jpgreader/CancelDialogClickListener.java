/*
 * Dialog button listener whose onClick does nothing, so the button it is set on adds no action of
 * its own.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
  final BaseJPGViewerActivity activity;

  CancelDialogClickListener(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // Do nothing
  }
}

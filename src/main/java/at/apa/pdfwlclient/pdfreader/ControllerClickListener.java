/*
 * Dialog button listener that keeps an APAReaderController in a final field but does nothing when
 * clicked and never reads that field.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.DialogInterface;

/**
 * Dialog-Klick-Listener ohne Aktion
 */
class ControllerClickListener implements DialogInterface.OnClickListener {

  final APAReaderController controller;

  ControllerClickListener(APAReaderController c) {
    controller = c;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
  }
}

/*
 * Runnable whose run calls the static BaseJPGViewerActivity.updateState, so that update can be
 * handed to anything accepting a Runnable.
 */
package at.apa.pdfwlclient.ui.jpgreader;

class ActivityUpdateRunnable implements Runnable {
  final BaseJPGViewerActivity activity;

  ActivityUpdateRunnable(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    BaseJPGViewerActivity.updateState();
  }
}

/*
 * Runnable that calls the activity's refreshLayout with its refreshing flag set to true during the
 * call and back to false afterwards.
 */
package at.apa.pdfwlclient.ui.jpgreader;

class ActivityRefreshRunnable implements Runnable {
  final BaseJPGViewerActivity activity;
  ActivityRefreshRunnable(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshing = true;
    activity.refreshLayout();
    activity.refreshing = false;
  }
}

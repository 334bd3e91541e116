/*
 * Runnable that applies the content height minus the bottom bar height as an offset on each run.
 * Only a run that sees a positive content height and no AnimationHelper creates the helper and
 * stops; any other run reposts itself after 100 ms.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import at.apa.pdfwlclient.util.ui.AnimationHelper;

class ViewHeightWaiter implements Runnable {
  final BaseJPGViewerActivity activity;

  ViewHeightWaiter(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    int contentHeight = activity.contentView.getHeight();
    int height = contentHeight - activity.bottomBar.getHeight();
    activity.applyHeightOffset(height);

    if (contentHeight > 0 && activity.animationHelper == null) {
      activity.animationHelper = new AnimationHelper(activity.contentView, height);
    } else {
      activity.handler.postDelayed(this, 100);
    }
  }
}

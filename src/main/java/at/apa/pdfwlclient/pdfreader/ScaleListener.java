/*
 * Turns pinch gestures into flags on the PdfTouchListener's handler. Starting or continuing a
 * pinch marks swiping, and starting it also marks scaling. The end clears scaling and panning and
 * keeps swiping only while the scale differs from the minimum. The handler and its controller must
 * be set whenever the detector fires.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.ScaleGestureDetector;

import timber.log.Timber;
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  final PdfTouchListener touchListener;

  ScaleListener(PdfTouchListener t) {
    touchListener = t;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    Timber.d("#onScaleEnd ...  current scale=" + touchListener.handler.getController().getCurrentScale() + " maxScale=" + touchListener.handler.getController().getMaxScale() + " minScale=" + touchListener.handler.getController().getMinScale());

    if (touchListener.handler.getController().getCurrentScale() != touchListener.handler.getController().getMinScale()) {
      touchListener.handler.setSwiping(true);
    } else {
      touchListener.handler.setSwiping(false);
    }

    touchListener.handler.setScaling(false);
    touchListener.handler.setPanning(false);
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    Timber.d("#onScaleBegin");
    touchListener.handler.setSwiping(true);
    touchListener.handler.setScaling(true);
    // Returning true lets the detector keep reporting this gesture.
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    Timber.d("#onScale");
    touchListener.handler.setSwiping(true);
    return true;
  }
}

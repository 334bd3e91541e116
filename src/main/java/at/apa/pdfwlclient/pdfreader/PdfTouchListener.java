/*
 * Routes raw touch events on the PDF reader view either to the reader through the SwipeHandler or
 * back to the caller by returning false. Each event first feeds a ScaleGestureDetector, whose
 * ScaleListener updates the handler's swiping and scaling flags. onTouch then decides by action,
 * by the direction measured from the ACTION_DOWN point, by the zoom state and, on double pages, by
 * whether the layout has reached a horizontal border. ACTION_DOWN stores the start point, layout
 * position and time that MOVE and UP read later.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.radaee.view.APAPDFViewPagerPositionHolder;
import com.radaee.view.PDFLayout;
import com.radaee.view.PDFLayout.PDFPos;

import java.util.Date;

import timber.log.Timber;
/**
 * Behandelt die Bewegungsabläufe von Touchpressen
 */
public class PdfTouchListener implements View.OnTouchListener {

  private Context context;

  private final PointF downPoint = new PointF();
  private final PointF lastPoint = new PointF();
  private final PointF currentPoint = new PointF();
  /**
   * Layout position at ACTION_DOWN; on UP it is compared with the current position to measure how
   * far a double page scrolled.
   */
  private PDFPos downPos = null;
  /**
   * Null until the first MOVE or UP; each of them recomputes it from the down point, not from the
   * previous move.
   */
  private SwipeDirection direction = null;
  private long duration, downTime, upTime;

  /**
   * Package-private so ScaleListener can toggle its flags; while it is null, onTouch consumes
   * every event without acting.
   */
  SwipeHandler handler;

  private ScaleGestureDetector scaleDetector;

  public PdfTouchListener(Context c) {
    context = c;

  }

  public void setHandler(SwipeHandler h) {
    handler = h;
  }

  /**
   * Must run before events arrive with a handler set, because onTouch calls the scale detector
   * without a null check.
   */
  public void initialize() {
    createScaleDetector();
  }

  /**
   * Afterwards onTouch returns true for every event until a new handler is set, and initialize is
   * needed again.
   */
  public void reset() {
    handler = null;
    downPos = null;
    scaleDetector = null;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    currentPoint.set(event.getX(), event.getY());
    boolean consumed = true;

    // do some initial checks
    if (handler == null) return true;
    final APAReaderController controller = handler.getController();
    if (controller == null) return true;

    /* get pdfwrapper */
    final APAPDFViewPagerPositionHolder wrapper = controller.getPDFViewPagerPosition();
    // Fed before the action switch so that pinch begin and end update the handler flags before
    // this event is judged.
    scaleDetector.onTouchEvent(event);
    // Back at minimum scale the swiping flag is cleared, which lets the branches below pass events
    // again.
    if (controller.getPDFLayout() != null && controller.getCurrentScale() == controller.getMinScale())
      handler.setSwiping(false);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_DOWN: {
        Timber.d("#onTouch ACTION_POINTER_DOWN pointerCount=" + event.getPointerCount());
        Timber.d("currentlySwiping=" + handler.isSwiping());
        if (!handler.isSwiping() && (event.getPointerCount() > 1 || handler.isZooming())) {
          return handler.passEvent(event);
        }
        break;
      }

      case MotionEvent.ACTION_POINTER_UP:
        Timber.d("#onTouch ACTION_POINTER_UP");

        if (!handler.isSwiping() && (event.getPointerCount() > 1 || handler.isZooming()))
          return handler.passEvent(event);
        break;
      case MotionEvent.ACTION_DOWN:
        Timber.d("#onTouch ACTION_DOWN");
        downPoint.set(currentPoint);
        downPos = controller.getPDFLayout().vGetPos(0, 0);

        downTime = new Date().getTime();
        // ACTION_DOWN an den Handler weitergeben, solange nicht gewischt wird
        if (!handler.isSwiping())
          handler.passEvent(event);
        break;
      case MotionEvent.ACTION_MOVE:
        lastPoint.set(currentPoint);
        // Measured from the down point, so a drag that doubles back reports its net direction.
        computeDirection(downPoint, lastPoint);
        Timber.d("#onTouch ACTION_MOVE, direction=" + direction + " , PointerCount=" + event.getPointerCount());
        // Set the timestamp once a minimum distance is exceeded while zoomed
        if (handler.isZooming() && direction != null) {
          final float distance = distance(downPoint, lastPoint);
          // Threshold in pixels: a move from (0,0) to (30,40) gives exactly 50 and sets no
          // timestamp, while (30,41) sets one.
          if (distance > 50) {
            handler.setTimestamp(System.currentTimeMillis());
          }
        }
        // Beim Zoomen: horizontales Wischen am Dokumentrand nicht weitergeben
        if (!handler.isSwiping() && handler.isZooming()) {
          if (event.getPointerCount() == 1) {
            boolean preventLRSwipe = false;

            if (direction.equals(SwipeDirection.LEFT) || direction.equals(SwipeDirection.RIGHT)) {
              PDFLayout pdfLayout = controller.getPDFLayout();
              int x = pdfLayout.vGetX();
              int documentWidth = pdfLayout.vGetTWidth();
              // Document pixels from the current x to the right end. For example, width 2000, x
              // 1000 and screen 1000 give 1000, which equals the screen width, so the right border
              // is showing.
              int rightEdgeX = (documentWidth - x);
              int screenWidth = pdfLayout.vGetWidth();
              Timber.d("##onTouch()  vgetX=%s, documentWidth=%s, rightEdgeX=%s, screenWidth=%s", x, documentWidth, rightEdgeX, screenWidth);
              if (direction.equals(SwipeDirection.LEFT) && x == 0) {
                Timber.d("##onTouch() x == 0");
                preventLRSwipe = true;
              } else if (direction.equals(SwipeDirection.RIGHT) && rightEdgeX == screenWidth) {
                Timber.d("##onTouch() (documentWidth - x) == screenWidth");
                preventLRSwipe = true;
              }
            }
            if (preventLRSwipe) {
              // Leaves the switch, so onTouch returns false and the edge swipe is not consumed.
              break;
            }
          }
        }

        if (shouldPassToDoublePage(wrapper)) {
          Timber.d("##onTouch/MOVE: pass to doublepage!");
          consumed = handler.passEvent(event);
          return consumed;
        }
        if (!handler.isSwiping() && (event.getPointerCount() > 1 || handler.isZooming())) {
          consumed = handler.passEvent(event);
          Timber.d("##onTouch: move + pass to controller!");
          return consumed;
        }

        if (!handler.isZooming() && (direction != null && (direction.equals(SwipeDirection.DOWN) || direction.equals(SwipeDirection.UP)))) {
          if (!handler.isSwiping()) {
            Timber.d("##onTouch: move up/down + pass to controller!");
            consumed = handler.passEvent(event);
            return consumed;
          }
        } else {
          // workaround to prevent viewpager to throw an IllegalArgument
          if (event.getPointerCount() == 1 && event.getPointerId(0) == 1) {
            int pointerIndex = event.findPointerIndex(event.getPointerId(0));
            if (pointerIndex == 0) {
              Timber.d("##onTouch: prevent illegalArgument Exception of ViewPager");
              consumed = true;
              return consumed;
            }
          }
        }

        break;
      case MotionEvent.ACTION_CANCEL:
        Timber.d("#onTouch ACTION_CANCEL");
        break;
      case MotionEvent.ACTION_UP:
        lastPoint.set(currentPoint);
        upTime = new Date().getTime();
        computeDuration();
        computeDirection(downPoint, lastPoint);
        Timber.d("#onTouch ACTION_UP, direction=" + direction);
        if (shouldPassToDoublePage(wrapper)) {
          Timber.d("##onTouch/UP: pass to doublepage!");
          // Offsets are the down position minus the current one. Without a current position the
          // raw down position is used, and without a down position both stay 0.
          final PDFPos xy = controller.getPDFLayout().vGetPos(0, 0);
          float xoff = 0, yoff = 0;
          if ((downPos != null)) {
            if (xy != null) {
              xoff = downPos.x - xy.x;
              yoff = downPos.y - xy.y;
            } else {
              xoff = downPos.x;
              yoff = downPos.y;
            }
          }

          // A horizontal double-page swipe was already acted on, so the event is consumed without
          // being passed on.
          if (handleDoublePageSwipe()) {
            return consumed;
          }
          // Gestures shorter than 170 ms with a small or opposite offset are passed on but always
          // reported as consumed; e.g. 120 ms, xoff 3 and LEFT take this path.
          if (duration < 170 && xoff < 7 && direction.equals(SwipeDirection.LEFT)) {
            handler.passEvent(event);
            return consumed;
          } else if (duration < 170 && xoff > -7 && direction.equals(SwipeDirection.RIGHT)) {
            handler.passEvent(event);
            return consumed;
          }
          if (duration < 170 && yoff < 7 && direction.equals(SwipeDirection.UP)) {
            handler.passEvent(event);
            return consumed;
          } else if (duration < 170 && yoff > -7 && direction.equals(SwipeDirection.DOWN)) {
            handler.passEvent(event);
            return consumed;
          }

          Timber.d("#onTouch UP: Just move in doublepage");
          consumed = handler.passEvent(event);
          return consumed;
        }

        if (!handler.isSwiping()) {
          Timber.d("#onTouch UP: pass to pdf-controller");
          consumed = handler.passEvent(event);
          return consumed;
        }

        break;
      default:
        break;
    }

    // Returning false leaves the event unconsumed, e.g. during a swipe or when no case applied.
    return false;
  }

  /**
   * Acts only on an unzoomed double page with a horizontal direction; otherwise it returns false
   * so onTouch keeps checking. For RIGHT, a layout x more than 30 above the down x moves to the
   * next page and resets the handler (down 100, now 140); any smaller move only sets the
   * controller. For LEFT, a drop of more than 30 sets the controller and resets the handler;
   * otherwise it moves to the next page.
   */
  private boolean handleDoublePageSwipe() {
    final APAReaderController controller = handler.getController();
    final boolean isDoublepage = controller.getPDFViewPagerPosition().isDoublepage();

    boolean consumed = true;
    /* rangecheck for doublepages */
    if (isDoublepage && !handler.isZooming()) {

      final PDFPos xy = controller.getPDFLayout().vGetPos(0, 0);
      if (direction.equals(SwipeDirection.RIGHT)) {
        if (downPos != null && xy != null && downPos.x + 30 < xy.x) {
          handler.moveToNextPage(controller);
          handler.reset();
        } else {
          handler.setController(controller);
        }
      } else if (direction.equals(SwipeDirection.LEFT)) {
        if (downPos != null && xy != null && downPos.x - 30 > xy.x) {
          handler.setController(controller);
          handler.reset();
        }else {
          handler.moveToNextPage(controller);
        }
      } else {
        consumed = false;
      }
    } else {
      consumed = false;
    }
    return consumed;
  }

  /**
   * Prüft ob ein Event zu den doublepages gepasst werden soll oder nicht
   */
  private boolean shouldPassToDoublePage(final APAPDFViewPagerPositionHolder wrapper) {
    // Starts false, so single pages never pass. On a double page the event passes unless the
    // layout is within 5 pixels of the border in the swipe direction. Vertical or null directions
    // always pass, as do cases where the layout or page is missing.
    boolean passToDoublepage = false;
    /*
     * check if actual page is doublepage and the page border in swipe direction is not reached
     */
    if (wrapper.isDoublepage()) {
      // check if we are on the right border
      if (direction == SwipeDirection.RIGHT) {
        if (handler.getController() != null && handler.getController().getPDFLayout() != null &&
            handler.getController().getPDFLayout().vGetPage(0) != null) {

          final int aw = handler.getController().getPDFLayout().vGetPage(0).GetWidth();
          final int showingOnScreenSinceLeft = handler.getController().getPDFLayout().vGetX() + handler.getController().getWidth();
          // Page width still hidden right of the view: page width 2000, x 1000 and view width 998
          // give 2, which counts as the border.
          final int aspectC = aw - (showingOnScreenSinceLeft);

          if (aspectC <= 5) {
            passToDoublepage = false;
          } else {
            passToDoublepage = true;
          }
        } else {
          passToDoublepage = true;
        }
      } else if (direction == SwipeDirection.LEFT) {
        // check if we are on the left border
        if (handler.getController() != null && handler.getController().getPDFLayout() != null) {
          final int top = handler.getController().getPDFLayout().vGetX();
          if (top <= 5) {
            passToDoublepage = false;
          } else {
            passToDoublepage = true;
          }
        } else {
          passToDoublepage = true;
        }
      } else {
        // move up or bottom: pass to doublepage
        passToDoublepage = true;
      }
    }
    return passToDoublepage;
  }

  private void createScaleDetector() {
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
  }

  private void computeDuration() {
    duration = upTime - downTime;
  }

  /**
   * Berechnet die Distanz zwischen zwei Punkten
   *
   * @param downPoint Startpunkt
   * @param lastPoint Endpunkt
   */
  private float distance(PointF downPoint, PointF lastPoint) {
    float x = downPoint.x - lastPoint.x;
    float y = downPoint.y - lastPoint.y;
    return (float) Math.sqrt(x * x + y * y);
  }

  private void computeDirection(PointF downPoint, PointF lastPoint) {

    float dx = downPoint.x - lastPoint.x;
    float dy = downPoint.y - lastPoint.y;

    // A sideways move of more than 100 pixels counts as horizontal even when the vertical move is
    // larger: dx 120 with dy 300 gives RIGHT.
    boolean quickSwipe = dx > 100 || dx < -100;

    if (quickSwipe || Math.abs(dx) > Math.abs(dy)) {
      // dx is down minus last, so RIGHT means the finger moved left, and likewise DOWN means it
      // moved up.
      if (dx > 0) {
        direction = SwipeDirection.RIGHT;
      } else {
        direction = SwipeDirection.LEFT;
      }
    } else {
      if (dy > 0) {
        direction = SwipeDirection.DOWN;
      } else {
        // No movement at all also ends here as UP, because both comparisons fail.
        direction = SwipeDirection.UP;
      }
    }
  }
}

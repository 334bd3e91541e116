// Stand-in for RadaeePDF's PDFLayoutView (com.radaee.reader.PDFLayoutView), in the customised form
// the reader extends: a view that draws its layout's pages, reports each drawn page to its
// listener, and turns touches into taps, double taps, long presses, scrolls and pinch zooms.
package com.radaee.reader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.view.ILayoutView;
import com.radaee.view.PDFLayout;

public class PDFLayoutView extends View implements PDFLayout.LayoutListener {

    protected PDFLayout m_layout;
    protected int m_status = 0;
    protected ActivityManager m_amgr;
    protected ActivityManager.MemoryInfo m_info = new ActivityManager.MemoryInfo();
    protected Paint m_info_paint = new Paint();

    private ILayoutView.PDFLayoutListener listener;
    private GestureDetector gestures;
    private ScaleGestureDetector pinch;

    public PDFLayoutView(Context context) {
        super(context);
        init(context);
    }

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (Global.debug_mode) {
            m_amgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        m_info_paint.setColor(Color.RED);
        m_info_paint.setTextSize(30);
        gestures = new GestureDetector(context, new Gestures());
        pinch = new ScaleGestureDetector(context, new Pinch());
    }

    public void setListener(ILayoutView.PDFLayoutListener listener) {
        this.listener = listener;
    }

    public ILayoutView.PDFLayoutListener getPDFLayoutListener() {
        return listener;
    }

    public PDFLayout getPDFLayout() {
        return m_layout;
    }

    /** The page point of the current zoom, null while not zoomed in. */
    public PDFLayout.PDFPos getM_zoom_pos() {
        return m_layout != null ? m_layout.vGetZoomPos() : null;
    }

    public Document PDFGetDoc() {
        return m_layout != null ? m_layout.vGetDoc() : null;
    }

    /** The layout index of the page in the middle of the view, -1 without pages. */
    public int PDFGetCurrPage() {
        PDFLayout.PDFPos pos = m_layout != null ? m_layout.vGetPos(getWidth() / 2, getHeight() / 2) : null;
        return pos != null ? pos.pageno : -1;
    }

    /** Drops the layout; the documents stay open (their owner closes them). */
    public void PDFClose() {
        if (m_layout != null) {
            m_layout.recyclePDFLayout();
            m_layout = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m_layout != null) {
            m_layout.vResize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When Global.debug_mode is set, the library's view also draws the free memory with
        // m_info_paint during drawing; this stub fetches the ActivityManager in init but never
        // draws that text.
        canvas.drawColor(Global.backgroundColor);
        if (m_layout == null) {
            return;
        }
        m_layout.vDraw(canvas);
        for (int i = 0; m_layout.vGetPage(i) != null; i++) {
            if (listener != null) {
                listener.OnPDFPageRendered(m_layout.vGetPage(i));
                listener.OnPDFPageDisplayed(canvas, m_layout.vGetPage(i));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                if (m_layout != null && m_layout.vGetPage(0) != null) {
                    listener.onSingleTap((int) e.getX(), (int) e.getY());
                } else {
                    listener.OnPDFBlankTapped();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return listener != null && m_layout != null && listener.OnPDFDoubleTapped(e.getX(), e.getY());
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null) {
                listener.OnPDFLongPressed(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (m_layout == null || pinch.isInProgress()) {
                return false;
            }
            m_layout.vScrollTo(m_layout.vGetX() + Math.round(distanceX), m_layout.vGetY() + Math.round(distanceY));
            invalidate();
            return true;
        }
    }

    private class Pinch extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (m_layout == null) {
                return false;
            }
            m_layout.vZoomStart();
            if (listener != null) {
                listener.OnPDFZoomStart();
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            int fx = (int) detector.getFocusX();
            int fy = (int) detector.getFocusY();
            m_layout.vZoomSet(fx, fy, m_layout.vGetPos(fx, fy), m_layout.vGetScale() * detector.getScaleFactor());
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            m_layout.vZoomEnd();
            if (listener != null) {
                listener.OnPDFZoomEnd();
            }
        }
    }
}

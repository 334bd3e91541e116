package at.apa.pdfwlclient.ui.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Viewpager, deren Paging ausgeschalten werden kann
 */

public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;


    /**
     * @param context      der Kontext in dem die View verwendet wird
     * @param attributeSet Die Attribute
     */
    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * @param context der Kontext in dem die View verwendet wird
     */
    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     *
     * @param motionEvent das Event, dass verarbeit werden soll
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }

        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @param motionEvent das Event, dass verarbeit werden soll
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With paging off, returning false here never claims the gesture, so touches still reach
        // the child page views. onTouchEvent also returns false then, so a swipe cannot turn the
        // page.
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }

        return false;
    }


    /**
     * Stellt ein ob Paging erlaubt sein soll
     *
     * @param pagingEnabled ob Paging erlaubt ist
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}

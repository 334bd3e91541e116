/*
 * ViewPager that claims every touch gesture for itself and swallows IllegalArgumentException
 * thrown during touch handling.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first event means child views never receive touch events; the
        // pager handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Timber.e("Exception in ViewPager: Catch and Ignore (it's a bug):");
            Timber.e(ex);
        }
        // Returning false after a caught exception tells the system the event was not consumed.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}

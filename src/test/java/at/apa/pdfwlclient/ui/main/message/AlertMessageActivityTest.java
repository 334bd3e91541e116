/*
 * Robolectric test of the alert screen: it shows the text of its BUNDLE_MESSAGE extra with the
 * attention string as its title, hides its OK control, and leaves a touch unhandled.
 */
package at.apa.pdfwlclient.ui.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.apa.pdfwlclient.suedtiroler.R;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageActivityTest {

    @Test
    public void showsTheMessageUnderAnAttentionTitleAndTakesNoInput() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMessageActivity.class)
                .putExtra("BUNDLE_MESSAGE", "Der Dienst wird gewartet.");
        AlertMessageActivity activity = Robolectric.buildActivity(AlertMessageActivity.class, intent).setup().get();

        assertEquals("Der Dienst wird gewartet.", activity.tvMessage.getText().toString());
        assertEquals(activity.getString(R.string.attention), activity.getTitle().toString());
        // GONE, not merely invisible, so the OK control takes up no space and cannot be tapped.
        assertEquals(View.GONE, activity.tvOk.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A made-up ACTION_DOWN at (10, 10), sent to the activity, returns false: nothing on the
        // screen consumes the touch.
        assertFalse(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0)));
    }
}

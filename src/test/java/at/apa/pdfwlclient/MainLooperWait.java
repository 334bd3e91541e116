package at.apa.pdfwlclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * For tests that wait on the app's background work, whose results land on the main thread: runs
 * the main looper until the condition holds, and fails when it still does not after the timeout.
 */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

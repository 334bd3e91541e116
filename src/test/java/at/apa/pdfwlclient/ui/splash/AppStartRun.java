package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.ui.main.MainActivity;
import stubserver.StubServer;

/**
 * The README's start command, not a test of its own: {@code mvn -Dtest=AppStartRun test}.
 * Starts the server stand-in on a free local port and points SERVER_BASE_URL at it, lets
 * Robolectric create the manifest's Application and launch SplashActivity as the launcher does,
 * follows the app to MainActivity and saves a screenshot of each screen and dialog it shows in
 * start-screens/ of the build folder (target/start-screens/). Drawn with Robolectric's native
 * graphics, for this run only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone screen
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

    private static StubServer server;
    private int shots;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void startTheApp() throws Exception {
        FreshProcess.begin();
        // a device's storage is mounted; Robolectric's starts out removed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        onEmulator();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save(splash, "splash");
        Intent next = followTo(splash, 60_000);
        assertNotNull("the splash screen starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(Duration.ofSeconds(3));
        save(main, "main");
    }

    /**
     * An emulator's model: Robolectric's device has no Play Services, whose check the splash screen
     * skips on an emulator (elsewhere it would finish for want of them).
     */
    public static void onEmulator() {
        ShadowBuild.setModel("sdk_gphone_x86_64");
    }

    /** Runs the main looper and the app's background threads until the activity starts another. */
    public static Intent followTo(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void run(Duration duration) throws InterruptedException {
        for (long i = 0; i < duration.toMillis() / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void save(Activity activity, String name) throws Exception {
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
                && dialog.getOwnerActivity() == activity) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void write(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(outputDir(), (++shots) + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** start-screens/ beside the resources the build made (the build folder, target/ by default). */
    private static File outputDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppStartRun.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "start-screens");
        dir.mkdirs();
        return dir;
    }
}

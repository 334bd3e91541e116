package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import at.apa.pdfwlclient.util.ScreenSize;

@RunWith(RobolectricTestRunner.class)
// APAWlApp, the manifest's application, is not in the build yet
@Config(application = android.app.Application.class)
public class AppConfigTest {

    @After
    public void clearOverride() {
        System.clearProperty("SERVER_BASE_URL");
    }

    private AppConfig config() {
        return new AppConfig(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesComeFromTheAssetsPerScreenSize() {
        AppConfig config = config();
        assertEquals(Integer.valueOf(14), config.getShelfAvailableIssuesDays(ScreenSize.NORMAL));
        assertEquals(Integer.valueOf(28), config.getShelfAvailableIssuesDays(ScreenSize.XLARGE));
        // a missing size reads the NORMAL key
        assertEquals(Integer.valueOf(14), config.getShelfAvailableIssuesDays(null));
        assertEquals(3, config.getShelfGridColumns(true, false, false));
        assertEquals(5, config.getShelfGridColumns(false, false, false));
    }

    @Test
    public void serverBaseUrlPointsAtThisMachineAndCanBeOverridden() {
        assertEquals("http://127.0.0.1:8080/", config().getServerBaseUrl());
        assertEquals("http://127.0.0.1:8080/device/rest/api/ping", config().getPingUrl());
        System.setProperty("SERVER_BASE_URL", "http://127.0.0.1:4711");
        // the ping path is joined with exactly one slash
        assertEquals("http://127.0.0.1:4711/device/rest/api/ping", config().getPingUrl());
    }

    @Test
    public void keyGettersFallBackWithoutKeyMaterial() {
        AppConfig config = config();
        assertFalse(config.hasAesKey());
        // KeyDecoder decodes nothing: each getter takes its own fallback
        assertNull(config.getAesKey());
        assertEquals("", config.getAmazonKey());
        assertEquals("", config.getAmazonBlowfishKey());
        assertArrayEquals(new String[]{"", "", ""}, config.getPdfReaderLicence());
    }
}

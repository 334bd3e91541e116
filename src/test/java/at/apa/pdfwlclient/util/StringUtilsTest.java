/*
 * Checks StringUtils under Robolectric: the website message read from resources, query parameters
 * parsed from a custom-scheme link, and HTML unescaping that decodes only one level of entities.
 */
package at.apa.pdfwlclient.util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import at.apa.pdfwlclient.suedtiroler.R;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void websiteMessageIsReadThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        // The first check ties the result to the resource. The second fixes its text, with the %s
        // placeholder left unformatted.
        assertEquals(context.getString(R.string.website_message_with_placeholder),
                StringUtils.getWebsiteMessage(context));
        assertEquals("Mehr dazu unter %s", StringUtils.getWebsiteMessage(context));
    }

    @Test
    public void filterParametersSplitAtTheDot() throws Exception {
        // The filter value region.north is split at the dot into the key region and the value
        // north. The percent-encoded hyphen in the other value is decoded.
        HashMap<String, String> params = StringUtils.parseQueryParams("mps://&filter=region.north&date=2026%2D12");
        assertEquals("north", params.get("region"));
        assertEquals("2026-12", params.get("date"));
    }

    @Test
    public void partsWithoutAValueAreSkipped() throws Exception {
        // The empty part between the two ampersands and the part all, which has no "=", add no
        // entries, so exactly two remain.
        HashMap<String, String> params = StringUtils.parseQueryParams("mps://&contentBoxId=7&&all&dateFrom=2026-12-01");
        assertEquals("7", params.get("contentBoxId"));
        assertEquals("2026-12-01", params.get("dateFrom"));
        assertEquals(2, params.size());
    }

    @Test
    public void unescapeKeepsDoubleEscapedEntities() {
        // Only one level is decoded: "&amp;lt;" becomes "&lt;" rather than "<", "&gt;" becomes ">"
        // and "&quot;" becomes a quote.
        assertEquals("&lt;b> \"x\"", StringUtils.unescapeHtml("&amp;lt;b&gt; &quot;x&quot;"));
    }
}

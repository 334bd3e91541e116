/*
 * Static text helpers that read a whole stream as UTF-8, split a URL's query into an ordered map,
 * capitalize, undo five HTML entities, fold accented Latin letters to ASCII, read a string
 * resource, add an http scheme and test for null or empty. The methods keep no state and never
 * call each other, so they can be called in any order; only getWebsiteMessage needs an Android
 * Context.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.res.Resources;

import at.apa.pdfwlclient.suedtiroler.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class StringUtils {
    /**
     * Decodes the stream as UTF-8 in chunks of up to 1024 chars into a StringWriter. A null stream
     * gives "" instead of throwing. The stream is closed in the finally block even when a read
     * throws, so the caller must not use it afterwards, and the IOException still reaches the
     * caller.
     */
    public static String readStream(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader =
                    new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    public static HashMap<String, String> parseQueryParams(final String url2)
            throws UnsupportedEncodingException {
        String url = url2;
        if (!url.contains("://?")) {
            url = new StringBuilder(url).insert(url.lastIndexOf("://") + 3, "?").toString();
        }
        Timber.w("## setfilter: splitQuery, url=" + url);
        if (url.contains("://?&")) {
            url = url.replace("://?&", "://?");
            Timber.w("## setfilter replacement: splitQuery, url=" + url);
        }

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Timber.e(e, "Error in splitQuery: " + e.getMessage());
            return new LinkedHashMap<>();
        }
        String query = uri.getQuery();
        final HashMap<String, String> query_pairs = new LinkedHashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx;
            // filter parameters carry their key and value separated by a dot after the '='
            if (pair.startsWith("filter") && pair.contains(".")) {
                // Example: "filter=color.red" is cut to "color.red" and then split at its first
                // dot, giving key "color" and value "red". A pair that starts with filter but has
                // no dot is split at "=" like any other pair.
                pair = pair.substring(pair.indexOf("=") + 1, pair.length());
                idx = pair.indexOf(".");
            } else {
                idx = pair.indexOf("=");
            }
            // A pair without its separator, such as a bare "flag" or the empty piece from "&&", is
            // dropped rather than stored with an empty value.
            if (idx < 0) {
                continue;
            }
            // Key and value are both form-decoded as UTF-8, so "+" becomes a space. A later pair
            // with the same key keeps the key's first position but overwrites its value.
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Upper-cases only the first char, with the default locale; the rest of the string is left
     * untouched. An empty string is returned as it is, and a null string throws at length().
     */
    public static String capitalizeFirst(String s) {
        if (s.length() == 0) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Unescape selected character sequences
     */
    public static String unescapeHtml(final String s) {
        // Only these five named entities are replaced; numeric references such as "&#39;" stay as
        // they are, and null passes through as null.
        if (s == null) return null;
        // "&amp;" is replaced last so that "&amp;lt;" ends as "&lt;" rather than "<". Moving it
        // earlier would unescape twice.
        return s.replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&");
    }

    /**
     * Maps each char on its own to an ASCII spelling. Umlauts, ß, Œ/œ, Æ/æ and Þ/þ become two
     * letters (Ö to OE, ß to ss, Þ to TH), the other listed accented letters lose their mark (é to
     * e), and every other char is copied unchanged, so the output can be longer than the input.
     * Example: "Größe" gives "Groesse". The line must not be null.
     */
    public static String foldAccents(String line) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            switch (c) {
                case 'Ö':
                case '\u0152':
                    buffer.append("OE");
                    break;
                case 'ö':
                case '\u0153':
                    buffer.append("oe");
                    break;
                case 'Ä':
                case 'Æ':
                    buffer.append("AE");
                    break;
                case 'ä':
                case 'æ':
                    buffer.append("ae");
                    break;
                case 'Ü':
                    buffer.append("UE");
                    break;
                case 'ü':
                    buffer.append("ue");
                    break;
                case 'ß':
                    buffer.append("ss");
                    break;
                case 'À':
                case 'Á':
                case 'Â':
                case 'Ã':
                case 'Å':
                    buffer.append("A");
                    break;
                case 'à':
                case 'á':
                case 'â':
                case 'ã':
                case 'å':
                    buffer.append("a");
                    break;
                case 'Þ':
                    buffer.append("TH");
                    break;
                case 'þ':
                    buffer.append("th");
                    break;
                case 'Ð':
                    buffer.append("D");
                    break;
                case 'ð':
                    buffer.append("d");
                    break;
                case 'È':
                case 'É':
                case 'Ê':
                case 'Ë':
                    buffer.append("E");
                    break;
                case 'è':
                case 'é':
                case 'ê':
                case 'ë':
                    buffer.append("e");
                    break;
                case 'Ò':
                case 'Ó':
                case 'Ô':
                case 'Õ':
                case 'Ø':
                    buffer.append("O");
                    break;
                case 'ò':
                case 'ó':
                case 'ô':
                case 'õ':
                case 'ø':
                    buffer.append("o");
                    break;
                case 'Ç':
                    buffer.append("C");
                    break;
                case 'ç':
                    buffer.append("c");
                    break;
                case 'Ñ':
                    buffer.append("N");
                    break;
                case 'ñ':
                    buffer.append("n");
                    break;
                case 'Ù':
                case 'Ú':
                case 'Û':
                    buffer.append("U");
                    break;
                case 'ù':
                case 'ú':
                case 'û':
                    buffer.append("u");
                    break;
                case 'Ý':
                case 'Ÿ':
                    buffer.append("Y");
                    break;
                case 'ý':
                case 'ÿ':
                    buffer.append("y");
                    break;
                case 'Ì':
                case 'Í':
                case 'Î':
                case 'Ï':
                    buffer.append("I");
                    break;
                case 'ì':
                case 'í':
                case 'î':
                case 'ï':
                    buffer.append("i");
                    break;
                default:
                    buffer.append(line.charAt(i));
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * Looks the text up through the Context's current Resources, so it follows the active
     * configuration such as the locale. getString is called without format arguments, so no
     * placeholder in the text is filled here.
     */
    public static String getWebsiteMessage(Context ctx) {
        Resources resources = ctx.getResources();
        return resources.getString(R.string.website_message_with_placeholder);
    }

    /*
      Prepends "http://" to a non-empty url that contains no "://"; any other url is returned unchanged.
     */
    public static String ensureHttpScheme(String url) {
        if (url == null)
            return url;
        if (url.length() > 0 && url.indexOf("://") < 0) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * A string of only spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return ((value == null) || (value.length() == 0));
    }

}

package at.apa.pdfwlclient.util;

/**
 * Turns the stored form of a key from key.properties into the key. This build carries no key
 * material and decodes nothing: every call throws, so the callers in AppConfig take their
 * fallback paths.
 */
public class KeyDecoder {

    public static String decode(String encoded) throws Exception {
        throw new UnsupportedOperationException("no key material in this build");
    }
}

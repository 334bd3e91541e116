package at.apa.pdfwlclient.util.htmlreader;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Simple String Template engine. Care must be taken, because String.replaceAll() is used for the replacement.
 * Therefore keys must not contain any regex characters.
 */
public class TextTemplate {
    private final String template;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static TextTemplate of(final String template) {
        return new TextTemplate(template);
    }

    private TextTemplate(final String template) {
        this.template = template;
    }

    public TextTemplate put(final String key, final Object value) {
        // The braces are escaped because the stored key is later used as a regex. Calling put()
        // again with the same key keeps its first position but takes the latest value.
        values.put("\\{" + key + "\\}", value);
        return this;
    }

    public String build() {
        String result = template;
        for (final Map.Entry<String, Object> entry : values.entrySet()) {
            // quoteReplacement keeps "$" and "\" in values literal. Replacements run in insertion
            // order, so a value containing a later placeholder is filled too:
            // put("A","{B}").put("B","x") turns "{A}" into "x". Values must not be null.
            result = result.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue().toString()));
        }
        return result;
    }
}

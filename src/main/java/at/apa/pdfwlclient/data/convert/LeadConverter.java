package at.apa.pdfwlclient.data.convert;

import at.apa.pdfwlclient.util.StringUtils;

import com.tickaroo.tikxml.TypeConverter;

/**
 * Converts the text of a LEAD element: HTML entities are unescaped and surrounding white space is
 * dropped. Written text is returned unchanged.
 */
public class LeadConverter implements TypeConverter {
    @Override
    public Object read(String xml) throws Exception {
        return decode(xml);
    }

    @Override
    public String write(Object input) throws Exception {
        return encode((String) input);
    }

    public String decode(String value) {
        return value == null ? null : StringUtils.unescapeHtml(value).trim();
    }

    public String encode(String input) {
        return input;
    }
}

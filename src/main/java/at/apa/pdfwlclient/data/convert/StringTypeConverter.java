/*
 * Converts XML text values for the tikxml library: read unescapes HTML entities in the incoming
 * string through StringUtils, while write casts the value to String and returns it unchanged.
 */
package at.apa.pdfwlclient.data.convert;

import at.apa.pdfwlclient.util.StringUtils;

import com.tickaroo.tikxml.TypeConverter;

public class StringTypeConverter implements TypeConverter {
    @Override
    public Object read(String xml) throws Exception {
        return decode(xml);
    }

    @Override
    public String write(Object input) throws Exception {
        return encode((String) input);
    }

    public String decode(String value) {
        return StringUtils.unescapeHtml(value);
    }

    public String encode(String input) {
        return input;
    }
}

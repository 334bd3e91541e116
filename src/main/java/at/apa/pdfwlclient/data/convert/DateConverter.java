package at.apa.pdfwlclient.data.convert;

import com.tickaroo.tikxml.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts date attributes of the issue XML, written as yyyy-MM-dd. Empty or unreadable text gives
 * null, so IssueParser falls back to the date in the directory name.
 */
public class DateConverter implements TypeConverter {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public Object read(String xml) throws Exception {
        return decode(xml);
    }

    @Override
    public String write(Object input) throws Exception {
        return encode((Date) input);
    }

    public synchronized Date decode(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public synchronized String encode(Date date) {
        return format.format(date);
    }
}

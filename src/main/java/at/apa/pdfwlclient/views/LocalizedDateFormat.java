package at.apa.pdfwlclient.views;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date format for content descriptions read aloud: the full, spoken form of the locale
 * (weekday, day, month name, year).
 */
public class LocalizedDateFormat extends SimpleDateFormat {

    public LocalizedDateFormat(Context context, Locale locale) {
        super(android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEEdMMMMyyyy"), locale);
    }
}

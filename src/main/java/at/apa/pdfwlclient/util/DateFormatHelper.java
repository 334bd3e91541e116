/*
 * Formats and parses dates for the app's views, feeds and requests, and offers a few clock checks.
 * The constructor builds the fixed-pattern formatters first and then calls initFormats, which
 * reads further patterns from string resources through the context, so every format and parse
 * method relies on construction having finished. Each formatter is a field reused across calls and
 * uses the device's default time zone; gmtTimeZone is only exposed for callers. The remaining
 * methods compute local times of day, compare dates with the current time, and decide from the
 * stored last check whether the dashboard is due for a reload.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.text.format.DateUtils;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.LocalizedDateFormat;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {
    private SimpleDateFormat isoDateFormat;
    private SimpleDateFormat isoDateTimeFormat;
    private SimpleDateFormat rfc822Format;
    private SimpleDateFormat shortDayFormat;
    private SimpleDateFormat contentDescriptionFormat;
    private SimpleDateFormat bookmarksFormat;
    private SimpleDateFormat shelfIssueFormat;
    private SimpleDateFormat shelfSubmutationsFormat;
    private SimpleDateFormat shareFormat;
    private SimpleDateFormat mailFormat;
    private SimpleDateFormat searchDateFormat;
    private SimpleDateFormat searchListFormat;
    private SimpleDateFormat compactDateFormat;
    private SimpleDateFormat dateTimeFormat;

    private Context context;
    private AppSettings dataStore;
    public final TimeZone gmtTimeZone;

    public DateFormatHelper(Context context, AppSettings dataStore){
        this.context = context;
        this.dataStore = dataStore;

        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        // Locale.ENGLISH keeps day and month abbreviations in English whatever the device
        // language, so the RFC 822 strings this produces and parses stay in their standard form; Z
        // writes the zone as a signed offset such as +0100.
        rfc822Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        shortDayFormat = new SimpleDateFormat("EE, dd. MMM yyyy", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        gmtTimeZone = TimeZone.getTimeZone("GMT");

        initFormats();
    }

    /**
     * Patterns come from string resources, so each screen's date layout can differ per language or
     * build without code changes. searchDateFormat and searchListFormat read the same resource and
     * therefore give identical output. When accessibility is enabled, content descriptions use
     * LocalizedDateFormat, which can stand in for a SimpleDateFormat here, instead of the resource
     * pattern.
     */
    private void initFormats() {
        bookmarksFormat = new SimpleDateFormat(context.getString(R.string.dateformat_bookmarks_date_format), Locale.getDefault());
        searchDateFormat = new SimpleDateFormat(context.getString(R.string.dateformat_search_date_format), Locale.getDefault());
        shelfIssueFormat = new SimpleDateFormat(context.getString(R.string.dateformat_shelf_issue_date_format), Locale.getDefault());
        shelfSubmutationsFormat = new SimpleDateFormat(context.getString(R.string.dateformat_shelf_submutations_date_format), Locale.getDefault());
        searchListFormat = new SimpleDateFormat(context.getString(R.string.dateformat_search_date_format), Locale.getDefault());
        shareFormat = new SimpleDateFormat(context.getString(R.string.dateformat_share_date_format), Locale.getDefault());
        mailFormat = new SimpleDateFormat(context.getString(R.string.dateformat_mail_date_format), Locale.getDefault());
        if(AnalyticsParams.isAccessibilityEnabled(context)) {
            contentDescriptionFormat = new LocalizedDateFormat(context, Locale.getDefault());
        } else {
            contentDescriptionFormat = new SimpleDateFormat(context.getString(R.string.dateformat_date_for_contentdescription), Locale.getDefault());
        }
    }

    public String formatIsoDateTime(Date date) {
        return isoDateTimeFormat.format(date);
    }

    public Date parseIsoDateTime(String date) throws ParseException {
        return isoDateTimeFormat.parse(date);
    }

    public Date parseRfc822(String date) throws ParseException {
        return rfc822Format.parse(date);
    }

    public String formatRfc822(Date date) {
        return rfc822Format.format(date);
    }

    public String formatShortDay(Date date) {
        return shortDayFormat.format(date);
    }

    public String formatContentDescription(Date date) {
        return contentDescriptionFormat.format(date);
    }

    public String formatIsoDate(Date date) {
        return isoDateFormat.format(date);
    }

    public String formatBookmarksDate(Date date) {
        return bookmarksFormat.format(date);
    }

    public Date parseBookmarksDate(String formattedBookmarksDate) throws ParseException {
        return bookmarksFormat.parse(formattedBookmarksDate);
    }

    public String formatSearchDate(Date date) {
        return searchDateFormat.format(date);
    }

    public String formatShelfIssueDate(Date date) {
        return shelfIssueFormat.format(date);
    }

    public String formatShelfSubmutationsDate(Date date) {
        return shelfSubmutationsFormat.format(date);
    }

    public String formatSearchListDate(Date date) {
        return searchListFormat.format(date);
    }

    public String formatShareDate(Date date) {
        return shareFormat.format(date);
    }

    public String formatMailDate(Date date) {
        return mailFormat.format(date);
    }

    /**
     * Reads an eight-digit year-month-day string with the yyyyMMdd pattern. On a ParseException
     * the error is logged and null is returned instead of throwing, so callers must check for
     * null.
     */
    public Date parseXmlDate(String date) {
        Date uploadDate = null;
        try {
            uploadDate = compactDateFormat.parse(date);
        } catch (ParseException e) {
            Timber.e("getXmlDate parsing Error: %s", e.getMessage());
        }

        return uploadDate;
    }

    /**
     * Returns today at 07:00 in the default time zone: the current date is kept and hour, minute
     * and second are overwritten, while the millisecond field keeps its current value.
     */
    public long getMorningTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        return calendar.getTimeInMillis();
    }

    /**
     * Same as getMorningTimeMillis but for 22:00 of the current day.
     */
    public long getEveningTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        return calendar.getTimeInMillis();
    }

    /**
     * Compares the time since the stored last dashboard check with 3600000 ms, which is one hour.
     * A check 59 minutes ago gives false and one 61 minutes ago gives true; exactly one hour also
     * gives false because the test is strictly greater.
     */
    public boolean shouldLoadDashboard() {
        boolean shouldLoad = false;

        if (System.currentTimeMillis() - dataStore.getLastDashboardCheck() > 3600000) {
            shouldLoad = true;
            Timber.d("shoudLoadDashboard after 1 hour: YES");
        } else {
            Timber.d("shoudLoadDashboard after 1 hour: NO");
        }

        return shouldLoad;
    }

    public boolean isToday(Date date) {
        return DateUtils.isToday(date.getTime());
    }

    /**
     * Strictly after the current instant, so a date equal to now does not count as in the future.
     */
    public boolean isInFuture(Date date) {
        return date.after(new Date());
    }

    /**
     * Zeroes hour, minute, second and millisecond on a calendar in the default zone, giving local
     * midnight at the start of the date's day.
     */
    private Date truncateToDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


    /**
     * Formats local midnight of today with the same English RFC 822 pattern as rfc822Format,
     * building a new formatter on each call rather than using the shared field.
     */
    public String formatCurrentDay() {
        Date day = (Date) new Date().clone();
        day = truncateToDay(day);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        return dateFormatter.format(day);
    }


    /**
     * Splits the milliseconds into hours, minutes and seconds, each wrapped to its range: 3725000
     * ms gives 1 h, 2 min and 5 s and prints 01:02:05. Hours wrap at 24, so 90000000 ms (25 h)
     * prints 01:00:00, and leftover milliseconds are dropped.
     */
    public String formatDuration(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");

        long seconds = (timeInMillis / 1000) % 60 ;
        long minutes = (timeInMillis / (1000*60)) % 60;
        long hours   = (timeInMillis / (1000*60*60)) % 24;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }




    /**
     * Accepts value only if it parses with the given pattern and formats back to exactly the same
     * text. The round trip rejects strings that lenient parsing would accept: with yyyy-MM-dd,
     * month 13 rolls into the next year and formats differently, and trailing text after a
     * parsable prefix is also lost on the way back. A ParseException leaves date null, so the
     * result is false.
     */
    public boolean isValidDateFormat(String format, String value) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(value);
            if (!value.equals(sdf.format(date))) {
                date = null;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return date != null;
    }
}

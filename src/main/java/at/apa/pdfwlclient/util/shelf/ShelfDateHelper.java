/*
 * Computes the from/to date window of issues the shelf shows, measured back from today or from an
 * archive anchor date. The window is a number of whole days, taken from the screen-size default or
 * from a set shelf filter; pageOffset moves it further into the past by that many days per page.
 * The result is clamped between getMinDate, which comes from the archive period and the app's
 * earliest start date, and getMaxDate, the end of today. The four public getDates variants differ
 * only in the anchor and offset they pass to computeDates.
 */
package at.apa.pdfwlclient.util.shelf;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;
public class ShelfDateHelper {

    private Context context;
    AppConfig preferences;
    DateFormatHelper dateParser;
    AppSettings filterSettings;
    DeviceHelper layoutConfig;

    public ShelfDateHelper(Context context, AppConfig preferences, DateFormatHelper dateParser,
                           AppSettings filterSettings, DeviceHelper layoutConfig) {
        this.context = context;
        this.preferences = preferences;
        this.dateParser = dateParser;
        this.filterSettings = filterSettings;
        this.layoutConfig = layoutConfig;
    }

    public Date[] getDates() {
        Timber.d("ShelfDateHelper getDates");
        // A null anchor means "now", and offset 0 means the first page of the window.
        return computeDates(null, 0);
    }

    public Date[] getDatesForArchive(Date anchorDate) {
        Timber.d("ShelfDateHelper getDatesForArchive, date=" + anchorDate);

        return computeDates(anchorDate, 0);
    }

    public Date[] getDatesForLoadMore(int pageOffset) {
        Timber.d("ShelfDateHelper getDatesForLoadMore, offset=" + pageOffset);

        return computeDates(null, pageOffset);
    }

    public Date[] getDatesForArchiveAndOffset(Date archiveDate, int pageOffset) {
        Timber.d("ShelfDateHelper getDates archiveDate=" + archiveDate + ", pageOffset=" + pageOffset);

        return computeDates(archiveDate, pageOffset);
    }

    /**
     * Returns {fromDate, toDate}. With a 7-day window and offset 0 the range runs from 6 days back
     * at 00:00:00 to today at 23:59:59; with offset 1 it runs from 13 days back to 7 days back.
     * Milliseconds are not reset here, so they carry over from the reference date.
     */
    private Date[] computeDates(Date anchorDate, int pageOffset) {
        //determine base date
        Date referenceDate;
        if (anchorDate != null) {
            referenceDate = anchorDate;
            Timber.d("getDateForLoadMore archiveDate available=" + referenceDate);
        } else {
            referenceDate = new Date();
        }

        int shelfAvailableDays = preferences.getShelfAvailableIssuesDays(layoutConfig.getScreenSize());

        //filter is set
        if (filterSettings.getShelfFilterDays() < Integer.MAX_VALUE) {
            Timber.d("getDateForLoadMore changed shelfAvailableDays to match filter before: shelfAvailableDays=" + shelfAvailableDays);
            shelfAvailableDays = filterSettings.getShelfFilterDays();
            Timber.d("getDateForLoadMore changed shelfAvailableDays to match filter after: shelfAvailableDays=" + shelfAvailableDays);
        }

        Timber.d("getDateForLoadMore now=" + referenceDate);
        Timber.d("getDateForLoadMore shelfAvailableDays=" + shelfAvailableDays);
        Timber.d("getDateForLoadMore pageOffset=" + pageOffset);

        int toOffset;
        if (pageOffset != 0) {
            // Each page moves the end of the window back by one full window length.
            toOffset = pageOffset * shelfAvailableDays;
        } else {
            toOffset = 0;
        }

        Timber.d("getDateForLoadMore toOffset: " + toOffset);

        Calendar tempCalendar = new GregorianCalendar();
        tempCalendar.setTime(referenceDate);
        tempCalendar.add(Calendar.DAY_OF_MONTH, -toOffset);
        tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
        tempCalendar.set(Calendar.MINUTE, 59);
        tempCalendar.set(Calendar.SECOND, 59);
        Date toDate = tempCalendar.getTime();

        int fromOffset;
        if (pageOffset != 0) {
            // The start is one full window before the end, inclusive of both days: window + offset
            // * window - 1 days back. For example, a 7-day window at offset 2 gives 20 days back,
            // with the end 14 days back.
            fromOffset = (shelfAvailableDays + pageOffset * shelfAvailableDays) - 1;
        } else {
            fromOffset = shelfAvailableDays - 1;
        }

        Timber.d("getDateForLoadMore fromOffset: " + fromOffset);
        tempCalendar.setTime(referenceDate);
        tempCalendar.add(Calendar.DAY_OF_MONTH, -fromOffset);
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        Date fromDate = tempCalendar.getTime();
        Timber.d("getDateForLoadMore fromDate(%s)", fromDate);

        // A null minDate (date parse failure) skips the lower clamp; from is clamped before to, so
        // both can collapse to minDate when the whole window lies before it.
        Date minDate = getMinDate();
        if (minDate != null && fromDate.before(minDate)) {
            Timber.d("getDateForLoadMore fromDate(%s) corrected to minDate(%s)", fromDate, minDate);
            fromDate = minDate;
        }
        if (minDate != null && toDate.before(minDate)) {
            Timber.d("getDateForLoadMore toDate(%s) corrected to minDate(%s)", toDate, minDate);
            toDate = minDate;
        }

        Date maxDate = getMaxDate();
        // Clamping to the end of today keeps an anchor date in the future, or a future window,
        // from reaching past the newest day.
        if (toDate.after(maxDate)) {
            Timber.d("getDateForLoadMore toDate(%s) corrected to maxDate(%s)", toDate, maxDate);
            toDate = maxDate;
        }
        if (fromDate.after(maxDate)) {
            Timber.d("getDateForLoadMore fromDate(%s) corrected to maxDate(%s)", fromDate, maxDate);
            fromDate = maxDate;
        }

        Date[] pair = {fromDate, toDate};
        Timber.d("getDateForLoadMore fromDate=" + fromDate + " , toDate=" + toDate);

        return pair;
    }

    /**
     * Returns today at 23:59:59.000 in the default time zone; computeDates and getMinDate use it
     * as the upper bound.
     */
    public Date getMaxDate() {
        Calendar gc = new GregorianCalendar();
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 59);
        gc.set(Calendar.SECOND, 59);
        gc.set(Calendar.MILLISECOND, 0);
        return gc.getTime();
    }

    /**
     * Returns the earliest allowed shelf date, or null when the stored start date cannot be
     * parsed. A period of 999999 or 0 means no limit beyond the start date itself, which is
     * returned at midnight. Otherwise the limit is midnight of (today minus period days), unless
     * the start date is later; in that case the start date is kept with its own time of day. For
     * example, with a 30-day period and a start date 10 days ago, the start date wins.
     */
    public Date getMinDate() {
        int shelfFilterMaxPastDays = filterSettings.getArchivePeriod();
        Date dateTimeMax = getMaxDate();
        Date dateTimeMin = null;

        GregorianCalendar cal = new GregorianCalendar();

        try {
            // The start date is stored as an RFC 822 string; parseRfc822 throws ParseException if
            // it is malformed, which is caught below.
            Date minAppStartDate = dateParser.parseRfc822(filterSettings.getMinAppStartDate(dateParser));
            cal.setTime(minAppStartDate);

            if (shelfFilterMaxPastDays == 999999
                    || shelfFilterMaxPastDays == 0) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                dateTimeMin = cal.getTime();
            } else {
                Calendar cal2 = new GregorianCalendar();
                cal2.setTime(dateTimeMax);
                // Counting back from 23:59:59 today, period days later get their time reset to
                // midnight only when that date is used as the result.
                cal2.add(Calendar.DAY_OF_MONTH, -shelfFilterMaxPastDays);

                if (minAppStartDate.after(cal2.getTime())) {
                    dateTimeMin = cal.getTime();
                } else {
                    cal2.set(Calendar.HOUR_OF_DAY, 0);
                    cal2.set(Calendar.MINUTE, 0);
                    cal2.set(Calendar.SECOND, 0);
                    cal2.set(Calendar.MILLISECOND, 0);
                    dateTimeMin = cal2.getTime();
                }
            }
        } catch (ParseException pE) {
            Timber.e("ParseException %s", pE.getMessage());
        }

        Timber.d("#shelfDateShifter: getMinDate... dateTimeMin: " + dateTimeMin + " -- dateTimeMax: " + dateTimeMax);
        return dateTimeMin;
    }
}

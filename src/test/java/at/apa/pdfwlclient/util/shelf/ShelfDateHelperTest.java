/*
 * Robolectric tests for ShelfDateHelper, built in setUp on the same AppSettings and
 * DateFormatHelper that the tests later change or use, so a setting written in a test reaches the
 * helper. at() gives fixed local dates, and daysFromToday() gives dates relative to the clock for
 * results that depend on today. Each window is a two-element array: start, then end.
 */
package at.apa.pdfwlclient.util.shelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

/**
 * The shelf's date windows: whole days, as many as the assets give a phone (14), paged backwards
 * and clamped to the days the server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfDateHelperTest {

    private AppSettings settings;
    private DateFormatHelper dates;
    private ShelfDateHelper helper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        dates = new DateFormatHelper(app, settings);
        helper = new ShelfDateHelper(app, config, dates, settings, new DeviceHelper(app, settings, config));
    }

    /**
     * Month is zero-based as in Calendar and milliseconds are zero, so the value can equal a day
     * bound exactly.
     */
    private static Date at(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month, day, hour, minute, second).getTime();
    }

    private static Date daysFromToday(int days, int hour, int minute, int second) {
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Test
    public void windowCoversWholeDaysWhetherTheDayIsBeforeOrAfterNoon() {
        // Fourteen days ending on the given day: March 7 00:00:00 through March 20 23:59:59, the
        // same at 9:30 as at 15:30.
        Date[] wholeDays = {at(2026, Calendar.MARCH, 7, 0, 0, 0), at(2026, Calendar.MARCH, 20, 23, 59, 59)};

        assertArrayEquals(wholeDays, helper.getDatesForArchive(at(2026, Calendar.MARCH, 20, 9, 30, 0)));
        assertArrayEquals(wholeDays, helper.getDatesForArchive(at(2026, Calendar.MARCH, 20, 15, 30, 0)));
    }

    @Test
    public void nextPageEndsTheDayBeforeThePreviousOneStarts() {
        // Offset 1 pages back one window: the 14 days before March 7, that is 8 days in February
        // 2026 plus 6 in March.
        Date[] page = helper.getDatesForArchiveAndOffset(at(2026, Calendar.MARCH, 20, 15, 30, 0), 1);

        assertEquals(at(2026, Calendar.FEBRUARY, 21, 0, 0, 0), page[0]);
        assertEquals(at(2026, Calendar.MARCH, 6, 23, 59, 59), page[1]);
    }

    @Test
    public void windowIsClampedToTheArchivePeriodAndToday() {
        // The helper sees this change even though it was built in setUp before it.
        settings.setArchivePeriod(20);

        // the second page would start 27 days back; the archive reaches 20 days back
        assertEquals(daysFromToday(-20, 0, 0, 0), helper.getDatesForLoadMore(1)[0]);
        // a day after today ends today
        assertEquals(daysFromToday(0, 23, 59, 59), helper.getDatesForArchive(daysFromToday(1, 0, 0, 0))[1]);
    }

    @Test
    public void withoutArchivePeriodTheShelfStartsOnTheDayIssuesAreAvailableSince() {
        // Written in the RFC 822 form that the helper reads back; the time 15:30 shows that the
        // start is cut to that day's midnight.
        settings.setAvailableSince(dates.formatRfc822(daysFromToday(-5, 15, 30, 0)));

        assertEquals(daysFromToday(-5, 0, 0, 0), helper.getDates()[0]);
    }

    @Test
    public void anAvailableSinceDateThatCannotBeReadLeavesTheWindowUnclamped() {
        // This is not in the RFC 822 form, so the result equals the unclamped window of the first
        // test.
        settings.setAvailableSince("2026-03-01");

        Date[] wholeDays = {at(2026, Calendar.MARCH, 7, 0, 0, 0), at(2026, Calendar.MARCH, 20, 23, 59, 59)};
        assertArrayEquals(wholeDays, helper.getDatesForArchive(at(2026, Calendar.MARCH, 20, 9, 30, 0)));
    }
}

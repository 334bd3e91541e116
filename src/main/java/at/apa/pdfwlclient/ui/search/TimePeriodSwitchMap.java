/*
 * Lookup table indexed by SearchTimePeriod ordinal, filled once when the class is loaded: day maps
 * to 1 and each longer period to the next number, up to fromstart at 7. Constants not listed keep
 * 0. Each store catches NoSuchFieldError, so a constant missing at runtime leaves its slot at 0
 * instead of failing class initialization.
 */
package at.apa.pdfwlclient.ui.search;

// Maps each search time period to its position in the period switch.
class TimePeriodSwitchMap {

    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    static final int[] TIME_PERIODS = new int[SearchTimePeriod.values().length];

    static {
        try {
            // Example: TIME_PERIODS[search_archive_timeperiod_week.ordinal()] reads 2, whatever
            // week's ordinal happens to be.
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_day.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_week.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_month.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_quarter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_halfyear.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_year.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            TIME_PERIODS[SearchTimePeriod.search_archive_timeperiod_fromstart.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}

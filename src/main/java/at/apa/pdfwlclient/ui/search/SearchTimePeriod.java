package at.apa.pdfwlclient.ui.search;

import android.content.Context;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The periods an archive search can cover, back from today. Each constant is named like the string
 * resource of its label in the filter dialog.
 */
public enum SearchTimePeriod {
    search_archive_timeperiod_day(R.string.search_archive_timeperiod_day),
    search_archive_timeperiod_week(R.string.search_archive_timeperiod_week),
    search_archive_timeperiod_month(R.string.search_archive_timeperiod_month),
    search_archive_timeperiod_quarter(R.string.search_archive_timeperiod_quarter),
    search_archive_timeperiod_halfyear(R.string.search_archive_timeperiod_halfyear),
    search_archive_timeperiod_year(R.string.search_archive_timeperiod_year),
    search_archive_timeperiod_fromstart(R.string.search_archive_timeperiod_fromstart);

    @StringRes
    private final int label;

    SearchTimePeriod(@StringRes int label) {
        this.label = label;
    }

    /**
     * Whether the filter dialog offers this period; every period is offered.
     */
    public boolean isAvailable() {
        return true;
    }

    public String getLabel(Context context) {
        return context.getString(label);
    }
}

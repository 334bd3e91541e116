/*
 * Handles taps on navigation drawer rows by reading the tapped DrawerItem's id and choosing an
 * action. Fixed ids switch the activity to a shelf fragment by tag, id 150 opens the archive date
 * picker, and ids 300 to 599 apply an archive filter value to the settings. The archive branches
 * need a connection and show a no-internet dialog otherwise. Every path ends by closing the
 * drawer.
 */
package at.apa.pdfwlclient.ui.main;

import android.view.View;
import android.widget.AdapterView;

import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.ui.main.drawer.DrawerItem;
import at.apa.pdfwlclient.ui.main.drawer.FilterDrawerItem;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFragment;
import at.apa.pdfwlclient.util.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;
/**
 * The drawer item click listener.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.drawerItems directly, so that list must be in the same
        // order as the rows the adapter shows.
        DrawerItem item = activity.drawerItems.get(position);
        Timber.d("onItemClick: %s", item.getTitle());

        if (item.getId() == 101) {
            activity.changeToFragment("SHELF_ALLISSUES");
        } else if (item.getId() == 102) {
            activity.changeToFragment("SHELF_MYISSUES");
        } else if (item.getId() == 150) {
            // When offline, only the dialog is shown and no picker opens, but the drawer is still
            // closed at the end.
            if (!activity.isConnected) {
                DialogHelper.createNoInternetDialog(activity.getViewContext()).show();
            } else {
                Date min = activity.shelfDateHelper.getMinDate();
                Calendar minCalendar = new GregorianCalendar();
                minCalendar.setTimeInMillis(min.getTime());

                Calendar max = new GregorianCalendar();
                // The new calendar starts at the current time, and only the year, month and day
                // are copied from min, so the time of day stays the current one. For example, a
                // min of 5 March 09:00 read at 14:30 gives a max of 5 March 14:30. Date.getMonth
                // is zero-based, like Calendar's month field.
                max.set(minCalendar.get(Calendar.YEAR), min.getMonth(), minCalendar.get(Calendar.DAY_OF_MONTH));

                // The picker's range runs from min to shelfDateHelper's max date. Both labels
                // describe the day of min, one as a short day and one as a content description.
                activity.archiveFilter.showArchivePicker(
                        activity.getSupportFragmentManager(),
                        activity, min,
                        activity.shelfDateHelper.getMaxDate(),
                        activity.dateFormatHelper.formatShortDay(min),
                        activity.dateFormatHelper.formatContentDescription(max.getTime())
                );
            }
        } else if (item.getId() == 160) {
            activity.changeToFragment("SHELF_DASHBOARD");
        } else if (item.getId() >= 300 && item.getId() <= 599) {
            // Drawer entries 300-599 are archive filter items
            if (!activity.isConnected) {
                DialogHelper.createNoInternetDialog(activity.getViewContext()).show();
            } else {
                // Aktuelle Ausgaben löschen für einen neutralen Anfangszustand

                ArchiveFragment archiveFragment = (ArchiveFragment)
                        activity.findFragment("SHELF_ARCHIVE");
                // The visible archive list is emptied only when that fragment exists; the drawer
                // adapter is then refreshed to redraw the rows.
                if (archiveFragment != null) {
                    archiveFragment.showIssues(new ArrayList<>());
                    activity.drawerAdapter.notifyDataSetChanged();
                }

                // Gewünschte Ausgaben anzeigen
                for (Filter filter : activity.availableFilterData.getFilterList()) {
                    for (FilterItem filterItem : filter.getFilterItems()) {
                        // Both the item title and the filter name must match, so a value name
                        // shared by two filters is applied only under its own filter. A drawer
                        // item whose title matches must be a FilterDrawerItem, or the cast throws.
                        if (item.getTitle().equals(filterItem.getName())) {
                            FilterDrawerItem newfilter = (FilterDrawerItem) item;
                            if (newfilter.getFilterName().equals(filter.getFilterName())) {
                                newfilter.getFilterName();
                                activity.settings.setFilterValue(filter.getFilterType(),
                                        filterItem.getShortcut());
                                activity.settings.setFilterName(filter.getFilterType(),
                                        filterItem.getName());
                                activity.saveFilterState(true);
                            }
                        }
                    }
                }
            }
        }

        // Runs for every id, including ids that match no branch.
        activity.mDrawerLayout.closeDrawers();
    }
}

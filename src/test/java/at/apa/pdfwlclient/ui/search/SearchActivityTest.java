/*
 * Drives SearchActivity under Robolectric with one search-relevant region filter passed in its
 * start intent, then opens the filter dialog from the menu and checks items through the dialog's
 * own callback instead of by clicking rows. The test expects that checking a period after some
 * regions leaves the region choice intact. It also expects that confirming the dialog stores the
 * region shortcuts in the activity's selected filter values and lists the type, period and region
 * names in the summary text.
 */
package at.apa.pdfwlclient.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The search screen's filter dialog: the search type, the period and the server's region filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() {
        // Three region items in list order; only the first, with shortcut "*", is flagged as the
        // default.
        Filter region = new Filter();
        region.setFilterName("Region");
        region.setFilterType("REGION");
        region.setSearchRelevant(true);
        region.addFilterItem(item("All editions", "*", true));
        region.addFilterItem(item("Main edition", "MAIN", false));
        region.addFilterItem(item("City edition", "CITY", false));
        AvailableFilterData filters = new AvailableFilterData();
        filters.addFilter(region);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The putExtra overload that compiles here needs AvailableFilterData to be Parcelable or
        // Serializable.
        intent.putExtra("BUNDLE_AVAILABLE_FILTER", filters);
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // Runs the main-looper tasks queued during setup, so the activity is settled before a test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Ends the lifecycle begun by setup(), so no activity outlives its test.
        controller.pause().stop().destroy();
    }

    private static FilterItem item(String name, String shortcut, boolean byDefault) {
        FilterItem item = new FilterItem();
        item.setName(name);
        item.setShortcut(shortcut);
        item.setDefaultValue(byDefault);
        return item;
    }

    @Test
    public void choosingAPeriodKeepsTheRegionsChosenBefore() {
        SearchActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.menu_search_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is reached through the adapter of the list inside the alert, which holds it
        // in its dialog field.
        SearchFilterDialog filterDialog = ((SearchFilterAdapter) ((ExpandableListView) dialog.findViewById(R.id.search_filter_list))
                .getExpandableListAdapter()).dialog;

        // groups: type, period, region
        filterDialog.onItemChecked(0, 1);
        assertEquals("ARCHIVE_GLOBALSEARCH", activity.getSearchType());
        // Group 2, index 1 is the main edition; the period check that follows must not clear it,
        // because the assertion below expects "*", "MAIN" and "CITY" in item order.
        filterDialog.onItemChecked(2, 1);
        filterDialog.onItemChecked(1, 1);
        filterDialog.onItemChecked(2, 2);
        // Nothing is read from the activity until the positive button applies the choices.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(Arrays.asList("*", "MAIN", "CITY"), activity.getSelectedFilterValues().get("REGION"));
        String shown = activity.tvSelectedFilter.getText().toString();
        assertTrue(shown, shown.contains(activity.getString(R.string.search_type_archive)));
        assertTrue(shown, shown.contains(activity.getString(R.string.search_archive_timeperiod_week)));
        assertTrue(shown, shown.contains("All editions, Main edition, City edition"));
    }
}

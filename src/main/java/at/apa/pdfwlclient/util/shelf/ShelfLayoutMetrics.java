/*
 * Computes the pixel sizes the issue shelf lays out with: column counts and widths for the grid
 * and the top hero area, and the padding and load-more heights taken from dimension resources.
 * initValues reads the display width and orientation-dependent column settings and caches
 * everything in fields. Every getter only returns those cached values, so initValues must run
 * first, and must run again after a rotation or resize; until then the getters return 0.
 */
package at.apa.pdfwlclient.util.shelf;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;
public class ShelfLayoutMetrics {

    private Context context;
    private AppConfig preferences;
    private DeviceHelper layoutConfig;

    private int availableWidth;
    private int columnWidthHero;
    private int columnWidthGrid;
    private int numOfColumnsHero;
    private int numOfColumnsGrid;
    private int gridSpacing;
    private int issuePaddingRight;
    private int issuePaddingLeft;
    private int issuePaddingBottom;
    private int issuePaddingTop;
    private int loadMoreUpHeight;
    private int loadMoreDownHeight;

    public ShelfLayoutMetrics(Context context, AppConfig preferences,
                              DeviceHelper layoutConfig) {
        this.context = context;
        this.preferences = preferences;
        this.layoutConfig = layoutConfig;
    }

    /**
     * Recomputes every field; it is not called by the constructor, so the owner decides when the
     * metrics refresh.
     */
    public void initValues() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The column counts depend on device class and orientation, so the same preferences give
        // different grids for phone, seven-inch tablet and larger tablet, in portrait or
        // landscape.
        numOfColumnsGrid = preferences.getShelfGridColumns(layoutConfig.isSmartPhone(),
                layoutConfig.isSevenInchTablet(), layoutConfig.isPortrait());

        numOfColumnsHero = preferences.getShelfTopareaColumns(layoutConfig.isSmartPhone(),
                layoutConfig.isSevenInchTablet(), layoutConfig.isPortrait());

        //Get the _available_ width in pixels
        availableWidth = metrics.widthPixels;

        // getDimension returns pixels as a float; the int cast truncates, so a value such as 12.75
        // px becomes 12.
        gridSpacing = (int) context.getResources().getDimension(R.dimen.shelf_grid_spacing);

        //subtract the split view width in landscape
        if (AnalyticsParams.isTablet() && layoutConfig.isLandscape()) {
            // On a tablet in landscape the split-view panel takes part of the screen, so the
            // columns share only the remaining width.
            availableWidth -= AnalyticsParams.getSplitViewWidth();
        }

        // Grid width is an equal share of the width minus one spacing per column; e.g. 1080 px
        // over 3 columns with 16 px spacing gives 360 - 16 = 344. The hero width has no spacing
        // subtracted, so 2 hero columns over 1080 px give 540.
        columnWidthGrid = (int) (availableWidth * 1.0 / (numOfColumnsGrid * 1.0) - gridSpacing);
        columnWidthHero = (int) (availableWidth * 1.0 / (numOfColumnsHero * 1.0));

        issuePaddingRight = (int) context.getResources().getDimension(R.dimen.shelf_issue_padding_right);
        issuePaddingLeft = (int) context.getResources().getDimension(R.dimen.shelf_issue_padding_left);
        issuePaddingBottom = (int) context.getResources().getDimension(R.dimen.shelf_issue_padding_bottom);
        issuePaddingTop = (int) context.getResources().getDimension(R.dimen.shelf_issue_padding_top);

        loadMoreDownHeight = (int) context.getResources().getDimension(R.dimen.shelf_loadmoredown_height);
        loadMoreUpHeight = (int) context.getResources().getDimension(R.dimen.shelf_loadmoreup_height);

        Timber.d("initValues columnWidthGrid=%s, numOfColumnsGrid=%s, , columnWidthHero=%s, numOfColumsHero=%s, availableDisplayWidth=%s",
                columnWidthGrid, numOfColumnsGrid, columnWidthHero, numOfColumnsHero, availableWidth);
    }

    public int getNumOfColumnsGrid() {
        return numOfColumnsGrid;
    }

    public int getColumnWidthGrid() {
        return columnWidthGrid;
    }

    public int getColumnWidthHero() {
        return columnWidthHero;
    }

    public int getIssuePaddingRight() {
        return issuePaddingRight;
    }

    public int getIssuePaddingLeft() {
        return issuePaddingLeft;
    }

    public int getIssuePaddingBottom() {
        return issuePaddingBottom;
    }

    public int getIssuePaddingTop() {
        return issuePaddingTop;
    }

    public int getLoadMoreUpHeight() {
        return loadMoreUpHeight;
    }

    public int getLoadMoreDownHeight() {
        return loadMoreDownHeight;
    }
}

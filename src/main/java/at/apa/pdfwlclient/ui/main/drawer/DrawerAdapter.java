/*
 * Feeds a navigation drawer list with two kinds of rows: type-1 filter or menu entries and type-0
 * section headers, each inflated from its own layout and cached through a view holder kept as the
 * view's tag. The constructor writes non-null filter data into AppSettings, and each filter row is
 * then checked against that store and the filter data to highlight the selected one. Main entries
 * are highlighted when their title matches MainActivity.currentFragmentTitle. getItemViewType,
 * getViewTypeCount and isEnabled tell the list how to recycle rows and that headers can't be
 * clicked.
 */
package at.apa.pdfwlclient.ui.main.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.MainActivity;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    private LayoutInflater inflater;
    /**
     * May be null, in which case no filter row is ever highlighted.
     */
    private AvailableFilterData filterData;

    /**
     * Read on every bind of a filter row for the filter types and the name stored for each.
     */
    private AppSettings filterStore;


    public DrawerAdapter(Context context, int textViewResourceId, ArrayList<DrawerItem> navigationItems,
                         AvailableFilterData filterData, AppSettings filterStore) {
        super(context, textViewResourceId, navigationItems);
        this.inflater = LayoutInflater.from(context);
        this.filterData = filterData;
        this.filterStore = filterStore;
        if (filterData!=null){
            // Written once, before any row is bound; with null data nothing is written.
            this.filterStore.saveAvailableFilters(filterData);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem rowItem = getItem(position);

        // item type 1 is a filter/menu entry, everything else is a section header
        if (rowItem.getItemType() == 1) {
            return getFilterItemView(convertView, parent, rowItem);
        } else {
            return getSectionView(convertView, parent, rowItem);
        }

    }


    /**
     * The cast assumes every row with item type 1 is a FilterDrawerItem.
     */
    private View getFilterItemView(View convertView, ViewGroup parent, DrawerItem rowItem) {
        FilterDrawerItem item = (FilterDrawerItem) rowItem;

        ItemViewHolder itemViewHolder = null;
        // Only a freshly inflated row looks up its child views; later binds of a recycled row
        // reuse them through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shelf_draweritem, parent, false);

            TextView full_label_text = (TextView) convertView.findViewById(R.id.drawer_navmenuitem_label);
            ImageView icon_image = (ImageView) convertView.findViewById(R.id.drawer_navmenuitem_icon);
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.drawer_navmenuitem_layout);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.label = full_label_text;
            itemViewHolder.icon = icon_image;
            itemViewHolder.layout = rl;
            convertView.setTag(itemViewHolder);
        }

        // Still null when a recycled view was passed in, so the holder is read back from the tag
        // set at inflation.
        if (itemViewHolder == null) {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // The normal background and text color are set first because a recycled row may still
        // carry the selected colors from another position.
        itemViewHolder.label.setText(item.getTitle());
        itemViewHolder.layout.setBackgroundResource(R.color.drawer_background);
        itemViewHolder.label.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.drawer_text));



        if (item.getType().equals(DrawerItemType.filter)) {

            // highlight the entry whose filter is currently selected for its filter type
            for (String filterType : filterStore.getFilterTypes()) {
                // Both checks use the same filter type: the title must equal the stored name for
                // that type, and the item's filter name must equal the name of that type's filter
                // in filterData; a title matching type A with a filter name from type B stays
                // unhighlighted. equals is called on the item's title, so it must not be null.
                if (item.getTitle().equals(filterStore.getFilterName(filterType))
                        && filterData != null
                        && filterData.getFilterByFilterType(filterType) != null
                        && filterData.getFilterByFilterType(filterType).getFilterName().equals(item.getFilterName())) {
                    {
                        itemViewHolder.layout.setBackgroundResource(R.color.drawer_selected_background);
                        itemViewHolder.label.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.drawer_selected_text));
                    }
                }

            }
        }


        // Main entries mark the shown screen by title alone; equals is called on the item's title,
        // so it must not be null.
        if (item.getType().equals(DrawerItemType.main) && item.getTitle().equals(MainActivity.currentFragmentTitle)) {
            itemViewHolder.layout.setBackgroundResource(R.color.drawer_selected_background);
            itemViewHolder.label.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.drawer_selected_text));
        }

        return convertView;
    }

    /**
     * Binds a header row like a filter row but caches only the label; the cast requires the row to
     * be a SectionItem.
     */
    public View getSectionView(View convertView, ViewGroup parent, DrawerItem rowItem) {
        SectionItem item = (SectionItem) rowItem;
        SectionViewHolder sectionViewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shelf_drawersection, parent, false);


            TextView full_label_text = (TextView) convertView.findViewById(R.id.drawer_navmenusection_label);
            sectionViewHolder = new SectionViewHolder(this);


            sectionViewHolder.label = full_label_text;
            convertView.setTag(sectionViewHolder);
        }

        if (sectionViewHolder == null) {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }

        sectionViewHolder.label.setText(item.getTitle());
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 or 1 from the item; the list hands a convertView only to rows of the same
        // type, which keeps the tag casts in the two bind methods valid.
        return getItem(position).getItemType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers return false, so they can't be clicked.
        return getItem(position).isSelectable();
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns, here 0 and 1.
        return 2;
    }

}

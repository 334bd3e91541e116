/*
 * Backs an ExpandableListView whose group rows show section titles and whose child rows show news
 * items. Groups come from sections and children from newsItemGroups under the same group index, so
 * both lists need equal length and matching order. setData must run before the list draws, because
 * it supplies the inflater, the lists and the row layouts. Each child row is rebuilt from its item
 * on every bind and takes selection colors at the position set through setSelectedPosition.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;
import timber.log.Timber;

import java.util.List;

public class HtmlReaderNavigationAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "at.apa.pdfwlclient.ui.htmlreader.a";
    /**
     * These are pixel sizes derived from density-independent values in setData, and they stay 0
     * until that call.
     */
    int groupPadding;
    int bookmarkIconMargin;
    int linkIconMargin;
    int addOnIconMargin;
    int childPaddingBottom;
    int childPaddingTop;
    int indicatorOffset;

    /**
     * These are the layout resources for group and child rows, passed to setData; the row code
     * looks up fixed view ids in them, so any layout given here must contain those ids.
     */
    private int groupLayoutRes;
    private int childLayoutRes;
    private ExpandableListView listView;

    private LayoutInflater inflater;
    private List<List<NewsItem>> newsItemGroups;
    private List<Section> sections;
    /**
     * Holds the group and child index of the highlighted row. The default array is {0, 0}, so
     * until setSelectedPosition is called the first item of the first section is drawn as
     * selected.
     */
    private int[] selectedPosition = new int[2];
    private int selectedGroup = -1;
    private String sourceKey;
    private Context context;
    private MenuHelper menuHelper;

    public HtmlReaderNavigationAdapter(Context context, MenuHelper menuHelper) {
        this.context = context;
        this.menuHelper = menuHelper;
    }

    /**
     * Stores the data and view settings, then converts the spacing values from dp to whole pixels;
     * on a display with density 2.0, 16 dp gives 32 px and -8 dp gives -16 px. The lists are kept
     * by reference, so later changes to them appear at the next bind.
     */
    public void setData(ExpandableListView expList, List<List<NewsItem>> newsItemGroups, List<Section> sections, int groupLayoutRes, int childLayoutRes, String sourceKey) {
        this.newsItemGroups = newsItemGroups;
        this.sections = sections;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
        this.listView = expList;
        this.sourceKey = sourceKey;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        this.childPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        this.childPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        this.addOnIconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        this.bookmarkIconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        this.linkIconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        this.indicatorOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8, context.getResources().getDisplayMetrics());
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.newsItemGroups.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions, which is why hasStableIds reports false: after a data change the
     * same id can point to another item.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        // A fresh row is inflated only when there is nothing to recycle, and its child views are
        // cached in a holder on the view tag. A recycled row reuses that holder, so every
        // visibility and color below has to be set in both cases.
        if (convertView == null) {
            convertView = inflater.inflate(childLayoutRes,null);
            holder = new ListItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.htmlreader_content_groupitem_tv_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.htmlreader_content_groupitem_tv_lead);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.htmlreader_content_groupitem_addon_link);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.htmlreader_content_groupitem_addon_slideshow);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.htmlreader_content_groupitem_addon_video);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.htmlreader_content_groupitem_bookmark);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.htmlreader_content_groupitem_addons);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.htmlreader_content_groupitem_root);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        NewsItem newsItem = newsItemGroups.get(groupPosition).get(childPosition);
        String title = newsItem.getTitle();
        holder.titleText.setText(title);
        // In test mode the title is prefixed with the item level, so level 2 and title Sport show
        // as 2 - Sport.
        if (ServiceConstants.testMode) {
            holder.titleText.setText(newsItem.getLevel() + " - " + title);
        }

        // subtitle
        String subTitle = newsItem.getLead();
        // A null or empty lead hides the subtitle. Line breaks in a lead turn into spaces, so a
        // two-line lead shows on one line.
        if (subTitle != null && !subTitle.equals("")) {
            // leads may contain new lines
            subTitle = subTitle.replaceAll("\n", " ");
            holder.subtitleText.setText(subTitle);
            // A recycled row may have hidden it for an item without lead.
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // addOn
        if (newsItem.getAddOnList() != null) {
            // A recycled row may have hidden the container for an item without add-ons.
            holder.contentLayout.setVisibility(View.VISIBLE);
            // All three icons are hidden first, then each add-on switches on the icon for its
            // type: video the left one, slideshow the right one, weblink or issuelink the badge.
            // An empty list leaves the container visible with no icon, and only a null list hides
            // the container.
            holder.badgeIcon.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
            holder.leftIcon.setVisibility(View.GONE);
            for (AddOn addOn : newsItem.getAddOnList()) {
                if (addOn.getType().equals(AddOn.TYPE.video.name())) {
                    holder.leftIcon.setVisibility(View.VISIBLE);
                }
                if (addOn.getType().equals(AddOn.TYPE.slideshow.name())) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                }
                if (addOn.getType().equals(AddOn.TYPE.weblink.name()) || addOn.getType().equals(AddOn.TYPE.issuelink.name())) {
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }
        boolean isBookmarked = newsItem.isBookmarked();
        if (isBookmarked) {
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }

        /* coloring */
        int itemColor;
        // Selection needs both indices to match. The array is read at bind time, so a new
        // selection only repaints rows as they are bound again.
        if (groupPosition == selectedPosition[0] && childPosition == selectedPosition[1]) {
            convertView.setBackgroundResource(R.color.htmlreader_navigation_groupitem_background_selected);
            itemColor = ContextCompat.getColor(context, R.color.htmlreader_navigation_groupitem_text_selected);
        } else {
            convertView.setBackgroundResource(R.color.htmlreader_navigation_groupitem_background);
            itemColor = ContextCompat.getColor(context, R.color.htmlreader_navigation_groupitem_text);
        }

        holder.subtitleText.setTextColor(itemColor);
        holder.titleText.setTextColor(itemColor);
        if (newsItem.getAddOnList() != null) {
            menuHelper.tintDrawable(holder.leftIcon.getDrawable(), itemColor);
            menuHelper.tintDrawable(holder.rightIcon.getDrawable(), itemColor);
            menuHelper.tintDrawable(holder.badgeIcon.getDrawable(), itemColor);
        }
        // The bookmark flag gets the color filter only when shown; a hidden flag keeps whatever
        // filter a recycled row left on it.
        if (newsItem.isBookmarked()) {
            holder.flagIcon.setColorFilter(itemColor);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Timber.d("getChildrenCount groupPosition=" + groupPosition);
        // Throws if groupPosition is outside newsItemGroups, which is why that list must match
        // sections in length.
        return this.newsItemGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.sections.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(this.groupLayoutRes,null);
            holder = new ItemViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.htmlreader_content_groupheader_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.htmlreader_content_groupheader_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Section section = sections.get(groupPosition);
        String text = section.getTitle();
        holder.label.setText(text);
        // The arrow is redrawn on every bind from isExpanded, so it follows the state the list
        // passes in, not anything stored here.
        updateGroupIndicator(isExpanded, holder.icon);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's array itself, not a copy. The adapter does not refresh the list here, so
     * the highlight moves once rows are bound again.
     */
    public void setSelectedPosition(int[] selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Picks the expand-less icon for an open group and the expand-more icon for a closed one. It
     * wraps the icon with DrawableCompat, tints it with the indicator color and sets it on the
     * given ImageView; a null drawable leaves the view unchanged.
     */
    public void updateGroupIndicator(boolean isExpanded, ImageView v) {

        int tintColor = ContextCompat.getColor(context, R.color.htmlreader_navigation_groupindicator_tint);

        Drawable d;
        if (isExpanded) {
            d = context.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp);
        } else {
            d = context.getResources().getDrawable(R.drawable.ic_expand_more_black_24dp);
        }

        if (d != null) {
            d = DrawableCompat.wrap(d);
            DrawableCompat.setTint(d, tintColor);
            v.setImageDrawable(d);
        }
    }
}

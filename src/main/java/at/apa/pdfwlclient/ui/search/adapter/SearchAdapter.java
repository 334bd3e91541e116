/*
 * Shows search results as an expandable list. Each group is one issue whose header shows title,
 * date, hit count and download state, its children are the matching articles with the search term
 * highlighted, and a group with an empty heading becomes the load-more footer. Download progress
 * from updateProgress and the loading state from notifyLoadingStarted and notifyLoadingFinished
 * become integer payloads. onBindViewHolder routes these to GroupViewHolder methods instead of
 * rebinding the row. Progress values and loading notifications find a group by its heading. Taps
 * go out through the SearchCallback from setListener, which must be set before any row is tapped.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.SearchResultItemLocal;
import at.apa.pdfwlclient.data.model.SearchResultItemServer;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import timber.log.Timber;
public class SearchAdapter extends MultiTypeExpandableRecyclerViewAdapter {

    /**
     * Payload tokens passed to notifyItemChanged and notifyItemRangeChanged and matched in
     * onBindViewHolder. Only their distinctness matters.
     */
    private static int PAYLOAD_PROGRESS = 1;
    private static int PAYLOAD_LOADING = 5;
    private static int PAYLOAD_HIDE_LOADING = 6;

    private static int PAYLOAD_DOWNLOAD_STATE = 7;

    /**
     * Null until setListener runs; the click listeners read it directly at tap time.
     */
    SearchCallback listener;

    /**
     * Reluctant group: in "<hl>a</hl> b <hl>c</hl>" it finds "a" and then "c" rather than one
     * match spanning both.
     */
    Pattern highlightPattern = Pattern.compile("<hl>(.+?)</hl>", Pattern.CASE_INSENSITIVE);
    /**
     * Created lazily on the first child bind. highlightServerItem replaces them with new instances
     * for every body match, and later binds reuse the latest ones.
     */
    private ForegroundColorSpan textSpan;
    private BackgroundColorSpan highlightSpan;
    private MenuHelper helper;

    public SearchAdapter(List<? extends ExpandableGroup> groups, MenuHelper helper) {
        super(groups);
        this.helper = helper;
    }

    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Group view type 3 inflates a header and 4 a footer; any other type throws
     * IllegalArgumentException.
     */
    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 3: // header
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header, parent, false);
                return new GroupViewHolder(v, helper);
            case 4: // load more footer
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_loadmore, parent, false);
                return new LoadMoreViewHolder(v, helper);
            default:
                throw new IllegalArgumentException("Invalid viewType");
        }
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Every child row uses the same layout and holder, whatever its view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        final int viewType = getItemViewType(flatPosition);

        // Every group in this adapter must be a SearchAdapterModelHead, since it is cast here and
        // in the other group lookups.
        SearchAdapterModelChild c = ((SearchAdapterModelHead) group).getItems().get(childIndex);
        SearchResultItem item = c.getItem();

        // Colours are read once from the first bound row's context and kept for later binds.
        if(highlightSpan == null) {
            highlightSpan = new BackgroundColorSpan(ContextCompat.getColor(((ItemViewHolder) holder).text.getContext(), R.color.search_mark_searchterm));
            textSpan = new ForegroundColorSpan(ContextCompat.getColor(((ItemViewHolder) holder).text.getContext(), R.color.search_mark_searchterm_text));
        }

        if(item instanceof SearchResultItemLocal) {
            ItemViewHolder h = (ItemViewHolder)holder;
            highlightLocalItem(h.text, h.header, item);

            // Holders are reused, so all addon icons are hidden first, and only those with a count
            // above zero are shown again.
            h.videoAddon.setVisibility(View.GONE);
            h.slideshowAddon.setVisibility(View.GONE);
            h.linkAddon.setVisibility(View.GONE);

            SearchResultItemLocal localResult = (SearchResultItemLocal)item;
            if(localResult.getAddonLinkCount() > 0) {
                h.linkAddon.setVisibility(View.VISIBLE);
            }

            if(localResult.getAddonSlideshowCount() > 0) {
                h.slideshowAddon.setVisibility(View.VISIBLE);
            }

            if(localResult.getAddonVideoCount() > 0) {
                h.videoAddon.setVisibility(View.VISIBLE);
            }
        }
        else if(item instanceof SearchResultItemServer) {
            ItemViewHolder h = (ItemViewHolder)holder;
            // For these items the addon icons are not touched.
            highlightServerItem(h.text, h.header, item);
        }

        // Set both ways because a reused holder may still show the previous row's bookmark.
        if(item.isBookmarked()) {
            ((ItemViewHolder)holder).bookmark.setVisibility(View.VISIBLE);
        }
        else {
            ((ItemViewHolder)holder).bookmark.setVisibility(View.GONE);
        }

        ((ItemViewHolder)holder).layout.setOnClickListener(new ItemClickListener(this, item, flatPosition));

        // The first child of each group gets no divider above it.
        if(childIndex == 0) {
            ((ItemViewHolder)holder).divider.setVisibility(View.GONE);
        }
        else {
            ((ItemViewHolder)holder).divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without payloads the row is fully rebound by the library. With payloads, only the parts
        // named by each Integer token are updated.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
        else {
            // manual change progress without loading all data of article items again
            for(Object payload : payloads) {
                if (payload instanceof Integer && PAYLOAD_PROGRESS == ((Integer) payload) && holder instanceof GroupViewHolder) {
                    // The flat row position is turned into a group index, because getIssueAt
                    // expects the index of the group.
                    int groupPosition = expandableList.getUnflattenedPosition(position).groupPos;
                    ShelfIssue item = getIssueAt(groupPosition);
                    ((GroupViewHolder) holder).bindProgress(item, true);
                }
                else if (payload instanceof Integer && PAYLOAD_LOADING == ((Integer) payload) && holder instanceof GroupViewHolder) {
                    ((GroupViewHolder) holder).showIndeterminate();
                }
                else if (payload instanceof Integer && PAYLOAD_HIDE_LOADING == ((Integer) payload) && holder instanceof GroupViewHolder) {
                    ((GroupViewHolder) holder).hideIndeterminate();
                }
                else if (payload instanceof Integer && PAYLOAD_DOWNLOAD_STATE == ((Integer) payload)) {
                    Timber.d("onBindViewHolder() position: %s holderType %s", position, holder.getClass().getSimpleName());
                    // Only group holders react; for any other holder the payload is just logged.
                    if (holder instanceof GroupViewHolder) {
                        ((GroupViewHolder)holder).showDownloading();
                    }
                }
            }
        }
    }

    @Override
    public void onBindGroupViewHolder(com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        bindGroupViewHolder((GroupViewHolder) holder, flatPosition, group);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Dispatches on the same view type that createGroupViewHolder used, so the footer cast
        // below matches.
        switch(getGroupViewType(flatPosition, group)) {
            case 3: // header

                // A header group with no children is skipped, and its views are not touched.
                if (!group.getItems().isEmpty()) {
                    SearchAdapterModelHead g = (SearchAdapterModelHead) group;
                    // The first hit supplies title and date, and the count is the number of
                    // children. With 3 hits the text is "3 " followed by the search_results
                    // string.
                    SearchResultItem item = g.getItems().get(0).getItem();
                    int searchCount = g.getItems().size();

                    holder.regionView.setText(item.getIssueTitle());
                    holder.dateView.setText(item.getIssueDate());
                    holder.searchCountView.setText(searchCount + " " + holder.searchCountView.getResources().getString(R.string.search_results));

                    // The listener reads the holder's position at tap time, so it stays correct
                    // after groups above are expanded or collapsed.
                    holder.downloadLayout.setOnClickListener(new HeaderClickListener(this, holder));

                    holder.bindProgress(g.getIssue(), true);

                }
                break;
            case 4: // load more footer
                LoadMoreViewHolder footer = (LoadMoreViewHolder) holder;
                footer.loadMoreLayout.setVisibility(View.VISIBLE);
                footer.loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
        }
    }


    /**
     * The search term is quoted, so it matches literally and ignoring case. Only the first
     * occurrence in the body and in the title is marked. Example: term "wein" in "Der Wein und
     * Wein" finds "Wein", and indexOf gives 4, so the span covers 4 to 8.
     */
    private void highlightLocalItem(TextView text, TextView header, SearchResultItem item) {
        String textText = item.getArticleText();
        String headerText = item.getArticleTitle();
        SearchResultItemLocal itemLocal = (SearchResultItemLocal)item;

        Pattern p = Pattern.compile(Pattern.quote(itemLocal.getSearchTerm()), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(textText);
        boolean b = m.find();
        if(b) {
            String group = m.group();
            // SPANNABLE buffer type makes getText return a Spannable, which the cast below relies
            // on.
            text.setText(textText, TextView.BufferType.SPANNABLE);
            int startIndex = textText.indexOf(group);
            int endIndex = startIndex + group.length();

            Spannable spans = (Spannable) text.getText();
            // The same two span objects are attached to the body here and to the title below,
            // which are separate Spannables.
            spans.setSpan(highlightSpan, startIndex, endIndex, 0);
            spans.setSpan(textSpan, startIndex, endIndex, 0);
        }
        else {
            text.setText(textText);
        }

        m = p.matcher(headerText);
        boolean h = m.find();

        if(h) {
            String group = m.group();
            header.setText(headerText, TextView.BufferType.SPANNABLE);
            int startIndex = headerText.indexOf(group);
            int endIndex = startIndex + group.length();

            Spannable spans = (Spannable) header.getText();
            spans.setSpan(highlightSpan, startIndex, endIndex, 0);
            spans.setSpan(textSpan, startIndex, endIndex, 0);
        }
        else {
            header.setText(headerText);
        }
    }

    /**
     * The text marks hits with <hl> tags. The tags are stripped and the hit text is coloured
     * instead, with every occurrence marked in the body and only the first in the title.
     */
    private void highlightServerItem(TextView text, TextView header, SearchResultItem item) {
        String textText = item.getArticleText();
        String headerText = item.getArticleTitle();


        Matcher m = highlightPattern.matcher(textText);

        boolean b = m.find();
        if(b) {
            // group(1) must be read before replaceAll, because replaceAll resets the matcher.
            String group = m.group(1);
            // Removes the tags around every hit, not just the first one.
            String textNoHighlight = m.replaceAll("$1");
            SpannableStringBuilder str = new SpannableStringBuilder (textNoHighlight);

            // Marks every occurrence of the first hit's text. Example: "a <hl>Wein</hl> und
            // <hl>Wein</hl>" becomes "a Wein und Wein" with spans at 2 to 6 and 11 to 15. Stepping
            // by index + 1 also finds overlapping occurrences.
            int index = textNoHighlight.indexOf(group);
            while(index != -1) {
                int endIndex = index + group.length();

                // A new span is needed per occurrence, because setting the same span object again
                // on one Spannable moves it instead of adding a second one.
                highlightSpan = new BackgroundColorSpan(ContextCompat.getColor(text.getContext(), R.color.search_mark_searchterm));
                textSpan = new ForegroundColorSpan(ContextCompat.getColor(text.getContext(), R.color.search_mark_searchterm_text));

                str.setSpan(highlightSpan, index, endIndex, 0);
                str.setSpan(textSpan, index, endIndex, 0);
                index = textNoHighlight.indexOf(group, index + 1);
            }
            text.setText(str);
        }
        else {
            text.setText(textText);
        }

        // The title uses whichever span instances were created last, from the body loop or from
        // the lazy set-up.
        m = highlightPattern.matcher(headerText);
        boolean h = m.find();
        if(h) {
            String group = m.group(1);
            String headerNoHighlight = m.replaceAll("$1");

            header.setText(headerNoHighlight, TextView.BufferType.SPANNABLE);
            int startIndex = headerNoHighlight.indexOf(group);
            int endIndex = startIndex + group.length();

            Spannable spans = (Spannable) header.getText();
            spans.setSpan(highlightSpan, startIndex, endIndex, 0);
            spans.setSpan(textSpan, startIndex, endIndex, 0);
        }
        else {
            header.setText(headerText);
        }
    }

    /**
     * A null or empty heading gives view type 4, the footer; any other heading gives 3, a header.
     */
    @Override
    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        // groups without a heading are the load more footer
        if(!TextUtils.isEmpty(((SearchAdapterModelHead)group).getHeading())) {
            return 3;
        }

        return 4;
    }

    @Override
    public boolean isGroup(int viewType) {
        // These must agree with the types returned by getGroupViewType and used by
        // createGroupViewHolder.
        return viewType == 3 || viewType == 4;
    }

    @Override
    public boolean isChild(int viewType) {
        return viewType == 1;
    }

    /**
     * Groups whose heading is a key in the map take that value and paused flag. Every other group
     * with an issue is reset to -1, not paused, and an empty map resets them all. Example: map {A:
     * 42.6} with groups A and B gives A's bar 430 and B an icon chosen from its readable and
     * purchased state. Every row is then notified, but only group holders react.
     */
    public void updateProgress(Hashtable<String, ProgressItem> downloadProgress) {
        List<? extends ExpandableGroup> g = getGroups();
        SearchAdapterModelHead head ;

        if(!downloadProgress.isEmpty()) {
            for (ExpandableGroup e : g) {
                head = (SearchAdapterModelHead) e;
                Timber.v("updateProgress, %s", head.getHeading());

                if (downloadProgress.containsKey(head.getHeading())) {
                    ProgressItem p = downloadProgress.get(head.getHeading());

                    Timber.v("change progress: %s, object=%s", p.value, head.getIssue().toString());
                    head.getIssue().changeProgress(p.value, p.paused);
                } else {
                    if(head.getIssue() != null) {
                        head.getIssue().changeProgress(-1, false);
                    }
                }
            }
        }
        else {
            for (ExpandableGroup e : g) {
                head = (SearchAdapterModelHead) e;

                if(head.getIssue() != null) {
                    head.getIssue().changeProgress(-1, false);
                }
            }
        }

        // Uses the payload so rows update in place; children ignore it in onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_PROGRESS);
    }

    public void refreshDownloadState(int downloadStatePosition) {
        // The position must be the row's flat position; that row then switches to showDownloading.
        notifyItemChanged(downloadStatePosition, PAYLOAD_DOWNLOAD_STATE);
    }

    /**
     * Finds the first group whose heading equals issueId and shows its spinner. issueId must not
     * be null, since equals is called on it, and no match notifies nothing.
     */
    public void notifyLoadingStarted(String issueId) {
        List<? extends ExpandableGroup> g = getGroups();
        SearchAdapterModelHead head ;
        for (ExpandableGroup e : g) {
            head = (SearchAdapterModelHead) e;
            if(issueId.equals(head.getHeading())) {
                notifyItemChanged(expandableList.getFlattenedGroupIndex(head), PAYLOAD_LOADING);
                break;
            }
        }
    }

    public void notifyLoadingFinished(String issueId) {
        List<? extends ExpandableGroup> g = getGroups();
        SearchAdapterModelHead head ;
        for (ExpandableGroup e : g) {
            head = (SearchAdapterModelHead) e;
            if(issueId.equals(head.getHeading())) {
                notifyItemChanged(expandableList.getFlattenedGroupIndex(head), PAYLOAD_HIDE_LOADING);
                break;
            }
        }
    }

    /**
     * Only expands: an already expanded group stays open, so repeated calls have no further
     * effect.
     */
    public void expandGroup(int flatPos) {

        if(isGroupExpanded(flatPos)) {
            // expanded
        }
        else {
            // collapsed
            toggleGroup(flatPos);
        }
    }

    public void toggleAllGroups() {
        int size = getGroups().size();

        // Walking from the last group back means each expansion only shifts rows below groups
        // already handled. Every collapsed group ends up expanded.
        for(int flat = size - 1; flat >= 0; flat--) {
            expandGroup(expandableList.getFlattenedGroupIndex((ExpandableGroup) getGroups().get(flat)));
        }
    }

    /**
     * pos is a group index, not a flat row position; callers convert with getUnflattenedPosition
     * first.
     */
    public ShelfIssue getIssueAt(int pos) {
        return ((SearchAdapterModelHead)getGroups().get(pos)).getIssue();
    }

    /**
     * Walks the groups in order. The counter advances once per group, and once per child for
     * groups where isGroupExpanded(g) holds. Returns the counter minus one at the first child whose key equals
     * mArticleId, otherwise -1.
     */
    public int indexOfArticle(String mArticleId) {
        // Example: A collapsed, B expanded with children x and y. A makes the counter 0, B 1, x 2
        // and y 3, so a key equal to y returns 2.
        int groupCount = -1;
        List<? extends ExpandableGroup> groups = getGroups();
        for (ExpandableGroup g : groups) {
            groupCount++;
            if (isGroupExpanded(g)) {
                List items = g.getItems();
                if (items == null) {
                    continue;
                }

                for (Object i : items) {
                    groupCount++;
                    if(i instanceof SearchAdapterModelChild) {
                        if(((SearchAdapterModelChild) i).getKey().equals(mArticleId)) {
                            return groupCount - 1;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Only children of expanded groups are searched. The first match has its bookmark flipped and
     * the whole list is refreshed; with no match nothing changes.
     */
    public void toggleBookmark(String articleId) {

        List<? extends ExpandableGroup> groups = getGroups();
        for (ExpandableGroup g : groups) {
            if (isGroupExpanded(g)) {
                List items = g.getItems();
                if (items == null) {
                    continue;
                }

                for(Object o : items) {
                    if(o instanceof SearchAdapterModelChild) {
                        SearchAdapterModelChild c = (SearchAdapterModelChild)o;
                        if(c.getItem().getArticleId().equals(articleId)) {
                            // change bookmark state
                            c.getItem().setBookmarked(!c.getItem().isBookmarked());
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }
}

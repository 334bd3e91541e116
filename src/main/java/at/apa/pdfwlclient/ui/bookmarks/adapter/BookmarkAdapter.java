/*
 * Shows bookmarks as an expandable list in which each group is one issue, shown as a header row,
 * and each child is one bookmarked news item. Full binds fill in the header and item rows. Later
 * changes arrive as integer payloads through onBindViewHolder, so progress, the spinner, the
 * download start or the selection can repaint part of a row without a full rebind. Selection is
 * kept by flat adapter position, and toggleGroup remaps it whenever rows shift. Taps are passed to
 * the BookmarkListener given to setListener, which must be set before the first tap.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Hashtable;
import java.util.List;

import timber.log.Timber;

public class BookmarkAdapter extends ExpandableRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder> {
    /**
     * Passed on to every header holder that createHeaderViewHolder makes.
     */
    private MenuHelper progressHelper;

    /**
     * Payload codes sent with notifyItemChanged or notifyItemRangeChanged and matched in
     * onBindViewHolder, so each one must stay distinct from the others.
     */
    private static int PAYLOAD_HEADER_PROGRESS = 1;
    private static int PAYLOAD_ITEM_SELECTION = 2;
    private static int PAYLOAD_INDETERMINATE_ON = 5;
    private static int PAYLOAD_INDETERMINATE_OFF = 6;
    private static int PAYLOAD_DOWNLOAD_STARTED = 7;

    /**
     * Holds only true entries, because setSelected deletes a position instead of storing false; a
     * missing key reads as false.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Package-visible so the click listener classes read it at tap time, which means a later
     * setListener still takes effect for rows that are already bound.
     */
    BookmarkListener listener;

    @Override
    public void onBindChildViewHolder(ItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        bindItemViewHolder(holder, flatPosition, group, childIndex);
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int flatPosition, ExpandableGroup group) {
        bindHeaderViewHolder(holder, flatPosition, group);
    }

    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    /**
     * Every element of names is later cast to BookmarkAdapterModelHead, so the list must hold only
     * that type.
     */
    public BookmarkAdapter(List<? extends ExpandableGroup> names, MenuHelper progressHelper) {
        super(names);
        this.progressHelper = progressHelper;
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark_header, parent, false);
        return new HeaderViewHolder(view, progressHelper);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Fills a child row from the Bookmark of the group's childIndex-th item; the group must be a
     * BookmarkAdapterModelHead.
     */
    public void bindItemViewHolder(ItemViewHolder holder, int flatPosition, ExpandableGroup
            group, int childIndex) {
        Bookmark bookmark = ((BookmarkAdapterModelHead)group).getItems().get(childIndex).getBookmark();

        holder.titleView.setText(bookmark.getNewsItemName());
        holder.leadView.setText(bookmark.getNewsItemLead());

        // Holders are recycled, so all three add-on icons are hidden first and then shown again
        // only for counts above zero.
        holder.videoIcon.setVisibility(View.GONE);
        holder.slideshowIcon.setVisibility(View.GONE);
        holder.linkIcon.setVisibility(View.GONE);

        if (bookmark.getAddonLinkCount() > 0) {
            holder.linkIcon.setVisibility(View.VISIBLE);
        }
        if (bookmark.getAddonSlideshowCount() > 0) {
            holder.slideshowIcon.setVisibility(View.VISIBLE);
        }
        if (bookmark.getAddonVideoCount() > 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        }

        // Both listeners keep the flat position as it was at this bind.
        holder.itemLayout.setOnClickListener(new BookmarkClickListener(this, bookmark, flatPosition));
        holder.itemLayout.setOnLongClickListener(new BookmarkLongClickListener(this, bookmark, flatPosition));

        // Paints the selected or normal colors, because a recycled holder may still show another
        // row's selection.
        holder.applySelection(flatPosition, selectedPositions);

        // The first child of each group hides its divider, and all later children show it.
        if (childIndex == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition, List payloads) {
        // With no payload, RecyclerView wants a full bind, which the library's own path routes to
        // the group or child bind methods.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, flatPosition, payloads);
            return;
        }

        // Several payloads can be merged into one call, so each is applied in turn; a payload that
        // does not fit the holder's type is skipped.
        for (Object payload : payloads) {
            if (payload instanceof Integer && PAYLOAD_HEADER_PROGRESS == ((Integer) payload) && holder instanceof HeaderViewHolder) {
                Timber.d("position = %s", flatPosition);
                // The payload's position is flat, and getShelfIssue needs the group index.
                int groupPosition = expandableList.getUnflattenedPosition(flatPosition).groupPos;
                Timber.d("getUnflattenedPosition = %s", groupPosition);
                ShelfIssue issue = getShelfIssue(groupPosition);
                ((HeaderViewHolder) holder).bindProgress(issue, true);
            } else if (payload instanceof Integer && PAYLOAD_ITEM_SELECTION == ((Integer) payload) && holder instanceof ItemViewHolder) {
                Timber.d("position = %s", flatPosition);
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.applySelection(flatPosition, selectedPositions);
            } else if (payload instanceof Integer && PAYLOAD_INDETERMINATE_ON == ((Integer) payload) && holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.showIndeterminate();
            } else if (payload instanceof Integer && PAYLOAD_INDETERMINATE_OFF == ((Integer) payload) && holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.hideIndeterminate();
            } else if (payload instanceof Integer && PAYLOAD_DOWNLOAD_STARTED == ((Integer) payload) && holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.showDownloadInProgress();
            }
        }
    }

    /**
     * A group with no items leaves the holder showing whatever it was last bound with.
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder, int flatPosition, ExpandableGroup group) {
        if (!group.getItems().isEmpty()) {
            BookmarkAdapterModelHead head = (BookmarkAdapterModelHead) group;
            // Issue title and date are taken from the group's first bookmark.
            Bookmark bookmark = head.getItems().get(0).getBookmark();
            holder.regionView.setText(bookmark.getIssueTitle());
            holder.dateView.setText(bookmark.getIssueDate());

            // The listener reads the holder's position at tap time rather than taking
            // flatPosition, since rows move as groups above open or close.
            holder.downloadIcon.setOnClickListener(new HeaderClickListener(this, holder));

            holder.bindProgress(head.getShelfIssue(), true);
        }
    }

    /**
     * progressItems is keyed by issue id. Every group with a shelf issue gets a new progress: the
     * map's value if its id is present, and otherwise -1, which bindProgress shows as no running
     * download.
     */
    public void updateProgress(Hashtable<String, ProgressItem> progressItems) {
        List<? extends ExpandableGroup> groups = getGroups();
        if (!progressItems.isEmpty()) {
            for (BookmarkAdapterModelHead head : (List<BookmarkAdapterModelHead>) groups) {
                Timber.d("updateProgress, %s", head.getIssueId());
                if (progressItems.containsKey(head.getIssueId())) {
                    ProgressItem item = progressItems.get(head.getIssueId());
                    Timber.d("change progress: %s, object=%s", item.value, head.getShelfIssue().toString());
                    head.getShelfIssue().changeProgress(item.value, item.paused);
                } else if (head.getShelfIssue() != null){
                    head.getShelfIssue().changeProgress(-1F, false);
                }
            }
        } else {
            for (BookmarkAdapterModelHead head : (List<BookmarkAdapterModelHead>) groups) {
                if (head.getShelfIssue() != null){
                    head.getShelfIssue().changeProgress(-1F, false);
                }
            }
        }
        // Sent across every row; child rows ignore this payload, so only headers repaint.
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_HEADER_PROGRESS);
    }

    /**
     * issueId must not be null, since equals is called on it. Only the first group with that id is
     * notified, and nothing is notified when none matches.
     */
    public void showIndeterminateProgress(String issueId) {
        Timber.d("showProgressBarIndeterminate issueId=%s", issueId);
        List<BookmarkAdapterModelHead> heads = (List<BookmarkAdapterModelHead>) getGroups();
        for (BookmarkAdapterModelHead head : heads) {
            if (issueId.equals(head.getIssueId())) {
                int position = expandableList.getFlattenedGroupIndex(head);
                Timber.d("showProgressBarIndeterminate position=%s", position);
                notifyItemChanged(position, PAYLOAD_INDETERMINATE_ON);
                break;
            }
        }
    }

    /**
     * Counterpart of showIndeterminateProgress, with the same matching rules.
     */
    public void hideIndeterminateProgress(String issueId) {
        List<BookmarkAdapterModelHead> heads = (List<BookmarkAdapterModelHead>) getGroups();
        for (BookmarkAdapterModelHead head : heads) {
            if (issueId.equals(head.getIssueId())) {
                int position = expandableList.getFlattenedGroupIndex(head);
                notifyItemChanged(position, PAYLOAD_INDETERMINATE_OFF);
                break;
            }
        }
    }

    /**
     * position is the header's flat adapter position, not its group index.
     */
    public void notifyDownloadStarted(int position) {
        notifyItemChanged(position, PAYLOAD_DOWNLOAD_STARTED);
    }

    /**
     * Only ever opens. It goes through toggleGroup, so selected positions are remapped as well.
     */
    public void expandGroup(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            return;
        }
        toggleGroup(groupPosition);
    }

    /**
     * The selection is kept by flat position, and the rows below a group move when it opens or
     * closes: the selected positions move with them, and those of rows that are hidden are dropped.
     */
    @Override
    public boolean toggleGroup(int flatPos) {
        // The group header's own flat position does not change when it toggles, so it is read
        // before the toggle and used as the pivot.
        ExpandableGroup group = getGroups().get(expandableList.getUnflattenedPosition(flatPos).groupPos);
        int groupFlat = expandableList.getFlattenedGroupIndex(group);
        // The result is taken as whether the group is now open.
        boolean expanded = super.toggleGroup(flatPos);
        SparseBooleanArray moved = new SparseBooleanArray();
        for (int i = 0; i < selectedPositions.size(); i++) {
            int pos = selectedPositions.keyAt(i);
            // Example: a group at flat 3 with 4 items that closes drops selections at 4 to 7,
            // which were its children, and moves a selection at 8 to 4. Opening it instead would
            // move 5 to 9.
            if (pos > groupFlat && !expanded && pos <= groupFlat + group.getItemCount()) {
                continue;
            }
            moved.put(pos > groupFlat ? pos + (expanded ? group.getItemCount() : -group.getItemCount()) : pos, true);
        }
        // A new array replaces the old one, so a reference from getSelectedPositions goes stale
        // after a toggle.
        selectedPositions = moved;
        return expanded;
    }

    /**
     * Groups are opened from last to first, so each opening only moves rows below the groups still
     * to be opened.
     */
    public void expandAll() {
        for (int i = getGroups().size() - 1; i >= 0; i--) {
            expandGroup(expandableList.getFlatPosition(i));
        }
    }

    /**
     * Finds the position of a child by its key.
     */
    public int findChildPosition(String itemKey) {
        // Counts flat positions: one per header, plus one per child of each open group. Example:
        // if group 0 is open with 2 items, the first child of an open group 1 is at 4. A key found
        // only in a closed group gives -1.
        int i = -1;
        for (ExpandableGroup group : getGroups()) {
            i++;
            if (isGroupExpanded(group)) {
                List items = group.getItems();
                if (items == null) continue;
                for (Object item : items) {
                    i++;
                    if (item instanceof BookmarkAdapterModelChild && ((BookmarkAdapterModelChild) item).getItemKey().equals(itemKey)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Takes a group index, not a flat position.
     */
    public ShelfIssue getShelfIssue(int unflattenedPosition) {
        BookmarkAdapterModelHead head = (BookmarkAdapterModelHead) getGroups().get(unflattenedPosition);
        return head.getShelfIssue();
    }

    // maps a flat adapter position to the index of its group
    int getGroupPosition(int flatPosition) {
        return expandableList.getUnflattenedPosition(flatPosition).groupPos;
    }

    public void toggleSelection(int pos) {
        // A position that is absent reads as false, so the first toggle selects it.
        setSelected(pos, !selectedPositions.get(pos));
    }

    public void setSelected(int pos, boolean selected) {
        if (selected) {
            selectedPositions.put(pos, selected);
        } else {
            selectedPositions.delete(pos);
        }
        // Repaints only the selection colors of that row.
        notifyItemChanged(pos, PAYLOAD_ITEM_SELECTION);
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }
}

/*
 * Base RecyclerView adapter that splits one position list into header items, then content items,
 * then footer items. It encodes the section in each view type by adding an offset: headers use
 * 0–999, footers 1000–1999 and content 2000–2999. Subclasses supply counts, per-section view types
 * in 0..999, and create/bind methods that receive positions relative to their section.
 * getItemCount stores the three counts in fields, and getItemViewType and onBindViewHolder map
 * positions with the values from the most recent getItemCount call.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are snapshots of the subclass counts, refreshed only in getItemCount.
     */
    private int headerCount;
    private int contentCount;
    private int footerCount;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int offsetViewType) {
        // Decodes the offset: 2003 becomes content view type 3 and 1005 becomes footer view type
        // 5. Any value outside 0..2999 throws.
        if (offsetViewType >= 0 && offsetViewType < 1000) {
            int viewType = offsetViewType - 0;
            return createHeaderViewHolder(parent, viewType);
        } else if (offsetViewType >= 1000 && offsetViewType < 2000) {
            int viewType = offsetViewType - 1000;
            return createFooterViewHolder(parent, viewType);
        } else if (offsetViewType >= 2000 && offsetViewType < 3000) {
            int viewType = offsetViewType - 2000;
            return createContentViewHolder(parent, viewType);
        }

        throw new IllegalStateException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example with 1 header, 5 content items and 2 footers: position 0 binds header 0,
        // position 3 binds content 2 and position 6 binds footer 0.
        if (headerCount > 0 && position < headerCount) {
            bindHeaderViewHolder(holder, position);
        } else if (contentCount > 0 && (position - headerCount) < contentCount) {
            bindContentViewHolder(holder, position - headerCount);
        } else {
            bindFooterViewHolder(holder, position - headerCount - contentCount);
        }
    }

    @Override
    public final int getItemCount() {
        headerCount = getHeaderCount();
        contentCount = getContentCount();
        footerCount = getFooterCount();
        return headerCount + contentCount + footerCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // The offsets here must match the decoding in onCreateViewHolder. Content adds 2000 and
        // footers add 1000, even though footers come after content in position order.
        if (headerCount > 0 && position < headerCount) {
            int viewType = getHeaderViewType(position) + 0;
            return validateViewType(viewType);
        } else if (contentCount > 0 && (position - headerCount) < contentCount) {
            int viewType = getContentViewType(position - headerCount);
            return validateViewType(viewType) + 2000;
        } else {
            int viewType = getFooterViewType(position - headerCount - contentCount);
            return validateViewType(viewType) + 1000;
        }
    }

    private int validateViewType(int viewType) {
        // Keeps each section's view types below the 1000-wide offset; a value of 1000 would
        // otherwise collide with the next section's range.
        if (viewType < 0 || viewType >= 1000) {
            throw new IllegalStateException("viewType must be between 0 and 1000");
        }
        return viewType;
    }

    /**
     * Converts a content-relative index to an absolute adapter position. For example, 2 headers
     * and content index 3 give notifyItemInserted(5). The counts are read fresh, so the item must
     * already be in the data and the index must fall within the new content count.
     */
    public final void notifyContentItemInserted(int position) {
        int headerCount = getHeaderCount();
        int contentCount = getContentCount();

        if (position < 0 || position >= contentCount) {
            throw new IndexOutOfBoundsException("The given position " + position + " is not within the position bounds for content items [0 - " + --contentCount + "].");
        }

        // Also take header items into account and notify about insertion.
        notifyItemInserted(headerCount + position);
    }

    protected abstract int getHeaderCount();
    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getFooterCount();
    /**
     * Headers share one view type unless a subclass overrides this.
     */
    protected int getHeaderViewType(int position) {
        //Default implementation with no view types.
        return 0;
    }
    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getContentCount();
    protected int getFooterViewType(int position) {
        //Default implementation with no view types.
        return 0;
    }
    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);
    protected int getContentViewType(int position) {
        //Default implementation with no view types.
        return 0;
    }
}

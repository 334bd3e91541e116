/*
 * Feeds the shelf grid: SectionedShelfAdapter splits a list of ShelfIssue objects into an optional
 * header, the content cells and an optional footer, using the counts computed here. The header is
 * either a hero cell showing the first issue with promo and banner web views (promo style) or a
 * load-more-up button (button style), and the conversions between list index and adapter position
 * depend on that style. Paging state (nextPageIndex, previousPageIndex, anchorDate) is shared with
 * the header and footer holders, which advance it on taps and pass the dates ShelfDateHelper
 * returns to the ShelfActionListener. Small state changes travel as integer payloads through
 * notifyItemChanged and are applied in onBindViewHolder without a full rebind. initRecyclerView
 * must run before initItemDecoration and before a header holder touches recyclerView.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.webview.WebViewCallback;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import timber.log.Timber;
public class IssueAdapter extends SectionedShelfAdapter {
    private WebViewCallback shelfListener;
    RecyclerView recyclerView;
    ShelfDateHelper issueLoader;
    ShelfLayoutMetrics layoutConfig;
    private RecyclerView.ItemDecoration itemDecoration;
    List<ShelfIssue> issues = new ArrayList<>();
    /**
     * Used by calculateVisibleHeight, where each counted row adds pageSize * 2 (48 with this
     * default) on top of its tallest cell.
     */
    int pageSize = 24;
    boolean promoEnabled = false;
    boolean showButton = false;
    /**
     * Header style string compared with HeaderStyle.promoarea and HeaderStyle.button; it decides
     * the header holder type and the offset between list index and adapter position.
     */
    String promoArea = "";
    private Context context;
    AppSettings localIssueStore;
    AppConfig settings;
    MenuHelper helper;
    DeviceHelper network;
    DateFormatHelper dateHelper;
    ShelfWebViewClient webViewLoader;
    private UrlBuilder shortcutBuilder;
    IssueRepository repository;
    FileStorage preferences;
    /**
     * Paging offsets shared with the header and footer holders: nextPageIndex grows on each
     * downward load and previousPageIndex on each upward load, while anchorDate, when set,
     * switches the date lookups to archive mode around that date.
     */
    int nextPageIndex;
    int previousPageIndex;
    Date anchorDate;
    /**
     * Payload codes passed to notifyItemChanged; onBindViewHolder checks each payload against them
     * to update one aspect of a cell without a full rebind.
     */
    private static int PAYLOAD_READ = 1;
    private static int PAYLOAD_SELECTED = 2;
    private static int PAYLOAD_COVER = 3;
    private static int PAYLOAD_PROGRESS_SHOW = 4;
    private static int PAYLOAD_PROGRESS_HIDE = 5;
    private static int PAYLOAD_PURCHASE_SHOW = 6;
    private static int PAYLOAD_PURCHASE_HIDE = 7;
    private static int PAYLOAD_DOWNLOAD = 8;
    boolean selectionMode;
    /**
     * Holds only selected positions, because setSelected deletes a position on deselection, so
     * size() equals the number of selected cells.
     */
    SparseBooleanArray selectedPositions;
    RequestManager glideManager;
    ShelfActionListener listener;

    public IssueAdapter(Context context, AppSettings localIssueStore, AppConfig settings, ShelfDateHelper issueLoader, ShelfLayoutMetrics layoutConfig, MenuHelper helper, DeviceHelper network, DateFormatHelper dateHelper, ShelfWebViewClient webViewLoader, UrlBuilder shortcutBuilder, IssueRepository repository, FileStorage preferences) {
        this.context = context;
        this.localIssueStore = localIssueStore;
        this.settings = settings;
        this.issueLoader = issueLoader;
        this.layoutConfig = layoutConfig;
        this.helper = helper;
        this.network = network;
        this.dateHelper = dateHelper;
        this.webViewLoader = webViewLoader;
        this.shortcutBuilder = shortcutBuilder;
        this.repository = repository;
        this.preferences = preferences;
        this.nextPageIndex = 0;
        this.previousPageIndex = 0;
        this.anchorDate = null;
        this.listener = null;
        this.selectedPositions = new SparseBooleanArray();
        this.selectionMode = false;
        // Created once from the adapter's context and handed to image holders such as
        // HeaderViewHolder through their base constructor.
        glideManager = Glide.with(this.context);
    }

    /**
     * Returns to the initial paging state; unlike resetOffsets it also drops the anchor, so later
     * lookups use load-more mode instead of archive mode.
     */
    public void resetPaging() {
        this.anchorDate = null;
        this.nextPageIndex = 0;
        this.previousPageIndex = 0;
    }

    public void resetOffsets() {
        this.nextPageIndex = 0;
        this.previousPageIndex = 0;
    }

    public void setListener(ShelfActionListener listener) {
        this.listener = listener;
    }

    public void setShelfListener(WebViewCallback shelfListener) {
        this.shelfListener = shelfListener;
    }

    public void setAnchorDate(Date date) {
        this.anchorDate = date;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller must trigger a
     * refresh, and later adds and progress updates change this same list.
     */
    public void setIssues(List<ShelfIssue> issues) {
        this.issues = issues;
    }

    public List<ShelfIssue> getIssues() {
        return issues;
    }

    /**
     * Appends or prepends the issues whose ids are not already shown, and returns true only when
     * they were prepended. Duplicates are checked only against the current list, not within the
     * new batch. Example: with the current first issue on day 3, a batch starting on day 5 goes to
     * the front and returns true; a batch starting on day 1, or any batch into an empty list, is
     * appended and returns false. A batch made only of duplicates changes nothing and returns
     * false.
     */
    public boolean addIssues(List<ShelfIssue> shelfIssues) {
        List<ShelfIssue> items = new ArrayList<>();
        List<String> issueIds = new ArrayList<>();
        for (ShelfIssue issue : issues) {
            issueIds.add(issue.getIssueId());
        }
        for (ShelfIssue issue : shelfIssues) {
            if (!issueIds.contains(issue.getIssueId())) {
                items.add(issue);
            } else {
                Timber.d("addShelfIssuesToAdapter: removed duplicate issue %s", issue.getIssueId());
            }
        }
        if (items.size() > 0) {
            // Only the first new item's date is compared with the first current item, so the whole
            // batch is placed together on one side.
            if (issues.size() > 0 && issues.get(0).getDate().before(items.get(0).getDate())) {
                issues.addAll(0, items);
                notifyItemRangeInserted(indexOfIssue(items.get(0).getIssueId()), items.size());
                return true;
            } else {
                // Content count before the append; in the fallback below it is the content index
                // of the first new item.
                int i = getContentCount();
                issues.addAll(items);
                // If the position from indexOfIssue is rejected with IndexOutOfBoundsException,
                // the fallback reports each new item by content index instead: old count plus k.
                try {
                    notifyItemRangeInserted(indexOfIssue(items.get(0).getIssueId()), items.size());
                } catch (IndexOutOfBoundsException e) {
                    Timber.w("addShelfIssuesToAdapter exception: %s", e.getMessage());
                    for (int k = 0; k < items.size(); k++) {
                        notifyContentItemInserted(i + k);
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the RecyclerView and installs a grid whose column count comes from layoutConfig after
     * initValues; GridSpanSizeLookup receives this adapter and the layout manager to decide each
     * position's span.
     */
    public void initRecyclerView(RecyclerView recyclerView) {
        Timber.d("initRecyclerView");
        this.recyclerView = recyclerView;
        layoutConfig.initValues();
        GridLayoutManager layoutManager = new GridLayoutManager(context, layoutConfig.getNumOfColumnsGrid());
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));
        this.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Removes the previous decoration first so that repeated calls do not stack offsets; it needs
     * recyclerView from initRecyclerView and throws a NullPointerException without it.
     */
    public void initItemDecoration() {
        if (this.itemDecoration != null)
            recyclerView.removeItemDecoration(this.itemDecoration);
        this.itemDecoration = new ShelfItemDecoration(this);
        recyclerView.addItemDecoration(this.itemDecoration);
    }

    /**
     * Free space above the content: RecyclerView height minus the measured visible height, raised
     * to at least 32. Example: 1000 px tall with 900 px of content gives 100; with 990 px or more
     * of content it gives 32.
     */
    final int calculateTopOffset(RecyclerView recyclerView, View itemView, int numberOfItems, boolean showTopItem, boolean showTopItemButton, int grids) {
        int tempTopOffset = recyclerView.getHeight() - calculateVisibleHeight(recyclerView, itemView, numberOfItems, showTopItem, showTopItemButton, grids);
        // minimum top offset
        tempTopOffset = tempTopOffset >= 32 ? tempTopOffset : 32;
        Timber.d("#topOffset=%s", tempTopOffset);
        return tempTopOffset;
    }

    /**
     * Adds the load-more-down height, the top item's height and, for each grid row of spaceSize
     * cells, the tallest cell plus pageSize * 2. Only attached children are measured, rows whose
     * tallest cell is 150 px or less add nothing, and the top item skips one child (hero cell,
     * measured from child 0) or two (small top item, measured as the load-more-up height).
     * Example: 7 children, 3 columns, hero top item: rows = 6 / 3 + 1 = 3, covering children 1-3,
     * 4-6 and 7-9; the third row finds no child below 7, so it adds nothing.
     */
    private int calculateVisibleHeight(RecyclerView recyclerView, View itemView, int visibleChilds, boolean hasTopItem, boolean smallTopItem, int spaceSize) {
        int height;
        visibleChilds = Math.min(recyclerView.getChildCount(), visibleChilds);
        int childCount = (visibleChilds / spaceSize) + 1;
        int topViewHeight = 0;
        if (hasTopItem) {
            if (smallTopItem) {
                topViewHeight = layoutConfig.getLoadMoreUpHeight();
                childCount = ((visibleChilds - 2) / spaceSize) + 1;
            } else {
                topViewHeight = recyclerView.getChildAt(0).getHeight();
                childCount = ((visibleChilds - 1) / spaceSize) + 1;
            }
        }
        int childsHeight = topViewHeight + 0 + layoutConfig.getLoadMoreDownHeight();
        for (int i = 0; i < childCount; i++) {
            height = 0;
            for (int j = 0; j < spaceSize; j++) {
                int childNumber = (i * spaceSize) + j;
                if (hasTopItem && !smallTopItem) {
                    childNumber++;
                } else if (hasTopItem && smallTopItem) {
                    childNumber += 2;
                }
                if (childNumber < visibleChilds) {
                    if (recyclerView.getChildAt(childNumber).getHeight() > height) {
                        height = recyclerView.getChildAt(childNumber).getHeight();
                    }
                }
            }
            if (height > 150) {
                childsHeight += height + (pageSize * 2);
            }
        }
        Timber.d("#visibleChildsHeightWithFooter=%s", childsHeight);
        return childsHeight;
    }

    /**
     * Setting a promo area always enables the header; clearPromo only lowers the flag and keeps
     * the string.
     */
    public void setPromoArea(String promoArea) {
        this.promoArea = promoArea;
        this.promoEnabled = true;
    }

    public void clearPromo() {
        this.promoEnabled = false;
    }

    public boolean hasPromo() {
        return this.promoEnabled;
    }

    public boolean isShowingButton() {
        return this.showButton;
    }

    public String getPromoArea() {
        return promoArea;
    }

    /**
     * A header row exists whenever a promo is enabled, in either style.
     */
    @Override
    protected int getHeaderCount() {
        if (hasPromo()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected int getFooterCount() {
        if (isShowingButton()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * In promo style the header draws the first issue, so it is not counted as content; in button
     * style the header holds only the button and every issue is content.
     */
    @Override
    protected int getContentCount() {
        if (hasPromo() && promoArea.equals(HeaderStyle.promoarea.toString())) {
            return issues.size() - 1;
        } else {
            return issues.size();
        }
    }

    /**
     * Plain list lookup with no offset; callers convert adapter or content positions to list
     * indexes before calling.
     */
    public ShelfIssue validateViewType(int pos) {
        return issues.get(pos);
    }

    /**
     * Maps an issue id to its adapter position, or -1 when it is absent. In button style the
     * button occupies position 0, so list index 2 becomes position 3; in promo style the first
     * issue is the header at 0, so list index and position match.
     */
    public int indexOfIssue(String issueId) {
        int pos = 0;
        for (ShelfIssue i : issues) {
            if (issueId.equals(i.getIssueId())) {
                if (hasPromo() && promoArea.equals(HeaderStyle.button.toString())) {
                    pos = pos + getHeaderCount();
                }

                return pos;
            }
            pos++;
        }

        return -1;
    }

    /**
     * The incoming position is used as a content index; in promo style content index k shows issue
     * k + 1, because issue 0 is in the header.
     */
    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShelfIssueViewHolder holderItem;
        if (hasPromo() && promoArea.equals(HeaderStyle.promoarea.toString())) {
            Timber.d("onBindContentItemViewHolder POSITIONCORRECTED: %s, type=%s", position + 1, getItemViewType(position + 1));
            holderItem = (ShelfIssueViewHolder) holder;
            holderItem.bindIssue(validateViewType(position + 1), position + 1);
        } else {
            Timber.d("onBindContentItemViewHolder %s, type=%s", position, getItemViewType(position));
            holderItem = (ShelfIssueViewHolder) holder;
            holderItem.bindIssue(validateViewType(position), position);
        }
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder holderItem;
        Timber.d("onBindFooterItemViewHolder %s, type=%s", position, getItemViewType(position));
        holderItem = (FooterViewHolder) holder;
        holderItem.showLoadMoreDown();
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.d("# onBindHeaderItemViewHolder %s, type=%s", position, getItemViewType(position));

        // With no issues the header stays unbound, which also avoids reading issue 0 below.
        if (getIssues().size() == 0)
            return;

        // Promo style binds the hero issue at the header's position; any other style value only
        // shows the load-more-up button.
        if (this.promoArea.equals(HeaderStyle.promoarea.toString())) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bindIssue(validateViewType(position), position);
        } else {
            HeaderButtonViewHolder headerButtonHolder = (HeaderButtonViewHolder) holder;
            headerButtonHolder.showLoadMoreUp();
        }
    }

    /**
     * Non-empty payloads apply only the listed partial updates, one after another; an empty list,
     * or the button header that has no issue views, goes through the base class's full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (!payloads.isEmpty() && !(holder instanceof HeaderButtonViewHolder)) {
            for (Object payload : payloads) {

                if (payload instanceof Integer && PAYLOAD_READ == (int) payload) {
                    // In button style the adapter position is one ahead of the list index because
                    // of the button row, so 1 is subtracted before the lookup; in promo style the
                    // position already matches the list index.
                    if (hasPromo() && promoArea.equals(HeaderStyle.button.toString())) {
                        ((IssueImageHolder) holder).bindDownloadState(validateViewType(position - 1), true);
                    } else {
                        ((IssueImageHolder) holder).bindDownloadState(validateViewType(position), true);
                    }
                }
                // The selection, progress, purchase and download payloads change only view state
                // and need no issue lookup.
                if (payload instanceof Integer && PAYLOAD_SELECTED == (int) payload) {
                    ((IssueImageHolder) holder).updateSelection(position);
                }
                if (payload instanceof Integer && PAYLOAD_COVER == (int) payload) {
                    if (hasPromo() && promoArea.equals(HeaderStyle.button.toString())) {
                        ((IssueImageHolder) holder).bindLockState(validateViewType(position - 1), position - 1);
                    } else {
                        ((IssueImageHolder) holder).bindLockState(validateViewType(position), position);
                    }
                }
                if (payload instanceof Integer && PAYLOAD_PROGRESS_SHOW == (int) payload) {
                    ((IssueImageHolder) holder).setCenterProgress(true);
                }
                if (payload instanceof Integer && PAYLOAD_PROGRESS_HIDE == (int) payload) {
                    ((IssueImageHolder) holder).setCenterProgress(false);
                }
                if (payload instanceof Integer && PAYLOAD_PURCHASE_SHOW == (int) payload) {
                    ((IssueImageHolder) holder).setUpdateBanderoleVisible(true);
                }
                if (payload instanceof Integer && PAYLOAD_PURCHASE_HIDE == (int) payload) {
                    ((IssueImageHolder) holder).setUpdateBanderoleVisible(false);
                }
                if (payload instanceof Integer && PAYLOAD_DOWNLOAD == (int) payload) {
                    ((IssueImageHolder) holder).showDownloadingState();
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Every content cell uses the same centered issue layout in the grid section; viewType is not
     * consulted.
     */
    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        ShelfSection section = ShelfSection.grid;

        return new ShelfIssueViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issue_centered, parent, false), listener, section);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        ShelfSection section = ShelfSection.footer;

        return new FooterViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shelf_loadmore_down, parent, false), listener, section);
    }

    /**
     * The holder type follows promoArea at creation time: the promo style string yields the hero
     * header, any other value the load-more-up button.
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        if (this.promoArea.equals(HeaderStyle.promoarea.toString())) {
            ShelfSection section = ShelfSection.header;
            return new HeaderViewHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shelf_toparea, parent, false), listener, section);
        } else {
            ShelfSection section = ShelfSection.header;
            return new HeaderButtonViewHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shelf_loadmore_up, parent, false), listener, section);
        }
    }

    /**
     * Increments before the lookup, so the first call after a reset asks for archive offset 1
     * around anchorDate.
     */
    public Date[] loadNextPage() {
        Date[] dates;
        this.nextPageIndex++;
        dates = issueLoader.getDatesForArchiveAndOffset(anchorDate, nextPageIndex);
        return dates;
    }

    /**
     * Advances the same nextPageIndex as loadNextPage and the footer tap, then asks for load-more
     * dates without the anchor.
     */
    public Date[] loadPreviousPage() {
        Date[] dates;
        this.nextPageIndex++;
        dates = issueLoader.getDatesForLoadMore(nextPageIndex);
        return dates;
    }

    /**
     * Issues present in the progress table get its value and paused flag plus a PAYLOAD_READ
     * refresh; all others are reset to -1 without a notification, so their view changes only on
     * its next bind. An empty table resets every issue without notifying.
     */
    public void updateProgress(Hashtable<String, ProgressItem> progress) {
        if(issues != null) {
            if (!progress.isEmpty()) {
                for (int i = 0; i < issues.size(); i++) {
                    String issueId = issues.get(i).getIssueId();
                    if (progress.containsKey(issueId)) {
                        ProgressItem item = progress.get(issueId);
                        issues.get(i).changeProgress(item.value, item.paused);
                        notifyItemChanged(indexOfIssue(issueId), PAYLOAD_READ);
                    } else {
                        // hide progressbar + status
                        issues.get(i).changeProgress(-1, false);
                    }
                }
            } else {
                for (ShelfIssue issue : issues) {
                    issue.changeProgress(-1, false);
                }
            }
        }
    }

    /**
     * Each list entry with a matching id is updated and notified; PAYLOAD_READ makes
     * onBindViewHolder rebind the download state.
     */
    public void markReadable(String issueId) {
        if (issues != null) {
            for (int i = 0; i < issues.size(); i++) {
                if (issues.get(i).getIssueId().equals(issueId)) {
                    issues.get(i).setReadable(true);
                    notifyItemChanged(indexOfIssue(issueId), PAYLOAD_READ);
                }
            }
        }
    }

    /**
     * Shares PAYLOAD_READ with markReadable, so a purchase refresh also rebinds the download state
     * rather than the cover.
     */
    public void markPurchased(String issueId) {
        if (issues != null) {
            for (int i = 0; i < issues.size(); i++) {
                if (issues.get(i).getIssueId().equals(issueId)) {
                    issues.get(i).setAlreadyPurchased(true);
                    notifyItemChanged(indexOfIssue(issueId), PAYLOAD_READ);
                }
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so a position not yet seen becomes
     * selected.
     */
    public void toggleSelection(int pos) {
        setSelected(pos, !selectedPositions.get(pos));
    }

    /**
     * Replaces the array without notifying, so visible cells keep their selection look until
     * rebound, and arrays returned earlier by getSelectedPositions keep the old entries.
     */
    public void clearSelection() {
        selectedPositions = new SparseBooleanArray();
    }

    /**
     * Positions here are adapter positions and go straight to notifyItemChanged with
     * PAYLOAD_SELECTED.
     */
    public void setSelected(int pos, boolean selected) {
        if (selected) {
            selectedPositions.put(pos, selected);
        } else {
            selectedPositions.delete(pos);
        }

        notifyItemChanged(pos, PAYLOAD_SELECTED);
    }

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * The cover, progress, download and purchase helpers take adapter positions from the caller
     * and only post a payload; the issue data is not changed here.
     */
    public void notifyCoverChanged(int position) {
        notifyItemChanged(position, PAYLOAD_COVER);
    }

    public void notifyProgressChanged(int position, boolean label) {
        if (label) {
            notifyItemChanged(position, PAYLOAD_PROGRESS_SHOW);
        } else {
            notifyItemChanged(position, PAYLOAD_PROGRESS_HIDE);
        }
    }

    public void notifyDownloadChanged(int position) {
        notifyItemChanged(position, PAYLOAD_DOWNLOAD);
    }

    public void notifyPurchaseChanged(int position, boolean label) {
        if (label) {
            notifyItemChanged(position, PAYLOAD_PURCHASE_SHOW);
        } else {
            notifyItemChanged(position, PAYLOAD_PURCHASE_HIDE);
        }
    }

    /**
     * Builds the top banner URL from the first issue (id, formatted date, mutation shortcut) and
     * the web view size in density-independent pixels, then hands view, URL and shelfListener to
     * webViewLoader. With no issues, or a first issue without an id, those three parameters stay
     * empty strings. Example: 1080 px wide at density 2.75 gives width 392. Call it after layout,
     * since an unmeasured view yields 0 x 0.
     */
    public void loadBanner(WebView webView) {
        if(settings.isShelfShowBannerWebviewTop()) {
            float scale = helper.getDensity(context);

            String xmlid = "";
            String issuedate = "";
            String mutateShortcut = "";
            if (this.getIssues() != null && this.getIssues().size() > 0) {
                if (this.getIssues().get(0).getIssueId() != null) {
                    xmlid = this.getIssues().get(0).getIssueId();
                    issuedate = dateHelper.formatShelfIssueDate(this.getIssues().get(0).getDate());
                    mutateShortcut = this.getIssues().get(0).getMutationShortcut();
                }
            }

            int viewWidth = (int)(webView.getWidth()/scale);
            int viewHeight = (int)(webView.getHeight()/scale);

            String url = shortcutBuilder.getBannerTopUrl(xmlid, issuedate, mutateShortcut, viewWidth, viewHeight);

            webViewLoader.init(webView, url, shelfListener);
        }
    }

    /**
     * Hero header cell: the first issue's cover plus the promo and top banner web views, arranged
     * according to the promo and banner settings.
     */
    public static class HeaderViewHolder extends IssueImageHolder implements LayoutRequestable {
      @BindView(R.id.shelf_toparea)
      ConstraintLayout topAreaLayout;

      @BindView(R.id.shelf_toparea_imagelayout)
      FrameLayout imageLayoutHolder;

      @BindView(R.id.shelf_toparea_webview)
      WebView promoWebView;

      @BindView(R.id.tv_issue_name)
      TextView tvIssueName;

      @BindView(R.id.layout_second_row)
      LinearLayout layoutSecondRow;

      @BindView(R.id.v4_shelf_toparea_bannertop_webview)
      WebView bannerTopWebView;

      final IssueAdapter adapter;
      private ShelfSection section;

      public HeaderViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
        // The base class receives the adapter's settings and flags as they are at this moment;
        // later changes to promoEnabled or showButton do not reach this holder.
        super(itemView, listener, section, adapter.promoEnabled, adapter.showButton, adapter.promoArea, adapter.layoutConfig, adapter.settings, adapter.localIssueStore, adapter.helper, adapter.network, adapter.dateHelper, adapter.repository, adapter.preferences, adapter.glideManager);
        super.setImageLoadListener(this);
        this.adapter = adapter;

        // Views are bound after the base constructor, so the annotated fields are null until this
        // line.
        ButterKnife.bind(this, itemView);

        this.section = section;
      }

      @Override
      public void applyImagePadding() {
        Timber.d("#### onHeroIssueSet");

        // Reduces to: promo area enabled and not (smartphone with the tablet-only flag). Example:
        // enabled, on a phone, with the tablet-only flag set, gives no promo; the same settings on
        // a tablet attach it.
        if(adapter.settings.isShelfShowPromoArea() && (!adapter.settings.isShelfShowPromoArea() || !adapter.network.isSmartPhone() || !adapter.settings.isShelfShowPromoAreaOnlyTablet())) {
          if (this.adapter.listener != null) {
            this.adapter.listener.attachWebViewWithHeader(this.promoWebView, this.tvIssueName, this.layoutSecondRow);
          }
        }

        if(this.adapter.listener != null) {
          this.adapter.listener.attachWebView(this.bannerTopWebView);
        }

        // Uses the adapter's recyclerView, so initRecyclerView must have run; the listener is
        // added only when the shelf holds exactly one issue.
        if (this.adapter.issues.size() == 1) {
          this.adapter.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        }
      }

      @Override
      public void bindIssue(ShelfIssue issue, int position) {
        super.bindIssue(issue, position);

        if (this.adapter.settings.isShelfShowBannerWebviewTop()) {
          // The banner shows on smartphones, or on any device when the smartphone-only flag is
          // off; the web view is reconfigured on each bind with JavaScript on, zoom off and no
          // cache.
          if(this.adapter.network.isSmartPhone() || !this.adapter.settings.isShelfShowBannerWebviewTopOnlySmartphone()) {
            bannerTopWebView.setWebViewClient(this.adapter.webViewLoader);
            bannerTopWebView.setWebChromeClient(new WebChromeClient());
            bannerTopWebView.getSettings().setJavaScriptEnabled(true);
            bannerTopWebView.getSettings().setSupportZoom(false);
            bannerTopWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            bannerTopWebView.setVisibility(View.VISIBLE);
          } else {
            bannerTopWebView.setVisibility(View.GONE);
          }
        } else {
          bannerTopWebView.setVisibility(View.GONE);
        }

        // The exact negation of the promo condition in applyImagePadding: without a promo, the
        // image frame is pinned to both sides of the top area with spread width and no left
        // margin, and the promo web view is removed.
        if(!this.adapter.settings.isShelfShowPromoArea() || (this.adapter.settings.isShelfShowPromoArea() && this.adapter.network.isSmartPhone() && this.adapter.settings.isShelfShowPromoAreaOnlyTablet())) {
          ConstraintSet constraintSet = new ConstraintSet();
          constraintSet.clone(topAreaLayout);
          constraintSet.connect(imageLayoutHolder.getId(), ConstraintSet.LEFT, topAreaLayout.getId(), ConstraintSet.LEFT, 0);
          constraintSet.connect(imageLayoutHolder.getId(), ConstraintSet.RIGHT, topAreaLayout.getId(), ConstraintSet.RIGHT, 0);
          constraintSet.constrainDefaultWidth(imageLayoutHolder.getId(), 0);
          constraintSet.applyTo(topAreaLayout);

          ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageLayoutHolder.getLayoutParams();
          params.leftMargin = 0;
          imageLayoutHolder.setLayoutParams(params);
          promoWebView.setVisibility(View.GONE);
        }
      }
    }

    /**
     * Load-more-up header row; it holds the listener weakly so as not to keep it alive, and a tap
     * is ignored once the listener is gone or if it was null.
     */
    public static class HeaderButtonViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.layout_loadmore_up)
      FrameLayout loadMoreUp;

      final IssueAdapter adapter;
      private WeakReference<ShelfActionListener> listenerRef;
      private ShelfSection section;

      public HeaderButtonViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);

        this.section = section;
        listenerRef = new WeakReference<>(listener);
      }

      /**
       * Each tap advances previousPageIndex and requests the negative offset, so the first tap
       * asks for -1 and the second for -2; without an anchor the load-more dates are used,
       * otherwise the archive dates around anchorDate.
       */
      @OnClick
      public void onLoadMoreUpClick() {
        if (listenerRef != null && listenerRef.get() != null) {
          adapter.previousPageIndex++;

          if (adapter.anchorDate == null) {
            listenerRef.get().setSelectedDates(adapter.issueLoader.getDatesForLoadMore(adapter.previousPageIndex * -1));
          } else {
            listenerRef.get().setSelectedDates(adapter.issueLoader.getDatesForArchiveAndOffset(adapter.anchorDate, adapter.previousPageIndex * -1));
          }
        }
      }

      /**
       * Only shows the frame; nothing in this adapter hides it again.
       */
      public void showLoadMoreUp() {
        loadMoreUp.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Load-more-down footer row, with the same weak listener handling as the button header.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.layout_loadmore_down)
      FrameLayout loadMoreDown;

      final IssueAdapter adapter;
      private WeakReference<ShelfActionListener> listenerRef;
      private ShelfSection section;

      public FooterViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);

        this.section = section;
        listenerRef = new WeakReference<>(listener);
      }

      /**
       * Advances the nextPageIndex shared with loadNextPage and loadPreviousPage, so the first tap
       * after a reset requests offset 1; the result goes to setAvailableDates, taken from the
       * load-more or archive dates depending on anchorDate.
       */
      @OnClick
      public void onLoadMoreDownClick() {
        if (listenerRef != null && listenerRef.get() != null) {
          adapter.nextPageIndex++;

          if (adapter.anchorDate == null) {
            listenerRef.get().setAvailableDates(adapter.issueLoader.getDatesForLoadMore(adapter.nextPageIndex));
          } else {
            listenerRef.get().setAvailableDates(adapter.issueLoader.getDatesForArchiveAndOffset(adapter.anchorDate, adapter.nextPageIndex));
          }
        }
      }

      public void showLoadMoreDown() {
        loadMoreDown.setVisibility(View.VISIBLE);
      }
    }
}

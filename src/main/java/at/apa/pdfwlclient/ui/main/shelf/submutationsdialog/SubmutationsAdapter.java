/*
 * Feeds the dialog's carousel with the sub-issues of one shelf issue and keeps their download
 * state on screen. setSubMutations copies the sub-issues into the list, each new holder gets the
 * adapter's shared helpers and the current listener, and a full bind calls bindIssue. Later
 * changes use integer payloads so RecyclerView rebinds only part of a row: updateProgress writes
 * progress into every issue and sends payload 1, notifyDownloadChanged sends 4 or 5,
 * notifyPositionReadable sends 6, and markReadable sends 1 for the rows whose ids match.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.shelf.ShelfActionListener;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SubmutationsAdapter extends RecyclerView.Adapter {


    /**
     * Payload codes matched in bindViewHolder; each value selects one holder call there.
     */
    private static int PAYLOAD_READABLE = 1;
    private static int PAYLOAD_DOWNLOAD_STARTED = 4;
    private static int PAYLOAD_DOWNLOAD_STOPPED = 5;
    private static int PAYLOAD_RESET = 6;

    /**
     * These package-visible fields are read by the SubmutationViewHolder constructor and passed on
     * to IssueImageHolder.
     */
    ShelfLayoutMetrics layoutMetrics;
    AppConfig appConfig;
    AppSettings appSettings;
    MenuHelper menuHelper;
    DeviceHelper deviceHelper;

    FileStorage fileStorage;


    DateFormatHelper dateFormatter;

    IssueRepository repository;
    private ContentDownloader contentDownloader;
    private List<ShelfIssue> issues;
    private ShelfActionListener listener;

    RequestManager requestManager;


    public SubmutationsAdapter(Context context, AppSettings appSettings, AppConfig appConfig, ContentDownloader contentDownloader, ShelfLayoutMetrics layoutMetrics, MenuHelper menuHelper, DeviceHelper deviceHelper, DateFormatHelper dateFormatter, IssueRepository repository, FileStorage fileStorage) {
        this.appSettings = appSettings;
        this.appConfig = appConfig;
        this.contentDownloader = contentDownloader;
        this.layoutMetrics = layoutMetrics;
        this.deviceHelper = deviceHelper;
        this.dateFormatter = dateFormatter;
        this.repository = repository;
        this.fileStorage = fileStorage;
        this.issues = new ArrayList<>();
        this.menuHelper = menuHelper;
        // The Glide request manager is created once from the given context and shared by all
        // holders.
        this.requestManager = Glide.with(context);
    }

    /**
     * Replaces the list with the given issue's sub-issues, marking each one active, and makes no
     * notify call. Holders capture the listener when they are created, so holders built before
     * this call keep the earlier listener.
     */
    public void setSubMutations(ShelfActionListener l, ShelfIssue shelfIssue) {
        this.issues.clear();
        for (ShelfIssue issue : shelfIssue.getSubMutations()) {
            issue.setActive(true);
            this.issues.add(issue);
        }
        listener = l;
    }


    public SubmutationViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issue, parent, false);

        return new SubmutationViewHolder(this, view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindViewHolder(SubmutationViewHolder holder, int position, List<Object> payloads) {


        // With no payloads, the base class calls the two-argument onBindViewHolder, which runs the
        // full bindIssue.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Every payload is checked against all four codes in turn; non-Integer payloads and
            // unknown numbers are ignored, and several payloads for one row are applied in the
            // order given.
            for (Object payload : payloads) {
                boolean isNumberPayload = (payload instanceof Integer);


                if (isNumberPayload && (PAYLOAD_READABLE == ((Integer) payload).intValue())) {
                    holder.bindDownloadState(getItem(position), true);
                }
                if (isNumberPayload && (PAYLOAD_DOWNLOAD_STARTED == ((Integer) payload).intValue())) {
                    holder.setCenterProgress(true);
                }
                if (isNumberPayload && (PAYLOAD_DOWNLOAD_STOPPED == ((Integer) payload).intValue())) {
                    holder.setCenterProgress(false);
                }
                if (isNumberPayload && (PAYLOAD_RESET == ((Integer) payload).intValue())) {
                    holder.showDownloadingState();
                }
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position, List list) {
        bindViewHolder((SubmutationViewHolder) _holder, position, list);
    }

    public void bindViewHolder(SubmutationViewHolder holder, final int position) {

        holder.bindIssue(issues.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SubmutationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    public ShelfIssue getItem(int position) {
        return issues.get(position);
    }


    /**
     * ht must not be null, and its keys are issue ids. Example: with issues A and B and ht holding
     * only A at value 40, A gets changeProgress(40, A's paused flag) and B gets changeProgress(-1,
     * false), while an empty table sets -1 on every issue. Every row is then rebound with payload
     * 1, which calls bindDownloadState.
     */
    public void updateProgress(Hashtable<String, ProgressItem> ht) {
        if (issues != null) {
            //search in received ht, for present issues
            if (!ht.isEmpty()) {
                for (int i = 0; i < issues.size(); i++) {
                    String id = issues.get(i).getIssueId();
                    if (ht.containsKey(id)) {
                        ProgressItem pi = ht.get(id);
                        issues.get(i).changeProgress(pi.value, pi.paused);
                    } else {
                        issues.get(i).changeProgress(-1, false);
                    }
                }
            } else {
                for (ShelfIssue issue : issues) {
                    issue.changeProgress(-1, false);
                }
            }

        }
        notifyItemRangeChanged(0, issues.size(), PAYLOAD_READABLE);

    }


    /**
     * started true sends payload 4 and false sends 5, which make the holder call setCenterProgress
     * with true or false.
     */
    public void notifyDownloadChanged(int position, boolean started) {
        if (started) {
            notifyItemChanged(position, PAYLOAD_DOWNLOAD_STARTED);
        } else {
            notifyItemChanged(position, PAYLOAD_DOWNLOAD_STOPPED);
        }

    }

    /**
     * Sends payload 6, which makes the holder call showDownloadingState.
     */
    public void notifyPositionReadable(int position) {
        notifyItemChanged(position, PAYLOAD_RESET);
    }

    /**
     * Marks every issue whose id equals completeIssueId and rebinds each match with payload 1;
     * equals is called on each issue's id, so an issue with a null id throws.
     */
    public void markReadable(String completeIssueId) {
        //mark Issue as readable
        if (issues != null) {
            for (int i = 0; i < issues.size(); i++) {
                if (issues.get(i).getIssueId().equals(completeIssueId)) {
                    issues.get(i).setReadable(true);
                    notifyItemChanged(i, PAYLOAD_READABLE);
                }
            }
        }
    }


    /**
     * Returns the position of the first issue with that id, or -1 if none matches; completeIssueId
     * must not be null because equals is called on it.
     */
    public int indexOfIssue(String completeIssueId) {
        int index = 0;
        if (issues != null) {
            for (ShelfIssue issue : issues) {
                if (completeIssueId.equals(issue.getIssueId())) {

                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}

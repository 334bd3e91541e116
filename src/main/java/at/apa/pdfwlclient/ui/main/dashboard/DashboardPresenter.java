/*
 * Presenter for the dashboard screen that starts background subscriptions and passes their results
 * to the attached DashboardView through small observers in this package. refreshDashboard and
 * observeProgress listen on the message and progress buses. loadLatestIssues fetches and downloads
 * the dashboard package, and loadIssuesByFilter searches issues, trims their previous-issue links
 * and hands them to the view as URL-encoded JSON. Work runs on the io scheduler, results arrive on
 * the Android main thread, and every subscription is added to the inherited disposables
 * collection.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.Mutation;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class DashboardPresenter extends BasePresenter<DashboardView> {
    private final IssueRepository issueRepository;
    /**
     * Package-private so DashboardPkgConsumer can read and write the stored dashboard release and
     * the time of the last check.
     */
    AppSettings localPrefs;
    /**
     * Package-private so DashboardPkgConsumer can run the dashboard download itself.
     */
    ContentDownloader contentDownloader;
    private AppConfig localStore;
    private IssueBus issueBus;
    private ProgressBus progressBus;
    /**
     * Kept so that a repeated call to loadLatestIssues can dispose the previous request before
     * starting a new one.
     */
    private Disposable latestIssuesSubscription;
    private Disposable progressSubscription;
    /**
     * Package-private so BusMessageObserver can send an empty message after handling one.
     */
    MessageBus messageBus;
    private Disposable dashboardSubscription;

    public DashboardPresenter(IssueRepository issueRepository,
                              AppSettings localPrefs,
                              AppConfig localStore,
                              ContentDownloader contentDownloader,
                              MessageBus messageBus,
                              ProgressBus progressBus,
                              IssueBus issueBus) {
        this.issueRepository = issueRepository;
        this.localPrefs = localPrefs;
        this.contentDownloader = contentDownloader;
        this.localStore = localStore;
        this.messageBus = messageBus;
        this.issueBus = issueBus;
        this.progressBus = progressBus;
    }

    public void refreshDashboard() {
        checkViewAttached();
        // Disposing the old subscription first stops repeated calls from stacking several bus
        // observers, which would each react to the same message.
        IssueMenuController.dispose(dashboardSubscription);
        dashboardSubscription = messageBus.getMessageEvents().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BusMessageObserver(this));
        disposables.add(dashboardSubscription);
    }

    public void observeProgress() {
        IssueMenuController.dispose(progressSubscription);
        progressSubscription = progressBus.getObservable().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver(this));
        disposables.add(progressSubscription);
    }

    /**
     * bManualDownload becomes DashboardPkgConsumer's forceUpdate: true downloads only a newer
     * release, false always downloads.
     */
    public void loadLatestIssues(boolean bManualDownload) {
        IssueMenuController.dispose(latestIssuesSubscription);
        checkViewAttached();
        getView().showProgress();
        // doOnNext comes before observeOn, so the save and download run on the io thread and the
        // observer gets the package only afterwards.
        latestIssuesSubscription = (Disposable) issueRepository.getDashboard().doOnNext(new DashboardPkgConsumer(this, bManualDownload)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DashboardDownloadObserver(this));
        disposables.add(latestIssuesSubscription);
    }

    /**
     * contentBoxId plays no part in the search; it is only carried through to LatestIssuesObserver
     * for the view. No earlier search is disposed here, so overlapping calls each deliver to the
     * view.
     */
    public void loadIssuesByFilter(HashMap<String, String> currentShortcuts, String contentBoxId, String dateFrom, String dateTo) {
        checkViewAttached();
        getView().showProgress();
        // One-slot array shared by the mapper and the observer of this search. The mapper writes
        // the trimmed data on the io thread, and the observer reads it on the main thread together
        // with the JSON string encoded from it.
        final AvailableIssuesData[] issuesHolder = new AvailableIssuesData[1];
        Disposable dashSub = (Disposable) issueRepository.searchIssues(currentShortcuts, dateFrom, dateTo).flatMap(new LatestIssuesMapper(this, issuesHolder)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LatestIssuesObserver(this, issuesHolder, contentBoxId));
        disposables.add(dashSub);
    }

    /**
     * When the config flag is on, each mutation's previous-issue IDs are cut down to those already
     * in the local issue database, in their original order. For example, previous [A,B,C] with
     * loaded [C,A] becomes [A,C]. An ID that appears twice in the database list is kept twice.
     * Null lists stay null, and the same object is changed in place and returned.
     */
    final AvailableIssuesData filterPreviousIssues(AvailableIssuesData availableIssues) {
        if (localStore.isShelfShowUpdateBandaRole()) {
            List<String> loadedIssues = issueRepository.getIssueDatabase().getListOfIssueIds();
            for (Mutation mut : availableIssues.getMutations()) {
                if (mut.getPreviousIssuIDs() != null) {
                    List<String> reducedPrevIDs = new ArrayList<>();
                    for (String prevID : mut.getPreviousIssuIDs()) {
                        for (String loadedID : loadedIssues) {
                            if (loadedID.equals(prevID)) {
                                reducedPrevIDs.add(prevID);
                            }
                        }
                    }
                    mut.setPreviousIssuIDs(reducedPrevIDs);
                }
            }
        }
        return availableIssues;
    }

    /**
     * Builds a JSON array with one object per mutation and returns it URL-encoded, with spaces
     * written as %20. A null input returns an empty string.
     */
    public String encodeIssuesJson(AvailableIssuesData issuesResponse) {
        String encodedJson = "";
        if (issuesResponse != null) {
            JSONObject jsonObj;
            JSONArray jsonArray = new JSONArray();
            for (Mutation mut : issuesResponse.getMutations()) {
                jsonObj = new JSONObject();
                try {
                    jsonObj.put("uniqueId", mut.getIssueId());
                    jsonObj.put("mutation", mut.getShortcut());
                    jsonObj.put("mutationName", mut.getName());
                    jsonObj.put("coverThumbnail", mut.getFirstPageThumbnailUrl());
                    jsonObj.put("date", ServiceConstants.isoDateFormat.format(mut.getDate()));
                    // The float cast avoids integer division: 250 of 1000 bytes gives 0.25, not 0.
                    // A total of 0 gives NaN or infinity, which org.json rejects with a
                    // JSONException, so that mutation is left out.
                    jsonObj.put("percentLoaded", ((float) mut.getBytesLoaded()) / mut.getBytesOfAllZips());
                    jsonObj.put("isLoading", !mut.isAlreadyDownloaded());
                    if (mut.getBanderoleUrl() != null) {
                        jsonObj.put("banderoleUrl", StringUtils.ensureHttpScheme(mut.getBanderoleUrl()));
                    }
                    if (mut.getPreviousIssuIDs() != null && !mut.getPreviousIssuIDs().isEmpty()) {
                        // Only the first remaining previous-issue ID is sent, and only when
                        // filterPreviousIssues left one.
                        jsonObj.put("previousIssueId", mut.getPreviousIssuIDs().get(0));
                    }
                    JSONArray subIssuesJsonArray = new JSONArray();
                    for (Mutation mutSub : mut.getSubMutations()) {
                        String banderoleUrl = null;
                        if (mutSub.getBanderoleUrl() != null) {
                            banderoleUrl = StringUtils.ensureHttpScheme(mutSub.getBanderoleUrl());
                        }
                        JSONObject subIssueJsonObj = new JSONObject();
                        subIssueJsonObj.put("uniqueId", mutSub.getIssueId());
                        subIssueJsonObj.put("mutation", mutSub.getShortcut());
                        subIssueJsonObj.put("mutationName", mutSub.getName());
                        subIssueJsonObj.put("coverThumbnail", mutSub.getFirstPageThumbnailUrl());
                        subIssueJsonObj.put("date", ServiceConstants.isoDateFormat.format(mutSub.getDate()));
                        // In org.json, putting null removes the key, so a sub-issue without a
                        // banderole URL has no banderoleUrl key, like its parent.
                        subIssueJsonObj.put("banderoleUrl", banderoleUrl);
                        subIssuesJsonArray.put(subIssueJsonObj);
                    }
                    // The subIssues key is added only when there is at least one sub-mutation.
                    if (subIssuesJsonArray.length() > 0) {
                        jsonObj.put("subIssues", subIssuesJsonArray);
                    }
                    jsonArray.put(jsonObj);
                } catch (JSONException ex) {
                    // The object is added to the array only at the end of the try, so a failure
                    // leaves out just this mutation and the others are still encoded.
                    ex.printStackTrace();
                }
            }
            try {
                encodedJson = URLEncoder.encode(jsonArray.toString(), "UTF-8");
                // URLEncoder turns spaces into '+', so "a b" would become a+b; this rewrites it to
                // a%20b. Literal plus signs were already encoded as %2B and are not affected.
                encodedJson = encodedJson.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException ex2) {
                ex2.printStackTrace();
            }
            Timber.d("### jsonStringLatestIssues=" + jsonArray.toString());
            Timber.d("### jsonStringLatestIssues ENCODED=" + encodedJson);
        }
        return encodedJson;
    }
}

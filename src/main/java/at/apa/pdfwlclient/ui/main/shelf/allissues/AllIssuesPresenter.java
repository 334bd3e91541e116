/*
 * Loads the shelf by zipping the network list of available issues for a set of dates with the
 * locally stored issues. It marks which issues are readable or updated and hands the merged list
 * to the view through AvailableMutationsObserver. It also subscribes the view to download progress
 * and to string messages on the message bus. Each of the three streams keeps its own Disposable,
 * which is disposed before resubscribing so at most one of each runs, and which is also added to
 * the inherited disposables container.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class AllIssuesPresenter extends BasePresenter<AllIssuesView> {

    /**
     * Maps an issue id to its pending lock check. ActiveIssueFlatMapper fills it, and it is
     * replaced with an empty map when a load completes.
     */
    Map<String, Disposable> activeIssueDisposables = new HashMap<>();

    IssueRepository issueRepository;
    AppSettings appSettings;
    AppConfig appConfig;
    ShelfDateHelper dateHelper;
    ProgressBus progressBus;
    IssueBus issueBus;
    MessageBus messageBus;
    IssueModelDatabaseHelper issueDatabase;
    DateFormatHelper dateFormatHelper;

    private Disposable loadDisposable;
    private Disposable progressDisposable;
    private Disposable messageDisposable;

    public AllIssuesPresenter(IssueRepository issueRepository, AppSettings appSettings, AppConfig appConfig,
                              ShelfDateHelper dateHelper, IssueModelDatabaseHelper issueDatabase,
                              ProgressBus progressBus, IssueBus issueBus, MessageBus messageBus,
                              DateFormatHelper dateFormatHelper){
        this.issueRepository = issueRepository;
        this.appSettings = appSettings;
        this.appConfig = appConfig;
        this.dateHelper = dateHelper;
        this.progressBus = progressBus;
        this.issueBus = issueBus;
        this.messageBus = messageBus;
        this.issueDatabase = issueDatabase;
        this.dateFormatHelper = dateFormatHelper;

        this.messageBus = messageBus;
    }

    /**
     * A null dates argument means ShelfDateHelper's default dates. pagingEvent becomes the
     * observer's reset flag, choosing append over replace, and showHud only drives the progress
     * indicator.
     */
    public void loadIssues(Date[] dates, boolean pagingEvent, boolean showHud){

        getView().setProgressVisible(showHud);

        // The update time is stored when the request starts, whether or not the request later
        // succeeds.
        appSettings.setLastShelfUpdate(System.currentTimeMillis());

        Date[] mutationDates = (dates == null) ? dateHelper.getDates() : dates;

        // load local issues from the database
        Flowable fromDatabase = issueDatabase.getPartialLocalIssuesWithFirstPage()
                .subscribeOn(Schedulers.newThread());

        // load the available issues for the requested dates
        Flowable fromNetwork = issueRepository.getAvailableIssues(mutationDates);


        // Cancels a load that is still running, so an older request cannot deliver its list after
        // this one.
        IssueMenuController.dispose(loadDisposable);

        // zip pairs the first emission of each source, so nothing reaches the observer unless both
        // the network and the database emit. The merged list is then split into single issues,
        // each one passes through the lock-check mapper, and they are gathered back into one list
        // that is delivered on the main thread.
        loadDisposable = (Disposable) Flowable.zip(fromNetwork, fromDatabase, new IssueListZipper(this)).flatMapIterable(new ShelfIssueIterableMapper(this))
                .flatMap(new ActiveIssueFlatMapper(this))
                .toList().toFlowable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AvailableMutationsObserver(this, pagingEvent));

        disposables.add(loadDisposable);
    }


    /**
     * Mutates and returns availableIssues itself. Example: local issue A has sub-issue A1, and
     * available issue A has sub-mutations A1 and A2; A1 becomes readable, and A copies its
     * readable flag from the local A. Once a main id matches, the remaining local issues are not
     * scanned for that available issue. getSubIssueList and getSubMutations are dereferenced
     * without null checks.
     */
    public List<ShelfIssue> mergeIssues(List<ShelfIssue> availableIssues, List<Issue> localIssues){
        for(ShelfIssue sIssue : availableIssues){
            for(Issue issue : localIssues){
                for(SubIssue subIssue : issue.getSubIssueList()){
                    for(ShelfIssue subShelfIssue : sIssue.getSubMutations()){
                        if(subIssue.getId().equals(subShelfIssue.getIssueId())){
                            subShelfIssue.setReadable(true);
                            break;
                        }
                    }
                }

                if(issue.getId().equals(sIssue.getIssueId())){
                    sIssue.setReadable(issue.isReadable());
                    break;
                }
            }
        }

        // show the update flag if a previous issue exists locally
        if (appConfig.isShelfShowUpdateBandaRole()) {
            for (ShelfIssue shelfIssue : availableIssues) {

                // Previous ids are optional; an issue without them never gets the update flag.
                if(shelfIssue.getPreviousIssueIDs() != null) {
                    for (String previousId : shelfIssue.getPreviousIssueIDs()) {

                        for (Issue localIssue : localIssues) {
                            if(localIssue.getId().equals(previousId)) {
                                shelfIssue.setShowUpdateFlag(true);
                                Timber.d("Show updateBanderole: %s", shelfIssue.getIssueId());
                            }
                        }
                    }
                }
            }
        }

        return availableIssues;
    }


    public void subscribeToProgress() {

        IssueMenuController.dispose(progressDisposable);

        progressDisposable = progressBus.getObservable().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ProgressBusObserver(this));

        disposables.add(progressDisposable);
    }

    public void subscribeToMessages() {

        IssueMenuController.dispose(messageDisposable);

        messageDisposable = messageBus.getMessageEvents().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new MessageBusObserver(this));

        disposables.add(messageDisposable);
    }



}

/*
 * Presenter for the main screen that runs two RxJava streams and forwards their results to the
 * attached MainView. loadFilters fetches filter data from the repository into FilterSubscriber,
 * and subscribeToMessages listens to the message bus through MessageBusSubscriber. Both streams do
 * their work on the io scheduler and deliver on the Android main thread, where the view is
 * updated.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
public class MainPresenter extends BasePresenter<MainView> {

    private final IssueRepository dataRepository;
    /**
     * Package-visible so that MessageBusSubscriber can call sendEmpty on it.
     */
    MessageBus messageBus;
    private Disposable filterSubscription;
    private Disposable messageSubscription;

    public MainPresenter(IssueRepository dataRepository, MessageBus messageBus){
        this.dataRepository = dataRepository;
        this.messageBus = messageBus;
    }

    public void loadFilters() {
        // Runs before getView is used, so loadFilters needs a view attached to the presenter.
        checkViewAttached();
        getView().showProgress();

        // The previous subscription goes to IssueMenuController.dispose before the field is
        // overwritten, so repeated calls do not lose track of the earlier one.
        IssueMenuController.dispose(filterSubscription);
        filterSubscription = dataRepository.getAvailableFilters()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FilterSubscriber(this));
        // The new subscription is also added to the inherited disposables collection.
        disposables.add(filterSubscription);
    }

    /**
     * Unlike loadFilters, this does not check that a view is attached; MessageBusSubscriber checks
     * it on each message instead.
     */
    public void subscribeToMessages() {
        IssueMenuController.dispose(messageSubscription);
        messageSubscription = messageBus.getMessageEvents()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MessageBusSubscriber(this));
        disposables.add(messageSubscription);
    }
}

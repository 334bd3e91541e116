/*
 * Publishes the current issue, or an explicit absence of one, to subscribers; the
 * BehaviorProcessor hands each new subscriber the latest value sent.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class IssueBus {

    private FlowableProcessor<OptionalValue<Issue>> subject = BehaviorProcessor.create();

    public IssueBus() {
    }

    public void send(Issue issue) {
        Timber.v("send: " + issue.getId());
        // Wrapped in OptionalValue because RxJava 2 processors reject null items, which is how
        // sendEmpty can signal that there is no issue.
        subject.onNext(OptionalValue.of(issue));
    }

    /**
     * Sends an empty value.
     */
    public void sendEmpty() {
        subject.onNext(OptionalValue.empty());
    }

    public Flowable<OptionalValue<Issue>> getObservable() {
        return subject;
    }

}

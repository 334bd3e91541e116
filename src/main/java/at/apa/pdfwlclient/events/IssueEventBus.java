/*
 * Broadcasts Issue objects through a BehaviorProcessor, so each new subscriber to getEventStream
 * first receives the most recently published issue.
 */
package at.apa.pdfwlclient.events;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class IssueEventBus {

    private FlowableProcessor < Issue > subject = BehaviorProcessor.create();

    public void publish(Issue issue) {
        // Logging reads issue.getId() first, so a null issue fails here before reaching the
        // processor.
        Timber.d("send: " + issue.getId());
        subject.onNext(issue);
    }

    public Flowable < Issue > getEventStream() {
        return subject;
    }
}

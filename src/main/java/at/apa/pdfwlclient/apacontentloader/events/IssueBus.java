package at.apa.pdfwlclient.apacontentloader.events;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.h_2;

/**
 * Issue stream whose values are wrapped in OptionalValue, so "no issue" can be sent as an ordinary
 * value.
 */
public class IssueBus {

    private io.reactivex.h.c_2<OptionalValue<Issue>> subject = io.reactivex.h.a_2.l();

    public IssueBus() {
    }

    public void send(Issue issue) {
        // Reads the id first, so a null issue throws before anything is emitted.
        d.a.a_2.a("send: " + issue.getId());
        subject.onNext(OptionalValue.of(issue));
    }

    /**
     * Sends an empty value.
     */
    public void sendEmpty() {
        subject.onNext(OptionalValue.empty());
    }

    /**
     * Returns the subject itself, so callers see the same stream that send and sendEmpty feed.
     */
    public h_2<OptionalValue<Issue>> getObservable() {
        return subject;
    }

}

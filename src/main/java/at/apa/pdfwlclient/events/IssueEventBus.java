package at.apa.pdfwlclient.events;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.h_2;

public class IssueEventBus {

    private io.reactivex.h.c_2 < Issue > subject = io.reactivex.h.a_2.l();

    /**
     * Every issue is emitted with no duplicate check, and a null issue throws at getId.
     */
    public void publish(Issue issue) {
        d.a.a_2.b("send: " + issue.getId());
        subject.onNext(issue);
    }

    public h_2 < Issue > getEventStream() {
        return subject;
    }
}

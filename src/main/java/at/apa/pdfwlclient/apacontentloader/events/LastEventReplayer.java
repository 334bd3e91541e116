package at.apa.pdfwlclient.apacontentloader.events;

/**
 * Resends the bus's last progress event when invoked.
 */
class LastEventReplayer implements io.reactivex.c.f {
    final ProgressBus bus;

    LastEventReplayer(ProgressBus bus) {
        this.bus = bus;
    }

    @Override
    public void accept(Object o) throws Exception {
        replayLast((org.a.d_2) o);
    }

    public void replayLast(org.a.d_2 subscriber) throws Exception {
        if (bus.lastEvent != null) {
            d.a.a_2.a("send2: " + bus.lastEvent.toString());
            // Goes straight to the subject and bypasses ProgressBus.send. The duplicate check
            // therefore does not apply, and every current observer receives the event again.
            bus.subject.onNext(bus.lastEvent);
        } else {
            d.a.a_2.b("lastEvent = null");
        }
    }
}

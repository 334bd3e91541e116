package at.apa.pdfwlclient.apacontentloader.events;

/**
 * Pushes strings into a subject. This class hands out no observable.
 */
public class StringBus {

    private io.reactivex.h.c_2<String> subject = io.reactivex.h.a_2.l();

    public StringBus() {

    }

    public void send(String string) {
        d.a.a_2.a("send: " + string);
        subject.onNext(string);
    }
}

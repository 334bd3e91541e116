package at.apa.pdfwlclient.events;

import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.h_2;

public class MessageBus {

    /**
     * Message keys that receivers compare against. They are not final, so reassigning one changes
     * it for every sender.
     */
    public static String filterChange = "MESSAGE_FILTERCHANGE";
    public static String showBookmarksRegistered = "MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED";
    public static String updateShelf = "MESSAGE_UPDATE_SHELF";
    public static String lockOrientation = "MESSAGE_LOCK_ORIENTATION";
    public static String refreshAfterLogin = "REFRESH_AFTER_LOGIN_OR_LOGOUT";

    private io.reactivex.h.c_2 < OptionalValue < String >> messageSubject = io.reactivex.h.a_2.l();

    public void send(String message) {

        d.a.a_2.b("send: " + message);
        messageSubject.onNext(OptionalValue.of(message));

    }

    /**
     * Emits an empty OptionalValue, so subscribers get an event that carries no message.
     */
    public void sendEmpty() {

        messageSubject.onNext(OptionalValue.empty());

    }

    public h_2 < OptionalValue < String >> getMessageEvents() {

        return messageSubject;

    }

}

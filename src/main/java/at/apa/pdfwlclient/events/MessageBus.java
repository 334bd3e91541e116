/*
 * Passes string messages, such as the constants below, to subscribers through a BehaviorProcessor
 * of OptionalValue, so a late subscriber receives the last message sent.
 */
package at.apa.pdfwlclient.events;

import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class MessageBus {

    public static String filterChange = "MESSAGE_FILTERCHANGE";
    public static String showBookmarksRegistered = "MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED";
    public static String updateShelf = "MESSAGE_UPDATE_SHELF";
    public static String lockOrientation = "MESSAGE_LOCK_ORIENTATION";
    public static String refreshAfterLogin = "REFRESH_AFTER_LOGIN_OR_LOGOUT";

    private FlowableProcessor < OptionalValue < String >> messageSubject = BehaviorProcessor.create();

    public void send(String message) {

        Timber.d("send: " + message);
        messageSubject.onNext(OptionalValue.of(message));

    }

    /**
     * Replaces the retained message with an empty value, so subscribers that arrive later do not
     * receive the previous message again.
     */
    public void sendEmpty() {

        messageSubject.onNext(OptionalValue.empty());

    }

    public Flowable < OptionalValue < String >> getMessageEvents() {

        return messageSubject;

    }

}

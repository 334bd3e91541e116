// Stand-in for INFOnline's IOLib (de.infonline.lib.IOLSession), a commercial library on no
// public registry. A session of each type keeps the view events logged since its last send;
// sending moves them to the sent events (there is no measuring server here) and empties the queue.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class IOLSession {

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    private final IOLSessionType type;
    private final List<IOLEvent> loggedEvents = new ArrayList<>();
    private final List<IOLEvent> sentEvents = new ArrayList<>();
    private String offerIdentifier;
    private IOLSessionPrivacySetting privacySetting;

    private IOLSession(IOLSessionType type) {
        this.type = type;
    }

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession(type);
            SESSIONS.put(type, session);
        }
        return session;
    }

    public synchronized void initIOLSession(Context context, String offerIdentifier, boolean debug, IOLSessionPrivacySetting privacySetting) {
        this.offerIdentifier = offerIdentifier;
        this.privacySetting = privacySetting;
    }

    /** Events logged before the session was initialised are dropped, as the library does. */
    public synchronized void logEvent(IOLEvent event) {
        if (offerIdentifier != null) {
            loggedEvents.add(event);
        }
    }

    public synchronized void sendLoggedEvents() {
        sentEvents.addAll(loggedEvents);
        loggedEvents.clear();
    }

    public synchronized List<IOLEvent> getSentEvents() {
        return new ArrayList<>(sentEvents);
    }
}

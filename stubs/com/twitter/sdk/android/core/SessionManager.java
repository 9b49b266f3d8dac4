package com.twitter.sdk.android.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager (Twitter Kit is not served by any
 * registry): the accounts known on this device by user id, and the active one.
 */
public class SessionManager<T extends TwitterSession> {
    private final Map<Long, T> sessions = new LinkedHashMap<>();
    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
        if (session != null) {
            sessions.put(session.getUserId(), session);
        }
    }

    public synchronized void setSession(long id, T session) {
        sessions.put(id, session);
    }

    public synchronized Map<Long, T> getSessionMap() {
        return new LinkedHashMap<>(sessions);
    }
}

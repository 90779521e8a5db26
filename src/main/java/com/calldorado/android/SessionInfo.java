package com.calldorado.android;

import java.util.UUID;

/**
 * The id of this run of the SDK, sent with the stats so the server can group events of one
 * session.
 */
public class SessionInfo {

    private static SessionInfo instance;

    private final String sessionId = UUID.randomUUID().toString();

    private SessionInfo() {
    }

    public static synchronized SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}

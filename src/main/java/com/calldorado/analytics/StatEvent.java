package com.calldorado.analytics;

/**
 * One stored stat event: a row of {@link StatsDatabase}.
 */
public class StatEvent {
    private long id;
    private final String name;
    private final long detail;
    private final String extra;
    private final String session;
    private long timestamp;

    public StatEvent(String name, long detail, String extra, String session) {
        this.name = name;
        this.detail = detail;
        this.extra = extra;
        this.session = session;
        this.timestamp = System.currentTimeMillis();
    }

    StatEvent(long id, String name, long detail, String extra, String session, long timestamp) {
        this(name, detail, extra, session);
        this.id = id;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The event time that is sent to the server. */
    public long getDetail() {
        return detail;
    }

    /** The ad unit id, or null. */
    public String getExtra() {
        return extra;
    }

    public String getSession() {
        return session;
    }

    /** When the event was stored. */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}

package app.callerid;

/**
 * Told each time the ad loading service adds an event to the debug network log.
 */
public interface DebugEventListener {
    void onEventsUpdated(DebugEventList events);
}

package app.callerid;

/**
 * One entry of the debug network log: a connectivity callback (type such as "onAvailable",
 * "onLost") with its message and the time it happened.
 */
public class NetworkEvent {

    private final String id;
    private final String type;
    private final String message;
    private final String details;
    private final long time;

    public NetworkEvent(String id, String type, String message, String details, long time) {
        this.id = id;
        this.type = type;
        this.message = message;
        this.details = details;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public long getTime() {
        return time;
    }
}

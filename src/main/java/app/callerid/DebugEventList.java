package app.callerid;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The debug network log, oldest event first.
 */
public class DebugEventList extends ArrayList<NetworkEvent> {

    /** One line per event: time, type and message, for the log e-mail. */
    public String getLog() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder();
        for (NetworkEvent event : this) {
            sb.append(format.format(new Date(event.getTime()))).append(' ')
                    .append(event.getType()).append(": ").append(event.getMessage()).append('\n');
        }
        return sb.toString();
    }
}

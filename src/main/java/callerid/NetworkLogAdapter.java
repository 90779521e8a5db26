/*
 * Shows a DebugEventList in a RecyclerView, one TextView row per event, each built in code with no
 * layout file. The adapter keeps the list object it is given, not a copy, and addEvents swaps in a
 * new list and redraws every row.
 */
package callerid;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callerid.DebugEventList;
import app.callerid.NetworkEvent;

/**
 * Rows of the debug network log: time, event type and message, one text row per event.
 */
public class NetworkLogAdapter extends RecyclerView.Adapter<NetworkLogAdapter.Holder> {

    private final Context context;
    private DebugEventList events;

    public NetworkLogAdapter(Context context, DebugEventList events) {
        this.context = context;
        // A null log becomes an empty list, so getItemCount and onBindViewHolder never need a null
        // check.
        this.events = events == null ? new DebugEventList() : events;
    }

    /** Replaces the shown events by the given log (the whole current log). */
    public void addEvents(DebugEventList events) {
        this.events = events == null ? new DebugEventList() : events;
        // The whole list may differ, so every row is rebound, not only the new ones.
        notifyDataSetChanged();
    }

    public DebugEventList getEvents() {
        return events;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setTextColor(Color.BLACK);
        // These padding values are in pixels, not dp.
        row.setPadding(16, 12, 16, 12);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NetworkEvent event = events.get(position);
        // An event at 14:05:09 shows as "14:05:09  TYPE" with its message on the next line; HH is
        // the 24-hour clock.
        holder.text.setText(DateFormat.format("HH:mm:ss", event.getTime()) + "  " + event.getType() + "\n" + event.getMessage());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

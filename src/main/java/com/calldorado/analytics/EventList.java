/*
 * An ArrayList of StatEvent that also carries a version number and adds three helpers that walk
 * the events in list order. One joins each event's report string into a single log string, one
 * collects each event's timestamp, and one checks whether any event has a given name. The version
 * is a plain field that callers set and read, and none of the list operations touch it.
 */
package com.calldorado.analytics;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventList extends ArrayList<StatEvent>
{
    private int version;

    public final int getVersion()
    {
        return version;
    }

    public final void setVersion(int version)
    {
        this.version = version;
    }

    // Int constants standing in for an enum
    public static final class EventKind
    {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        private static final int[] ALL = new int[]{FIRST, SECOND};

        public static int[] values() {
            return (int[]) ALL.clone();
        }

        protected EventKind() {
        }
    }

    /**
     * Entries are appended with no separator, and each is formatted by
     * StatsReporter.buildEventString. An empty list gives an empty string.
     */
    public final String toLogString()
    {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.iterator();

        while(iterator.hasNext())
        {
            StatEvent event = (StatEvent)iterator.next();
            builder.append(StatsReporter.buildEventString(event.getName(),
                    event.getDetail(), event.getExtra()));
        }

        return builder.toString();
    }

    public final ArrayList<Long> getTimestamps()
    {
        ArrayList timestamps = new ArrayList();

        StatEvent event;
        // The add sits in the update clause, so it runs only after the body has assigned event.
        // The result holds one Long per event, in iteration order.
        for(Iterator iterator = this.iterator(); iterator.hasNext(); timestamps.add(event.getTimestamp()))
        {
            event = (StatEvent)iterator.next();
        }

        return timestamps;
    }

    /**
     * Keeps pulling events until one has a non-null name equal to the argument. Events with null
     * names are skipped, so a null argument never matches, and an empty list returns false.
     */
    public final boolean containsName(String name)
    {
        Iterator iterator = this.iterator();
        StatEvent event;
        do
        {
            if(!iterator.hasNext())
            {
                return false;
            }

            event = (StatEvent)iterator.next();
        }
        while(event.getName() == null || !event.getName().equals(name));

        return true;
    }
}

/*
 * Holds one re-engagement event as a value whose package-visible final fields ReEngagementDao
 * reads directly in insertEvent, one field per table column; the shared dateFormat gives the
 * pattern for the time text.
 */
package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** One re-engagement event: what the user did on which screen, for which number, and when. */
public class EventModel {

    /** The form of the stored times. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * The stored screen and event columns hold these constants' names, so renaming a constant
     * changes what new rows contain.
     */
    public enum ScreenType { COMPLETED, SEARCH, MISSED, REDIAL, AUTOSUGGEST, UNKNOWN }

    public enum EventType { SPAM }

    final ScreenType screenType;
    final boolean business;
    final boolean inContacts;
    final boolean sent;
    final EventType eventType;
    /**
     * The time is kept as text and is not parsed or checked here.
     */
    final String time;
    final String status;
    final String number;

    public EventModel(ScreenType screenType, boolean business, boolean inContacts, boolean sent,
                      EventType eventType, String time, String status, String number) {
        this.screenType = screenType;
        this.business = business;
        this.inContacts = inContacts;
        this.sent = sent;
        this.eventType = eventType;
        this.time = time;
        this.status = status;
        this.number = number;
    }
}

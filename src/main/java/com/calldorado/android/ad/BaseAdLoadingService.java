/*
 * Abstract Service base holding private load state with no methods: a load trigger defaulting to
 * RECOVERED, start id, waterfall and pending counters, a callback flag and an AdQueue.
 */
package com.calldorado.android.ad;

import android.app.Service;

import app.callerid.AdQueue;

public abstract class BaseAdLoadingService extends Service
{
    public static final String TAG = BaseAdLoadingService.class.getSimpleName();

    // Polling for network attempts
    private int pollAttempts = 2;
    private AdQueue stateHolder = new AdQueue();

    private AdResultSet.LoadTrigger loadTrigger = AdResultSet.LoadTrigger.RECOVERED;

    private int lastStartId = 0;

    private int activeWaterfalls = 0;
    private int pendingCount = 0;
    private boolean callbackRegistered = false;



}

package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One link of ActionReceiver's chain: a link handles the actions it knows and hands every other
 * intent to the next link.
 */
public abstract class ChainLink {

    private static final String TAG = ChainLink.class.getSimpleName();

    /** Guards the stored search while a scraping result and a search request meet. */
    protected static final ReentrantLock searchLock = new ReentrantLock();

    /** The same lock under the name WaitingThread uses. */
    public static final ReentrantLock lock = searchLock;

    /** True while a search request waits for its answer; WaitingThread waits on it. */
    public static volatile boolean searchRequestActive;

    protected Context context;
    protected Intent currentIntent;
    protected ChainLink nextLink;
    protected boolean enabled = true;
    protected CalldoradoApplication repository_;

    public ChainLink(Context context) {
        this.context = context;
        this.repository_ = CalldoradoApplication.getInstance(context);
    }

    public void setNext(ChainLink next) {
        this.nextLink = next;
    }

    public abstract void handleIntent(Intent intent);

    /** Hands the intent to the next link, if there is one. */
    protected void passOn(Intent intent) {
        if (nextLink != null) {
            nextLink.handleIntent(intent);
        }
    }

    /** The extras of a request to CalldoradoCommunicationService. */
    protected Bundle createBundle(String requestType) {
        ClientConfig config = repository_.getClientConfig();
        Bundle bundle = new Bundle();
        bundle.putString(CalldoradoCommunicationService.EXTRA_TYPE, requestType);
        bundle.putString("from", getClass().getSimpleName());
        bundle.putString("clid", config.getGuid());
        bundle.putString("apid", config.getApid());
        bundle.putString("rseq", config.nextSequence());
        return bundle;
    }

    /** Sends the sync request that waited for the device id. */
    protected void resumePendingRequest() {
        Logger.debug(TAG, "Resuming pending sync");
        CalldoradoCommunicationService.request(context, createBundle("sync"));
    }

    /** Tries the sync again later, through the init job. */
    protected void scheduleRetry() {
        Logger.debug(TAG, "Scheduling sync retry");
        CalldoradoJobSchedulerService.scheduleInit(context, 10);
    }
}

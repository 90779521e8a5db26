package com.calldorado.android.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service that handles each enqueued intent in turn on one background thread and stops itself
 * when the queue is empty.
 */
public abstract class JobIntentServiceCDO2 extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void enqueueWork(Context context, Class<?> cls, Intent work) {
        work.setComponent(new ComponentName(context, cls));
        context.startService(work);
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleWork(intent);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

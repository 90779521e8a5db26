package com.calldorado.android.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * A service that handles each enqueued intent in turn on a background thread: as a job from
 * Android 8 on, where an app in the background may not start services, and as a started service
 * before. Each subclass gets its own job id.
 */
public abstract class JobIntentServiceCDO extends JobIntentService {

    public static void enqueueWork(Context context, Class<?> cls, Intent work) {
        JobIntentService.enqueueWork(context, cls, cls.getName().hashCode(), work);
    }

    @Override
    protected abstract void onHandleWork(@NonNull Intent intent);
}

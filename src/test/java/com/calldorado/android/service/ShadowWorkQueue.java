package com.calldorado.android.service;

import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Keeps the work the app enqueues for its job services (the host's job scheduler drops it). */
@Implements(JobWorkItem.class)
public class ShadowWorkQueue {

    public static final List<Intent> WORK = new ArrayList<>();

    @RealObject
    private JobWorkItem item;

    @Implementation
    protected void __constructor__(Intent intent) {
        WORK.add(intent);
        Shadow.invokeConstructor(JobWorkItem.class, item, ClassParameter.from(Intent.class, intent));
    }

    /** The class names of the services the queued work is for, emptying the queue. */
    public static List<String> takeServices() {
        List<String> names = new ArrayList<>();
        for (Intent work : WORK) {
            names.add(work.getComponent().getClassName());
        }
        WORK.clear();
        return names;
    }
}

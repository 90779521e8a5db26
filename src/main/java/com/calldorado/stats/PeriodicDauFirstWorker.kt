/*
 * Schedules a background job that repeats about once a day and runs the daily tasks defined in
 * PeriodicDauSecondWorker's companion. doWork hands off to runDailyTasks and then returns success.
 */
package com.calldorado.stats

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

@Suppress("BlockingMethodInNonBlockingContext")
class PeriodicDauFirstWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        PeriodicDauSecondWorker.SecondWorkScheduler.runDailyTasks(applicationContext)
        return Result.success()
    }


    companion object FirstWorkScheduler {
        fun enqueue(context: Context) {
            // The first run comes about two minutes after enqueue, and later runs about every 24
            // hours, as WorkManager times them.
            val dauWorker = PeriodicWorkRequestBuilder<PeriodicDauFirstWorker>(24, TimeUnit.HOURS)
                .addTag("dau_first_worker_tag")
                .setInitialDelay(2, TimeUnit.MINUTES)
                .build()

            // With KEEP, any work already scheduled under this unique name keeps its timing, so
            // calling enqueue again does not restart the two-minute delay.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "dau_first_worker_tag",
                    ExistingPeriodicWorkPolicy.KEEP,
                    dauWorker
                )
        }

    }
}

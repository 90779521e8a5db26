/*
 * Holds the daily tasks and a second daily periodic worker that runs them. runDailyTasks
 * broadcasts a "daily_init_data" stats event with no extra payload, then calls ConfigSync.sync
 * with this worker's unique-work name. The first worker's doWork calls the same runDailyTasks, so
 * if both workers are enqueued these steps run twice each day.
 */
package com.calldorado.stats

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.calldorado.analytics.StatsReceiver
import app.callerid.ConfigSync
import java.util.concurrent.TimeUnit

@Suppress("BlockingMethodInNonBlockingContext")
class PeriodicDauSecondWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        SecondWorkScheduler.runDailyTasks(applicationContext)
        return Result.success()
    }


    companion object SecondWorkScheduler {
        /**
         * The broadcast always comes before the config sync. If either call throws, the exception
         * leaves doWork in both workers, which then do not return success.
         */
        fun runDailyTasks(context: Context) {
            StatsReceiver.broadcastStats(
                context,
                "daily_init_data",
                null
            )

            // Passes this worker's unique-work name to the config request.
            ConfigSync.sync(context, "dau_second_worker_tag")
        }

        fun enqueue(context: Context) {
            val dauWorker = PeriodicWorkRequestBuilder<PeriodicDauSecondWorker>(24, TimeUnit.HOURS)
                .addTag("dau_second_worker_tag")
                .setInitialDelay(2, TimeUnit.MINUTES)
                .build()

            // Uses the same unique name as the tag, with KEEP, so calling enqueue again keeps the
            // existing schedule.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "dau_second_worker_tag",
                    ExistingPeriodicWorkPolicy.KEEP,
                    dauWorker
                )
        }
    }
}

package com.pritavex.connection.sdk.framework;

import android.app.job.JobService;

/**
 * Base of the SDK's service: a JobService, which from Android O on is started through the job
 * scheduler and before that through startService.
 */
abstract class TutelaBaseService extends JobService {
}

/*
 * Runs a flight-log sync as background work through WorkManager. doWork runs
 * FlightLogsRepository's sync on the IO dispatcher, waits for its result, and maps Fail to a retry
 * and any other outcome to success. The companion builds the one-time request that schedules it.
 * That request is expedited while quota allows and otherwise runs as normal work, under
 * constraints from buildConstraints and with exponential backoff between retries.
 */
package com.mibelio.litchipilot.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import app.di2.IoDispatcher
import com.mibelio.litchipilot.data.FlightLogsRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

@HiltWorker
class FlightLogsSyncWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParams: WorkerParameters,
    private val flightLogsRepository: FlightLogsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * WorkManager can ask for this when running the expedited request, so it must supply
     * notification details.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = appContext.createForegroundInfo()

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        val result = flightLogsRepository.syncLogs().await()
        // Only Fail reschedules, using the backoff criteria set in buildSyncRequest.
        if (result == FlightLogsSyncWorkerResult.Fail) Result.retry() else Result.success()
    }

    companion object {
        val TAG: String? = FlightLogsSyncWorker::class.simpleName

        fun buildSyncRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(FlightLogsSyncWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(buildConstraints())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30_000, TimeUnit.MILLISECONDS)
                .build()
    }
}

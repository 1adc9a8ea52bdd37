/*
 * Runs a flight sync as WorkManager work on the IO dispatcher, then re-selects a flight as the
 * current mission. doWork waits for the repository sync and maps its outcome to a WorkManager
 * result. Only when the sync neither fails nor reports an invalid session does it look up the
 * flight id, from input data or the repository's current flight. The companion builds the one-time
 * request that carries that id, with a network constraint and exponential backoff.
 * getForegroundInfo supplies the notification used when the work runs in the foreground.
 */
package com.mibelio.litchipilot.data.sync

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.util.ServerConfig
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di2.IoDispatcher
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@HiltWorker
class FlightsSyncWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParams: WorkerParameters,
    private val flightsRepository: FlightsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        val syncResult = flightsRepository.syncAsync()
            .await()
        // An invalid session logs out and ends the worker as failed; nothing is reloaded.
        if (syncResult == FlightsSyncWorkerResult.InvalidSession) {
            Log.d(LOG_TAG, "invalid session, logging out")
            ServerConfig.logOut(appContext)
            return@withContext Result.failure()
        }
        if (syncResult == FlightsSyncWorkerResult.Fail) {
            // Retry reruns the whole sync after the backoff set in createRequest, which starts at
            // 30 seconds and doubles on each attempt.
            return@withContext Result.retry()
        }
        // An id passed in input data wins; without one the repository's current flight is used,
        // and with neither there is nothing to reload, so the work still succeeds.
        val flightId = inputData.getString(FLIGHT_ID_KEY)
            ?: flightsRepository.currentFlight?.objectId
            ?: return@withContext Result.success()
        // short pause before looking the flight up again
        delay(1)
        // The lookup takes the server-side id, and its local id is what setCurrentMission expects.
        val localId = flightsRepository.findFlightByServerId(flightId)
            ?.getLocalId()
        // A missing flight still ends in success.
        if (localId != null) {
            Log.d(LOG_TAG, "force reload of mission ${flightId}")
            flightsRepository.setCurrentMission(localId)
        }
        return@withContext Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return appContext.createForegroundInfo()
    }

    companion object Factory {
        private val LOG_TAG = FlightsSyncWorker::class.simpleName

        const val FLIGHT_ID_KEY = "FLIGHT_ID"

        /**
         * A null flightId sends Data.EMPTY, so doWork falls back to the current flight. When
         * expedited quota is used up, the request runs as ordinary work instead of being dropped.
         */
        fun createRequest(flightId: String? = null) =
            OneTimeWorkRequestBuilder<FlightsSyncWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(buildConstraints())
                .setInputData(
                    if (flightId != null) Data.Builder().putString(FLIGHT_ID_KEY, flightId).build()
                    else Data.EMPTY
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                .build()
    }
}

/*
 * Enqueues the flight-log and mission sync jobs as unique work under fixed names, which lets
 * MissionSyncMonitor watch the mission sync by its name.
 */
package com.mibelio.litchipilot.data.sync

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

object SyncScheduler {
    fun enqueueLogsSync(workManager: WorkManager) {
        workManager.enqueueUniqueWork(
            "LitchiFlightLogsSync",
            ExistingWorkPolicy.KEEP,
            FlightLogsSyncWorker.buildSyncRequest()
        )
    }

    /**
     * KEEP drops the new request while one under this name is still pending or running, so a
     * different flightId is then ignored.
     */
    fun enqueueMissionSync(workManager: WorkManager, flightId: String? = null) {
        workManager.enqueueUniqueWork(
            "LitchiMissionSync",
            ExistingWorkPolicy.KEEP,
            FlightsSyncWorker.createRequest(flightId)
        )
    }
}

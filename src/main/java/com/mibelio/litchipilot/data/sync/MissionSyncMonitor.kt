/*
 * Exposes the state of the unique work named "LitchiMissionSync", the name SyncScheduler uses for
 * mission syncs, as two flows. Each observes the same WorkManager LiveData and reduces its list of
 * WorkInfo to one boolean.
 */
package com.mibelio.litchipilot.data.sync

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class MissionSyncMonitor @Inject constructor(@ApplicationContext context: Context) {
    /**
     * distinctUntilChanged makes collectors see only changes between syncing and idle.
     */
    val isSyncing: Flow<Boolean> = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkLiveData("LitchiMissionSync")
        .map { it.AnyWorking() }.asFlow()
        .distinctUntilChanged()

    /**
     * Unlike isSyncing, this emits on every WorkInfo update, even when the value repeats.
     */
    val isFinished: Flow<Boolean> = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkLiveData("LitchiMissionSync")
        .map { it.AllFinished() }.asFlow()

    companion object {
        private fun List<WorkInfo>.AnyWorking(): Boolean {
            return RunningWorkKt.hasRunning(toMutableList())
        }

        private fun List<WorkInfo>.AllFinished(): Boolean {
            // When no work is recorded under the name, it counts as finished.
            if (isEmpty()) return true
            for (workInfo in this) {
                if (!workInfo.state.isFinished) {
                    return false
                }
            }
            return true
        }
    }
}

package com.mibelio.litchipilot.data.sync;

import androidx.work.WorkInfo;

import java.util.List;

/**
 * Checks whether any of the given work infos is in the running state.
 */
public final class RunningWorkKt {
    /**
     * Raw List: an element that is not a WorkInfo throws ClassCastException.
     */
    public static final boolean hasRunning(List workInfos) {
        return hasRunningWork(workInfos);
    }

    public static final boolean hasRunningWork(List<WorkInfo> workInfos) {
        // An empty list gives false; a null list throws NullPointerException.
        for (WorkInfo info : workInfos) {
            // Only RUNNING counts; ENQUEUED or BLOCKED work yields false.
            if (info.getState() == WorkInfo.State.RUNNING) {
                return true;
            }
        }
        return false;
    }
}

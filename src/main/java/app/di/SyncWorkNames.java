/*
 * String constants naming the background work for flight-log and mission synchronisation.
 */
package app.di;

import org.jetbrains.annotations.NotNull;

public final class SyncWorkNames {

    @NotNull
    public static final String FLIGHT_LOGS_SYNC_WORK_NAME = "LitchiFlightLogsSync";

    @NotNull
    public static final String MISSION_SYNC_WORK_NAME = "LitchiMissionSync";
}

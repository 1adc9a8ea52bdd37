/*
 * Translates obstacle avoidance modes in both directions between the app's LCObstacleAvoidanceType
 * and DJI's ObstacleAvoidanceType through two companion functions. The class itself holds no
 * state.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType

@Singleton
class ObstacleAvoidanceMappers @Inject constructor() {

    companion object ObstacleAvoidanceConverter {
        val tag = ObstacleAvoidanceMappers::class.simpleName

        /**
         * Any app value other than Brake, Bypass or Closed falls back to CLOSE. Such a value
         * converted and then converted back comes out as Closed, not as the value it started from.
         */
        fun toDjiType(d: LCObstacleAvoidanceType) = when (d) {
            LCObstacleAvoidanceType.Brake -> ObstacleAvoidanceType.BRAKE
            LCObstacleAvoidanceType.Bypass -> ObstacleAvoidanceType.BYPASS
            LCObstacleAvoidanceType.Closed -> ObstacleAvoidanceType.CLOSE
            else -> ObstacleAvoidanceType.CLOSE
        }
        /**
         * DJI values not listed become Unknown rather than defaulting to Closed, so the reverse
         * mapping is not symmetric with toDjiType.
         */
        fun toLcType(d: ObstacleAvoidanceType) = when (d) {
            ObstacleAvoidanceType.BRAKE -> LCObstacleAvoidanceType.Brake
            ObstacleAvoidanceType.BYPASS -> LCObstacleAvoidanceType.Bypass
            ObstacleAvoidanceType.CLOSE -> LCObstacleAvoidanceType.Closed
            else -> LCObstacleAvoidanceType.Unknown
        }
    }
}

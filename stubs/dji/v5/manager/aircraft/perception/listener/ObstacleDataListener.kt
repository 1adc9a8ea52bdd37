// Stand-in for the drone SDK's obstacle data listener (dji.v5.manager.aircraft.perception.listener).
package dji.v5.manager.aircraft.perception.listener

import dji.v5.manager.aircraft.perception.data.ObstacleData

fun interface ObstacleDataListener {
    fun onUpdate(data: ObstacleData?)
}

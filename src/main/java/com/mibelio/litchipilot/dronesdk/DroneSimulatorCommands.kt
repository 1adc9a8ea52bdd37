/*
 * Turns the DJI aircraft simulator on or off through the SDK's SimulatorManager singleton and
 * reports each outcome to an optional caller callback. The enabled flag read at call time decides
 * whether to start the simulator at a given location or stop it. Both SDK completion paths are
 * logged under the same tag.
 */
package com.mibelio.litchipilot.dronesdk

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.Location2
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.simulator.InitializationSettings
import dji.v5.manager.aircraft.simulator.SimulatorManager

@Singleton
class DroneSimulatorCommands @Inject constructor(
    ) {
    val tag = "DroneCommands"

    /**
     * Reads the SDK's current flag on every call; nothing is cached here.
     */
    fun isSimulatorEnabled(): Boolean = SimulatorManager.getInstance().isSimulatorEnabled

    /**
     * The callback gets null on success and the SDK error description on failure, in either
     * direction, and is called once the SDK reports completion.
     */
    fun toggleSimulator(
        loc: Location2,
        callback: ((String?) -> Unit)? = null)
    {
        // Only the latitude and longitude of loc feed the simulator start point; its altitude is
        // not used.
        val settings = InitializationSettings.createInstance(
            LocationCoordinate2D(loc.latitude, loc.longitude), 10)
        val simManager = SimulatorManager.getInstance()
        val enabled = simManager.isSimulatorEnabled
        if (!enabled) {
            simManager.enableSimulator(
                settings,
                object : CommonCallbacks.CompletionCallback {
                    override fun onFailure(error: IDJIError) {
                        Log.d(tag, "enableSimulator Failed: ${error.description()}")
                        callback?.let {
                            it.invoke(error.description())
                        }
                    }

                    override fun onSuccess() {
                        Log.d(tag, "enableSimulator Success")
                        callback?.let {
                            it.invoke(null)
                        }
                    }
                })
        } else {
            // The disable path ignores loc and the settings built above.
            simManager.disableSimulator(object : CommonCallbacks.CompletionCallback {
                override fun onFailure(error: IDJIError) {
                    Log.d(tag, "disableSimulator Failed: ${error.description()}")
                    callback?.let {
                        it.invoke(error.description())
                    }
                }

                override fun onSuccess() {
                    Log.d(tag, "disableSimulator Success")
                    callback?.let {
                        it.invoke(null)
                    }
                }
            })
        }
    }

}

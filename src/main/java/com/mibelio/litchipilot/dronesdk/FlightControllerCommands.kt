/*
 * Wraps aircraft flight-controller operations in one injectable singleton. Each method turns an
 * app-level value into an SDK key write (set), a key action, or a manager call. The result comes
 * back through an optional callback that receives null on success or an error description on
 * failure, and the nested callback classes adapt the SDK completion interfaces to that same
 * convention. The class keeps no mutable state apart from its constant logTag, which the callbacks
 * reach through a controller reference. sendVirtualStickControl uses the advanced-parameter path,
 * and the only place that switches advanced mode on is setVirtualStickEnabled.
 */
package com.mibelio.litchipilot.dronesdk

import android.util.Log

import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.data.FlightControllerBottomLightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerFailsafeActionDataSource
import com.mibelio.litchipilot.dronesdk.data.ObstacleAvoidanceMappers
import com.mibelio.litchipilot.flightcontroller.FlightControllerFlags
import geometry.FlightCommand

import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.flightcontroller.CountDownAppCmd
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingInfo
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingType
import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem
import dji.sdk.keyvalue.value.flightcontroller.RollPitchControlMode
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager
import dji.v5.manager.aircraft.virtualstick.VirtualStickState
import dji.v5.manager.aircraft.virtualstick.VirtualStickStateListener

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Only one instance is injected; because it holds no per-call state, overlapping calls from
 * different callers do not interfere inside this class.
 */
@Singleton
class FlightControllerCommands @Inject constructor() {

    /**
     * Shared by every Log.d call here, including the nested virtual stick callbacks, which read it
     * through their controller field.
     */
    val logTag: String = "FlightControllerCommands"

    /**
     * The aircraft's home location is set from latitude/longitude. onFinished, when given,
     * receives null on success or an error text on failure.
     */
    fun setHomePoint(
        homePoint: Location2,
        onFinished: ((String?) -> Unit)?
    ) {
        // Only latitude and longitude from Location2 go into the coordinate.
        FlightControllerKey.KeyHomeLocation.create().set(
            LocationCoordinate2D(homePoint.latitude, homePoint.longitude),
            {
                Log.d(logTag, "setHomePoint: success")
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                Log.d(logTag, "setHomePoint: failed $it ${it.description()}")
                if (onFinished != null) {
                    // description() may be null, so the error's string form is used instead; a
                    // failure therefore always arrives as non-null text and cannot be mistaken for
                    // success.
                    onFinished(it.description() ?: "$it")
                }
            }
        )
    }

    /**
     * The app enum is mapped to the SDK type first, and SimpleCompletionCallback then turns the
     * perception manager's outcome into the null-or-error convention.
     */
    fun setObstacleAvoidanceType(type: LCObstacleAvoidanceType, onFinished: ((String?) -> Unit)?) {
        val dji = ObstacleAvoidanceMappers.toDjiType(type)
        PerceptionManager.getInstance().setObstacleAvoidanceType(dji, SimpleCompletionCallback(onFinished))

    }

    /**
     * completion receives (null, type) on success and (error description, null) on failure, so
     * callers must check the first argument before using the second.
     */
    fun getObstacleAvoidanceType(completion: (String?, LCObstacleAvoidanceType?)->Unit) {
        PerceptionManager.getInstance().getObstacleAvoidanceType(
            ObstacleAvoidanceTypeCallback(completion))

    }



    /**
     * Adapts the parameterised SDK callback to the two-argument completion and maps the SDK value
     * back to the app enum on success.
     */
    private class ObstacleAvoidanceTypeCallback(private val completion: (String?, LCObstacleAvoidanceType?)->Unit): CommonCallbacks.CompletionCallbackWithParam<ObstacleAvoidanceType> {
        override fun onSuccess(t: ObstacleAvoidanceType) {
            completion(null, ObstacleAvoidanceMappers.toLcType(t))
        }

        override fun onFailure(error: IDJIError) {
            completion(error.description(), null)

        }
    }


    /**
     * Follows the same pattern as each key setter below: create() builds the key, set() writes the
     * value asynchronously, the success lambda reports null and the failure lambda reports the
     * error description. The value is not range-checked here, so a rejected value surfaces only
     * through the failure branch.
     */
    fun setDistanceLimit(distance: Int, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyDistanceLimit.create().set(
            distance,
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * The integer goes to the key unchanged; no conversion or clamping is done.
     */
    fun setHeightLimit(heightLimit: Int, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyHeightLimit.create().set(
            heightLimit,
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * Written as given, with no comparison against the height limit in this method.
     */
    fun setGoHomeHeight(height: Int, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyGoHomeHeight.create().set(
            height,
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }

            }
        )
    }

    /**
     * Toggles the flag key directly; false is written just like true.
     */
    fun setForbidSideFlyEnabled(value: Boolean, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyForbidSideFlyEnable.create().set(
            value,
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }

            }
        )
    }

    /**
     * Only switches enforcement on or off; the limit value itself is set separately by
     * setDistanceLimit.
     */
    fun setDistanceLimitEnabled(value: Boolean, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyDistanceLimitEnabled.create().set(
            value,
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )

    }

    /**
     * Writes the low-battery return-home switch; confirming an actual low-battery return is
     * handled separately in confirmLowBatteryAutoGoHome.
     */
    fun setLowBatteryRthEnabled(value: Boolean, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyLowBatteryRTHEnabled.create().set(
            value,
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * Uses a FlightAssistantKey rather than a FlightControllerKey, and converts the mode through
     * FlightControllerBottomLightModeDataSource before writing.
     */
    fun setBottomAuxiliaryLightMode(mode: LCAuxiliaryLightMode, onFinished: ((String?) -> Unit)?) {
        FlightAssistantKey.KeyBottomAuxiliaryLightMode.create().set(
            FlightControllerBottomLightModeDataSource.toDji(mode),
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    // As in setHomePoint, a null description falls back to the error's string form
                    // so a failure is never reported as null.
                    onFinished(it.description() ?: it.toString())
                }
            }
        )
    }

    /**
     * Runs a parameterless key action; success only means the SDK accepted the command.
     */
    fun stopAutoLanding(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyStopAutoLanding.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }

            }
        )
    }

    /**
     * Both enabling and disabling go through VirtualStickManager; the outcome reaches onFinished
     * through the matching nested callback.
     */
    fun setVirtualStickEnabled(enabled: Boolean, onFinished: ((String?) -> Unit)?) {
        val manager = VirtualStickManager.getInstance()

        // Advanced mode is switched on in both branches, before enable or disable, because
        // sendVirtualStickControl sends advanced parameters.
        manager.setVirtualStickAdvancedModeEnabled(true)
        if (enabled) {
            // this is passed so the callback can log with the shared logTag.
            manager.enableVirtualStick(EnableVirtualStickCallback(onFinished, this))

        } else {
            manager.disableVirtualStick(DisableVirtualStickCallback(onFinished, this))
        }
    }

    /**
     * Sends a single control frame with no completion callback, so nothing here reports whether
     * the frame was applied.
     */
    fun sendVirtualStickControl(command: FlightCommand) {
        // Logging is gated by FlightControllerFlags.enabled, so commands are only logged when that
        // flag is on.
        if (FlightControllerFlags.enabled) {
            Log.d(
                logTag,
                "sending pitch: ${command.pitch}, roll: ${command.roll}, yaw: ${command.yaw}, throttle: ${command.throttle}"
            )
        }

        // Pitch and roll are read as velocities in the ground frame, yaw as an angular velocity
        // and throttle as a vertical velocity; changing any mode changes how the FlightCommand
        // numbers are interpreted.
        val param = VirtualStickFlightControlParam()
        param.apply {
            pitch = command.pitch
            roll = command.roll
            yaw = command.yaw
            verticalThrottle = command.throttle
            rollPitchControlMode = RollPitchControlMode.VELOCITY
            yawControlMode = YawControlMode.ANGULAR_VELOCITY
            verticalControlMode = VerticalControlMode.VELOCITY
            rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND
        }

        VirtualStickManager.getInstance().sendVirtualStickAdvancedParam(param)
    }

    /**
     * Installs a listener that only logs authority-owner and change-reason updates; it does not
     * feed any state back into this class.
     */
    fun registerVirtualStickStateListener() {
        VirtualStickManager.getInstance().setVirtualStickStateListener(object :
            VirtualStickStateListener {
            override fun onVirtualStickStateUpdate(stickState: VirtualStickState) {
                Log.d(
                    logTag,
                    "onVirtualStickStateUpdate: ${stickState.getCurrentFlightControlAuthorityOwner()}"
                )
            }

            override fun onChangeReasonUpdate(reason: FlightControlAuthorityChangeReason) {
                Log.d(logTag, "onChangeReasonUpdate: $reason")
            }
        })
    }

    /**
     * Uses the SDK's clear-all call rather than removing the one listener registered above.
     */
    fun clearVirtualStickStateListeners() {
        VirtualStickManager.getInstance().clearAllVirtualStickStateListener()
    }


    /**
     * A parameterless key action reported through the usual null-or-description callback.
     */
    fun confirmLanding(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyConfirmLanding.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }

            }
        )
    }

    /**
     * Takeoff is fired as a key action; this method does not check whether the aircraft is on the
     * ground or already flying.
     */
    fun startTakeoff(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyStartTakeoff.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }

            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * The product type is read with ProductType.UNKNOWN as the default. Any type other than
     * DJI_MINI_3, UNKNOWN included, takes the count-down landing path. For example, goHome=false
     * sends false to the confirm key on a Mini 3, and sends a CANCEL command on other aircraft.
     */
    fun confirmLowBatteryAutoGoHome(goHome: Boolean, onFinished: ((String?) -> Unit)?) {
        val productType: ProductType = ProductKey.KeyProductType.create().get(
            ProductType.UNKNOWN
        )
        if (productType == ProductType.DJI_MINI_3) {
            FlightControllerKey.KeyConfirmLowBatteryAutoGoHome.create().action(
                goHome,
                {
                    if (onFinished != null) {
                        onFinished(null)
                    }

                },
                {
                    if (onFinished != null) {
                        onFinished(it.description())
                    }

                }
            )

        } else {
            // Only the third argument depends on goHome (TAKE_ACTION or CANCEL); the landing type
            // and the remaining fields are fixed for every call.
            FlightControllerKey.KeyCountDownLandingAction.create().action(
                CountDownLandingInfo(
                    CountDownLandingType.LOW_BAT_GOHOME,
                    0,
                    if (goHome) CountDownAppCmd.TAKE_ACTION else CountDownAppCmd.CANCEL,
                    true,
                    false,
                    0
                ),
                {
                    if (onFinished != null) {
                        onFinished(null)
                    }

                },
                {
                    if (onFinished != null) {
                        onFinished(it.description())
                    }

                }
            )
        }

    }

    /**
     * The outcome is only logged; callers get no callback and cannot learn whether calibration
     * started.
     */
    fun startCompassCalibration() {
        FlightControllerKey.KeyStartCompassCalibration.create().action(
            {
                Log.d(logTag, "startCompassCalibration: success")
            },
            {
                Log.d(logTag, "startCompassCalibration: failed ${it.description()}")
            }
        )
    }

    /**
     * As with start, success or failure is visible only in the log.
     */
    fun stopCompassCalibration() {
        FlightControllerKey.KeyStopCompassCalibration.create().action(
            {
                Log.d(logTag, "stopCompassCalibration: success")
            },
            {
                Log.d(logTag, "stopCompassCalibration: failed ${it.description()}")
            }
        )
    }

    /**
     * The app action is converted by FlightControllerFailsafeActionDataSource before being written
     * to the key.
     */
    fun setFailsafeAction(action: LCFailsafeAction, onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyFailsafeAction.create().set(
            FlightControllerFailsafeActionDataSource.toSdkFailsafeAction(action),
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * Reports through the usual null-or-description convention.
     */
    fun startAutoLanding(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyStartAutoLanding.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * Cancels a return-home through a key action.
     */
    fun stopGoHome(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyStopGoHome.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }

    /**
     * Starts a return-home through a key action; the home point used is whatever the aircraft
     * currently holds, for example one written by setHomePoint.
     */
    fun startGoHome(onFinished: ((String?) -> Unit)?) {
        FlightControllerKey.KeyStartGoHome.create().action(
            {
                if (onFinished != null) {
                    onFinished(null)
                }
            },
            {
                if (onFinished != null) {
                    onFinished(it.description())
                }
            }
        )
    }


    /**
     * Used for manager calls that report through CompletionCallback rather than key lambdas. The
     * error description is passed through unchanged.
     */
    private class SimpleCompletionCallback(private val onFinished: ((String?) -> Unit)?) :
        CommonCallbacks.CompletionCallback {

        override fun onSuccess() {
            if (onFinished != null) {
                onFinished(null)
            }
        }

        override fun onFailure(error: IDJIError) {
            if (onFinished != null) {
                onFinished(error.description())
            }
        }
    }

    /**
     * Logs failures under the controller's tag before reporting them; success is reported
     * silently.
     */
    private class EnableVirtualStickCallback(
        private val onFinished: ((String?) -> Unit)?,
        private val controller: FlightControllerCommands
    ) :
        CommonCallbacks.CompletionCallback {
        override fun onFailure(error: IDJIError) {
            Log.d(controller.logTag, "failed to enable virtual stick: ${error.description()}")
            if (onFinished != null) {
                onFinished(error.description())
            }
        }

        override fun onSuccess() {
            if (onFinished != null) {
                onFinished(null)
            }
        }
    }

    /**
     * Mirrors EnableVirtualStickCallback for the disable path, logging a disable-specific failure
     * message.
     */
    private class DisableVirtualStickCallback(
        private val onFinished: ((String?) -> Unit)?,
        private val controller: FlightControllerCommands
    ) :
        CommonCallbacks.CompletionCallback {

        override fun onFailure(error: IDJIError) {
            Log.d(controller.logTag, "failed to disable virtual stick: ${error.description()}")
            if (onFinished != null) {
                onFinished(error.description())
            }
        }

        override fun onSuccess() {
            if (onFinished != null) {
                onFinished(null)
            }

        }
    }
}

package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerFlightMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannel
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentFollow
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCGPSSignalLevel
import kotlinx.coroutines.flow.FlowCollector

class LitchiFlightController {
    private suspend fun collectFollowHeadingMode() {
        // collect suspends until the flow completes, so each collect method here needs its own
        // coroutine or the ones after it never start.
        preferenceRepository.followHeadingModeFlow().collect(FollowHeadingModeCollector())
    }

    private suspend fun collectFlightMode() {
        fcRepository.flightModeFlow().collect(FlightModeCollector())
    }

    private suspend fun collectGpsSignal() {
        fcRepository.gpsSignalLevelFlow().collect(GpsSignalCollector())
    }

    private suspend fun collectRemoteFlightMode() {
        fcRepository.remoteControllerFlightModeFlow().collect(RemoteFlightModeCollector())
    }

    private suspend fun collectFailsafeAction() {
        fcRepository.failsafeActionFlow().collect(FailsafeActionCollector)
    }

    private suspend fun collectIntValue() {
        rcStateRepository.intValueFlow().collect(IntValueCollector())
    }

    inner class FollowHeadingModeCollector : FlowCollector<LCFollowHeadingMode> {
        override suspend fun emit(value: LCFollowHeadingMode) {
            // Runs only while follow is active. components[0] must be an LFCComponentFollow or the
            // cast throws ClassCastException. Speed is set from followDistance again after the
            // heading mode changes.
            if (checkFollowActive()) (components[0] as LFCComponentFollow).apply {
                setHeadingMode(value)
                setSpeed(followDistance)
            }
        }
    }

    inner class FlagCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only true triggers SDK init. False is ignored.
            if (value) onDroneSDKInit()
        }
    }

    inner class FlightModeCollector : FlowCollector<LFCFlightMode> {
        override suspend fun emit(value: LFCFlightMode) {
            // Flight mode and GPS updates refresh the state time before updating droneState.
            // Remote flight mode and int value updates do not.
            refreshStateTime()
            droneState.updateFlightMode(value)
        }
    }

    inner class RemoteFlightModeCollector : FlowCollector<LCRemoteControllerFlightMode> {
        override suspend fun emit(value: LCRemoteControllerFlightMode) {
            droneState.updateRemoteControllerFlightMode(value)
        }
    }

    inner class GpsSignalCollector : FlowCollector<LFCGPSSignalLevel> {
        override suspend fun emit(value: LFCGPSSignalLevel) {
            refreshStateTime()
            droneState.updateGpsSignalLevel(value)
        }
    }

    inner class IntValueCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            droneState.updateIntValue(value)
        }
    }

    inner class StickInputCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            handleStickChannel(
                when (remoteState.stickMode()) {
                    LCRemoteControllerStickMode.JP,
                    LCRemoteControllerStickMode.CH ->
                        LCRemoteControllerStickChannel().apply { channelMode = LCRemoteControllerStickChannelMode.Elevator }
                    LCRemoteControllerStickMode.CUSTOM -> remoteState.customStickChannel()
                    else -> LCRemoteControllerStickChannel().apply { channelMode = LCRemoteControllerStickChannelMode.Throttle }
                }, value)
        }
    }

    object FailsafeActionCollector : FlowCollector<LCFailsafeAction> {
        override suspend fun emit(value: LCFailsafeAction) {}
    }
}

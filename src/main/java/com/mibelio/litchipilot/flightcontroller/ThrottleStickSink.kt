/*
 * Turns each right-stick vertical reading into a channel assignment and passes both to
 * controller.handleStickChannel. The stick mode is read again for every value. Unlike the
 * horizontal sinks, JP is grouped with CH here rather than falling through to the default branch.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.data.defs.StickChannelAssignment
import kotlinx.coroutines.flow.FlowCollector

class ThrottleStickSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        applyStickValue(value)
    }

    private fun applyStickValue(value: Int) {
        // The channel this stick drives depends on the configured stick mode
        val stickChannel = when (controller.stickMapping.stickMode()) {
            // Both CH and JP map the right vertical stick to the throttle channel. For example, a
            // reading of 500 in JP mode goes out paired with Throttle.
            LCRemoteControllerStickMode.CH,
            LCRemoteControllerStickMode.JP,
            -> StickChannelAssignment().apply {
                setChannelMode(LCRemoteControllerStickChannelMode.Throttle)
            }
            // CUSTOM mode uses the assignment the mapping holds for the right vertical stick.
            LCRemoteControllerStickMode.CUSTOM -> controller.stickMapping.customRightVerticalChannel()
            else -> StickChannelAssignment().apply {
                // Every remaining mode drives the elevator channel instead.
                setChannelMode(LCRemoteControllerStickChannelMode.Elevator)
            }
        }
        // The raw reading goes through unchanged with the chosen channel.
        controller.handleStickChannel(stickChannel, value)
    }
}

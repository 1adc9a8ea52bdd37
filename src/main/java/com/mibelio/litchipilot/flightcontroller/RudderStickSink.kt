/*
 * Turns each right-stick horizontal reading into a channel assignment and passes both to the
 * controller. emit hands the raw integer to applyStickValue. That method reads the stick mode from
 * controller.stickMapping again for every value and then calls handleStickChannel. It mirrors the
 * left-stick sink with the two channels swapped.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.data.defs.StickChannelAssignment
import kotlinx.coroutines.flow.FlowCollector

class RudderStickSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        applyStickValue(value)
    }

    private fun applyStickValue(value: Int) {
        // The channel this stick drives depends on the configured stick mode
        val stickChannel = when (controller.stickMapping.stickMode()) {
            // CH mode maps this stick to the rudder channel, building a new assignment for each
            // reading.
            LCRemoteControllerStickMode.CH -> StickChannelAssignment().apply {
                setChannelMode(LCRemoteControllerStickChannelMode.Rudder)
            }
            // CUSTOM mode uses the assignment the mapping holds for the right horizontal stick.
            LCRemoteControllerStickMode.CUSTOM -> controller.stickMapping.customRightHorizontalChannel()
            else -> StickChannelAssignment().apply {
                // Every other mode, JP included, sends this stick to the aileron channel.
                setChannelMode(LCRemoteControllerStickChannelMode.Aileron)
            }
        }
        controller.handleStickChannel(stickChannel, value)
    }
}

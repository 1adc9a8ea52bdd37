/*
 * Turns each left-stick horizontal reading into a channel assignment and passes both to the
 * controller. emit hands the raw integer to applyStickValue. That method reads the stick mode from
 * controller.stickMapping again for every value, so a mode change applies from the next reading.
 * It then calls handleStickChannel. Nothing is stored between emissions.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.data.defs.StickChannelAssignment
import kotlinx.coroutines.flow.FlowCollector

class AileronStickSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        applyStickValue(value)
    }

    private fun applyStickValue(value: Int) {
        // The channel this stick drives depends on the configured stick mode
        val stickChannel = when (controller.stickMapping.stickMode()) {
            // CH mode maps this stick to the aileron channel, building a new assignment for each
            // reading.
            LCRemoteControllerStickMode.CH -> StickChannelAssignment().apply {
                setChannelMode(LCRemoteControllerStickChannelMode.Aileron)
            }
            // CUSTOM mode uses the assignment the mapping holds for the left horizontal stick.
            LCRemoteControllerStickMode.CUSTOM -> controller.stickMapping.customLeftHorizontalChannel()
            else -> StickChannelAssignment().apply {
                // Every other mode, JP included, sends this stick to the rudder channel.
                setChannelMode(LCRemoteControllerStickChannelMode.Rudder)
            }
        }
        // The raw reading goes through unchanged with the chosen channel.
        controller.handleStickChannel(stickChannel, value)
    }
}

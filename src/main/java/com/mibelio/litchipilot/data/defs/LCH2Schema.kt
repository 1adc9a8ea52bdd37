/*
 * Serializable schema that pairs a version number with an ordered list of blocks.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
data class LCH2Schema(
    val version: Int,
    val blocks: List<LCH2Block>
)

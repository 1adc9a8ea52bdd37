/*
 * Describes one LCH2 block: its typed id, key, data type and the ordered list of its field types.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
public data class LCH2Block(
    @Serializable(with = LCH2BlockIdSerializer::class)
    public val id: LCH2BlockId,
    public val key: String,
    @Serializable(with = LCH2BlockDataTypeSerializer::class)
    public val dataType: LCH2BlockDataType,
    val fields: List<LCH2FieldType>
)

/*
 * Describes a named field with a data type, serialized through DataTypeSerializer, and optional
 * nested child fields that form a tree.
 */
package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.util.DataType
import com.mibelio.litchipilot.util.DataTypeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LCH2FieldType (val name: String, @Serializable(with = DataTypeSerializer::class) val type: DataType, val fields: List<LCH2FieldType>? = null)

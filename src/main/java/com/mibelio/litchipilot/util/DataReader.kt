/*
 * Reads one value of the requested type from the buffer's current position and returns it boxed as
 * Any.
 */
package com.mibelio.litchipilot.util

import java.nio.ByteBuffer

/**
 * The position advances by the size of the type, and multi-byte values follow the buffer's byte
 * order. A type with no case here reads nothing and returns Unit.
 */
fun ByteBuffer.readValue(dataType: DataType): Any {
    return when (dataType) {
        DataType.Int8 -> get()
        DataType.Int16 -> getShort()
        DataType.Int32 -> getInt()
        DataType.UInt8 -> get().toUByte()
        DataType.Float -> getFloat()
        DataType.Double -> getDouble()
        // Only a byte equal to 1 counts as true, so 2 or 0xFF reads as false.
        DataType.Boolean -> get().toInt() == 1
        else -> Unit
    }
}

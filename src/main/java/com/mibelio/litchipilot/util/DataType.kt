package com.mibelio.litchipilot.util

/**
 * Type of a field in the lch2 mission format.
 */
enum class DataType {
    Int8,
    Int16,
    Int32,
    UInt8,
    Float,
    Double,
    Boolean,
    Array,
}

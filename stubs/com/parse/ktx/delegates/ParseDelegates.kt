// Stand-in for the Parse SDK's Kotlin attribute delegates: a property of a ParseObject subclass
// that reads and writes the object's field of the given name (null: the property's own name).
// Setting null removes the field.
package com.parse.ktx.delegates

import com.parse.ParseObject
import kotlin.reflect.KProperty

private fun key(name: String?, property: KProperty<*>) = name ?: property.name

/** Any value as stored; a missing field reads as null. */
class ParseDelegate<T>(private val name: String?) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(parseObject: ParseObject, property: KProperty<*>): T =
        parseObject.get(key(name, property)) as T

    operator fun setValue(parseObject: ParseObject, property: KProperty<*>, value: T) =
        parseObject.put(key(name, property), value)
}

/** A number field as an Int; a missing field reads as 0. */
class IntParseDelegate(private val name: String?) {
    operator fun getValue(parseObject: ParseObject, property: KProperty<*>): Int =
        parseObject.getInt(key(name, property))

    operator fun setValue(parseObject: ParseObject, property: KProperty<*>, value: Int) =
        parseObject.put(key(name, property), value)
}

/** A number field as a Long; a missing field reads as 0. */
class LongParseDelegate(private val name: String?) {
    operator fun getValue(parseObject: ParseObject, property: KProperty<*>): Long =
        parseObject.getLong(key(name, property))

    operator fun setValue(parseObject: ParseObject, property: KProperty<*>, value: Long) =
        parseObject.put(key(name, property), value)
}

/** A string field passed through the filter when read and written; a missing field reads as null. */
class StringParseDelegate<S : String?>(private val name: String?, private val filter: (String) -> S) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(parseObject: ParseObject, property: KProperty<*>): S =
        parseObject.getString(key(name, property))?.let(filter) as S

    operator fun setValue(parseObject: ParseObject, property: KProperty<*>, value: S) =
        parseObject.put(key(name, property), value?.let(filter))
}

fun ParseObject.stringAttribute(name: String? = null, filter: (String) -> String = { it }) =
    StringParseDelegate(name, filter)

fun ParseObject.nullableStringAttribute(name: String? = null, filter: (String) -> String? = { it }) =
    StringParseDelegate(name, filter)

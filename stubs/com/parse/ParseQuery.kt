// Stand-in for the Parse SDK's ParseQuery: finds objects of one class in the stand-in's store
// (objects as last saved) or, after fromPin, among the objects pinned under that name (as they
// are now), keeping those whose fields match every whereEqualTo. An array field matches when it
// holds the value; objects match by class and objectId. Results come in the order stored, at
// most `limit` of them (a negative limit, the default, gives all).
package com.parse

class ParseQuery<T : ParseObject> private constructor(private val className: String) {
    private val equalTo = LinkedHashMap<String, Any?>()
    private var pin: String? = null
    private var fromPin = false

    var limit: Int = -1

    fun whereEqualTo(key: String, value: Any?): ParseQuery<T> = apply { equalTo[key] = value }

    /** Searches the local datastore objects pinned under this name (null: the default pin). */
    fun fromPin(name: String?): ParseQuery<T> = apply {
        fromPin = true
        pin = name ?: ParseStore.DEFAULT_PIN
    }

    internal suspend fun findInternal(): List<T> = find(limit)

    internal suspend fun firstInternal(): T = find(1).firstOrNull() ?: throw notFound()

    internal suspend fun getInternal(objectId: String): T =
        find(-1).firstOrNull { it.objectId == objectId } ?: throw notFound()

    internal suspend fun countInternal(): Int = find(-1).size

    private fun notFound() = ParseException(ParseException.OBJECT_NOT_FOUND, "No results found for query.")

    @Suppress("UNCHECKED_CAST")
    private fun find(max: Int): List<T> = synchronized(ParseStore.LOCK) {
        val candidates = if (fromPin) ParseStore.pinned(pin) else ParseStore.savedOf(className)
        val found = candidates.asSequence()
            .filter { it.className == className }
            .filter { o -> equalTo.all { (k, v) -> matches(o.valueOf(k, !fromPin), v) } }
            .let { if (max >= 0) it.take(max) else it }
            .toList()
        if (!fromPin) found.forEach { it.refreshFromStore() }
        found as List<T>
    }

    private fun matches(actual: Any?, expected: Any?): Boolean = when {
        actual is List<*> && expected !is List<*> -> actual.any { matches(it, expected) }
        actual is ParseObject && expected is ParseObject -> actual === expected ||
            (actual.objectId != null && actual.objectId == expected.objectId && actual.className == expected.className)
        actual is Number && expected is Number -> actual.toDouble() == expected.toDouble()
        else -> actual == expected
    }

    companion object {
        @JvmStatic
        fun <T : ParseObject> getQuery(subclass: Class<T>): ParseQuery<T> =
            ParseQuery(ParseObject.classNameOf(subclass))
    }
}

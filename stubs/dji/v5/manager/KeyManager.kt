// Stand-in for the drone SDK's key manager (dji.v5.manager.KeyManager): holds each key's value,
// tells the key's listeners when it changes, and performs actions. Callbacks run on the caller's
// thread; listeners run on the thread that changed the value (the simulator's clock for telemetry).
package dji.v5.manager

import dji.sdk.keyvalue.key.DJIKey
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.SdkError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class KeyManager private constructor() {
    private class Listener(val holder: Any, val onChange: (Any?) -> Unit)

    private val values = ConcurrentHashMap<DJIKey<*>, Any>()
    private val listeners = ConcurrentHashMap<DJIKey<*>, CopyOnWriteArrayList<Listener>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: DJIKey<T>): T? = (values[key] as T?) ?: key.info.defaultValue

    fun <T> getValue(key: DJIKey<T>, defaultValue: T): T = getValue(key) ?: defaultValue

    fun <T> setValue(key: DJIKey<T>, value: T, callback: CommonCallbacks.CompletionCallback) {
        val refusal = key.info.onSet?.invoke(value)
        if (refusal != null) return callback.onFailure(SdkError("INVALID_PARAM", refusal))
        update(key, value)
        callback.onSuccess()
    }

    /** Registers [listener] under [holder]; it gets the current value at once, then each change (only the current one if [getOnce]). */
    @Suppress("UNCHECKED_CAST")
    fun <T> listen(key: DJIKey<T>, holder: Any, getOnce: Boolean, listener: (T?) -> Unit) {
        getValue(key)?.let(listener)
        if (!getOnce) listeners.getOrPut(key) { CopyOnWriteArrayList() }.add(Listener(holder) { listener(it as T?) })
    }

    fun cancelListen(key: DJIKey<*>, holder: Any) {
        listeners[key]?.removeAll { it.holder === holder }
    }

    fun <P, R> performAction(key: DJIKey.ActionKey<P, R>, param: P, callback: CommonCallbacks.CompletionCallbackWithParam<R>) {
        val result = try {
            key.action.perform(param)
        } catch (e: IllegalStateException) {
            return callback.onFailure(SdkError("REJECTED", e.message ?: "$key failed"))
        }
        callback.onSuccess(result)
    }

    /** Stores [value] and tells the key's listeners when it differs from the value held. */
    internal fun <T> update(key: DJIKey<T>, value: T?) {
        val old = getValue(key)
        if (value == null) values.remove(key) else values[key] = value
        if (old != value) listeners[key]?.forEach { it.onChange(value) }
    }

    /** Forgets every value set, so each key holds its first value again, and tells the listeners of each key that changes. */
    internal fun reset() {
        for (key in values.keys) {
            val old = values.remove(key)
            val now = getValue(key)
            if (old != now) listeners[key]?.forEach { it.onChange(now) }
        }
    }

    companion object {
        private val instance = KeyManager()
        fun getInstance() = instance
    }
}

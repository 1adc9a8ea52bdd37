// Stand-in for the drone SDK's Kotlin key extensions (dji.v5.et): make keys from key descriptions
// and get, set, listen to and act on them through KeyManager.
package dji.v5.et

import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager

fun <T> DJIKeyInfo<T>.create(index: Int = 0): DJIKey<T> = DJIKey(this, index)
fun <P, R> DJIActionKeyInfo<P, R>.create(index: Int = 0): DJIKey.ActionKey<P, R> = DJIKey.ActionKey(this, index)
fun <T> DJIKeyInfo<T>.create(index: ComponentIndexType): DJIKey<T> = DJIKey(this, index.value)

fun <T> DJIKeyInfo<T>.createCamera(index: ComponentIndexType, lens: CameraLensType): DJIKey<T> =
    DJIKey(this, index.value, lens.value)
fun <P, R> DJIActionKeyInfo<P, R>.createCamera(index: ComponentIndexType, lens: CameraLensType): DJIKey.ActionKey<P, R> =
    DJIKey.ActionKey(this, index.value, lens.value)

fun <T> DJIKey<T>.get(): T? = KeyManager.getInstance().getValue(this)
fun <T> DJIKey<T>.get(defaultValue: T): T = KeyManager.getInstance().getValue(this, defaultValue)
/**
 * This version never calls onFailure and gives onSuccess the held value at once. The SDK's
 * callback get asks the aircraft and can report a failure.
 */
fun <T> DJIKey<T>.get(onSuccess: (T?) -> Unit, onFailure: (IDJIError) -> Unit) = onSuccess(get())

fun <T> DJIKey<T>.set(value: T, onSuccess: () -> Unit = {}, onFailure: (IDJIError) -> Unit = {}) =
    KeyManager.getInstance().setValue(this, value, object : CommonCallbacks.CompletionCallback {
        override fun onSuccess() = onSuccess()
        override fun onFailure(error: IDJIError) = onFailure(error)
    })

fun <P, R> DJIKey.ActionKey<P, R>.action(param: P, onSuccess: (R) -> Unit = {}, onFailure: (IDJIError) -> Unit = {}) =
    KeyManager.getInstance().performAction(this, param, object : CommonCallbacks.CompletionCallbackWithParam<R> {
        override fun onSuccess(t: R) = onSuccess(t)
        override fun onFailure(error: IDJIError) = onFailure(error)
    })
fun <R> DJIKey.ActionKey<EmptyMsg, R>.action(onSuccess: (R) -> Unit = {}, onFailure: (IDJIError) -> Unit = {}) =
    action(EmptyMsg(), onSuccess, onFailure)

fun <T> DJIKey<T>.listen(holder: Any, getOnce: Boolean = false, listener: (T?) -> Unit) =
    KeyManager.getInstance().listen(this, holder, getOnce, listener)
fun DJIKey<*>.cancelListen(holder: Any) = KeyManager.getInstance().cancelListen(this, holder)

// Stand-in for the drone SDK's key types (dji.sdk.keyvalue.key): a key's description (its
// default value, what a set does beyond storing the value, and for actions the work it does) and
// the key made from it for one component, which KeyManager holds values for.
package dji.sdk.keyvalue.key

/** A value key; [onSet] checks a value being set and applies its effects: an error text refuses it. */
open class DJIKeyInfo<T>(val name: String, val defaultValue: T? = null, val onSet: ((T) -> String?)? = null) {
    override fun toString() = name
}

/** An action key; [perform] does the action and answers its result, or throws with an error text. */
class DJIActionKeyInfo<P, R>(name: String, val perform: (P) -> R) : DJIKeyInfo<R>(name)

/** A key of one component (index) and sub-component (e.g. a camera lens); equal keys share a value. */
open class DJIKey<T>(val info: DJIKeyInfo<T>, val componentIndex: Int = 0, val subIndex: Int = 0) {
    override fun equals(other: Any?) =
        other is DJIKey<*> && other.info === info && other.componentIndex == componentIndex && other.subIndex == subIndex
    override fun hashCode() = (System.identityHashCode(info) * 31 + componentIndex) * 31 + subIndex
    override fun toString() = "$info[$componentIndex/$subIndex]"

    class ActionKey<P, R>(val action: DJIActionKeyInfo<P, R>, componentIndex: Int = 0, subIndex: Int = 0) :
        DJIKey<R>(action, componentIndex, subIndex)
}

/** An action key without parameter or result that does [work]. */
internal fun act(name: String, work: () -> Unit) =
    DJIActionKeyInfo<dji.sdk.keyvalue.value.common.EmptyMsg, dji.sdk.keyvalue.value.common.EmptyMsg>(name) {
        work()
        dji.sdk.keyvalue.value.common.EmptyMsg()
    }

/** A check for [DJIKeyInfo.onSet]: refuses a value outside [range]. */
internal fun within(range: IntRange): (Int) -> String? = { if (it in range) null else "$it is outside $range" }

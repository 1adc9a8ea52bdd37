// Stand-in for the drone SDK's error type (dji.v5.common.error.IDJIError), as the app reads it.
package dji.v5.common.error

interface IDJIError {
    fun errorCode(): String?
    fun description(): String?
}

/** The stand-in's own error: a code and a text. */
internal class SdkError(private val code: String, private val text: String) : IDJIError {
    override fun errorCode() = code
    override fun description() = text
    override fun toString() = "$code: $text"
}

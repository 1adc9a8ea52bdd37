/*
 * DataStore serializer that stores Datastore as JSON bytes encrypted through KeystoreCipher.
 * writeTo encodes to JSON and then encrypts into the stream; readFrom decrypts first and then
 * decodes.
 */
package app.storage

import androidx.datastore.core.Serializer
import com.mibelio.litchipilot.data.defs.Datastore
import com.mibelio.litchipilot.util.KeystoreCipher
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

class EncryptedSerializer(
    private val cryptoManager: KeystoreCipher
) : Serializer<Datastore> {

    override val defaultValue: Datastore
        get() = Datastore()

    /**
     * Encoding errors are printed and swallowed, so a SerializationException never reaches
     * DataStore from here.
     */
    override suspend fun writeTo(value: Datastore, output: OutputStream) {
        try {
            val bytes =
                Json.encodeToString(Datastore.serializer(), value).encodeToByteArray()
            cryptoManager.encrypt(bytes = bytes, outputStream = output)
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }

    override suspend fun readFrom(input: InputStream): Datastore {
        // Decryption runs outside the try, so any exception it throws reaches the caller instead
        // of giving the default.
        val bytes = cryptoManager.decrypt(input)
        // Unreadable or corrupt data falls back to the default value
        return try {
            Json.decodeFromString(
                Datastore.serializer(),
                bytes.decodeToString()
            )
        } catch (e: SerializationException) {
            e.printStackTrace()
            defaultValue
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            defaultValue
        }
    }

    companion object {
        val TAG = EncryptedSerializer::class.simpleName
    }
}

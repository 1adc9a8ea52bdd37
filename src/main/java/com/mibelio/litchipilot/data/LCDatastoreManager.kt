/*
 * Keeps a license check time and a check string in one Datastore record, stored through a
 * serializer built from KeystoreCipher. Reads come as flows mapped from the store's data, and each
 * setter rewrites one field via copy.
 */
package com.mibelio.litchipilot.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.mibelio.litchipilot.data.defs.Datastore
import com.mibelio.litchipilot.util.KeystoreCipher
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.storage.EncryptedSerializer

@Singleton
class LCDatastoreManager @Inject constructor(@ApplicationContext appContext: Context) {
    companion object {
        private val TAG = LCDatastoreManager::class.simpleName

        // One DataStore per process, backed by lcdatastore.json
        private val Context.lcDataStore: DataStore<Datastore> by dataStore(
            fileName = "lcdatastore.json",
            serializer = EncryptedSerializer(KeystoreCipher())
        )
    }

    private val dataStore: DataStore<Datastore>
    init {
        // Taken from the companion's delegate so all instances share one store, since DataStore
        // forbids two active instances on the same file.
        this.dataStore = appContext.lcDataStore
    }

    val licenseCheckTime: Flow<Long> =
        dataStore.data.map {
            with(it) { licenseCheckTime }
        }

    val checkString: Flow<String> =
        dataStore.data.map {
            with(it) { checkString }
        }

    suspend fun setCheckString(string: String) {
        // updateData applies the copy to the latest record and persists it in one step, so setting
        // checkString leaves licenseCheckTime as stored.
        dataStore.updateData { currentPrefs ->
            currentPrefs.copy(checkString = string)
        }
    }

    suspend fun setLicenseCheckTime(long: Long) {
        dataStore.updateData { currentPrefs ->
            currentPrefs.copy(licenseCheckTime = long)
        }
    }
}

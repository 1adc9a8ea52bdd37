/*
 * Base for flight log uploaders that skips logs already sent. It keeps their ids in a text file
 * named after the runtime subclass, so each subclass has its own file. uploadFile records an id in
 * both the set and the file only when upload returns true. A false result or any exception gives
 * Failure.
 */
package com.mibelio.litchipilot.service

import android.util.Log
import com.mibelio.litchipilot.util.FileUtils
import java.io.File

abstract class FlightLogService {
    private val logFile = FileUtils.getInternalFile("litchi/logs_h", this::class.simpleName + ".txt")

    // Ids of already uploaded logs, stored one per line in logFile
    private val uploadedIds: MutableSet<String> = if (logFile.exists()) {
        // Duplicate lines collapse into one entry. This runs during construction, so logFile must
        // be declared above it.
        logFile.readLines().toMutableSet()
    } else {
        logFile.createNewFile()
        mutableSetOf()
    }

    abstract suspend fun auth(token: String): Boolean
    abstract fun isAuthenticated(): Boolean
    abstract suspend fun upload(file: File): Boolean

    suspend fun uploadFile(file: File, id: String): FlightLogUploadResult {
        if (uploadedIds.contains(id)) return FlightLogUploadResult.AlreadyUploaded
        return try {
            Log.d(tag, "Uploading file: ${file.name}")
            if (upload(file)) {
                uploadedIds.add(id)
                logFile.appendText(id + "\n")
                FlightLogUploadResult.Success
            } else {
                FlightLogUploadResult.Failure
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return FlightLogUploadResult.Failure
        }
    }


    companion object {
        private val tag: String? = FlightLogService::class.simpleName
    }
}

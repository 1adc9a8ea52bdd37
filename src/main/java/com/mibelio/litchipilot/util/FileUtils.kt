/*
 * Resolves where the app keeps its files, under the context's internal and external files
 * directories, and provides helpers to read, gzip, hash, unzip and delete files. Both base
 * directories are shared mutable state that init or the setters must fill first, because the
 * internal subdirectory lookup dereferences internalDir with !! and throws otherwise. Path helpers
 * create directories on demand and return null when that fails. Flight data is kept separately for
 * each signed-in Parse user.
 */
package com.mibelio.litchipilot.util

import android.content.Context
import com.parse.ParseUser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {
    const val TAG = "FileUtils"

    const val APP_DIR_NAME = "litchi"
    /**
     * Relative paths nested under APP_DIR_NAME, meant to be passed as subdir to the helpers below,
     * e.g. "litchi/missions".
     */
    const val MISSIONS_DIR_NAME = "$APP_DIR_NAME/missions"
    const val FLIGHTS_DIR_NAME = "$APP_DIR_NAME/flights"
    const val LOGS_DIR_NAME = "$APP_DIR_NAME/logs_h"
    const val TMP_DIR_NAME = "$APP_DIR_NAME/tmp"

    private var internalDir: File? = null
    private var externalDir: File? = null

    fun init(ctx: Context) {
        setInternalDir(ctx.filesDir)
        setExternalDir(ctx.getExternalFilesDir(null))
    }

    fun setInternalDir(dir: File?) { internalDir = dir }
    fun setExternalDir(dir: File?) { externalDir = dir }

    fun getInternalDir(): File? = internalDir
    fun getExternalDir(): File? = externalDir

    suspend fun getFileOutputStream(file: File): FileOutputStream {
        return withContext(Dispatchers.IO) {
            FileOutputStream(file)
        }
    }

    /**
     * A null or empty subdir puts the file directly in the base directory. If the subdir cannot be
     * created the parent is null, and File then treats fileName as a path relative to the working
     * directory.
     */
    fun getInternalFile(subdir: String?, fileName: String): File {
        return if (!subdir.isNullOrEmpty()) {
            File(getInternalSubdir(subdir), fileName)
        } else {
            File(getInternalDir(), fileName)
        }
    }

    fun getExternalFile(subdir: String?, fileName: String): File {
        return if (!subdir.isNullOrEmpty()) {
            File(getExternalSubdir(subdir), fileName)
        } else {
            File(getExternalDir(), fileName)
        }
    }

    // Creates the directory if needed; null when it could not be created
    fun getInternalSubdir(path: String): File? {
        // Throws NullPointerException if init or setInternalDir has not supplied a directory.
        val dir = File(internalDir!!, path)
        // The mkdirs result is ignored because it is also false when the directory already exists;
        // the exists check decides instead.
        dir.mkdirs()
        return if (dir.exists()) dir else null
    }

    // Null when there is no external storage dir or the directory could not be created
    fun getExternalSubdir(path: String): File? {
        if (getExternalDir() == null) {
            return null
        }
        val dir = File(getExternalDir(), path)
        dir.mkdirs()
        return if (dir.exists()) dir else null
    }

    fun getFlightLogsZip() = getInternalFile(TMP_DIR_NAME, "flight_logs.zip")
    fun getMissionsDir() = getInternalSubdir(MISSIONS_DIR_NAME)

    fun getUserFlightsDir(): File? {
        // With no signed-in user this throws instead of returning null, so callers must catch it.
        val currentUser = ParseUser.getCurrentUser() ?: throw FileNotFoundException()
        return getInternalSubdir("$FLIGHTS_DIR_NAME/${currentUser.objectId}")
    }

    suspend fun readFileData(file: File): ByteArray =
        withContext(Dispatchers.IO) { file.readBytes() }

    // Returns the content of the named entry in the zip data, or null if it is missing or unreadable
    fun extractZipEntry(fileName: String,  compressedData: ByteArray): ByteArray? {
        try {
            ByteArrayInputStream(compressedData).use { byteArrayInputStream ->
                ZipInputStream(byteArrayInputStream).use { zipInputStream ->
                    while (true) {
                        // Entries are scanned in stream order, and the first whose full name,
                        // including any folder prefix, equals fileName wins.
                        val entry = zipInputStream.nextEntry ?: break
                        if (entry.name == fileName) {
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            val buffer = ByteArray(1024)
                            var len: Int
                            // read returns -1 at the end of the current entry, so only that
                            // entry's bytes are copied.
                            while (zipInputStream.read(buffer).also { len = it } != -1) {
                                byteArrayOutputStream.write(buffer, 0, len)
                            }
                            zipInputStream.closeEntry()
                            return byteArrayOutputStream.toByteArray()
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            // Corrupt or non-zip data ends up here and yields null, just like a missing entry.
            e.printStackTrace()
        }
        return null
    }

    fun compressFile(sourceFile: File): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        GZIPOutputStream(byteArrayOutputStream).use { output ->
            FileInputStream(sourceFile).use { input -> input.copyTo(output) }
        }
        // The bytes are taken only after use has closed the gzip stream, which writes the trailer;
        // reading earlier would give a truncated archive.
        return byteArrayOutputStream.toByteArray()
    }

    fun md5(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        FileInputStream(file).use {
            // The whole file is loaded into memory at once.
            md.update(it.readBytes())
        }
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters; a
        // negative byte such as -1 formats as "ff" and 10 as "0a".
        return md.digest().joinToString("") { byteToHex(it) }
    }

    private fun byteToHex(b: Byte): CharSequence {
        return String.format("%02x", b)
    }

    suspend fun deleteFile(file: File?) = withContext(Dispatchers.IO) {
        // A null or missing file is ignored, and the result of delete is discarded, so a failed
        // delete goes unnoticed.
        if (file != null && file.exists())
            file.delete()
    }
}

/*
 * Writes strings to a CSV file on a background thread, so callers never wait on disk. Each
 * constructor opens a writer, either to a timestamped file in an external folder or to a stream
 * the caller supplies, and starts the thread at once. Callers pass lines to enqueue, and run
 * writes them unchanged in queue order. shutdown queues a sentinel and waits for run to flush and
 * close the writer, after which finished is set.
 */
package app.trajectory

import android.net.Uri
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.UiHelper
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class CsvLogger : Thread {

    private var queue: BlockingQueue<String>? = null
    /**
     * Set by run when it exits; enqueue drops strings from then on.
     */
    @Volatile
    var finished: Boolean = false
    /**
     * Set by shutdown before the sentinel is queued, so nothing can land behind it.
     */
    @Volatile
    private var stopping: Boolean = false
    var paused: Boolean = false
    var startTime: Double = 0.0
    var precision: Int = 2
    private var file: File? = null
    var fileName: String? = null
        private set
    private var writer: BufferedWriter? = null

    val fileSize: Long
        get() = file!!.length()

    constructor(folderName: String, fileName: String, precision: Int = 2) : super() {
        initFields()

        val format = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH)
        // The stamp uses hyphens and an underscore, giving names like base_yyyy-MM-dd_HH-mm-ss
        // without colons.
        this.fileName = String.format("%s_%s", fileName, format.format(Calendar.getInstance().time))
        this.precision = precision
        this.file = FileUtils.getExternalFile(folderName, this.fileName + ".csv")

        try {
            // If opening fails, writer stays null and run ends at its first use of it, setting
            // finished.
            this.writer = BufferedWriter(FileWriter(this.file!!))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        start()
    }

    constructor(outputPath: Uri, os: OutputStream, precision: Int = 2) : super() {
        initFields()

        // The path only supplies the name and fileSize; the data goes to os.
        this.file = File(outputPath.path!!)
        this.fileName = file!!.name
        this.precision = precision

        // Strips only the last extension: "track.v2.csv" becomes "track.v2", and a name without a
        // dot is kept whole.
        val endIndex = fileName?.lastIndexOf(".") ?: -1
        if (endIndex != -1)
            this.fileName = fileName?.substring(0, endIndex)

        this.writer = BufferedWriter(OutputStreamWriter(os), 16 * 1024)

        start()
    }

    fun initFields() {
        paused = false
        queue = LinkedBlockingQueue()
        startTime = UiHelper.elapsedRealtimeSeconds
    }


    /**
     * Strings passed after shutdown or after run has ended are dropped silently.
     */
    fun enqueue(str: String) {
        if (!stopping && !finished) {
            try {
                queue!!.put(str)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Blocks the caller until the writer thread has flushed and closed.
     */
    fun shutdown() {
        stopping = true

        try {
            queue!!.put(SHUTDOWN_MESSAGE)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        try {
            this.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    override fun run() {
        try {
            while (true) {
                val s = queue!!.take()

                // Any enqueued string equal to the sentinel also ends the thread.
                if (s == SHUTDOWN_MESSAGE) {
                    writer!!.flush()
                    break
                }

                // No line separator is added, so each string must carry its own.
                writer!!.write(s, 0, s.length)
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } finally {
            finished = true

            try {
                writer!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        // Queue entry that makes the writer thread flush and stop
        const val SHUTDOWN_MESSAGE = "SHUTDOWN"
    }

}

/*
 * Keeps a published list of the non-empty log files with one extension in one directory, and
 * uploads them to flight log services. startWatching must run first: it sets the directory and
 * extension, starts a FileObserver that reports to onFileEvent, and loads the initial list. File
 * events refresh logFilesState, and syncLogs reads that same list to upload each file.
 */
package com.mibelio.litchipilot.data

import android.annotation.SuppressLint
import android.os.Build
import android.os.FileObserver
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorkerResult
import com.mibelio.litchipilot.service.AirdataFlightLogService
import com.mibelio.litchipilot.service.FlightLogService
import com.mibelio.litchipilot.service.FlightLogUploadResult
import com.mibelio.litchipilot.util.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

//"a template helper... created to keep track of [some] files in [some] directory"
// 1) receives directory and files extension in order to create "mutable files list"
// 2) after provided by dir+ext, publish files list
// 3) update mutable files list if some file in dir has changed
// 4) may do i/o operations in order to keep/load file list
@Singleton
class FlightLogsRepository @Inject constructor(
    private val flightControllerRepository: FlightStateRepository,
    @ApplicationScope private val externalScope: CoroutineScope,
    airdataFlightLogService: AirdataFlightLogService
){

    /**
     * Set only by startWatching, so calling reloadLogFiles or getting a file event before that
     * throws, because these lateinit fields are still unset.
     */
    private lateinit var dirToWatch: File
    private lateinit var fileExtToWatch: String

    private var fileObserver: FileObserver? = null

    private val logFilesState: MutableStateFlow<List<File>> = MutableStateFlow(emptyList<File>())
    val logFilesFlow: StateFlow<List<File>> = logFilesState.asStateFlow();

    private val services: List<FlightLogService> = listOf(airdataFlightLogService)

    @SuppressLint("NewApi")
    fun startWatching(logsPath: String, logsExt: String){
        dirToWatch = File(logsPath)
        fileExtToWatch = logsExt

        // Q and later take a File, while older releases only have the deprecated path-string
        // constructor, so each branch picks the observer class built for it; both watch for files
        // closed after writing and for deletions.
        fileObserver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DirFileObserver(FileObserver.CLOSE_WRITE or FileObserver.DELETE, this@FlightLogsRepository,dirToWatch)
        }else{
            PathFileObserver(FileObserver.CLOSE_WRITE or FileObserver.DELETE, this@FlightLogsRepository, dirToWatch.absolutePath)
        }
        fileObserver?.startWatching()

        reloadLogFiles()
    }

    @Suppress("DEPRECATION")
    class PathFileObserver(mask: Int, private val repository: FlightLogsRepository, path: String?) : FileObserver(path, mask) {
        override fun onEvent(event: Int, path: String?) {
            repository.onFileEvent(event, path)
        }
    }
    @SuppressLint("NewApi")
    class DirFileObserver: FileObserver {
        private val repository: FlightLogsRepository
        constructor(mask: Int, repository: FlightLogsRepository, dirToWatch: File?): super(dirToWatch, mask) {
            this.repository = repository
        }
        override fun onEvent(event: Int, path: String?) {
            repository.onFileEvent(event, path)
        }
    }

    @SuppressLint("NewApi")
    private fun onFileEvent(event: Int, path: String?) {
        // Names containing a separator point below the watched directory, and reloadLogFiles lists
        // only direct children, so such events are dropped.
        if(path!=null && path.contains( File.separatorChar)){
            Log.d(TAG, "Ignoring event for file in subdirectory: $path")
            return
        }
        // A null name gives size 0, so an event that is not a delete and has no name triggers
        // nothing.
        val writingFileSize = if(path!=null) File(dirToWatch,path).length() else 0L
        if (event == FileObserver.DELETE) {
            reloadLogFiles()
        }else if(writingFileSize>0) {
            // reload after a short delay, and only while connected
            externalScope.launch{
                Log.d(TAG, "Delaying 1s before updating flight logs")
                // The reload runs one second after the write, and only if the flight controller
                // reports a connection then; otherwise the new file stays out of the list until
                // the next reload.
                delay(1000)
                val connected = flightControllerRepository.isConnected.value
                if(connected){
                    Log.d(TAG, "updating flight logs")
                    reloadLogFiles()
                }
            }
        }
    }

    /**
     * Runs on the application scope and returns at once. The result is Success whatever the
     * uploads did, and the count is only logged. Example: two files and one authenticated service
     * that accepts both gives uploads = 2.
     */
    fun syncLogs(): Deferred<FlightLogsSyncWorkerResult> = externalScope.async {
        Log.d(TAG, "Syncing flight logs...")
        var uploads = 0;
        logFilesFlow.value.forEach {logFile ->
            val md5 = FileUtils.md5(logFile)
            services.forEach { service ->
                if(service.isAuthenticated()){
                    val result = service.uploadFile(logFile, md5)
                    if(result == FlightLogUploadResult.Success){
                        uploads++;
                    }
                }
            }
        }
        Log.d(TAG, "Uploaded $uploads files")
        FlightLogsSyncWorkerResult.Success
    }

    fun reloadLogFiles(){
        // listFiles returns null when the path is not a readable directory, and that becomes an
        // empty list.
        val logFiles = dirToWatch?.listFiles {
            isFlightLogFile(it)
        }?.toList() ?: emptyList<File>()
        logFilesState.value = logFiles
    }

    /**
     * With the extension txt, a.txt matches, but a.txt.bak and an empty a.txt do not.
     */
    private fun isFlightLogFile(file: File) = file.isFile
            && file.name.endsWith(".$fileExtToWatch")
            && file.length() > 0


    companion object {
        // Constants
        private val TAG = FlightLogsRepository::class.simpleName
    }


}

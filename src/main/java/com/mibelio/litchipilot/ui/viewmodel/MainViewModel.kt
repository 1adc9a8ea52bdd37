package com.mibelio.litchipilot.ui.viewmodel

import android.app.Activity
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.sync.SyncScheduler
import com.mibelio.litchipilot.ui.activity.MainActivity
import com.parse.ParseInstallation
import com.parse.ParseUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.round

internal class MainViewModel(
    private val context: Context,
    private val panelState: MutableStateFlow<PanelState>,
    private val preferenceRepository: PreferenceRepository,
    private val flightLogsRepository: FlightLogsRepository,
    private val batteryRepository: BatteryRepository,
    private val gimbalRepository: GimbalRepository,
    private val workManager: WorkManager,
    private val missionState: MutableStateFlow<MissionState>,
) : ViewModel() {

    class ApkDownloadReceiver(private var downloadManager: DownloadManager, private val downloadId: Long, private val mimeType: String,private val activity: Activity )
        : BroadcastReceiver() {
        override fun onReceive(context: Context?, downloadCompleteIntent: Intent) {
            val downloadedFileURI = downloadManager.getUriForDownloadedFile(downloadId)
            Log.d(TAG, "downloadedFileURI = $downloadedFileURI")

            downloadedFileURI?.let {
                val install = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                    // Read permission lets the installer open the content URI from the download
                    // provider.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    setDataAndType(downloadedFileURI, mimeType)
                    data = downloadedFileURI
                }
                activity.startActivity(install)
                // Unregisters only after a URI was found; with no URI the receiver stays
                // registered.
                activity.unregisterReceiver(this)
            }
        }
    }

    private suspend fun installCoroutine(context: Context, apkUri: Uri) {
        val packageInstaller = context.packageManager.packageInstaller
        context.contentResolver.openInputStream(apkUri)?.use { apkStream ->
            val fileInfo = DocumentFile.fromSingleUri(context, apkUri)
            val fileLength = fileInfo?.length() ?: -1
            val sessionId = packageInstaller.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            )
            val session = packageInstaller.openSession(sessionId)
            // Declares the expected size so the installer can preallocate space; -1 is passed when
            // the document length is unknown.
            session.openWrite("mostly-unused", 0, fileLength).use { sessionStream ->
                apkStream.copyTo(sessionStream)
                // Flushes the written bytes to disk before the stream closes, so the session holds
                // the whole APK when it is committed.
                session.fsync(sessionStream)
            }
            // The install result is delivered back to MainActivity
            val intent = Intent(context, MainActivity::class.java).apply {
                action = "com.mibelio.litchi.PACKAGE_INSTALLED_ACTION"
            }
            val pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE)
            session.commit(pendingIntent.intentSender)
            session.close()
        }
    }

    private suspend fun checkBetaEmailsSubscription(fromResume: Boolean, warnUserEmailNeedsVerification: Ref.BooleanRef) {
        var user = ParseUser.getCurrentUser()
        // On resume the user is fetched again so a verification done elsewhere is seen; a null
        // result takes the "no user" branch.
        if(fromResume)
            user = fetchLatestUser()
        if (user != null) {
            val emailVerified = user.getBoolean("emailVerified")
            if(emailVerified) {
                addBetaEmail(user.email)
            } else {
                // Account age in milliseconds; a missing creation time counts as 0, so the age
                // check then always passes.
                val userLastChecked = System.currentTimeMillis() - (user.getCreatedAt()?.time?:0L)
                // Only warn about the unverified e-mail once the account is older than two days
                if (warnUserEmailNeedsVerification.element && userLastChecked > (1000 * 60 * 60 * 24 * 2) && !preferenceRepository.isVerifyEmailWarningSuppressed()) {
                    panelState.update { it.copy(showVerifyEmailForBetaUpdatesDialog = true) }
                }
            }
        } else {
            Log.d(TAG, "no user")
        }
    }

    private suspend fun initUserData(delayMillis: Long, user: ParseUser) {
        delay(delayMillis)
        Log.d(TAG, "initUserData: saving user to installation...")
        val installation = ParseInstallation.getCurrentInstallation()
        installation.put("user", user)
        // Queued for saving when online; a failure is only logged.
        installation.saveEventually { e -> Log.d(TAG, "initUserData: saveEventually exception: $e") }
    }

    private inner class FlightLogCollector : FlowCollector<List<File>> {
        override suspend fun emit(value: List<File>) {
            Log.d(TAG, "flightLogs changed to ${value.size} logs")
            // Any emission, including an empty list, queues a logs sync.
            SyncScheduler.enqueueLogsSync(workManager)
        }
    }

    private inner class GimbalPitchCollector : FlowCollector<Attitude2> {
        override suspend fun emit(value: Attitude2) {
            // update retries its lambda until the compare-and-set succeeds, so collectors changing
            // different fields at the same time never drop each other's changes.
            missionState.update { state ->
                state.copy(gimbalPitchTxt = round(value.pitch).toInt().toString() + "°")
            }
        }
    }

    private inner class IntFlowCollector: FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            missionState.update { state ->
                state.copy(batteryPct = value)
            }
        }
    }

    private inner class OtherIntFlowCollector: FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            missionState.update { state ->
                state.copy(satelliteCount = value)
            }
        }
    }

    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun collectFlightLogs() {
        flightLogsRepository.observeFlightLogs().collect(FlightLogCollector())
    }

    suspend fun collectGimbalPitch() {
        gimbalRepository.observeAttitude().collect(GimbalPitchCollector())
    }

    suspend fun collectBatteryInts() {
        batteryRepository.observeBatteryPercent().collect(IntFlowCollector())
    }
}

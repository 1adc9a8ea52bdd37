/*
 * Guards entry to a target activity that subclasses choose. On creation it first requires
 * acceptance of the bundled EULA, then checks for a logged-in Parse user and a pilot license
 * before launching the target. Login and the target are both started for a result. When a result
 * comes back, onActivityResult passes its code on to this activity's caller, then either reruns
 * the dispatch after a successful login or finishes. License failures show dialogs that retry or
 * finish, and the injected licenseChecker and preferenceRepository must be set before they are
 * dereferenced with !!.
 */
package com.parse.ui

import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import javax.inject.Inject
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.mibelio.litchipilot.util.LicenseCheckerError
import com.mibelio.litchipilot.util.LitchiLicenseChecker
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.UiHelper
import com.parse.ParseUser
import speech.LocaleContextHelper
import java.io.BufferedReader

@AndroidEntryPoint
public abstract class ParseLoginDispatchActivity : Hilt_ParseLoginDispatchActivity() {
    /**
     * Activity launched once login and license checks pass; any extras on the incoming intent are
     * copied onto its intent.
     */
    abstract val targetClass: Class<*>

    @set:Inject
    var licenseChecker: LitchiLicenseChecker? = null

    @set:Inject
    var preferenceRepository: PreferenceRepository? = null

    /**
     * Builds a fresh login intent on every read.
     */
    val parseLoginIntent: Intent
        get() = ParseLoginBuilder(this).build()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The child's result code is passed through, so this activity's caller sees whether login
        // or the target succeeded.
        setResult(resultCode)
        Log.d(
            TAG,
            String.format("onActivityResult: requestCode=%d resultCode=%d", requestCode, resultCode)
        )
        // Only a successful login re-enters dispatch. A cancelled login, or any result from the
        // target (TARGET_REQUEST = 1, even with RESULT_OK), finishes this activity.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            runLoginDispatch()
        } else {
            finish()
        }
    }

    private fun runLoginDispatch() {
        // Without a current user, login is launched and dispatch resumes from onActivityResult.
        if (ParseUser.getCurrentUser() == null) {
            Log.d(TAG, "User not logged in, starting ParseLoginActivity")
            startActivityForResult(parseLoginIntent, LOGIN_REQUEST)
            return
        }

        // The popups post through runOnUiThread, so they work on whatever thread this callback
        // runs.
        licenseChecker!!.checkPilotLicense(true) { error ->
            when (error) {
                LicenseCheckerError.Success -> {
                    Log.d(TAG, "User logged in, starting: ${targetClass}")
                    val dispatchIntent = Intent(this, targetClass)
                    val extras = intent.extras
                    if (extras != null)
                        dispatchIntent.putExtras(extras)
                    // Started for a result so that its return comes back through onActivityResult
                    // and finishes this activity.
                    startActivityForResult(dispatchIntent, TARGET_REQUEST)
                }
                LicenseCheckerError.NoLicense -> {
                    showOpenBetaClosedPopup()
                }
                LicenseCheckerError.NotConnectedToInternet -> {
                    showNeedInternetPopup()
                }
                LicenseCheckerError.NotConnectedToAccount -> {
                    // Logs out without showing a dialog or finishing this activity here.
                    ServerConfig.logOut(applicationContext, null)
                }
                else -> {}
            }
        }
    }


    private fun showNeedInternetPopup() {
        runOnUiThread {
            // Retry reruns the whole dispatch, including the login check, while the other button
            // finishes the activity.
            UiHelper.showResourceDialog(
                this,
                R.string.need_internet_for_license_check_title,
                R.string.need_internet_for_license_check_body,
                R.string.retry,
                R.string.ok,
                0,
                DialogInterface.OnClickListener { dialog, which -> runLoginDispatch() },
                DialogInterface.OnClickListener { dialog, which -> finish() },
                null,
                null,
                false)
        }
    }

    private fun showOpenBetaClosedPopup() {
        runOnUiThread {
            // The only button finishes the activity.
            UiHelper.showResourceDialog(
                this,
                R.string.open_beta_closed_title,
                R.string.open_beta_closed_body,
                R.string.ok,
                0,
                0,
                DialogInterface.OnClickListener { _, _ -> finish() },
                null,
                null,
                null,
                false)
        }
    }

    @Suppress("unused")
    private fun showServerErrorPopup() {
        runOnUiThread {
            // Same single-button shape as the beta-closed popup; its button finishes the activity.
            UiHelper.showResourceDialog(
                this,
                R.string.server_error_title,
                R.string.server_error_body,
                R.string.ok,
                0,
                0,
                DialogInterface.OnClickListener { _, _ -> finish() },
                null,
                null,
                null,
                false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // let's check eula first

        val acceptedHash = preferenceRepository!!.getEulaAcceptance()
        // The EULA asset is read in full and hashed with MD5, so any change to its text gives a
        // new hash that no longer matches the stored one and asks for acceptance again.
        val eulaHtml = applicationContext.assets.open("eula.html")
            .bufferedReader().use(BufferedReader::readText)
        val hash = MathUtils.md5Hex(eulaHtml)
        if (hash != acceptedHash) {
            LegalDocDialogFragment.newInstance(LegalDoc("eula", true)
            ).apply {
                // Only acceptance stores the hash and continues. Declining leaves this activity
                // open with nothing dispatched.
                dismissCallback = { eulaAccepted ->
                    if (eulaAccepted) {
                        this@ParseLoginDispatchActivity.preferenceRepository!!.setEulaAcceptance(hash)
                        runLoginDispatch()
                    }
                }
            }
                .show(supportFragmentManager, null)
        } else {
            runLoginDispatch()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the locale helper before the activity attaches it.
        val context: Context = LocaleContextHelper.wrap(newBase)
        super.attachBaseContext(context)
    }

    companion object {
        /**
         * These request codes let onActivityResult tell a login result from a target result.
         */
        private const val LOGIN_REQUEST = 0
        private const val TARGET_REQUEST = 1

        private const val TAG = "ParseLoginDispatch"
    }
}

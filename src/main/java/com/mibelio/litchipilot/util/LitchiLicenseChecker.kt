/*
 * Asks a Parse Cloud backend about the signed-in user's license and reports the outcome through
 * one LicenseCheckerError callback. checkLicense and updateLicense first require a current Parse
 * user and a reachable host, then hand the server reply to private companion handlers.
 * checkPilotLicense can answer without the server when a stored expiration time from the datastore
 * is still later than network time. Its server handler writes each returned expiration back to
 * that store.
 */
package com.mibelio.litchipilot.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.LCDatastoreManager
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import java.security.MessageDigest
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@Singleton
class LitchiLicenseChecker @Inject constructor(private val dataStoreManager: LCDatastoreManager, private val connectivityManager: ConnectivityManager) {

    /**
     * Each precondition failure reports at once and skips the cloud call. Otherwise the callback
     * fires later, from onLicenseResult.
     */
    fun checkLicense(cb: ((LicenseCheckerError) -> Unit)?) {
        if (ParseUser.getCurrentUser() == null) {
            cb?.let { it(LicenseCheckerError.NotConnectedToAccount) }
            return
        }

        if (!UiHelper.isHostReachable()) {
            cb?.let { it(LicenseCheckerError.NotConnectedToInternet) }
            return
        }

        val params = HashMap<String, Any>()
        ParseCloud.callFunctionInBackground("checkLicense", params) { result: Any?, error: ParseException? ->
            onLicenseResult(cb, result, error)
        }
    }

    fun checkPilotLicense(allowOffline: Boolean, cb: ((LicenseCheckerError) -> Unit)) {
        // Blocks the calling thread until the datastore emits its first value.
        val licenseCheckTime = runBlocking { dataStoreManager.licenseCheckTime.first() }
        val networkTime = UiHelper.networkTimeMillis
        // The stored value is the expiration that onPilotLicenseResult saved. With a stored 1000
        // and a network time of 900 this is true, while a stored 0 always makes it false.
        val networkTimeIsCorrect = licenseCheckTime > 0 && networkTime < licenseCheckTime

        if (allowOffline && networkTimeIsCorrect) {
            cb(LicenseCheckerError.Success)
            return
        }

        // Uses the ConnectivityManager check, not the host reachability test used by the other
        // methods.
        if (UiHelper.isOnline(connectivityManager)) {
            val params = HashMap<String, Any>()
            ParseCloud.callFunctionInBackground("lcplc", params) { result: Any?, error: ParseException? ->
                onPilotLicenseResult(cb, networkTimeIsCorrect, this@LitchiLicenseChecker, result, error)
            }
        } else {
            // Offline, success depends only on the stored expiration still lying ahead.
            cb(if (networkTimeIsCorrect) LicenseCheckerError.Success else LicenseCheckerError.NotConnectedToInternet)
        }
    }

    /**
     * Returns uppercase hex SHA-1 hashes of the app's signing certificates. The list is empty if
     * an exception occurs or if signingInfo is null.
     */
    fun getSignatureHashes(context: Context): List<String> {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // New API: get signing certificates
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )

                val signingInfo = packageInfo.signingInfo
                signingInfo?.let {
                    val signatures = mutableListOf<String>()
                    // With several signers, the current signers are hashed. With one signer, every
                    // certificate in its rotation history is hashed instead.
                    if (it.hasMultipleSigners()) {
                        for (sig in it.apkContentsSigners) {
                            // A fresh digest for each certificate keeps the hashes independent.
                            val md = MessageDigest.getInstance("SHA1")
                            md.update(sig.toByteArray())
                            signatures.add(toHex(md.digest()))
                        }
                    } else {
                        for (sig in it.signingCertificateHistory) {
                            val md = MessageDigest.getInstance("SHA1")
                            md.update(sig.toByteArray())
                            signatures.add(toHex(md.digest()))
                        }
                    }
                    return signatures
                }
            } else {
                // Old API: get signatures
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES
                )

                val signatures = mutableListOf<String>()
                packageInfo.signatures?.forEach { signature ->
                    val md = MessageDigest.getInstance("SHA1")
                    md.update(signature.toByteArray())
                    signatures.add(toHex(md.digest()))
                }
                return signatures
            }
        } catch (e: Exception) {
        }
        return emptyList()
    }

    /**
     * Has the same preconditions as checkLicense. The request adds fixed fields and the signature
     * hashes.
     */
    fun updateLicense(context: Context, cb: ((LicenseCheckerError) -> Unit)?) {
        if (ParseUser.getCurrentUser() == null) {
            cb?.let { it(LicenseCheckerError.NotConnectedToAccount) }
            return
        }

        if (!UiHelper.isHostReachable()) {
            cb?.let { it(LicenseCheckerError.NotConnectedToInternet) }
            return
        }

        val params = HashMap<String, Any>()
        params.put("t", 1)
        params.put("a", 0)
        params.put("p", "litchi-dji")
        val sigHashes = getSignatureHashes(context);
        // Hashes are joined with underscores, as in "AB12_CD34". If no hashes are found, the value
        // is an empty string.
        params.put("s", sigHashes.joinToString("_"))

        ParseCloud.callFunctionInBackground("update_license", params) { result: Any?, error: ParseException? ->
            onUpdateLicenseResult(cb, result, error)
        }
    }

    companion object {
        const val TAG = "LicenseChecker"
        private fun onLicenseResult(cb: ((LicenseCheckerError) -> Unit)?, result: Any?, error: ParseException?) {
            if (error != null) {
                cb?.let { it(LicenseCheckerError.ServerError) }
            } else {
                // The reply is expected to be a map. A missing err becomes -99 and so reads as a
                // server error.
                val resultDict = result as HashMap<*, *>
                val hasLicense = (resultDict["hasLicense"] as Boolean?) ?: false
                val err = (resultDict["err"] as Int?) ?: -99
                cb?.let {
                    // For example, err 0 without hasLicense, or any positive err, gives NoLicense.
                    it(if (err < 0) LicenseCheckerError.ServerError
                    else if (err == 0 && hasLicense) LicenseCheckerError.Success
                    else LicenseCheckerError.NoLicense)
                }
            }
        }

        private fun onUpdateLicenseResult(cb: ((LicenseCheckerError) -> Unit)?, result: Any?, error: ParseException?) {
            if (error != null) {
                cb?.let { it(LicenseCheckerError.ServerError) }
            } else {
                val resultDict = result as HashMap<*, *>
                val err = (resultDict["err"] as Int?) ?: -99
                // Any err of zero or more, positive values included, counts as success.
                cb?.let { it(if (err < 0) LicenseCheckerError.ServerError else LicenseCheckerError.Success) }
            }
        }

        private fun onPilotLicenseResult(cb: ( (LicenseCheckerError) -> Unit),
                                         assumeSuccessIfOffline: Boolean,
                                         checker: LitchiLicenseChecker,
                                         result: Any?,
                                         error: ParseException?)
        {
            if (error != null) {
                error.printStackTrace()
                // Code 209 is the Parse invalid session token error. Any other failure falls back
                // to the offline verdict passed in from checkPilotLicense.
                cb(if (error.code == 209) LicenseCheckerError.NotConnectedToAccount
                else if (assumeSuccessIfOffline) LicenseCheckerError.Success
                else LicenseCheckerError.NotConnectedToInternet)
                return;
            }

            val resultDict = result as HashMap<*, *>;
            // A missing code defaults to 0 and is mapped through fromValue like any other code.
            val valueCode = (resultDict["c"] as Int?) ?: 0;
            // A missing expiration stores 0. After that, a later checkPilotLicense treats stored
            // time as invalid until the server answers again.
            val expirationDate = (resultDict["e"]?.let { it as Date }?.time ?: 0);
            // persist the license expiration time reported by the server
            runBlocking {
                // The save finishes before the callback runs, so an immediate recheck sees the new
                // value.
                checker.dataStoreManager.setLicenseCheckTime(expirationDate);
            }

            // Negative codes wrap in toUInt, so -1 becomes 4294967295. Codes fromValue does not
            // know yield NoLicense.
            cb(LicenseCheckerError.fromValue(valueCode.toUInt()) ?: LicenseCheckerError.NoLicense);
        }

    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, so the output is twice the
     * input length. For example, 0x0A gives "0A".
     */
    fun toHex(byteArray: ByteArray): String {
        val hexChars = "0123456789ABCDEF".toCharArray()
        val hexString = CharArray(byteArray.size * 2)
        for (i in byteArray.indices) {
            // Masking undoes sign extension, so byte -1 becomes 255, written as "FF", instead of
            // giving a negative index.
            val v = byteArray[i].toInt() and 0xFF
            hexString[i * 2] = hexChars[v ushr 4]
            hexString[i * 2 + 1] = hexChars[v and 0x0F]
        }
        return String(hexString)
    }
}

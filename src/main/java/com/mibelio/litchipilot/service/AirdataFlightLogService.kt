/*
 * Sends flight logs to Airdata over HTTP, using the injected OkHttpClient and the token stored in
 * PreferenceRepository. auth checks a token with a GET and upload posts a file as a multipart
 * form. Both run on the IO dispatcher, build their URL from baseUrl, and decide their result from
 * the status field of the JSON reply.
 */
package com.mibelio.litchipilot.service

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.util.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

@Singleton
class AirdataFlightLogService @Inject constructor(
    private val httpClient: OkHttpClient,
    private val preferenceRepository: PreferenceRepository
) : FlightLogService() {

    override suspend fun auth(token: String): Boolean {
        return withContext(Dispatchers.IO) {
            val url = baseUrl().newBuilder()
                .addPathSegment(authPath)
                .addQueryParameter("appkey", appKey)
                .addQueryParameter("usertoken", token)
                .build()
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            httpClient.newCall(request).execute().use {
                val body = it.body
                // A non-2xx reply or a missing body fails without parsing. A body that is not
                // JSON, or has no status, makes the parse throw, and auth passes that exception to
                // its caller.
                if (!it.isSuccessful || body == null) return@use false
                val json = JSONObject(body.string())
                Log.d(tag, "Airdata auth response: code=${it.code} body=$json")
                // Only status success, in any letter case, counts as a valid token.
                return@use json.getString("status").lowercase() == "success"
            }
        }
    }

    override fun isAuthenticated(): Boolean {
        return preferenceRepository.getStringPref("pref_general_airdata_token").isNotEmpty()
    }

    override suspend fun upload(file: File): Boolean {
        return withContext(Dispatchers.IO) {
            val fileRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appkey", appKey)
                .addFormDataPart(
                    "usertoken",
                    preferenceRepository.getStringPref("pref_general_airdata_token")
                )
                .addFormDataPart("appname", "Litchi Pilot_android")
                .addFormDataPart("appversion", "1.0.0_BETA-dji".substringBefore("_"))
                .addFormDataPart(
                    "file",
                    file.name,
                    file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                )
                .build()

            // resolve treats uploadPath as a relative reference, so the default host-only base
            // gives /flight_upload. Unlike addPathSegment in auth, it replaces the last segment of
            // a base path that does not end in a slash.
            val request = Request.Builder()
                .url(baseUrl().resolve(uploadPath)!!)
                .post(fileRequestBody)
                .build()

            httpClient.newCall(request).execute().use {
                val body = it.body
                if (!it.isSuccessful || body == null) return@use false
                val json = JSONObject(body.string())
                Log.d(tag, "Airdata upload response: code=${it.code} body=$json")
                // Any status except error, in any case, counts as success here, which is looser
                // than the test in auth. A parse exception is caught by uploadFile and becomes
                // Failure.
                return@use json.getString("status").lowercase() != "error"
            }
        }
    }


    // The service's host, or the address set in ServerConfig (tests point it at this machine).
    private fun baseUrl(): HttpUrl =
        ServerConfig.flightLogUploadBaseUrl ?: HttpUrl.Builder().scheme("https").host(apiHost).build()

    companion object {
        const val apiHost = "api.airdata.com"
        const val authPath = "flight_upload_auth"
        const val uploadPath = "flight_upload"
        const val appKey = "YOUR_AIRDATA_APP_KEY"

        private val tag: String? = AirdataFlightLogService::class.simpleName
    }
}

/*
 * Posts the given email as a multipart form to an address built from the Parse server URL, and
 * runs the blocking call on the IO dispatcher with the view model's shared HTTP client.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.parse.Parse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request

class BetaEmailSubmitter(
    private val email: String,
    private val model: MainViewModel,
) {
    suspend fun run() {
        val requestBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("e", email)
            .build()
        val parseUrl = Parse.getServer() ?: ""
        // Keeps everything before the last "parse/", so a server ending in "/api/parse/" gives a
        // base ending in "/api/" and a post to "/api/atbu".
        val baseUrl = parseUrl.substring(0, parseUrl.lastIndexOf("parse/"))
        val request: Request = Request.Builder()
            .url("${baseUrl}atbu")
            .post(requestBody)
            .build()
        try {
            withContext<Unit>(Dispatchers.IO) {
                model.httpClient.newCall(request).execute().use { resp ->
                    resp.isSuccessful
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here and logged, so run returns normally and its caller
            // gets no failure signal.
            Log.d(MainViewModel.TAG, "IOException", e)
        }
    }
}

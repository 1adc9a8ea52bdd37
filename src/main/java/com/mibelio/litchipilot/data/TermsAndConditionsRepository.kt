/*
 * Downloads terms-and-conditions metadata from the legal server and publishes it as a StateFlow of
 * LegalDoc. updateTandCsInfoSource runs the fetch and stores its result in termsState, which terms
 * shares in the application scope. Nothing is fetched until that method is called, so terms stays
 * null before then. Network and parse failures are logged and yield null.
 */
package com.mibelio.litchipilot.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.util.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

@Singleton
class TermsAndConditionsRepository @Inject constructor(
    private val httpClient: OkHttpClient,
    @ApplicationScope
    private val externalScope: CoroutineScope
) {

    private val termsState: MutableStateFlow<LegalDoc?> = MutableStateFlow(null)
    val terms: StateFlow<LegalDoc?> = termsState.stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), null)
    private suspend fun fetchTandCsInfo(): LegalDoc? {
        val request: Request = Request.Builder()
            .url(ServerConfig.legalBaseUrl.resolve("tandcs_info.json")!!)
            .build()

        var result: LegalDoc? = null
        try {
            // The blocking execute call and body read run on the IO dispatcher. An IOException
            // from either escapes withContext and is caught below, leaving the result null.
            result = withContext(Dispatchers.IO) {
                val response: Response = this@TermsAndConditionsRepository.httpClient.newCall(request).execute()
                response.use { response ->
                    val bodyString = response.body?.string()
                    if (bodyString != null) {
                        try {
                            val jsonResponse = JSONObject(bodyString)
                            val changeLog = jsonResponse.getJSONArray("changelog")
                            val changeLogMarkdown = StringBuffer()
                            // Turns the changelog array into a Markdown bullet list with one line
                            // per entry: entries a and b give "- a" and "- b", each followed by a
                            // newline, and an empty array gives an empty string.
                            for (i in 0 until changeLog.length()) {
                                changeLogMarkdown.append("- " + changeLog.getString(i) + "\n")
                            }
                            // A missing version or changelog throws JSONException and ends in
                            // null.
                            LegalDoc(
                                name = "tandcs",
                                version = jsonResponse.getInt("version"),
                                changelog = changeLogMarkdown.toString()
                            )
                        } catch (e: JSONException) {
                            Log.d(
                                TAG,
                                "fetchTandCsInfo failed: response is not valid JSON"
                            )
                            null
                        }
                    } else {
                        null
                    }
                }
            }
        } catch (e: IOException) {
            Log.d(TAG, "fetchTandCsInfo failed")
            result = null
        }
        return result
    }

    /**
     * Overwrites the stored doc on every call, so a failed fetch replaces an earlier result with
     * null.
     */
    suspend fun updateTandCsInfoSource() {
        termsState.value = fetchTandCsInfo()
    }

    companion object {
        private val TAG: String? = TermsAndConditionsRepository::class.simpleName
    }
}

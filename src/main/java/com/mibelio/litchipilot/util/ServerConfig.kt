package com.mibelio.litchipilot.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.parse.ParseUser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The addresses of the servers the app calls, as settings (tests point them at this machine), and
 * the sign-out that returns the user to login.
 */
object ServerConfig {
    /** Base of the legal documents (terms info). */
    var legalBaseUrl: HttpUrl = "https://www.vendor.example/assets/legal/".toHttpUrl()

    /** Base of the legal documents' pages that the legal document dialog downloads. */
    var legalDocsBaseUrl: HttpUrl = "https://www.legaldocs.example/assets/legal/".toHttpUrl()

    /** Address of the hub's web page, which MainActivity opens with the mission's parameters. */
    var hubBaseUri: Uri = Uri.parse("https://hub.vendor.example/")

    /** The app's web site (About's website and what's-new pages). */
    var webBaseUri: Uri = Uri.parse("https://www.vendor.example/")

    /** The release channel this build takes updates and release notes from. */
    var channel: String = "beta"

    /** A page of the web site with the given query parameters. */
    fun buildWebUriWithParams(path: String, queryParams: Map<String, String>): Uri =
        webBaseUri.buildUpon().appendEncodedPath(path)
            .apply { queryParams.forEach { (k, v) -> appendQueryParameter(k, v) } }.build()

    /** Base of the flight-log upload service; null: the service's own host. */
    var flightLogUploadBaseUrl: HttpUrl? = null

    /** The Parse server's address, given to Parse at start; feedback and the beta sign-up are sent beside it. */
    var parseServerUrl: String = "https://parse.vendor.example/parse/"

    /** Host and port the connectivity probe connects to. */
    var probeHost: String = "8.8.8.8"
    var probePort: Int = 53

    /**
     * Logs the Parse user out and starts the app's launcher activity, which asks for a login.
     */
    fun logOut(context: Context, cb: (() -> Unit)? = null) {
        ParseUser.logOut()
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(it)
        }
        cb?.invoke()
    }
}

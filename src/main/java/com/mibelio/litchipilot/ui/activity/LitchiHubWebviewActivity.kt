/*
 * Shows one full-screen WebView that loads the URL passed in the launching intent, with
 * JavaScript, DOM storage and file and content access turned on, and a JsBridge registered for the
 * page. The public downloadFile stores a MIME type and data in fields and opens a create-document
 * picker, and onSaveLocationResult later writes those fields to the chosen Uri. File inputs run
 * through onShowFileChooser, which keeps the page's callback until onFileChooserResult answers it.
 * URL downloads go to the system DownloadManager. If the renderer dies, the client builds a fresh
 * WebView in the same parent and reloads the launch URL.
 */
package com.mibelio.litchipilot.ui.activity

import dagger.hilt.android.AndroidEntryPoint
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.webkit.WebViewCompat
import com.mibelio.litchipilot.util.UiHelper
import java.io.OutputStreamWriter
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import speech.LocaleContextHelper
import web.JsBridge

@AndroidEntryPoint
class LitchiHubWebviewActivity : Hilt_LitchiHubWebviewActivity() {
  /**
   * Nullable because onDestroy clears it and onRenderProcessGone swaps in a new instance.
   */
  private var webView: WebView? = null
  private lateinit var launchUrl: String
  /**
   * Both launchers are registered as fields because the Activity Result API needs registration
   * before the activity reaches STARTED.
   */
  private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    onFileChooserResult(result)
  }
  /**
   * Holds the page's pending callback from onShowFileChooser until onFileChooserResult answers it.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null

  /**
   * Set by downloadFile and read by onSaveLocationResult once the picker returns.
   */
  private var mimeType: String? = null
  private var fileData: String? = null

  private val tag = LitchiHubWebviewActivity::class.simpleName
  private val saveFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    onSaveLocationResult(result)
  }

  private fun noOp() {}

  @OptIn(ExperimentalEncodingApi::class)
  private fun onSaveLocationResult(result: ActivityResult) {
    Log.d(tag, "startDownloadLocChooserForResult result = $result")
    val data = fileData
    if (data != null && (result.resultCode == RESULT_OK) && (result.data != null) && (result.data!!.data != null)) {
      contentResolver.openOutputStream(result.data!!.data!!)
        ?.let { outputStream ->
          if (mimeType == "application/octet-stream") {
            // Kotlin's default Base64 throws IllegalArgumentException on input that isn't valid
            // Base64.
            outputStream.write(Base64.decode(data))
            outputStream.close()
          } else {
            // Closing the writer flushes it and also closes the underlying stream.
            val outputStreamWriter = OutputStreamWriter(outputStream, Charsets.UTF_8)
            outputStreamWriter.write(data)
            outputStreamWriter.close()
          }
        }
    }
  }

  private fun onFileChooserResult(result: ActivityResult) {
    // Answered on every return (null when nothing was picked), so the page can ask again.
    filePathCallback?.onReceiveValue(
      WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
    )
    filePathCallback = null
  }

  // Wrap the base context before the activity is attached
  override fun attachBaseContext(newBase: Context?) {
    super.attachBaseContext(LocaleContextHelper.wrap(newBase))
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)

    val webViewVersion = WebViewCompat.getCurrentWebViewPackage(applicationContext)
    Log.d(tag, "WebView version: ${webViewVersion?.versionName}")

    // Throws NullPointerException if the intent lacks URL_EXTRA, so callers must always supply it.
    launchUrl = intent.getStringExtra(URL_EXTRA)!!

    // Programmatically initialize webView
    webView = WebView(this).apply {
      with(settings) {
        // Config apply
        applyWebSettings(this)
      }
      // Generic event handler apply
      configureWebView(this)
      webViewClient = createWebViewClient()
      webChromeClient = createChromeClient()
    }

    // The WebView's parent becomes the content frame, which onDestroy and onRenderProcessGone
    // later cast to ViewGroup.
    setContentView(webView)

    // If not opening first time, restore webView state
    if (savedInstanceState != null) {
      // Restores the back-forward list saved in onSaveInstanceState, so the launch URL is not
      // reloaded on recreation.
      webView?.restoreState(savedInstanceState)
    } else {
      // If opening first time for this activity, load up the designated url
      loadLaunchUrl()
    }
  }

  private fun loadLaunchUrl() {
    // Pass referer header identifying the app
    val additionalHeaders = hashMapOf<String, String>()
    additionalHeaders["Referer"] = "android-app://${packageName}"
    webView?.loadUrl(launchUrl, additionalHeaders)
  }

  override fun onPause() {
    super.onPause()
    // Pauses the WebView along with the activity and resumes it in onResume.
    webView?.onPause()
  }

  override fun onResume() {
    super.onResume()
    val window = this.window
    // Reapplied on every resume and again when window focus returns.
    UiHelper.setImmersiveFullscreen(window)
    webView?.onResume()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    val window = this.window
    UiHelper.setImmersiveFullscreen(window)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    webView?.saveState(outState)
  }

  /**
   * The WebView is detached from the chrome client and its parent before destroy, then the field
   * is cleared.
   */
  override fun onDestroy() {
    Log.d(tag, "onDestroy")
    webView?.webChromeClient = null
    webView?.removeAllViews()
    (webView?.parent as ViewGroup).removeView(webView)
    webView?.destroy()
    webView = null
    super.onDestroy()
  }

  private fun configureWebView(view: WebView) {
    // Expose this activity to the page's JavaScript as "lcpilot"
    view.addJavascriptInterface(JsBridge(this), "lcpilot")
    // Only the URL reaches DownloadManager. The user agent, content disposition and MIME type
    // passed in are not used.
    view.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
      Log.d(tag, "download listener: contentLength=$contentLength url=$url")
      enqueueDownload(Uri.parse(url))
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun applyWebSettings(settings: WebSettings) {
    // Basic setup
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.databaseEnabled = true
    settings.allowFileAccess = true
    settings.allowContentAccess = true
    settings.cacheMode = WebSettings.LOAD_DEFAULT
  }

  private fun createWebViewClient(): WebViewClient {
    return object : WebViewClient() {
      override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
      ): Boolean {
        // The default returns false, so the WebView loads every navigation itself.
        return super.shouldOverrideUrlLoading(view, request)
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        super.onReceivedError(view, request, error)
        Log.d(tag, "webView onReceivedError: ${error?.errorCode}:${error?.description}")
      }

      override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
      ) {
        super.onReceivedHttpError(view, request, errorResponse)
        Log.d(tag, "webView onReceivedHttpError: $errorResponse")
      }

      override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
      ) {
        // The default implementation cancels the request, so an SSL error stops the load and this
        // override only adds logging.
        super.onReceivedSslError(view, handler, error)
        Log.d(tag, "webView onReceivedSslError: $error $handler")
      }

      override fun onRenderProcessGone(
        webView: WebView,
        detail: RenderProcessGoneDetail
      ): Boolean {
        // Returning true at the end tells the system the app handled the loss. Without it, the app
        // process is killed.
        Log.d(tag, "System killed the WebView rendering process...")
        // Remove the WebView from the view hierarchy
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.destroy()

        // Fix environment
        Log.d(tag, "Recovering from crash")
        // Assigned to the field so lifecycle calls and onDestroy act on the replacement.
        this@LitchiHubWebviewActivity.webView = WebView(webView.context)
        this@LitchiHubWebviewActivity.webView?.let { newWebView ->
          // Basic setup
          applyWebSettings(newWebView.settings)
          // Generic event handler apply
          configureWebView(newWebView)
          // The same client object is reused, so a later crash recovers the same way.
          newWebView.webViewClient = this
          newWebView.webChromeClient = createChromeClient()
          // Reattach to the same parent
          parent.addView(newWebView)

          // Reload the webView resource
          loadLaunchUrl()
        }
        return true
      }
    }
  }

  private fun createChromeClient(): WebChromeClient {
    return object : WebChromeClient() {
      override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
      ): Boolean {
        // The picker intent is built from the file input's own parameters.
        val intent: Intent = fileChooserParams.createIntent()
        fileChooserLauncher.launch(intent)
        // Returning true means this activity must answer the callback, which onFileChooserResult
        // does after the picker returns.
        this@LitchiHubWebviewActivity.filePathCallback = filePathCallback
        return true
      }

      override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Returning true marks console messages as handled, so the default handling of them is
        // skipped.
        return true
      }

      override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
      ) {
        // Location is allowed only for the launch origin. Passing false for retain makes the
        // WebView ask again on the next request.
        callback?.invoke(origin, isLaunchOrigin(origin), false)
      }
    }
  }

  private fun isLaunchOrigin(origin: String?): Boolean {
    if (origin == null) return false
    val requested = Uri.parse(origin)
    val launch = Uri.parse(launchUrl)
    return requested.scheme == launch.scheme && requested.host == launch.host && requested.port == launch.port
  }

  private fun enqueueDownload(uri: Uri) {
    Log.d(tag, "downloadFile: uri = $uri")
    val request = DownloadManager.Request(uri)
    // The notification stays visible after the download completes.
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
  }

  /**
   * Uses fileName as the suggested title in the system picker. A second call before the picker
   * returns overwrites the stored type and data.
   */
  fun downloadFile(fileName: String, mimeType: String, fileData: String) {
    Log.d(tag, "downloadFile with fileName=$fileName and fileData length=${fileData.length}")
    this.mimeType = mimeType
    this.fileData = fileData
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      type = mimeType
      putExtra(Intent.EXTRA_TITLE, fileName)
    }
    saveFileLauncher.launch(intent)
  }

  companion object {
    /**
     * Key for the required launch URL that onCreate reads.
     */
    const val URL_EXTRA: String = "URL"
    const val FLIGHT_ID_OUTPUT_EXTRA = "FLIGHT_ID_OUTPUT"
  }
}

/*
 * Drives LitchiHubWebviewActivity under Robolectric against a MockWebServer that serves one hub
 * page. Before each test, ServerConfig.hubBaseUri is pointed at that server and a Parse user is
 * signed up. openHub builds the hub URL with its query parameters, puts it in the "URL" extra and
 * opens the activity through MainScreenStart. Each test then finds the WebView as the content
 * view's first child and works it through Robolectric's WebView shadow, the "lcpilot" JsBridge,
 * the chrome client and the download listener. Calls the page makes from another thread are
 * followed by idle(), so the main looper runs whatever work they posted.
 */
package com.mibelio.litchipilot.ui.activity

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewFactory
import android.webkit.WebViewFactoryProvider
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseUser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import web.JsBridge
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

/** The hub's page in the in-app web view, opened as MainActivity opens it when no verified browser exists. */
@RunWith(RobolectricTestRunner::class)
class LitchiHubWebviewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val hubPage = "<html><body>Hub</body></html>"

    @Before
    fun serveHub() {
        // Only one response is queued, so the hub page can be fetched once per test; the first
        // test uses it up with its OkHttp call.
        server.enqueue(MockResponse().setBody(hubPage))
        ServerConfig.hubBaseUri = Uri.parse(server.url("/hub/").toString())
        // The sign-up callback is empty; openHub and the first test read
        // ParseUser.getCurrentUser().sessionToken afterwards.
        ParseUser().apply { username = "pilot"; setPassword("secret"); email = "pilot@example.com" }.signUpInBackground { }
    }

    @After
    fun stopServer() {
        MainScreenStart.end()
        server.shutdown()
        ParseUser.logOut()
        // Clears the provider that installWebViewStatics puts in this static field, so a later
        // test does not find it.
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", null)
    }

    @Test
    fun hubOpensInTheWebViewWithTheMissionsParameters() {
        val webView = webViewOf(openHub("mission42"))
        // The shadow records the URL and headers of the last loadUrl call instead of loading
        // anything.
        val loaded = shadowOf(webView).lastLoadedUrl
        val url = Uri.parse(loaded)
        assertEquals("mission42", url.getQueryParameter("m"))
        assertEquals("point7", url.getQueryParameter("p"))
        assertEquals(ParseUser.getCurrentUser().sessionToken, url.getQueryParameter("pst"))
        assertEquals("1", url.getQueryParameter("u"))

        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals("android-app://${app.packageName}", headers["Referer"])
        // Fetches the loaded URL outside the WebView with the same Referer, to show that the URL
        // reaches the mock server's /hub/ path and gets the queued page back.
        val request = Request.Builder().url(loaded).header("Referer", headers["Referer"]!!).build()
        assertEquals(hubPage, OkHttpClient().newCall(request).execute().body!!.string())
        assertEquals("/hub/", server.takeRequest().requestUrl!!.encodedPath)

        // the hub's own pages get the location, other sites don't
        val allowed = mutableMapOf<String, Boolean>()
        for (origin in listOf("${url.scheme}://${url.authority}/", "https://elsewhere.example/"))
            shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt(origin) { o, allow, _ -> allowed[o] = allow }
        assertEquals(mapOf("${url.scheme}://${url.authority}/" to true, "https://elsewhere.example/" to false), allowed)
    }

    @Test
    fun pagesMessagesNameTheMissionToSyncAndReturnToTheMainScreen() {
        val activity = openHub("mission42")
        // getJavascriptInterface returns the object the activity registered under the name the
        // page's script calls.
        val bridge = shadowOf(webViewOf(activity)).getJavascriptInterface("lcpilot") as JsBridge
        // The page calls from the web view's own thread.
        thread { bridge.postMessage("setFlightId:mission43") }.join()
        // join() waits for the bridge call to return before idle() runs what it posted; the
        // message is a command and its argument, split by a colon.
        idle()
        assertTrue(!activity.isFinishing)
        // Naming a mission alone must not close the screen; only backToApp finishes it.
        thread { bridge.postMessage("backToApp") }.join()
        idle()

        // The result carries mission43, the id from the page's last setFlightId, not the mission42
        // the hub was opened with.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // MainActivity's hubLauncher reads this extra and syncs that mission.
        assertEquals("mission43", shadowOf(activity).resultIntent.getStringExtra("FLIGHT_ID_OUTPUT"))
    }

    @Test
    fun filePickFromThePageReturnsTheChosenFileAndAnEmptyPickReturnsNone() {
        // Installed before the activity opens, so that the WebView statics lookup made while
        // reading a pick's result finds this proxy.
        installWebViewStatics()
        val activity = openHub("mission42")
        val chrome = shadowOf(webViewOf(activity)).webChromeClient
        val picked = Uri.parse("content://media/plan.kml")
        val answers = mutableListOf<Array<Uri>?>()
        fun pick(resultCode: Int, data: Intent?) {
            // Each pick opens the chooser again with a fresh callback, so each of the three
            // results must reach the page as its own answer.
            chrome.onShowFileChooser(webViewOf(activity), ValueCallback { answers.add(it) }, chooserParams())
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            // Delivers the result to the activity's handler for the intent it just started, as the
            // system would after the picker closes.
            shadowOf(activity).receiveResult(started.intent, resultCode, data)
        }

        pick(Activity.RESULT_OK, Intent().setData(picked))
        pick(Activity.RESULT_CANCELED, null)
        // A capture that hands back no data still answers the page, which may then ask again.
        pick(Activity.RESULT_OK, null)

        // Three picks give three answers. RESULT_OK with data gives that one URI, a cancel gives
        // null, and RESULT_OK without data also gives null instead of no answer at all.
        assertEquals(3, answers.size)
        assertArrayEquals(arrayOf(picked), answers[0])
        assertNull(answers[1])
        assertNull(answers[2])
    }

    @Test
    fun pageSavesAFileWhereThePilotChoosesAndPlainDownloadsGoToTheDownloadManager() {
        val activity = openHub("mission42")
        val bridge = shadowOf(webViewOf(activity)).getJavascriptInterface("lcpilot") as JsBridge
        // downloadFile takes the file name, the MIME type and the text content; it is called off
        // the main thread, as the page would call it.
        thread { bridge.downloadFile("plan.csv", "text/csv", "lat,lon\n1,2") }.join()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        assertEquals("plan.csv", started.intent.getStringExtra(Intent.EXTRA_TITLE))
        val target = Uri.parse("content://documents/plan.csv")
        val written = ByteArrayOutputStream()
        // The output stream is registered before the result arrives, so whatever the activity
        // writes to the chosen document lands in this buffer.
        shadowOf(app.contentResolver).registerOutputStream(target, written)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(target))
        assertEquals("lat,lon\n1,2", written.toString(Charsets.UTF_8))

        // The arguments are URL, user agent, content disposition, MIME type and content length; a
        // plain link download like this must become a DownloadManager request, not a document
        // pick.
        shadowOf(webViewOf(activity)).downloadListener
            .onDownloadStart(server.url("/hub/log.zip").toString(), "", "", "application/zip", 10)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // getRequest(0) is the first request enqueued with the shadowed DownloadManager.
        assertEquals(server.url("/hub/log.zip").toString(), shadowOf(downloads.getRequest(0)).uri.toString())
    }

    /** Opens the hub as MainActivity's hub button does without a verified browser. */
    private fun openHub(missionId: String): LitchiHubWebviewActivity {
        // m carries missionId, pst the current user's session token, and p and u fixed values the
        // first test checks back.
        val url = ServerConfig.hubBaseUri.buildUpon()
            .appendQueryParameter("m", missionId)
            .appendQueryParameter("p", "point7")
            .appendQueryParameter("pst", ParseUser.getCurrentUser().sessionToken)
            .appendQueryParameter("u", 1.toString())
            .build()
        val intent = Intent(app, LitchiHubWebviewActivity::class.java).apply { putExtra("URL", url.toString()) }
        // MainScreenStart.open takes the controller built with this intent and returns the
        // activity the tests act on.
        return MainScreenStart.open(Robolectric.buildActivity(LitchiHubWebviewActivity::class.java, intent))
    }

    /**
     * Assumes the WebView is the content view's first child; with any other layout this cast
     * throws.
     */
    private fun webViewOf(activity: Activity) =
        (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as WebView

    /**
     * MODE_OPEN with any type accepted; createIntent gives ACTION_GET_CONTENT, the action pick()
     * then expects to see started.
     */
    private fun chooserParams() = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("*/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
    }

    /** Robolectric has no WebView provider: this one reads a pick's result as the platform's does. */
    private fun installWebViewStatics() {
        val loader = WebViewFactoryProvider::class.java.classLoader
        val statics = Proxy.newProxyInstance(loader, arrayOf(WebViewFactoryProvider.Statics::class.java)) { _, _, args ->
            val data = (args[1] as Intent?)?.data
            if (args[0] == Activity.RESULT_OK && data != null) arrayOf(data) else null
        }
        // Every call on the provider returns the statics proxy, so getStatics() reaches it.
        val provider = Proxy.newProxyInstance(loader, arrayOf(WebViewFactoryProvider::class.java)) { _, _, _ -> statics }
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", provider)
    }

    /**
     * Runs every task queued on the main looper, including those posted from the bridge threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

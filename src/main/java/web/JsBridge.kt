package web

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivity

/**
 * The object the hub's page reaches as "lcpilot" in the in-app web view. It takes the same messages
 * that the page posts to MainActivity when it runs in a Custom Tab: "backToApp" returns to the main
 * screen, "setFlightId:<id>" names the mission that MainActivity syncs on return. The page calls
 * from the web view's own thread, so the work is handed to the activity's main thread.
 */
class JsBridge(private val activity: LitchiHubWebviewActivity) {

    @JavascriptInterface
    fun postMessage(message: String) {
        if (message == "backToApp") {
            activity.runOnUiThread { activity.finish() }
        } else if (message.startsWith("setFlightId")) {
            // Keeps the second ':'-separated segment, as MainActivity does for the Custom Tab.
            val flightId = message.split(":")[1]
            activity.runOnUiThread {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(LitchiHubWebviewActivity.FLIGHT_ID_OUTPUT_EXTRA, flightId)
                )
            }
        }
    }

    @JavascriptInterface
    fun downloadFile(fileName: String, mimeType: String, data: String) {
        activity.runOnUiThread { activity.downloadFile(fileName, mimeType, data) }
    }
}

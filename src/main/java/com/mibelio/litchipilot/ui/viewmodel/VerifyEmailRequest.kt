package com.mibelio.litchipilot.ui.viewmodel

import android.app.Activity
import com.mibelio.litchipilot.util.UiHelper
import okhttp3.Request

/**
 * Executes the e-mail verification [request].
 *
 * On a successful response the check is marked as done and a snackbar is shown on [activity]
 * for ten seconds. The response is always closed.
 */
internal fun MainViewModel.verifyEmailRequest(request: Request, activity: Activity) {
    // execute() blocks until the response arrives and throws on network failure. use closes the
    // response either way.
    httpClient.newCall(request).execute().use {
        if (it.isSuccessful) {
            // A non-success status leaves the flag unchanged and shows nothing.
            setBetaChecked(true)
            // 2131898195 is a string resource id
            UiHelper.createSnackbar(activity, activity.getString(2131898195), 10000)?.show()
        }
    }
}

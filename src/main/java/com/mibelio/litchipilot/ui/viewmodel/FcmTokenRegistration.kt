/*
 * Asks Firebase Cloud Messaging for the current token and, when the task completes, launches a
 * save of a successful token on the view model's external scope; a failed fetch is logged and
 * dropped.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch

class FcmTokenRegistration(private val model: MainViewModel) {

    suspend fun run() {
        val tokenTask = FirebaseMessaging.getInstance().token
        // run returns as soon as the listener is attached, and the save happens later in the
        // callback.
        tokenTask.addOnCompleteListener { task ->
            onFcmTokenFetched(model, task)
        }
    }

    companion object {
        fun onFcmTokenFetched(model: MainViewModel, task: Task<String>) {
            if (!task.isSuccessful) {
                Log.w(MainViewModel.TAG, "Fetching FCM registration token failed", task.exception)
                return
            }

            // Get new FCM registration token
            val token = task.result

            // Save token
            model.externalScope.launch {
                FcmTokenSaver(token).run()
            }
        }
    }
}

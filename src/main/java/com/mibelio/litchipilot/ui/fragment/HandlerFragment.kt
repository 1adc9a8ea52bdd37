/*
 * Base fragment that gives subclasses a handler on the main thread and a lifecycle-state check.
 */
package com.mibelio.litchipilot.ui.fragment

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

open class HandlerFragment : Fragment() {
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun isAtLeastCreated(): Boolean {
        // True in CREATED, STARTED or RESUMED; false before creation and after destruction.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }
}

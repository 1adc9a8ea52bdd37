/*
 * Helpers for snackbars, Custom Tabs lookup, device and clock values, the soft keyboard, immersive
 * windows, connectivity checks and dialogs. isOnline first checks the active network's
 * capabilities and, only if that passes, calls isHostReachable. isHostReachable starts a
 * ConnectivityProbeThread and blocks on a shared lock until the probe's done flag is set.
 * showResourceDialog turns resource ids into strings and hands off to showDialog. showDialog
 * builds a MaterialAlertDialogBuilder and shows it through showImmersiveDialog, which reuses
 * setImmersiveFullscreen on the dialog window.
 */
package com.mibelio.litchipilot.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.mibelio.litchipilot.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import java.time.DateTimeException

import kotlin.jvm.internal.Ref

object UiHelper {
    @JvmField
    val TAG: String? = UiHelper::class.simpleName

    const val DEFAULT_DELAY: Long = 33

    /**
     * Returns null only for a null activity; a null text throws at the !! below. Falls back to the
     * content view when the layout has no coordinator_layout.
     */
    fun createSnackbar(activity: Activity?, text: CharSequence?, duration: Int): Snackbar? {
        if (activity != null) {
            var coordinatorLayout: View? = activity.findViewById(R.id.coordinator_layout)
            if (coordinatorLayout == null) {
                coordinatorLayout = activity.findViewById(android.R.id.content)
            }

            val snackbar = Snackbar.make(coordinatorLayout!!, text!!, duration)
            val snackText = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            snackText.maxLines = 2

            val params = snackbar.view.layoutParams
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT
            // The params type follows the snackbar's parent; anything other than a
            // CoordinatorLayout parent is cast as FrameLayout params.
            if (params is CoordinatorLayout.LayoutParams) {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                (params as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            snackbar.view.layoutParams = params

            return snackbar
        }

        return null
    }

    /**
     * Finds the default handler for a bare https VIEW intent and returns its package only if that
     * same package also resolves a Custom Tabs connection service; otherwise null.
     */
    fun getCustomTabsPackage(context: Context): String? {
        val url = "https://"
        val pm = context.packageManager
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }

        if (defaultViewHandlerPackageName != null) {
            val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
            serviceIntent.setPackage(defaultViewHandlerPackageName)
            val resolveServiceInfo = pm.resolveService(serviceIntent, 0)
            if (resolveServiceInfo != null) {
                return defaultViewHandlerPackageName
            }
        }

        return null
    }

    /**
     * Avoids repeating the manufacturer when the model already starts with it, e.g. manufacturer
     * "Maker", model "Maker 7", device "m7" gives "Maker 7 (m7)", while model "7" gives "Maker 7
     * (m7)" too.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val device = Build.DEVICE
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                "%s (%s)".format(model, device)
            } else {
                "%s %s (%s)".format(manufacturer, model, device)
            }
        }

    /**
     * Time since boot, including deep sleep, in fractional seconds, e.g. 2_500_000_000 ns gives
     * 2.5.
     */
    val elapsedRealtimeSeconds: Double
        get() = SystemClock.elapsedRealtimeNanos() / 1_000_000_000.0

    /**
     * On API 33 and up this uses the network time clock; a DateTimeException there yields 0. Below
     * API 33 the value stays 0. In both cases 0 falls back to the device wall clock.
     */
    val networkTimeMillis: Long
        get() {
            var networkTime: Long = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                networkTime = try {
                    SystemClock.currentNetworkTimeClock().millis()
                } catch (e: DateTimeException) {
                    e.printStackTrace()
                    0
                }
            }

            if (networkTime == 0L) {
                networkTime = System.currentTimeMillis()
            }

            return networkTime
        }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Keeps the screen on and hides both system bars; a swipe shows them only transiently.
     */
    fun setImmersiveFullscreen(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * No capabilities for the active network means false. Internet and validated are always
     * required, and not-suspended is only checked on API 28 and up.
     */
    fun hasValidatedInternet(cm: ConnectivityManager): Boolean {
        val net = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(net)
        if (caps == null) return false

        val internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val notSuspended =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P || caps.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
            )

        return internet && validated && notSuspended
    }

    /**
     * Blocks the calling thread until the probe reports done. Because done is checked under the
     * lock before each wait, a notify that arrives before waiting starts is not lost. The 1 s wait
     * also re-checks done if no notify comes.
     */
    fun isHostReachable(): Boolean {
        val lock = Object()

        val reachable = Ref.BooleanRef()
        val done = Ref.BooleanRef()

        val connectivityProbeThread =
            ConnectivityProbeThread(reachable, lock, done)
        connectivityProbeThread.start()

        synchronized(lock) {
            try {
                while (!done.element) {
                    lock.wait(1000)
                }
            } catch (ex: InterruptedException) {
                // ignore
            }
            // The probe writes reachable before it releases the lock, so reading it here under the
            // same lock sees that write.
            return reachable.element
        }
    }

    fun isOnline(connectivityManager: ConnectivityManager): Boolean {
        // Short-circuits, so the network probe only runs when the capability check passes.
        return hasValidatedInternet(connectivityManager) && isHostReachable()
    }

    /**
     * Siblings are collected first because bringChildToFront reorders indices mid-loop. Bringing
     * them forward in their old order leaves child lowest while they keep their relative order,
     * e.g. [A, B, C] with child B becomes [B, A, C].
     */
    fun bringSiblingsToFront(child: View) {
        val parent = child.parent as ViewGroup
        val index = parent.indexOfChild(child)
        val views: MutableList<View> = ArrayList()
        for (i in 0 until parent.childCount) {
            if (i != index) {
                views.add(parent.getChildAt(i))
            }
        }
        for (v in views) {
            parent.bringChildToFront(v)
        }
    }

    /**
     * Takes string resource ids, where 0 for neg or neutral means that button is left out.
     */
    fun showResourceDialog(
        ctx: Activity,
        title: Int,
        msg: Int,
        pos: Int,
        neg: Int = 0,
        neutral: Int = 0,
        positiveListener: DialogInterface.OnClickListener,
        onNegativeClickListener: DialogInterface.OnClickListener? = null,
        onNeutralClickListener: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null,
        isCancelable: Boolean = true,
    ): AlertDialog? = showDialog(
        ctx,
        ctx.resources.getString(title),
        ctx.resources.getString(msg),
        ctx.resources.getString(pos),
        if (neg != 0) ctx.resources.getString(neg) else null,
        if (neutral != 0) ctx.resources.getString(neutral) else null,
        positiveListener,
        onNegativeClickListener,
        onNeutralClickListener,
        onDismissListener,
        isCancelable
    )

    fun showDialog(
        ctx: Activity,
        titleStr: String,
        msgStr: String,
        positiveStr: String,
        neg: String? = null,
        neutral: String? = null,
        positiveListener: DialogInterface.OnClickListener,
        onNegativeClickListener: DialogInterface.OnClickListener? = null,
        onNeutralClickListener: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null,
        isCancelable: Boolean = true,
    ): AlertDialog? {
        // Returns null instead of showing a dialog on an activity that is finishing.
        if (ctx.isFinishing) {
            Log.d(TAG, "Err in alertDialog: activity is finishing, not showing dialog...")
            return null
        }

        val builder: MaterialAlertDialogBuilder =
            MaterialAlertDialogBuilder(ctx)
                .setTitle(titleStr)
                .setMessage(msgStr)
                .setPositiveButton(positiveStr, positiveListener)

        // Negative and neutral buttons exist only when their labels are non-null; their listeners
        // may still be null.
        if (neg != null) {
            builder.setNegativeButton(neg, onNegativeClickListener)
        }

        if (neutral != null) {
            builder.setNeutralButton(neutral, onNeutralClickListener)
        }

        if (onDismissListener != null) {
            builder.setOnDismissListener(onDismissListener)
        }

        builder.setCancelable(isCancelable)

        return builder.showImmersiveDialog()
    }

    /**
     * Returns a dialog that is already showing, with its own window also kept screen-on by
     * setImmersiveFullscreen. The flag steps must stay in this order around show.
     */
    fun MaterialAlertDialogBuilder.showImmersiveDialog(): AlertDialog {
        val dialog = create()

        // Show the dialog non-focusable so the system bars stay hidden
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        dialog.show()

        // Re-apply immersive mode to the dialog window, then make it focusable again
        dialog.window?.let { setImmersiveFullscreen(it) }

        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        return dialog
    }
}

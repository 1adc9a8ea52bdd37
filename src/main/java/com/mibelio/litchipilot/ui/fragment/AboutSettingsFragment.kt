package com.mibelio.litchipilot.ui.fragment

import dagger.hilt.android.AndroidEntryPoint
import android.Manifest
import android.app.ActivityManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.UiHelper
import com.mibelio.litchipilot.util.hasPermission
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import app.di2.ApplicationScope
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import speech.LocaleContextHelper

/**
 * Preference screen for the About section: it wires each preference click to a feedback dialog, a
 * browser tab, an update check or a legal document dialog, and shows snackbars for temporary
 * messages from the shared MainViewModel while the fragment is started.
 */
@AndroidEntryPoint
class AboutSettingsFragment : Hilt_AboutSettingsFragment() {

    companion object {
        private val TAG = AboutSettingsFragment::class.simpleName
    }

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var windowManager: WindowManager

    /**
     * The connectivity check runs in this application-wide scope. Its result is then passed to
     * lifecycleScope, so the snackbar and dialog code runs only while the fragment's lifecycle is
     * alive.
     */
    @Inject
    @ApplicationScope
    lateinit var externalScope: CoroutineScope

    /**
     * Both view models are scoped to the host activity, so the fragment shares their state with
     * the activity and its other fragments.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * PreferenceFragmentCompat inflates the preference XML through onCreatePreferences during
     * super.onCreate. The findPreference lookups below therefore only work after that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If a key is absent from the XML, findPreference returns null and that listener is never
        // attached.
        findPreference<Preference>("pref_about_feedback")?.apply {
            setOnPreferenceClickListener {
                externalScope.launch {
                    val isOnline = UiHelper.isOnline(connectivityManager)
                    lifecycleScope.launch {
                        if (isOnline) {
                            showFeedbackForm()
                        } else {
                            // activity may be null by the time the check finishes if the fragment
                            // was detached. In that case the no-connection snackbar is skipped.
                            activity?.let {
                                UiHelper.createSnackbar(it, getString(R.string.err_no_psd_connection), 1000)?.show()
                            }
                        }
                    }
                }

                // Returning true marks the click as handled, so the preference does no default
                // action of its own.
                true
            }
        }

        findPreference<Preference>("pref_about_website")?.apply {
            setOnPreferenceClickListener {

                // The site opens in a Custom Tab built with default settings, using the base web
                // URI from ServerConfig.
                CustomTabsIntent.Builder().build()
                    .launchUrl(
                        requireContext(),
                        ServerConfig.webBaseUri
                    )

                true
            }
        }

        findPreference<Preference>("pref_about_changelog")?.apply {
            setOnPreferenceClickListener {

                // The changelog page is the "whats-new" path, with the app id and the current
                // ServerConfig channel passed as query parameters.
                CustomTabsIntent.Builder().build()
                    .launchUrl(
                        requireContext(),
                        ServerConfig.buildWebUriWithParams(
                            path = "whats-new",
                            queryParams = mapOf(
                                "a" to "com.mibelio.litchipilot.dji",
                                "c" to ServerConfig.channel
                            )
                        )
                    )

                true
            }
        }

        findPreference<Preference>("pref_about_checkupdate")?.apply {
            setOnPreferenceClickListener {
                externalScope.launch {
                    val isOnline = UiHelper.isOnline(connectivityManager)
                    lifecycleScope.launch {
                        // Online, the update check goes through MainViewModel. Offline, the same
                        // no-connection snackbar as the feedback item is shown.
                        if (isOnline) mainViewModel.checkLatestAppBuild(true) else {
                            activity?.let {
                                UiHelper.createSnackbar(it, getString(R.string.err_no_psd_connection), 1000)?.show()
                            }
                        }
                    }
                }

                true
            }
        }

        findPreference<Preference>("pref_about_eula")?.apply {
            setOnPreferenceClickListener {
                // Only the EULA is opened with the local flag set; none of the three needs
                // accepting here.
                LegalDocDialogFragment.newInstance(LegalDoc("eula", isLocal = true), needsAcceptance = false)
                    .show(parentFragmentManager, null)
                true
            }
        }

        findPreference<Preference>("pref_about_tandcs")?.apply {
            setOnPreferenceClickListener {
                LegalDocDialogFragment.newInstance(LegalDoc("tandcs", isLocal = false), needsAcceptance = false)
                    .show(parentFragmentManager, null)
                true
            }
        }

        findPreference<Preference>("pref_about_privacy")?.apply {
            setOnPreferenceClickListener {
                LegalDocDialogFragment.newInstance(LegalDoc("privacy", isLocal = false), needsAcceptance = false)
                    .show(parentFragmentManager, null)
                true
            }
        }

        // Collection starts each time the fragment reaches STARTED and is cancelled when it stops.
        // The list view already exists by then, so setting its scrollbar fade here is safe.
        lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                listView.setScrollBarFadeDuration(0)

                launch {
                    mainViewModel.panelStateFlow.collect { uiState ->
                        uiState.temporaryMsg?.toInt()?.let {
                            mainViewModel.clearTemporaryMsg()
                            UiHelper.createSnackbar(requireActivity(), getString(it), 2000)?.show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This is called from super.onCreate. It fills the screen from R.xml.pref_about under the
        // given root key.
        setPreferencesFromResource(R.xml.pref_about, rootKey)
    }

    /**
     * The builder gives the positive button an empty listener. After the dialog is shown, that
     * button's click listener is replaced, so tapping OK no longer dismisses the dialog. The
     * dialog then stays open until a send succeeds or the user cancels.
     */
    private fun showFeedbackForm() {
        val mdBuilder = MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.psd_text_feedback_title))
            .setView(R.layout.dialog_feedback)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }
            .setOnDismissListener {}
            .setCancelable(false)

        val ad = with(UiHelper) { mdBuilder.showImmersiveDialog() }
        val feedbackInput = ad.findViewById<TextInputLayout>(R.id.markdown_input_layout)
        // The input is cleared each time the form opens.
        feedbackInput?.editText?.setText("")
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // A blank or whitespace-only message does nothing, and the dialog stays open.
            if (feedbackInput?.editText?.text.toString().trim().isEmpty())
                return@setOnClickListener

            // The button stays disabled while the request is in flight, which stops repeated taps
            // from sending duplicates. It is enabled again in the callback, whatever the result.
            feedbackInput?.helperText = getString(R.string.psd_label_sending)
            it.isEnabled = false

            // Newlines become HTML breaks to match the diagnostics format. For example, "a\nb" is
            // sent as "a<br>b".
            settingsViewModel.sendFeedback(
                feedbackMsg = feedbackInput?.editText?.text.toString().replace("\n", "<br>"),
                debugInfo = buildDiagnosticsText(),
            ) { respCode, respMsg ->
                lifecycleScope.launch {
                    // A missing response code is treated as -1, which is then reported as no
                    // connection.
                    @Suppress("NAME_SHADOWING") val respCode = respCode ?: -1
                    it.isEnabled = true
                    if (respCode == 200) {
                        ad.dismiss()

                        activity?.let { activity ->
                            UiHelper.createSnackbar(activity, getString(R.string.psd_label_feedback_sent_1), 3000)?.show()
                        }

                    } else {
                        // Code -1 shows the local no-connection text. Any other non-200 code, such
                        // as 500, shows the server's own message after the generic failure label.
                        @Suppress("NAME_SHADOWING") val respMsg = when (respCode) {
                            -1 -> getString(R.string.err_no_psd_connection)
                            else -> respMsg
                        }

                        feedbackInput?.apply {
                            error = "${getString(R.string.psd_label_feedback_sent_2)}: ${respMsg}"
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one HTML-style string with a "<br>" after each line. The lines cover version, locale,
     * device and RAM, screen, OS release, three permission states and the drone model and
     * firmware.
     */
    private fun buildDiagnosticsText(): String {
        val sb: StringBuilder = StringBuilder()
        sb.append(String.format("Version: Litchi_Pilot_%s_%s<br>", "1.0.0_BETA-dji", 520))
        sb.append(String.format("Locale: %s<br>", LocaleContextHelper.getLocale(resources.configuration).toString()))

        // If reading memory info throws, totalMem is -1. That value prints as "-0.0GB" rather than
        // aborting the report.
        val totalMem: Long = try {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            memoryInfo.totalMem
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }

        sb.append(
            String.format(
                Locale.US,
                "Device: %s / %.1fGB RAM / Platforms: %s<br>",
                UiHelper.deviceName,
                (totalMem.toFloat() / 1e9f),
                TextUtils.join(",", Build.SUPPORTED_ABIS)
            )
        )

        // The legacy display metrics are the baseline used below API 30.
        val metrics = DisplayMetrics()
        run {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(metrics)
        }

        var widthPx: Int = metrics.widthPixels
        var heightPx: Int = metrics.heightPixels
        // Density times 160 gives dots per inch. For example, a density of 2.75 gives 440dpi.
        var dpi: Float = metrics.density * 160.0f
        // Physical width in inches is pixels divided by the real x dpi. For example, 1080 px at
        // 400 xdpi is 2.7 in.
        var wi: Float = widthPx / metrics.xdpi.toFloat()
        var hi: Float = heightPx / metrics.ydpi.toFloat()
        // On API 30 and later, pixel size comes from the current window bounds. The dpi is
        // replaced only on API 34 and later, where WindowMetrics exposes density. The inch sizes
        // then use the application resources' xdpi and ydpi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metricsAPI30: WindowMetrics = windowManager.currentWindowMetrics
            widthPx = metricsAPI30.bounds.width()
            heightPx = metricsAPI30.bounds.height()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                dpi = 160.0f * metricsAPI30.density
            }
            val metricsActivity = requireActivity().applicationContext.resources.displayMetrics
            wi = widthPx / metricsActivity.xdpi.toFloat()
            hi = heightPx / metricsActivity.ydpi.toFloat()
        }

        sb.append(
            String.format(
                Locale.US,
                "Screen: %dx%d / %.1finch / %ddpi<br>",
                widthPx,
                heightPx,
                sqrt((wi.toDouble().pow(2.0) + hi.toDouble().pow(2.0))),
                dpi.roundToInt()
            )
        )

        sb.append(String.format("OS: Android %s<br>", Build.VERSION.RELEASE))

        // Each permission value is null when the fragment has no context, and it then prints as
        // "null".
        val pLocationGranted: Boolean? = context?.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val pAudioGranted: Boolean? = context?.hasPermission(Manifest.permission.RECORD_AUDIO)
        val pCameraGranted: Boolean? = context?.hasPermission(Manifest.permission.CAMERA)
        sb.append(String.format("Permissions: GPS: %s / RECORD_AUDIO: %s / CAMERA: %s<br>", pLocationGranted, pAudioGranted, pCameraGranted))

        // The drone fields are read from the current snapshot of the settings state, not collected
        // as a flow.
        sb.append(
            String.format(
                "Drone: %s (firmware %s)<br>",
                settingsViewModel.uiState.value.droneModel,
                settingsViewModel.uiState.value.droneFirmware
            )
        )

        return sb.toString()
    }
}

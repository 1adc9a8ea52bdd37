/*
 * Runs the main flight screen: it inflates MainScreenBinding, wires the capture-mode lists, a side
 * sheet with three tabbed pages and the button row to MainViewModel and MapViewModel, and swaps
 * the map and video containers between full and small size. onCreate requests location access,
 * builds the UI and its listeners, and connects the drone SDK for a logged-in Parse user. Only a
 * successful connection adds the video fragment and starts collecting UI state. A browser's custom
 * tabs service is bound so the hub page can open as a Trusted Web Activity with a message channel
 * back to the app, with an in-app web view as the fallback. Activity result launchers bring back a
 * picked flight, write an exported log archive and trigger a sync when the hub returns.
 */
package com.mibelio.litchipilot.ui.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInstaller
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.browser.trusted.Token
import androidx.browser.trusted.TrustedWebActivityDisplayMode
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginLeft
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.DroneConnectionRepository
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.ui.fragment.FlightInfoFragment
import com.mibelio.litchipilot.ui.fragment.FlightSettingsFragment
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.mibelio.litchipilot.ui.fragment.MapFragment
import com.mibelio.litchipilot.ui.fragment.MultiVideoChannelFragment
import com.mibelio.litchipilot.ui.fragment.PointSettingsFragment
import com.mibelio.litchipilot.ui.fragment.SettingsFragment
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState
import kotlinx.coroutines.flow.Flow
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.PackageUtils
import com.mibelio.litchipilot.util.PermissionUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.SoundPlayer
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.SideSheetCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.androidbrowserhelper.trusted.SharedPreferencesTokenStore
import com.parse.ParseUser
import adapters.FlightItemAdapter
import adapters.KeyedSelectionPredicate
import adapters.TextItemAdapter
import app.selection.LongKeyDetailsLookup
import app.selection.LongKeyProvider
import app.ui.binding.MainScreenBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.FileInputStream
import java.io.OutputStream
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import speech.LocaleContextHelper
import speech.PermissionRequester
import speech.SpeechService

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Inflated on first access with a null parent, so the view is not attached to any window and
     * the layout params of the XML root are not applied.
     */
    private val wrapperView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.user_location_marker, null)
    }
    /**
     * Activity-scoped, so the same instance survives configuration changes, and any state held
     * there outlives this activity object.
     */
    val mainViewModel: MainViewModel by viewModels()
    /**
     * onDroneSDKInit is called on it only after the video fragment has been added, in
     * addVideoStreamUi.
     */
    internal val multiVideoViewModel: MultiVideoChannelVM by viewModels()
    /** The video view model's fullscreen state. */
    internal fun fullscreenStateFlow(): Flow<MultiVideoChannelFullscreenState> =
        multiVideoViewModel.toggleStateFlow

    /**
     * Receives the left-button margin, a reset before a flight is loaded, tab selections and the
     * SDK-ready notice from this activity.
     */
    private val mapViewModel: MapViewModel by viewModels()

    /**
     * Ids, not views, of the views that setUiElementsHidden(true) turned GONE; showing again
     * restores only these, so views sharing one id are restored together.
     */
    private var viewList: MutableList<Int> = ArrayList()
    private val mapContainerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.user_location_marker, null)
    }
    private var savedLastItemPosition: Int = 986574

    companion object {
        const val TAG = "MainActivity"
        const val DEFAULT_RATIO = 60.0
    }

    private var currentMissionId: Int = -1
    private var currentSimpleMode: Int = -1

    private var hasFocus = false
    private var missionJustStarted = false
    /**
     * Assigned in setupMainUi; reading either tracker before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var captureModePrimarySelectionTracker: SelectionTracker<Long>
    internal lateinit var captureModeSecondarySelectionTracker: SelectionTracker<Long>

    internal var overflowMenu: PopupMenu? = null

    internal var activeDialog: AlertDialog? = null

    internal var secondaryDialog: AlertDialog? = null
    internal var legalDocFragment: LegalDocDialogFragment? = null

    /**
     * Assigned in setupMainUi; the flight picker result and the close button both act on it, so
     * they rely on onCreate having run.
     */
    internal lateinit var sideSheetBehavior: SideSheetBehavior<View>

    /**
     * Set in onCreate before setupMainUi; the mapFragment and multiVideoChannelFragment getters
     * read it, so they also need onCreate to have run first.
     */
    internal lateinit var binding: MainScreenBinding

    internal var collisionWarningJob: Job? = null
    internal var videoVisible = false
    internal var mapMinimized = false


    /**
     * Needs binding to be set and the injected soundManager to be present, which is why onCreate
     * calls it after super.onCreate and setContentView.
     */
    private fun setupMainUi() {
        soundManager.setNotificationVolumeStream(this)

        // Floor for the left margin of the button group; at a density of 2.0 it is 40 px.
        val minMargin: Int = MathUtils.dpToPx(resources, 20f)

        // keep the left buttons clear of a display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The margin is the larger of the cutout's left safe inset and the floor: a 90 px
            // inset with a 40 px floor gives 90, and no cutout gives 40. Returning the insets
            // unchanged lets other views still receive them.
            binding.leftbtnsGrp.setOnApplyWindowInsetsListener { _, insets ->
                val cutoutInsets = insets.displayCutout
                val currentMargin = maxOf(cutoutInsets?.safeInsetLeft ?: 0, minMargin)
                applyLeftMargin(currentMargin)
                insets
            }
        } else {
            // Below API 28 there is no cutout information, so the fixed floor is used.
            applyLeftMargin(minMargin)
        }

        /**
         * initialise the selection tracker for the first list
         * the observer is added as well
         */
        binding.captureModePrimaryRv.apply {
            val itemAdapter = FlightItemAdapter()
            setHasFixedSize(true)
            // The adapter must be set before SelectionTracker.Builder is built below, because the
            // builder takes the adapter from the RecyclerView.
            adapter = itemAdapter
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)

            // The key provider and details lookup are what the tracker uses to map items and touch
            // positions to Long keys.
            val itemKeyProvider = LongKeyProvider()
            val itemDetailsLookup = LongKeyDetailsLookup(this)

            // The tracker id string must differ between trackers in one activity; the two lists
            // here use distinct ids.
            captureModePrimarySelectionTracker = SelectionTracker.Builder(
                "capture-mode-primary-selection",
                this,
                itemKeyProvider,
                itemDetailsLookup,
                StorageStrategy.createLongStorage()
            ).withSelectionPredicate(KeyedSelectionPredicate()).build().apply {
                addObserver(object : SelectionTracker.SelectionObserver<Long>() {
                    override fun onSelectionChanged() {
                        super.onSelectionChanged()
                        Log.d(TAG, "captureModePrimarySelectionTracker onSelectionChanged")
                        // Reports the first selected key as an Int; an empty selection is reported
                        // as 0, the same value a selected key 0 gives.
                        mainViewModel.selectCaptureMode(
                            captureModePrimarySelectionTracker.selection.firstOrNull()?.toInt() ?: 0
                        )
                    }
                })
            }

            // Hands the tracker to the adapter so that bound items can reflect their selected
            // state.
            itemAdapter.setSelectionTracker(captureModePrimarySelectionTracker)
        }

        // Mirrors the primary list, but its selection feeds selectCaptureModeParam instead of
        // selectCaptureMode.
        binding.captureModeSecondaryRv.apply {
            val itemAdapter = TextItemAdapter()
            setHasFixedSize(true)
            adapter = itemAdapter
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)

            val itemKeyProvider = LongKeyProvider()
            val itemDetailsLookup = LongKeyDetailsLookup(this)

            captureModeSecondarySelectionTracker = SelectionTracker.Builder(
                "capture-mode-secondary-selection",
                this,
                itemKeyProvider,
                itemDetailsLookup,
                StorageStrategy.createLongStorage()
            ).withSelectionPredicate(KeyedSelectionPredicate()).build().apply {
                addObserver(object : SelectionTracker.SelectionObserver<Long>() {
                    override fun onSelectionChanged() {
                        super.onSelectionChanged()
                        Log.d(TAG, "captureModeSecondarySelectionTracker onSelectionChanged")
                        // As with the primary list, an empty selection is sent as 0.
                        mainViewModel.selectCaptureModeParam(
                            captureModeSecondarySelectionTracker.selection.firstOrNull()?.toInt()
                                ?: 0
                        )
                    }
                })
            }

            itemAdapter.setSelectionTracker(captureModeSecondarySelectionTracker)
        }

        // Consuming the insets here keeps edge-to-edge insets from reaching the sheet's
        // descendants.
        ViewCompat.setOnApplyWindowInsetsListener(binding.includedPanel.sideSheet) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }

        // Each state change of the sheet is forwarded to the map fragment; when no map fragment is
        // attached the change is dropped.
        sideSheetBehavior = SideSheetBehavior.from(binding.includedPanel.sideSheet)
        sideSheetBehavior.addCallback(object : SideSheetCallback() {
            override fun onStateChanged(sideSheet: View, newState: Int) {
                mapFragment?.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        binding.includedPanel.sheetContent.closeButton.setOnClickListener {
            // Only hides the sheet; the pager and its fragments stay as they are.
            sideSheetBehavior.hide()
        }

        // Three pages tied to this activity's fragment manager and lifecycle; position 2, and any
        // other position, gives PointSettingsFragment.
        binding.includedPanel.sheetContent.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3

            override fun createFragment(position: Int): Fragment {
                return when(position){
                    0 -> FlightInfoFragment()
                    1 -> FlightSettingsFragment()
                    else -> PointSettingsFragment()
                }
            }
        }
        val tabLayout = binding.includedPanel.sheetContent.tabs
        val viewPager = binding.includedPanel.sheetContent.pager
        // Icons are assigned by position in the same order as the pager pages. attach() needs the
        // pager adapter set above, otherwise it throws.
        TabLayoutMediator(tabLayout, viewPager
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.icon =
                        AppCompatResources.getDrawable(this, R.drawable.tab_button_0_state)
                }

                1 -> {
                    tab.icon =
                        AppCompatResources.getDrawable(this, R.drawable.tab_button_1_state)
                }

                else -> {
                    tab.icon =
                        AppCompatResources.getDrawable(this, R.drawable.tab_button_2_state)
                }
            }
        }.attach()
        // Not called when the current tab is tapped again, since reselection goes to
        // onTabReselected; a null tab is treated as position 0.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mapViewModel.selectNextPointIfNoneSelected(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}


            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun registerUiStateListener(){
        // repeatOnLifecycle starts collectUiState at each STARTED and cancels it at each stop, so
        // UI state is only collected while the activity is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiState(this@MainActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate and setContentView, so the first layout
        // already draws behind the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Log.d(TAG, "on create")
        // binding must exist before setupMainUi and registerUiListeners, which both read it.
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //request location permission
        PermissionRequester.requestLocation(this) {
            // Either grant is enough, because the user may allow approximate location only; with
            // neither grant, location updates are not started.
            if(PermissionUtils.hasPermission(this, ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermission(this, ACCESS_FINE_LOCATION)) {
                mainViewModel.startLocationUpdates()
            }
        }

        setupMainUi()

        registerUiListeners()

        // getCurrentUser returns null when there is no cached Parse session; only then is the user
        // logged out, and the drone SDK is not connected.
        val user = ParseUser.getCurrentUser();
        //initialize the drone SDK
        if (user != null) {
            mainViewModel.initUserData(user);
            registerSdkInitListener()
        } else {
            ServerConfig.logOut(this);
        }

        // initialise token storage using a class provided by the Trusted Web Activity library
        twaTokenStore = SharedPreferencesTokenStore(this)

        // bind the custom tabs service
        val appContext = applicationContext
        // Must follow the twaTokenStore assignment, since bindCustomTabsService writes a token
        // into it. The application context is used for the binding.
        bindCustomTabsService(appContext)
    }

    private fun registerSdkInitListener(){
        // On success the order is: add the video fragment, start collecting UI state, pass the
        // flight record path and log extension to the main view model, then tell the map view
        // model. A failure is only logged, and this class makes no retry.
        droneSDKRepository.connect(this) { success, error ->
            if(success){
                Log.d(TAG, "sdk init success")
                addVideoStreamUi()
                registerUiStateListener()
                mainViewModel.onDroneSdkInitialized(droneSDKRepository.getFlightRecordPath(), droneSDKRepository.getLogFileExtension())
                mapViewModel.onDroneSdkInit()
            }else{
                Log.d(TAG, "sdk init failed: $error")
            }
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "on destroy")
        // Runs on every destroy, including one caused by a configuration change; a new instance
        // connects again from its own onCreate when a user is logged in.
        droneSDKRepository.destroySdk()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Applied again on each resume and on each focus change, so coming back from another
        // activity or a dialog hides the system bars again.
        UiHelper.setImmersiveFullscreen(window)
        val appContext = applicationContext
        // The license and beta-email checks run again on every resume, not just once at start.
        mainViewModel.checkLicense(appContext)
        mainViewModel.checkBetaEmails(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        UiHelper.setImmersiveFullscreen(window)
    }

    private fun addVideoStreamUi(){
        // Starts a coroutine in the lifecycle scope
        lifecycleScope.launch {
            // when the activity is resumed, or as soon as it is
            withResumed {
                // withResumed runs this block at once if the activity is already resumed, and
                // otherwise waits for the resume; the block itself must not suspend.
                supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add<MultiVideoChannelFragment>(R.id.thirdFragment)
                }

                // Forces the add to complete now, so the fragment is in R.id.thirdFragment, where
                // multiVideoChannelFragment looks for it, before the view model is told the SDK is
                // ready.
                supportFragmentManager.executePendingTransactions()

                multiVideoViewModel.onDroneSDKInit()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val extras = intent.extras

        // result of an app update installed through the package installer
        if ("com.mibelio.litchi.PACKAGE_INSTALLED_ACTION" == intent.action) {
            // With no extras, status is null and the else branch logs it as unrecognized.
            val status = extras?.getInt(PackageInstaller.EXTRA_STATUS)
            val statusMessage = extras?.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
            when (status) {
                // The installer sends an intent in EXTRA_INTENT for a confirmation screen;
                // starting it shows the prompt, and the final status comes back through another
                // intent with the same action.
                PackageInstaller.STATUS_PENDING_USER_ACTION -> { // the user has to confirm the install
                    val confirmIntent: Intent?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed getParcelable is used; older releases use the
                        // deprecated untyped call and a safe cast.
                        confirmIntent =
                            extras!!.getParcelable(
                                Intent.EXTRA_INTENT,
                                Intent::class.java
                            )
                    } else {
                        @Suppress("DEPRECATION") val raw =
                            extras!!.getParcelable<Parcelable>(Intent.EXTRA_INTENT)
                        confirmIntent = raw as? Intent
                    }
                    startActivity(confirmIntent)
                }

                PackageInstaller.STATUS_SUCCESS -> Log.d(TAG, "Install succeeded!")
                // Every failure status is only logged; the user is not told here.
                PackageInstaller.STATUS_FAILURE, PackageInstaller.STATUS_FAILURE_ABORTED, PackageInstaller.STATUS_FAILURE_BLOCKED, PackageInstaller.STATUS_FAILURE_CONFLICT, PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, PackageInstaller.STATUS_FAILURE_INVALID, PackageInstaller.STATUS_FAILURE_STORAGE -> Log.d(
                    TAG,
                    "Install failed! $status, $statusMessage"
                )

                else ->
                    Log.d(
                        TAG,
                        "Unrecognized status received from installer: $status"
                    )
            }
        }
    }

    // region file save

    val documentSaveLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri: Uri? ->
            if (uri != null) {
                // Runs only when the user picked a target; cancelling the document picker gives a
                // null uri and nothing happens.
                val resolver = contentResolver
                // copy the flight logs archive into the chosen document
                val outputStream: OutputStream? = resolver?.openOutputStream(uri)
                // If no output stream can be opened, the archive is neither copied nor deleted and
                // no snackbar is shown.
                outputStream?.use { stream ->
                    val file = FileUtils.getFlightLogsZip()
                    FileInputStream(file).use({ input ->
                        input.copyTo(
                            stream
                        )
                    })
                    // The temporary zip is deleted only after a full copy into the chosen
                    // document, inside the use block.
                    file.delete()
                    // Shows a success snackbar for 2000 ms; createSnackbar may return null, in
                    // which case nothing is shown.
                    UiHelper.createSnackbar(this, getString(R.string.export_success), 2000)?.show()
                }
            }
        }

    //endregion

    private val flightPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // A RESULT_OK without data does nothing.
            result.data?.also {
                // The map state is reset before the new flight is loaded, so points from the
                // previous flight are cleared first.
                mapViewModel.reset()
                mainViewModel.loadFlight(it.getStringExtra("FlightId")!!)
                // A result without a Mode extra sets mission mode 0.
                mainViewModel.setMissionMode(it.getIntExtra("Mode", 0))
                val mapFragment = mapFragment
                // The side sheet opens on the first tab only when the map is in its full layout;
                // with the compact map it stays as it was.
                if (mapFragment != null && !mapFragment.compactLayout) {
                    binding.includedPanel.sheetContent.tabs.apply {
                        selectTab(getTabAt(0))
                    }
                    sideSheetBehavior.expand()
                }
            }
        }
    }

    /**
     * Like the other launchers, it is registered while the activity is constructed, because the
     * Activity Result API requires registration before the activity reaches STARTED.
     */
    private val hubLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d(TAG, "return from hub")
        // When the result carries no FLIGHT_ID_OUTPUT extra, the id last received through a
        // setFlightId message is synced instead, and that one may be null.
        val fId = result.data?.getStringExtra("FLIGHT_ID_OUTPUT")
        val flightIdToSync = fId ?: twaFlightId
        mainViewModel.triggerSync(flightIdToSync)
    }

    @Inject lateinit var droneSDKRepository: DroneConnectionRepository

    @SuppressLint("ClickableViewAccessibility")
    private fun registerUiListeners(){
        Log.d(TAG, "addUIListeners")
        // lifecycleScope runs on the main thread with immediate dispatch, so these listeners are
        // set while onCreate is still running.
        lifecycleScope.launch {
            binding.actionButton.setOnClickListener {
                mainViewModel.showAppModeMenu()
            }

            binding.titleText.setOnClickListener {
                mainViewModel.showAppModeMenu()
            }

            binding.ninthButton.setOnClickListener {
                flightPickerLauncher.launch(
                    Intent(
                        this@MainActivity,
                        FlightChooserActivity::class.java
                    )
                )
            }

            binding.cancelButton.setOnClickListener {
                mainViewModel.onPlayPausePressed()
            }

            binding.settingsButton.setOnClickListener {
                mainViewModel.handleFlightButton()
            }

            binding.doneButton.setOnClickListener {
                mainViewModel.showTakeOffDialog()
            }

            binding.valueText.setOnLongClickListener {
                mainViewModel.requestMissionStatus()
                true
            }

            binding.nextButton.setOnClickListener {
                supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add<SettingsFragment>(R.id.fragmentContainerView2)
                    addToBackStack(null)
                }
            }

            binding.thirdButton.setOnClickListener {
                mainViewModel.toggleShooting()
            }

            binding.fourthButton.setOnClickListener {
                mainViewModel.toggleCameraMode()
            }

            // Unchecking is ignored; the sixth button selects capture main mode 0 and any other
            // button in the group selects 1.
            binding.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
                if (isChecked) {
                    // Respond to button selection
                    Log.d(TAG, "addOnButtonCheckedListener $isChecked")
                    mainViewModel.setCaptureMainMode(
                        if (checkedId == binding.sixthButton.id) 0 else 1
                    )
                }
            }

            binding.fifthButton.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                mainViewModel.adjustZoom()
            }

            binding.secondButton.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                mainViewModel.toggleVerticalShot()
            }

            binding.tenthButton.setOnClickListener {
                mainViewModel.cycleFollowHeading(this@MainActivity)
            }

            binding.eighthButton.setOnClickListener {
                // The current unit preference from the flight state goes into the hub URL as
                // parameter u.
                val fs = mainViewModel.flightStateFlow.value
                // Hub URL with the flight object id (m), the selected point text (p), the Parse
                // session token (pst) and the unit preference (u) as query parameters.
                val url = ServerConfig.hubBaseUri.buildUpon()
                    .appendQueryParameter("m", mainViewModel.currentFlightObjectId)
                    .appendQueryParameter("p", mapViewModel.getSelectedPointIdText())
                    .appendQueryParameter("pst", ParseUser.getCurrentUser().sessionToken)
                    .appendQueryParameter("u", fs.unitPref.toString())
                    .build()
                // The Trusted Web Activity is used only when a verified browser was found and its
                // session is connected; until onCustomTabsServiceConnected has run, or after a
                // disconnect, the web view activity is used.
                val intent = if (twaEnabled && customTabsSession != null) {
                    TrustedWebActivityIntentBuilder(url).apply {
                        // Sticky immersive mode, and on API 28 and later the page may draw into
                        // short-edge cutouts.
                        setDisplayMode(
                            TrustedWebActivityDisplayMode.ImmersiveMode(
                                true,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                                else LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                            )
                        )
                        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                        setSplashScreenParams(Bundle().apply {
                            putInt(
                                "androidx.browser.trusted.trusted.KEY_SPLASH_SCREEN_BACKGROUND_COLOR",
                                -0xffff01 // blue
                            )
                            putInt(
                                "androidx.browser.trusted.KEY_SPLASH_SCREEN_FADE_OUT_DURATION",
                                100
                            )
                        })
                    }.build(customTabsSession!!).intent.apply {
                        // Marks this app as the referrer of the hub page through an android-app
                        // URI built from the package name.
                        putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${packageName}"))
                    }
                } else {
                    // The fallback passes the URL as a string extra named URL.
                    Intent(this@MainActivity, LitchiHubWebviewActivity::class.java).apply {
                        putExtra("URL", url.toString())
                    }
                }
                // Both paths go through hubLauncher, so returning from the hub always triggers a
                // sync.
                hubLauncher.launch(intent)
            }

            binding.labelText.setOnClickListener {
                mainViewModel.clearErrorBanner()
            }

            // Coordinates are raw screen values, so they can be compared with the global visible
            // rects of the map's overlay buttons.
            binding.mapTouchArea.setOnTouchListener { _, event ->
                Log.d(TAG, event.toString())
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                val mapFragment: MapFragment? = mapFragment
                // Either button may be null when the map fragment or its binding is absent; a null
                // entry never counts as a hit.
                val mapOverlays = listOf(mapFragment?.binding?.mapSizeButton, mapFragment?.binding?.recenterButton)

                if (mapOverlays.any { view ->
                        view?.let {
                            val bounds = Rect()
                            it.getGlobalVisibleRect(bounds)
                            bounds.contains(x, y)
                        } ?: false
                    }) {
                    // not consumed, map button will get the event
                    return@setOnTouchListener false

                } else {
                    // Without a map fragment, both flags fall back to false.
                    val mapIsSmall = mapFragment?.compactLayout ?: false
                    val mapIsMin = mapFragment?.fullScreen ?: false
                    val multiVideoChannelFragment = multiVideoChannelFragment
                    if (multiVideoChannelFragment != null) {
                        val isVisible = multiVideoChannelFragment.isPrimaryVisible
                        Log.d(TAG, "mapIsSmall:$mapIsSmall isVisible:$isVisible mapIsMin:$mapIsMin")

                        // Events are consumed only when the video fragment exists, the map is
                        // compact or the primary video is visible, and fullScreen is false.
                        // Consuming ACTION_DOWN is what lets this listener receive the later
                        // ACTION_UP.
                        if ((mapIsSmall || isVisible) && !mapIsMin) {

                            Log.d(TAG, "on touch down smallViewOverlay")

                            when(event.action){
                                MotionEvent.ACTION_UP -> {
                                    // The swap happens on release, so a tap toggles the layout
                                    // once.
                                    applyMapLayoutMode()
                                }
                            }
                            return@setOnTouchListener true
                        }
                    }
                    // Otherwise the event is passed on to the views below.
                    return@setOnTouchListener false
                }
            }
        }


    }


    /**
     * Swaps which of the map and the primary video fills the screen. With compactLayout true, the
     * map container gets MATCH_PARENT, the video container gets the small size, and compactLayout
     * becomes false; with compactLayout false it goes the other way. Without a video fragment
     * nothing changes.
     */
    internal fun applyMapLayoutMode() {
        // Dimensions are converted to pixels and then truncated to Int.
        val widthInPixels: Int = resources.getDimension(R.dimen.map_width_small).toInt()
        val heightInPixels: Int =
            resources.getDimension(R.dimen.map_height_small).toInt()

        val isMapSmall: Boolean = mapFragment?.compactLayout ?: false
        val videoFragment = multiVideoChannelFragment

        if (videoFragment != null) {

            binding.mapFragmentContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = if(isMapSmall) ViewGroup.LayoutParams.MATCH_PARENT else widthInPixels
                height = if(isMapSmall) ViewGroup.LayoutParams.MATCH_PARENT else heightInPixels
            }

            videoFragment.primaryContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = if(isMapSmall) widthInPixels else ViewGroup.LayoutParams.MATCH_PARENT
                height = if(isMapSmall) heightInPixels else ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Setting layout params requests a new layout, so this check usually takes the
            // deferred branch, and layoutContent then runs after the container has its new size.
            if (videoFragment.primaryContainer.isLaidOut && !videoFragment.primaryContainer.isLayoutRequested) {
                videoFragment.layoutContent(isMapSmall)
            } else {
                videoFragment.primaryContainer.addOnLayoutChangeListener(LayoutChangeListener(videoFragment, isMapSmall))
            }
            // The flag is flipped only after both containers have been resized.
            mapFragment?.compactLayout = !isMapSmall
        }
    }

    /**
     * hides the visible UI elements or shows again the ones hidden before
     */
    internal fun setUiElementsHidden(hide: Boolean) {
        // One 500 ms AutoTransition is shared by every view changed in this call.
        val transition = AutoTransition()
        transition.duration = 500L
        // Assumes the root's first child is a ViewGroup holding the screen's elements.
        val group = binding.root.getChildAt(0) as ViewGroup
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // this group's children are handled one by one, except the video fragment
            if (child.id == 2131296975) {
                val innerGroup = child as ViewGroup
                for (j in 0 until innerGroup.childCount) {
                    val innerChild = innerGroup.getChildAt(j)
                    if (innerChild.id != R.id.thirdFragment) {
                        updateViewVisibility(innerChild, hide, transition)
                    }
                }
            } else {
                updateViewVisibility(child, hide, transition)
            }
        }
        // The remembered ids are dropped after showing, so the next hide starts from an empty
        // list.
        if (!hide) {
            viewList.clear()
        }
    }

    /**
     * When hiding, only VISIBLE views become GONE and have their ids recorded; views that were
     * already INVISIBLE or GONE stay that way and are not brought back later. When showing, only
     * recorded ids become VISIBLE.
     */
    private fun updateViewVisibility(view: View, hide: Boolean, transition: AutoTransition) {
        val visibility = view.visibility
        val newVisibility = if (hide) {
            if (visibility == View.VISIBLE) {
                // remember which views were hidden here
                viewList.add(view.id)
                View.GONE
            } else {
                visibility
            }
        } else if (viewList.contains(view.id)) {
            View.VISIBLE
        } else {
            visibility
        }
        // A transition is started only for a view whose visibility actually changes, and that view
        // is added as its target.
        if (newVisibility != visibility) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
            transition.addTarget(view)
            view.visibility = newVisibility
        }
    }

    /**
     * The value reported to the map view model is read back from the updated layout params.
     */
    private fun applyLeftMargin(leftMargin: Int) {
        binding.leftbtnsGrp.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.leftMargin = leftMargin
        }
        mapViewModel.setLeftButtonsMargin(binding.leftbtnsGrp.marginLeft)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Every resource and string of this activity is resolved through the context returned by
        // LocaleContextHelper.wrap.
        super.attachBaseContext(LocaleContextHelper.wrap(newBase))
    }


    /**
     * A nested class, not an inner one, so it holds no reference to the activity; it carries the
     * value of compactLayout taken before the swap.
     */
    class LayoutChangeListener(
        private val multiVideoChannelFragment: MultiVideoChannelFragment?,
        private val mapIsSmall: Boolean
    ) : OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Unregisters itself on the first layout pass, so layoutContent runs once per swap
            // and the listener does not pile up across later layouts.
            v.removeOnLayoutChangeListener(this)
            multiVideoChannelFragment!!.layoutContent(mapIsSmall)
        }
    }


    @Inject lateinit var soundManager: SoundPlayer

    /**
     * The fragment is looked up in its container on every access, so it is null whenever none is
     * attached.
     */
    internal val mapFragment: MapFragment?
        get() = binding.mapFragmentContainer.getFragment<MapFragment>()

    private val multiVideoChannelFragment: MultiVideoChannelFragment?
        get() = binding.thirdFragment.getFragment<MultiVideoChannelFragment>()

    /**
     * Returns true only for LCAppMode.Waypoint.
     */
    internal fun isWaypointMode(mode: LCAppMode): Boolean {
        return when (mode) {
            LCAppMode.Waypoint -> true
            else -> false
        }
    }

    private lateinit var twaTokenStore: SharedPreferencesTokenStore
    /**
     * Set to true in bindCustomTabsService once the default custom tabs browser is installed and
     * verified, before the binding result is known.
     */
    private var twaEnabled = false
    /**
     * Filled from hub setFlightId messages and used by hubLauncher when the hub result has no
     * flight id.
     */
    private var twaFlightId: String? = null
    /**
     * Set when the custom tabs service connects and cleared when it disconnects; the hub button
     * reads it to choose between TWA and web view.
     */
    private var customTabsSession: CustomTabsSession? = null
    // Receives the callbacks of the Hub opened in a custom tab / TWA.
    private val webBridge = object : CustomTabsCallback() {
        // Each time a navigation finishes, a post-message channel to the hub origin is requested;
        // other navigation events are ignored.
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            Log.d(TAG, "navigation event: $navigationEvent")
            when (navigationEvent) {
                CustomTabsCallback.NAVIGATION_FINISHED -> {
                    val postingChannelEstablished: Boolean? =
                        customTabsSession?.requestPostMessageChannel(
                            ServerConfig.hubBaseUri,
                            ServerConfig.hubBaseUri,
                            Bundle()
                        );
                    Log.d(TAG, "Requested Post Message Channel: $postingChannelEstablished");
                }
                else -> return
            }
        }

        // post message callback for message from Hub
        // "backToApp" brings this activity back to the front
        // "setFlightId:<id>" updates the flight id to sync on return
        override fun onPostMessage(message: String, extras: Bundle?) {
            super.onPostMessage(message, extras)
            Log.d(TAG, "Got message: $message with extras=$extras")
            if (message == "backToApp") {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of
                // this activity in its task, which brings that instance back to the front.
                val intent = Intent(this@MainActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            else if(message.startsWith("setFlightId")) {
                // Takes the text between the first and second colons: "setFlightId:abc" gives
                // "abc", and "setFlightId:a:b" gives "a".
                twaFlightId = message.split(":")[1]
                Log.d(TAG, "twaFlightId updated to $twaFlightId")
            }
        }

        // The validation result is only logged; it does not change twaEnabled or the session.
        override fun onRelationshipValidationResult(
            relation: Int,
            requestedOrigin: Uri,
            result: Boolean,
            extras: Bundle?
        ) {
            Log.d(
                TAG,
                "Relationship result: $result (for relation=$relation & requestedOrig=$requestedOrigin)"
            )

        }

        // onMessageChannelReady triggers when the communication to the Hub is ready.
        override fun onMessageChannelReady(extras: Bundle?) {
            Log.d(TAG, "Message channel ready.")
            // A first message is posted once the channel is ready; its result is only logged.
            val returnVal = customTabsSession?.postMessage("First message", null);
            Log.d(TAG, "postMessage returned: $returnVal")
        }
    }

    // connection to the browser's custom tabs service
    private val customTabsServiceConnection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(
            componentName: ComponentName,
            customTabsClient: CustomTabsClient
        ) {
            Log.d(TAG, "[CUSTOMTAB] service connected")
            // Warms up the browser process before the hub is opened.
            customTabsClient.warmup(0)
            // The session is created with webBridge, so the navigation and message callbacks above
            // come from this session.
            customTabsSession = customTabsClient.newSession(webBridge);
            // mayLaunchUrl hints that the hub URL will be opened soon, so the browser can prepare
            // it.
            Log.d(
                TAG,
                "[CUSTOMTAB] mayLaunchSuccess = " + customTabsSession?.mayLaunchUrl(
                    ServerConfig.hubBaseUri,
                    null,
                    null
                )
            );
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "[CUSTOMTAB] service disconnected")
            // With the session cleared, the hub button falls back to the web view activity.
            customTabsSession = null
        }
    }




    /**
     * Returns early once a session exists. Otherwise, only for an installed and verified default
     * custom tabs browser, it enables TWA, stores that browser's Token and binds the service;
     * without such a browser, twaEnabled keeps its value.
     */
    private fun bindCustomTabsService(context: Context) {
        if (customTabsSession != null) {
            // service already bound
            return
        }
        val customTabsPackageName: String? = UiHelper.getCustomTabsPackage(context)
        Log.d(TAG, "[CUSTOMTAB] default browser packagename = $customTabsPackageName")
        if (customTabsPackageName != null) {
            // check if the package is installed as well as verified
            if (PackageUtils.isPackageInstalled(packageManager, customTabsPackageName) && PackageUtils.isBrowserVerified(
                    packageManager,
                    customTabsPackageName
                )
            ) {
                // init the twa storage for the token
                this.twaEnabled = true
                // The stored Token records which browser package the TWA is expected to run in.
                this.twaTokenStore.store(
                    Token.create(
                        customTabsPackageName,
                        packageManager
                    )
                )
                // bind ccts service to warm up browser
                val success = CustomTabsClient.bindCustomTabsService(
                    context,
                    customTabsPackageName,
                    customTabsServiceConnection
                )
                Log.d(TAG, "[CUSTOMTAB] bind to client success? $success")
            }
        }
    }


    private var mapViewport = 0.0
    internal var recordStartTime = 0.0
    internal var lastStorageFullWarning = 0.0
    internal var photoStartTime = 0.0


    /**
     * The view must contain views with the ids drone_icon and label_view. It is measured with
     * UNSPECIFIED specs, so it takes its wrap size, laid out at the origin and drawn into an
     * ARGB_8888 bitmap of that size. If either measured side is zero, Bitmap.createBitmap throws.
     */
    private fun captureViewBitmap(
        view: View,
        resourceId: Int,
        text: String,
        textColor: Int
    ) : Bitmap {
        val imageView = view.findViewById<ImageView>(R.id.drone_icon)
        val labelView = view.findViewById<TextView>(R.id.label_view)
        labelView.text = text
        labelView.setTextColor(textColor)
        // The text size is 24 dp converted to pixels and set in pixel units, so display density
        // applies but the user's font scale does not.
        labelView.setTextSize(COMPLEX_UNIT_PX, MathUtils.dpToPx(resources, 24f).toFloat())
        imageView.setImageResource(resourceId)

        //render the view into a bitmap of its measured size
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    @Inject lateinit var speechService: SpeechService

    internal var collisionWarningInterval: Long = 0

}

/*
 * Starts MainActivity with TestAircraft connected. Tests push drone states through the SDK's
 * KeyManager, or set the view model's panel state, then check that the matching dialog appears and
 * that its answer reaches the drone or the user. drone() writes a key and blocks until the write's
 * callback answers, droneValue() reads a key back, and shownDialog() finds the latest dialog by
 * its title. Waits go through waitFor because key changes, view-model flows and dialog updates
 * arrive asynchronously. Covered: landing confirmation, the low-battery countdown, take-off,
 * starting a mission at a chosen waypoint on either flight engine, accepting new terms, and the
 * zoom button.
 */
package com.mibelio.litchipilot.ui.activity

import com.mibelio.litchipilot.ui.activity.MainScreenStart.waitFor
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.mibelio.litchipilot.R
import com.google.android.material.textfield.TextInputLayout
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import dji.sdk.keyvalue.value.product.ProductType
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.parse.ParseUser
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.camera.CameraOpticalZoomSpec
import dji.sdk.keyvalue.value.flightcontroller.CountDownAppCmd
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingInfo
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingType
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.manager.KeyManager
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen's dialogs that the view model's state asks for, and its camera buttons, on the
 * stand-in drone; the screen is started as the launcher starts it once the licence check has passed.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenDialogsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        TestAircraft.connect()
        activity = MainScreenStart.start()
    }

    @After
    fun tearDown() = MainScreenStart.end()


    /** What the drone reports, as its key would change. */
    private fun <T> drone(key: DJIKeyInfo<T>, value: T) = TestAircraft.answer<Boolean> { done ->
        KeyManager.getInstance().setValue(key.create(), value, object : CommonCallbacks.CompletionCallback {
            // TestAircraft.answer waits until done is called; this callback turns the write's
            // outcome into true or false, which no caller here checks.
            override fun onSuccess() = done(true)
            override fun onFailure(error: IDJIError) = done(false)
        })
    }

    /**
     * Reads the value the drone now holds for the key, so a wait can see a dialog's answer reach
     * the drone.
     */
    private fun <T> droneValue(key: DJIKeyInfo<T>) = KeyManager.getInstance().getValue(key.create())

    /**
     * Looks only at the latest dialog. It is returned while it is showing and titled with the
     * given string, otherwise null, so a dialog behind a newer one is not found.
     */
    private fun shownDialog(title: Int): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)
        ?.takeIf { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == activity.getString(title) }

    /**
     * Reads the dialog's text from the platform's message view.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun landingConfirmationIsAskedAndTheLandingConfirmed() {
        // Setting the key as the drone would is what makes the screen ask for a landing
        // confirmation.
        drone(FlightControllerKey.KeyIsLandingConfirmationNeeded, true)
        waitFor("the landing confirmation") { shownDialog(R.string.flight_hold_paused_title) != null }
        shownDialog(R.string.flight_hold_paused_title)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button must clear the key on the drone, and the panel state's flag must
        // drop along with the dialog.
        waitFor("the landing confirmed") { droneValue(FlightControllerKey.KeyIsLandingConfirmationNeeded) == false }
        waitFor("the dialog closed") { shownDialog(R.string.flight_hold_paused_title) == null }
        assertFalse(activity.mainViewModel.panelState.value.showConfirmLandingDialog)
    }

    /**
     * Builds a low-battery go-home countdown with the given seconds left; the other fields are the
     * same on every call.
     */
    private fun lowBatteryCountdown(seconds: Int) = drone(FlightControllerKey.KeyCountDownLandingInfo,
        CountDownLandingInfo(CountDownLandingType.LOW_BAT_GOHOME, seconds, CountDownAppCmd.CANCEL, true, false, 0))

    @Test
    fun lowBatteryCountdownCountsInOneDialogAndItsAnswerSendsTheDroneHome() {
        // Flies from 47.3, 8.5 in the simulator so the go-home answer has an aircraft in the air
        // to act on.
        assertEquals(null, TestAircraft.answer<String?> { DroneSimulatorCommands().toggleSimulator(Location2(47.3, 8.5), it) })
        TestAircraft.answer<String?> { activity.mainViewModel.flightControllerRepository.commands.startTakeoff(it) }
        // Starting at 10 seconds, the message must be flight_return_auto_sec formatted with 10.
        lowBatteryCountdown(10)
        waitFor("the countdown dialog") { shownDialog(R.string.flight_return_signal_lost_title) != null }
        val dialog = shownDialog(R.string.flight_return_signal_lost_title)!!
        assertEquals(activity.getString(R.string.flight_return_auto_sec, 10), message(dialog))
        lowBatteryCountdown(9)
        // The 9 must rewrite the same dialog's message; the identity check below rules out a
        // second dialog.
        waitFor("the next second in the same dialog") { message(dialog) == activity.getString(R.string.flight_return_auto_sec, 9) }
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        // taken off at home, the drone may go home and start landing within one step of the simulator
        val modes = mutableListOf<FlightMode?>()
        // The listener may be called off the test thread, so the list is only touched under its
        // lock; every mode is kept because GO_HOME can pass before the wait polls.
        KeyManager.getInstance().listen(FlightControllerKey.KeyFlightMode.create(), modes, false) { synchronized(modes) { modes += it } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the drone going home") { synchronized(modes) { FlightMode.GO_HOME in modes } }
        // Answering also closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun takeOffButtonTakesTheDroneOffWithTheSimulatorOff() {
        // doneButton serves as the take-off button here, shown once the drone is connected.
        waitFor("the take-off button") { activity.binding.doneButton.isVisible }
        activity.binding.doneButton.performClick()
        waitFor("the take-off dialog") { shownDialog(R.string.flight_auto_takeoff_title) != null }
        shownDialog(R.string.flight_auto_takeoff_title)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The view model's isFlying flag turning true shows that the confirmed take-off reached
        // the drone.
        waitFor("the drone flying") { activity.mainViewModel.errorState.value.isFlying }
    }

    // with the simulator off: the stand-in aircraft flies once connected
    @Test
    fun playButtonAsksForTheStartingWaypointAndTheMissionStartsThere() {
        MainScreenStart.loadMission(activity, LFCFinishAction.NoAction)
        // With a mission loaded, cancelButton serves as the play button.
        waitFor("the play button") { activity.binding.cancelButton.isVisible }
        activity.binding.cancelButton.performClick()
        waitFor("the start dialog") { shownDialog(R.string.flight_waypoint_ready_title) != null }
        val dialog = shownDialog(R.string.flight_waypoint_ready_title)!!
        val waypoint = dialog.findViewById<TextInputLayout>(R.id.flyWaypointSelectorEdit)!!.editText!!
        // The field numbers waypoints from 1 and offers the first one.
        assertEquals("1", waypoint.text.toString())
        waypoint.setText("2")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val engine = activity.mainViewModel.flightControllerProvider.controllerFlow.value
        waitFor("the mission in flight") { engine.flightState.value.state == LFCState.InFlight }
        // Entering "2" gives stepIndex 1: the field counts from 1 and the engine's index from 0.
        assertEquals("the run starts at the second waypoint", 1, engine.stepIndex.value)
        // the progress row shows the flight's info: the target waypoint of two, then the time left
        waitFor("the flight's info") { activity.binding.includedRow.run { progressContainer.isVisible && progressLabel.text.startsWith("1/2  ") } }
        // Stops the engine so it does not fly on after the test.
        engine.stopFlight()
    }

    @Test
    fun onADroneWithTheOnboardEngineTheStartDialogOffersItAndTheDroneFliesTheMission() {
        // the stand-in reads its product type when the aircraft connects
        val setting = System.setProperty("standin.aircraft.productType", ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES.name)
        try {
            TestAircraft.disconnect()
            // Reconnecting is what makes the aircraft read the property set above.
            TestAircraft.connect()
        } finally {
            if (setting == null) System.clearProperty("standin.aircraft.productType") else System.setProperty("standin.aircraft.productType", setting)
        }
        // The product state must report multi-waypoint engine support before the start dialog
        // offers the engine choice.
        waitFor("the drone's model") { activity.mainViewModel.droneRepository.droneProductStateFlow.value.multiWaypointEngineSupport }
        MainScreenStart.loadMission(activity, LFCFinishAction.NoAction)
        waitFor("the play button") { activity.binding.cancelButton.isVisible }
        activity.binding.cancelButton.performClick()
        waitFor("the start dialog") { shownDialog(R.string.flight_waypoint_ready_title) != null }
        val dialog = shownDialog(R.string.flight_waypoint_ready_title)!!
        val engine = dialog.findViewById<TextInputLayout>(R.id.flyEngineSelectorLayout)!!
        assertTrue(engine.isVisible)
        val choice = engine.editText as MaterialAutoCompleteTextView
        // the onboard engine, the mission going on if the signal is lost
        choice.setText(choice.adapter.getItem(1).toString(), false)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val controller = activity.mainViewModel.flightControllerProvider.controllerFlow
        // The controller flow must swap in a controller on the onboard engine; the drone's own
        // flight mode turning WAYPOINT then shows it is flying the mission itself.
        waitFor("the onboard engine") { controller.value.flightEngine == LCFlightEngine.Onboard }
        waitFor("the drone flying the mission itself") {
            controller.value.flightState.value.state == LFCState.InFlight && droneValue(FlightControllerKey.KeyFlightMode) == FlightMode.WAYPOINT
        }
    }

    @Test
    fun newTermsAreShownAndTheirAcceptanceStoredWithTheUser() {
        waitFor("the user") { ParseUser.getCurrentUser() != null }
        // Sets the panel state directly; the "eula" and 3 given here are what the test later finds
        // on the user, and the text is what the prompt must show.
        activity.mainViewModel.panelState.update { it.copy(showUpdatedTandCsDialog = LegalDoc("eula", true, 3, "Flights at night")) }
        waitFor("the terms prompt") { shownDialog(R.string.legal_show_title) != null }
        val prompt = shownDialog(R.string.legal_show_title)!!
        assertTrue(message(prompt).contains("Flights at night"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The activity's legalDocFragment has a view only once the full terms are on screen.
        waitFor("the terms") { activity.legalDocFragment?.view != null }
        activity.legalDocFragment!!.requireView().findViewById<Button>(R.id.bt_accept).performClick()
        // Accepting must clear the panel state's request, store 3 under "eula" on the current
        // Parse user, and remove the terms fragment.
        waitFor("the acceptance stored") { activity.mainViewModel.panelState.value.showUpdatedTandCsDialog == null }
        assertEquals(3, ParseUser.getCurrentUser().getInt("eula"))
        assertTrue(activity.supportFragmentManager.fragments.none { it is LegalDocDialogFragment })
    }

    @Test
    fun zoomButtonStepsTheOpticalZoom() {
        // Sets the optical zoom spec the drone reports; the button starts at "1x".
        drone(CameraKey.KeyCameraOpticalZoomSpec, CameraOpticalZoomSpec(240, 960, 10))
        waitFor("the zoom button") { activity.binding.fifthButton.isVisible && activity.binding.fifthButton.text == "1x" }
        activity.binding.fifthButton.performClick()
        // One click doubles the focal length from 240 to 480, which the button shows as "2x".
        waitFor("twice the focal length") { droneValue(CameraKey.KeyCameraOpticalZoomFocalLength) == 480 && activity.binding.fifthButton.text == "2x" }
    }
}

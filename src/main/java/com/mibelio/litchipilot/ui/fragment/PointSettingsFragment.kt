/*
 * Shows the settings of the map point selected in the shared MapViewModel and lets the user move
 * between points with buttons or a pager. While the view is at least STARTED, two collectors run:
 * one fills the pager with labels for every point, and the other fills the detail fields and moves
 * the pager to the selected point. A swipe that settles on a page is sent back to the view model
 * through a page change callback, which is registered in onResume and removed in onPause. The
 * binding is created in onCreateView, so any code that uses requireBinding must run after that.
 */
package com.mibelio.litchipilot.ui.fragment

import adapters.SimpleTextAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel
import com.mibelio.litchipilot.ui.viewmodel.UIMapPointType
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UnitFormatter
import app.ui.binding.PointSettingsBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class PointSettingsFragment : Fragment() {
    /**
     * Holds the binding from onCreateView; it stays null until that call.
     */
    private var binding: PointSettingsBinding? = null
    /**
     * Throws if it is read before onCreateView has set the binding.
     */
    private val requireBinding: PointSettingsBinding
        get() = binding!!

    /**
     * Scoped to the activity, so this fragment sees the same point list and selection as other
     * users of MapViewModel in that activity.
     */
    private val viewModel: MapViewModel by activityViewModels()
    // Set once the pager settles after a scroll; the next selected page is then sent to the view model
    private var userScrolling = false

    companion object {
        @JvmField
        val TAG: String? = PointSettingsFragment::class.simpleName
    }

    /**
     * The buttons only ask the view model to change the selection, and the view updates later when
     * selectedPointFlow emits. The adapter set here must already be on the pager when the
     * collectors in registerUIStateListener cast it to SimpleTextAdapter.
     */
    private fun addUIListeners() {
        lifecycleScope.launch {
            requireBinding.previousButton.setOnClickListener { viewModel.selectPreviousPoint() }
            requireBinding.nextButton.setOnClickListener { viewModel.selectNextPoint() }
            val adapter = SimpleTextAdapter()
            requireBinding.pointPager.adapter = adapter
        }
    }

    /**
     * repeatOnLifecycle starts both collectors each time the view reaches STARTED and cancels them
     * when it drops below, so they never touch the views while the fragment is stopped.
     */
    private fun registerUIStateListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pointListFlow.collect { pointListState ->
                        val adapter = requireBinding.pointPager.adapter as SimpleTextAdapter
                        // Pages list every POI first and every waypoint after them, and that order
                        // defines the pager index. For example, 2 POIs and 3 waypoints give 5
                        // pages, and page 2 is "Waypoint #1".
                        val pois =
                            List(pointListState.numPois) { "${getString(R.string.poi)} #${it + 1}" }

                        val waypoints =
                            List(pointListState.numWaypoints) { "${getString(R.string.waypoint)} #${it + 1}" }

                        adapter.submitList(pois + waypoints)
                    }
                }
                launch {
                    // An emission with a null point leaves all fields as they were.
                    viewModel.selectedPointFlow.collect { state ->
                        state.point?.let { point ->
                            val isWaypoint = point.type == UIMapPointType.Waypoint
                            // Helix points count as POIs here. For any other point type the speed,
                            // POI, heading, gimbal, photo and actions rows are hidden, while
                            // altitude and position are always shown.
                            val isPOI = point.type == UIMapPointType.Helix
                            val isWaypointOrPOI = isWaypoint || isPOI
                            val visibility = if (isWaypointOrPOI) View.VISIBLE else View.GONE

                            // Update current page without animation
                            requireBinding.pointPager.post {
                                // The change is posted so it runs after work already queued for
                                // the pager. It is a programmatic move, and userScrolling is set
                                // only by a settling scroll, so it does not normally echo back to
                                // selectPointAt.
                                requireBinding.pointPager.setCurrentItem(state.pointRawIndex, false)
                            }

                            // alt
                            requireBinding.altitudeValue.text = (UnitFormatter.formatDistance(
                                state.unitPref,
                                state.altitudeVal
                            ) + " " + getString(if (state.isAGL) R.string.agl else R.string.asl))

                            // pos
                            requireBinding.positionValue.text = String.format(
                                "%.6f, %.6f",
                                point.pos.latitude,
                                point.pos.longitude
                            )

                            // speed
                            requireBinding.speedLabel.visibility = visibility
                            requireBinding.speedValue.visibility = visibility
                            requireBinding.speedValue.text =
                                UnitFormatter.formatSpeed(state.unitPref, state.speedVal)

                            // poi
                            requireBinding.poiLabel.visibility = visibility
                            requireBinding.poiValue.visibility = visibility
                            // A poiIndex of zero or less means no POI. Otherwise the text is built
                            // from the index, the mode name and, for helix points, the
                            // revolutions. For example, index 2 with 1.5 revolutions gives "2 |
                            // <mode> | 1.5 Revs".
                            val poiText = if (state.poiIndex <= 0) {
                                getString(R.string.none)
                            } else {
                                val poiModes =
                                    requireBinding.poiValue.resources.getStringArray(R.array.poi_modes)
                                // The poi_modes array must list names in the same order as the
                                // poiMode enum's ordinals.
                                val poiModeText = String.format(" | %s", poiModes[state.poiMode.ordinal])
                                val poiHelixText = if (isPOI) String.format(" | %.1f Revs", state.helixRevolutionCount) else ""
                                "${state.poiIndex}${poiModeText}${poiHelixText}"
                            }
                            requireBinding.poiValue.text = poiText

                            // heading
                            requireBinding.headingLabel.visibility = visibility
                            requireBinding.headingValue.visibility = visibility
                            val headingModes =
                                requireBinding.headingValue.resources.getStringArray(R.array.heading_modes)
                            // Manual heading shows only the mode name. Other modes add the angle
                            // after MathUtils.normalizeDegrees360, rounded to whole degrees.
                            val headingModeText = if (state.headingMode != LFCHeadingMode.Manual)
                                String.format(
                                    " | %d°",
                                    MathUtils.normalizeDegrees360(state.headingAngle)
                                        .roundToInt()
                                ) else ""
                            requireBinding.headingValue.text = String.format(
                                "%s%s",
                                headingModes[state.headingMode.ordinal],
                                headingModeText
                            )

                            // gimbal
                            requireBinding.gimbalLabel.visibility = visibility
                            requireBinding.gimbalValue.visibility = visibility
                            val gimbalModes =
                                requireBinding.gimbalValue.resources.getStringArray(R.array.pitch_modes)
                            // The pitch angle is shown only outside Manual mode and is rounded.
                            // The pitch_modes order must match the enum ordinals.
                            val gimbalModeText = if (state.gimbalPitchMode != LFCGimbalPitchMode.Manual)
                                    String.format(" | %d°", state.gimbalPitchAngle.roundToInt()) else ""
                            requireBinding.gimbalValue.text = String.format("%s%s", gimbalModes[state.gimbalPitchMode.ordinal], gimbalModeText)

                            // photo
                            requireBinding.photoLabel.visibility = visibility
                            requireBinding.photoValue.visibility = visibility
                            val captureInterval: String
                            // An interval of zero or less shows photo_none. Distance mode is
                            // formatted with the unit preference, and any other mode is shown as
                            // seconds, so 2.5 becomes "2.5s".
                            if (state.captureIntervalVal > 0.0) {
                                captureInterval =
                                    if (state.captureIntervalMode == LFCPhotoIntervalMode.Distance) UnitFormatter.formatDistance(
                                        state.unitPref,
                                        state.captureIntervalVal
                                    ) else String.format("%.1fs", state.captureIntervalVal)
                            } else captureInterval = getString(R.string.photo_none)
                            requireBinding.photoValue.text = captureInterval

                            // actions
                            requireBinding.actionsLabel.visibility = visibility
                            requireBinding.actionsCount.visibility = visibility
                            requireBinding.actionsCount.text = state.actions.size.toString()
                            requireBinding.actionsList.visibility = visibility
                            // Clearing first keeps repeated emissions from stacking old action
                            // rows.
                            requireBinding.actionsList.removeAllViews() // Clear previous views

                            // Add each action as a text view
                            state.actions.forEach { action ->
                                val actionTextView = TextView(requireBinding.actionsList.context)
                                val actionSettings = requireBinding.actionsList.resources.getStringArray(R.array.action_settings_titles)

                                // The title is looked up by the action type's numeric value, and a
                                // value outside the array falls back to unknown_action.
                                val actionType = actionSettings.getOrNull(action.actionType.value) ?: getString(R.string.unknown_action)

                                // Stay is read as milliseconds (2500 gives " 2.5s") and Zoom as
                                // tenths (25 gives " 2.5x"). Aircraft rotation is normalized
                                // before rounding, gimbal pitch is printed as stored, and other
                                // types show only the title.
                                val actionValue = when (action.actionType) {
                                    LFCWaypointActionType.Stay -> String.format(" %.1fs", action.actionParam / 1000.0)
                                    LFCWaypointActionType.RotateAircraft -> String.format(" %d°", MathUtils.normalizeDegrees360(action.actionParam.toDouble()).roundToInt())
                                    LFCWaypointActionType.RotateGimbalPitch  -> String.format(" %d°", action.actionParam)
                                    LFCWaypointActionType.Zoom -> String.format(" %.1fx", action.actionParam / 10.0)
                                    else -> ""
                                }

                                actionTextView.text = actionType + actionValue
                                actionTextView.gravity = Gravity.END
                                requireBinding.actionsList.addView(actionTextView)
                            }

                            // navigation buttons
                            requireBinding.nextButton.visibility =
                                if (state.isLast) View.INVISIBLE else View.VISIBLE
                            requireBinding.previousButton.visibility =
                                if (state.isFirst) View.INVISIBLE else View.VISIBLE

                            // Asks for a new layout after the row contents and the number of
                            // action views have changed.
                            view?.requestLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards only user page changes. A settling scroll sets the flag, and the next
     * onPageSelected clears it and selects that index, so one settle forwards one selection.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Programmatic setCurrentItem without smooth scroll does not settle, which keeps the
            // collector's own page moves from calling back into the view model.
            if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                userScrolling = true
            }
        }

        override fun onPageSelected(position: Int) {
            if (userScrolling) {
                userScrolling = false
                // The position is the pager index, in the POI-then-waypoint order built from
                // pointListFlow.
                viewModel.selectPointAt(position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to the container, and the fragment manager adds the returned
        // root.
        binding = PointSettingsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the callback is registered at most once
        // while the fragment is resumed.
        requireBinding.pointPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onResume() {
        super.onResume()
        requireBinding.pointPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before registerUIStateListener so the pager adapter exists before any collector
        // casts it.
        addUIListeners()
        registerUIStateListener()
    }
}

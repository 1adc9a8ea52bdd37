/*
 * Shows one flight's details from the activity-scoped MainViewModel: name, drone, camera and lens
 * names, distance, duration, and created and updated dates. onAttach builds a locale-aware date
 * formatter before any view exists. onCreateView inflates the binding, and onViewCreated starts a
 * view-lifecycle collector on flightStateFlow that rewrites every field on each emission.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.FragmentFlightInfoBinding
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.util.UnitFormatter
import java.text.DateFormat
import kotlinx.coroutines.launch
import speech.LocaleContextHelper
import kotlin.math.roundToInt

class FlightInfoFragment : Fragment() {

    /**
     * Scoped to the host activity, so sibling fragments share this instance and its flight state.
     */
    private val viewModel: MainViewModel by activityViewModels()

    private var _binding: FragmentFlightInfoBinding? = null

    /**
     * Throws if read while _binding is null, so it may only be used after onCreateView has set it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onAttach, which runs before onCreateView, so the collector always finds it
     * initialized.
     */
    private lateinit var dateFormatter: DateFormat

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val locale = LocaleContextHelper.getLocale(context.resources.configuration)
        dateFormatter = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT,
            locale
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passing false leaves attaching the returned view to the fragment manager.
        _binding = FragmentFlightInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        addUIListeners()
        registerUIStateListener()
    }

    private fun initViews() {
        // do nothing
    }

    private fun addUIListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
        }
    }

    private fun registerUIStateListener() {

        viewLifecycleOwner.lifecycleScope.launch {
            // Running in the view's lifecycle scope means emissions only reach the binding while
            // the view exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModel.flightStateFlow.collect { s ->

                        binding.nameText.text = s.name

                        // A label is hidden when its name is empty; the matching text is still set
                        // to that empty string.
                        binding.droneNameLabel.isGone = s.droneName.isEmpty()
                        binding.cameraNameLabel.isGone = s.cameraName.isEmpty()
                        binding.lensNameLabel.isGone = s.lensName.isEmpty()

                        binding.droneNameText.text = s.droneName
                        binding.cameraNameText.text = s.cameraName
                        binding.lensNameText.text = s.lensName

                        binding.distanceText.text =
                            UnitFormatter.formatDistance(s.unitPref, s.distance, false)

                        // roundToInt rounds ties upward, so 125.5 becomes 126 before formatting; a
                        // NaN duration throws here.
                        binding.durationText.text =
                            UnitFormatter.formatMinutesSeconds(s.duration.roundToInt())

                        // Both dates share the medium-date, short-time formatter built from the
                        // attach-time locale.
                        binding.createdDateText.text = dateFormatter.format(s.createdDate)
                        binding.updatedDateText.text = dateFormatter.format(s.updatedDate)
                    }
                }


                // Collection runs only while the view lifecycle is at least STARTED.
            }
        }
    }
}

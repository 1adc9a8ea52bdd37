/*
 * Inflates the flight settings view binding and, once the view exists, collects the
 * activity-shared view model's flight state flow into a UiStateCollector that writes every emitted
 * state into the bound views. The collector reaches the views through the public binding property,
 * so collection has to start after onCreateView has assigned it; calling registerUIStateListener
 * from onViewCreated keeps that order.
 */
package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.FragmentFlightSettingsBinding
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

class FlightSettingsFragment : Fragment() {

    private var _binding: FragmentFlightSettingsBinding? = null
    /**
     * Reading this before onCreateView assigns _binding throws NullPointerException; it is public
     * so UiStateCollector can reach the views.
     */
    val binding get() = _binding!!

    /**
     * activityViewModels gives this fragment the same MainViewModel instance as its host activity
     * and any sibling fragments.
     */
    private val viewModel : MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFlightSettingsBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addUIListeners()
        registerUIStateListener()
    }

    private fun addUIListeners() {

        lifecycleScope.launch {

        }

    }

    private fun registerUIStateListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view lifecycle drops below STARTED and launched
            // again on return, so views are not written while the fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // A fresh UiStateCollector is built on each restart; it keeps the fragment
                    // only to reach its binding and resources.
                    viewModel.flightStateFlow.collect(UiStateCollector(this@FlightSettingsFragment))
                }
            }
        }
    }
}

/*
 * Hosts the settings screen: a toolbar, a version label, a progress bar driven by the shared view
 * model, and a child container where preference pages are swapped in. When a preference page asks
 * to open another, onPreferenceStartFragment builds it with the child fragment manager, pushes it
 * on the child back stack and sets the action bar title. navigateBack undoes one such step, or
 * pops the activity back stack when the sections page is showing. The toolbar's navigation button
 * and system Back both go through navigateBack.
 */
package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import databinding.FragmentSettingsBinding
import java.util.Locale
import kotlinx.coroutines.launch

class SettingsFragment : Fragment(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    companion object {
        private val TAG: String? = SettingsFragment::class.simpleName
    }

    /**
     * Scoped to the activity, so this fragment shares one instance with any other fragment of that
     * activity that asks for it.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Usable only after onCreateView has set the binding; before that the non-null assertion
     * throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        addUIListeners()
        registerUIStateListener()
    }

    private fun addUIListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.settingsToolbar.setNavigationOnClickListener {
                Log.d(TAG, "settingsToolbar NavigationOnClick")
                navigateBack()
            }
        }
    }

    private fun setupUi() {
        val versionText = String.format(Locale.US, "%s Build %d", "1.0.0_BETA-dji", 520)
        binding.txtVersion.text = versionText

        // Adds the display cutout's left inset as left padding and keeps the other paddings; the
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.settingsRootLinearLayout) { view, windowInsets ->
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            view.setPadding(cutoutInsets.left, view.paddingTop, view.paddingRight, view.paddingBottom)
            windowInsets
        }

        // Set toolbar
        val activity = (requireActivity() as AppCompatActivity)
        activity.setSupportActionBar(binding.settingsToolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.title = getString(R.string.settings_name)

        // Owned by this fragment, so the callback is removed when it is destroyed; while it is
        // there, Back goes one settings page back.
        activity.onBackPressedDispatcher.addCallback(this) {
            Log.d(TAG, "handleOnBackPressed")
            navigateBack()
        }
    }

    private fun registerUIStateListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when it returns
            // to that state, so the progress bar is never updated while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { uiState ->
                        // Show or hide progress bar
                        binding.progressBar.visibility =
                            if (uiState.showProgressBar) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val activity = (requireActivity() as AppCompatActivity)
        // Instantiate the new Fragment.
        val args = pref.extras
        val fragment =
            childFragmentManager.fragmentFactory.instantiate(
                activity.classLoader,
                pref.fragment!!,
            ).apply {
                arguments = args
            }

        // Replace the existing Fragment with the new Fragment.
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.settings_container, fragment)
            .addToBackStack(null)
            .commit()

        // Shows the preference title in upper case, for example "Camera" becomes "CAMERA";
        // navigateBack resets it to the settings name.
        activity.supportActionBar?.title = pref.title.toString().uppercase()

        // Returning true tells the preference framework that the navigation has been handled here.
        return true
    }

    private fun navigateBack() {
        Log.d(TAG, "onBack")
        val activity = (requireActivity() as AppCompatActivity)
        // On the sections screen leave the settings, otherwise go back one settings page
        if (childFragmentManager.findFragmentById(R.id.settings_container) is SettingsSectionsFragment) {
            // Pops the activity's own back stack, which closes the settings screen if it was added
            // there.
            activity.supportFragmentManager.popBackStack()
        } else {
            childFragmentManager.popBackStack()
            // Revert action bar title
            activity.supportActionBar?.title = getString(R.string.settings_name)
        }
    }
}

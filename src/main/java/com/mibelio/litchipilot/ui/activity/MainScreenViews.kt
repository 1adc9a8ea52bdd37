/*
 * Extension getters on the generated bindings give role names to positional members, so callers
 * such as OsdStateCollector and OsdInfoCollector never use the positional names. No getter stores
 * anything: each read goes back to the binding. A name therefore stays right only while the layout
 * keeps the same kinds and order of views; adding a TextView before the seventh would shift every
 * readout below.
 */
package com.mibelio.litchipilot.ui.activity

import app.ui.binding.CoordinatorBinding2
import app.ui.binding.MainScreenBinding
import app.ui.binding.PagerTabsBinding
import app.ui.binding.ProgressBinding
import android.widget.TextView
import com.mibelio.litchipilot.R

// The main screen's views under the names MainActivity and its collectors give them; the
// bindings name the same views by their kind and order (res/layout/activity_main.xml).
internal val MainScreenBinding.backButton get() = firstButton
internal val MainScreenBinding.cancelButton get() = eleventhButton
internal val MainScreenBinding.doneButton get() = twelfthButton
internal val MainScreenBinding.nextButton get() = thirteenthButton
internal val MainScreenBinding.settingsButton get() = fourteenthButton
internal val MainScreenBinding.titleText get() = firstTextView
internal val MainScreenBinding.labelText get() = secondTextView
internal val MainScreenBinding.valueText get() = thirdTextView
internal val MainScreenBinding.subtitleText get() = fourthTextView
internal val MainScreenBinding.addressText get() = fifthTextView
internal val MainScreenBinding.descriptionText get() = sixthTextView
/**
 * infoGroup returns the binding's group, the container that holds the readouts named below.
 */
internal val MainScreenBinding.infoGroup get() = group
// The info group's texts, in the order of the on-screen display's state (OSDUIState).
internal val MainScreenBinding.altitudeText get() = seventhTextView
/**
 * OsdStateCollector overwrites each of these on every OSDUIState emission.
 */
internal val MainScreenBinding.distanceText get() = eighthTextView
internal val MainScreenBinding.speedText get() = ninthTextView
internal val MainScreenBinding.vspeedText get() = tenthTextView
internal val MainScreenBinding.droneYawText get() = eleventhTextView
internal val MainScreenBinding.gimbalPitchText get() = twelfthTextView
internal val MainScreenBinding.flightModeText get() = thirteenthTextView
// Plain texts in the info group that the binding does not name.
internal val MainScreenBinding.batteryText: TextView get() = root.findViewById(R.id.battery_text)
/**
 * Like batteryText, this looks the view up by ID from root on every read instead of keeping it.
 */
internal val MainScreenBinding.satellitesText: TextView get() = root.findViewById(R.id.satellites_text)
internal val MainScreenBinding.linkBarsText: TextView get() = root.findViewById(R.id.link_bars_text)
internal val MainScreenBinding.leftbtnsGrp get() = secondConstraintLayout
internal val MainScreenBinding.bottomLayout get() = thirdConstraintLayout
internal val MainScreenBinding.captureModePrimaryRv get() = recyclerView
/**
 * This has the same getter body as captureModePrimaryRv: both names return one recyclerView, so
 * anything set through one shows through the other.
 */
internal val MainScreenBinding.firstList get() = recyclerView
internal val MainScreenBinding.captureModeSecondaryRv get() = itemList
internal val MainScreenBinding.mapTouchArea get() = frameLayout
internal val MainScreenBinding.mapFragmentContainer get() = secondFragmentContainer
internal val MainScreenBinding.thirdFragment get() = thirdFragmentContainer
internal val MainScreenBinding.includedRow get() = progressBinding
internal val MainScreenBinding.includedPanel get() = coordinatorBinding
/**
 * OsdInfoCollector uses these three to show or hide the progress row and to set its bar and label.
 */
internal val ProgressBinding.progressContainer get() = contentLayout
internal val ProgressBinding.progressBar get() = progressIndicator
internal val ProgressBinding.progressLabel get() = label
internal val CoordinatorBinding2.sideSheet get() = content
internal val CoordinatorBinding2.sheetContent get() = pagerTabs
internal val PagerTabsBinding.closeButton get() = actionButton
internal val PagerTabsBinding.pager get() = viewPager
internal val PagerTabsBinding.tabs get() = tabLayout

/*
 * In Follow mode, builds a coloured HTML line showing phone GPS accuracy and altitude difference,
 * and announces weak GPS during a running flight. StatusLoop supplies altitude, location, app mode
 * and units as one triple, and emit forwards it to updateStatus. The announcement logic keeps
 * poorGpsCount and lastGpsWarningTime on the view model, so both persist between calls.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.location.Location
import androidx.core.text.HtmlCompat
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UiHelper
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StatusCollector(
    private val model: MainViewModel,
) : FlowCollector<Triple<Double, Location?, Pair<LCAppMode, Int>>> {
    suspend fun updateStatus(triple: Triple<Double, Location?, Pair<LCAppMode, Int>>) {
        val currentMode = triple.third.first
        val units = triple.third.second
        // Outside Follow mode nothing is updated, so the last follow text stays in locationState.
        if (currentMode == LCAppMode.Follow) {
            val phoneAltitude = triple.first
            val loc = triple.second
            // -1.0 means there is no usable accuracy. A missing or invalid fix, or one without
            // accuracy, therefore counts as poor GPS.
            var gpsAccuracy = -1.0
            if (loc != null) {
                val isValid = MathUtils.isValidLocation(loc)
                if (isValid) {
                    if (loc.hasAccuracy()) {
                        gpsAccuracy = loc.accuracy.toDouble()
                    }
                }
            }
            val threshold = model.preferenceRepository.getFollowAccuracyMeters()

            // Accuracy passes only when it lies in [0, threshold]. With a threshold of 10, a 12 m
            // fix shows red and a 10 m fix shows green.
            val gpsAccuracyOk = !(gpsAccuracy < 0)
                        && !(gpsAccuracy > threshold)
            val color = if (!gpsAccuracyOk) "ff0000" else "00ff00"
            val gpsTxt = UnitFormatter.formatAltitude(units, gpsAccuracy)
            val gpsStatus = String.format("<font color=#%s>%s</font>", color, gpsTxt)
            // Altitude shows green when reliable and white otherwise; it is never red.
            val altColor = if (!model.deviceAltitudeRepository.isAltitudeReliable()) "ffffff" else "00ff00"
            val altTxt = UnitFormatter.formatDistance(units, phoneAltitude)
            val altStatus = String.format("<font color=#%s>%s</font>", altColor, altTxt)

            val deviceStatusHtml = HtmlCompat.fromHtml(
                String.format("\u29BF %s | \u25B2 %s", gpsStatus, altStatus),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            model.locationState.update { v -> v.copy(showInfo = true, followInfoStr = deviceStatusHtml) }

            // Poor readings outside a running flight neither add to nor reset the counter.
            if (model.flightControllerProvider.controllerFlow.value.isFlightRunning) {
                // Count consecutive poor-accuracy readings; announce after three, at most every 15 seconds
                val currentPoorGpsCount: Int =
                    if (!gpsAccuracyOk) model.poorGpsCount + 1 else 0
                model.poorGpsCount = currentPoorGpsCount
                val curTimestamp = UiHelper.elapsedRealtimeSeconds
                // The counter resets only after speaking. During the 15 s quiet period it keeps
                // rising, so the warning fires on the first poor reading after that period ends;
                // one good reading restarts the count.
                if (model.poorGpsCount >= 3) {
                    // lastGpsWarningTime holds the time of the last announcement. 0.0 means none has been
                    // made yet, so the first one is not held back.
                    if (model.lastGpsWarningTime == 0.0 || curTimestamp > model.lastGpsWarningTime + 15.0) {
                        model.poorGpsCount = 0
                        model.lastGpsWarningTime = curTimestamp
                        model.speechService.speak(model.gpsWeakMessage)
                    }
                }
            }
        }
    }

    override suspend fun emit(value: Triple<Double, Location?, Pair<LCAppMode, Int>>) {
        updateStatus(value)
    }
}

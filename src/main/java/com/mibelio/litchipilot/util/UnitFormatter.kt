/*
 * Turns raw values into display strings: a trimmed, lowercased email, a relative time, and
 * lengths, altitudes, speeds, memory and durations with units. Number formats use Locale.US, so
 * the decimal mark stays '.' on any device. The integer unit picks the system: 1 means feet and
 * mph, 2 means km/h in formatSpeed only, and any other value means metric.
 */
package com.mibelio.litchipilot.util

import android.text.format.DateUtils
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** Transforms data into readable formats */
object UnitFormatter {

    /**
     * Normalize & sanitize raw email address string
     */
    fun normalizeEmail(email: String): String {
        // Any character with code 32 or below (space or control) counts as whitespace. An empty or
        // all-whitespace input leaves start past end, so the result is "".
        var startIndex = 0
        var endIndex = email.length - 1
        var startFound = false
        // check whitespace from the beginning and end, increment to correct
        while (startIndex <= endIndex) {
            val whitespaceAtIndex: Boolean = email.get(if (!startFound) startIndex else endIndex).code <= 32
            if (!startFound) {
                if (!whitespaceAtIndex) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else if (!whitespaceAtIndex) {
                break
            } else {
                endIndex--
            }
        }
        return email.subSequence(startIndex, endIndex + 1)
            .toString().replace(" ", "")
            .lowercase(Locale.getDefault())
    }

    /**
     * @return human readable past time
     */
    fun relativeTime(date: Date): String = DateUtils.getRelativeTimeSpanString(
        /* time= */ date.time,
        /* now= */ System.currentTimeMillis(),
        /* minResolution= */
        DateUtils.MINUTE_IN_MILLIS,
        /* flags= */
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_ABBREV_RELATIVE or DateUtils.FORMAT_ABBREV_ALL
    ).toString()

    /**
     * @return the given length in meters as a formatted string, in feet or miles for unit 1, else in meters or kilometers
     */
    fun formatDistance(unit: Int, lengthMeters: Double, checkLessThanTen: Boolean = true) = when (unit) {
        1 -> {
            val feetLength = MathUtils.metersToFeet(lengthMeters)
            // Miles are used only when the length is at least 1000 ft and checkLessThanTen is
            // false; kilometers follow the same rule at 1000 m. Example: 500 m is 1640.42 ft,
            // giving "1640.4ft" by default or "0.31mi" with the check off.
            if (!(feetLength < 1000) && !checkLessThanTen) String.format(Locale.US, "%.2fmi", feetLength / 5280) else String.format(Locale.US, "%.1fft", feetLength)
        }
        else -> if (lengthMeters < 1000 || checkLessThanTen) String.format(Locale.US, "%.1fm", lengthMeters) else String.format(Locale.US, "%.2fkm", lengthMeters / 1000)
    }

    fun formatAltitude(unit: Int, altiMeters: Double, shouldConvert: Boolean = true) = when (unit) {
        // With shouldConvert false, altiMeters is taken as already in feet and is only rounded.
        1 -> String.format(Locale.US, "%dft", if (shouldConvert) MathUtils.metersToFeet(altiMeters).roundToInt() else altiMeters.roundToInt())
        else -> String.format(Locale.US, "%dm", altiMeters.roundToInt())
    }

    fun formatSpeed(unit: Int, speedMPS: Double) = when (unit) {
        2 -> {
            String.format(Locale.US, "%.1fkm/h", speedMPS * 3.6)
        }
        1 -> {
            String.format(Locale.US, "%.1fmph", speedMPS * 2.23694)
        }
        else -> {
            String.format(Locale.US, "%.1fm/s", speedMPS)
        }
    }

    /**
     * Example: 2048 of 8192 MB gives "2.0GB / 8.0GB - 25%".
     */
    fun formatMemory(memoryUsedMegaBytes: Int, totalMemoryMegaBytes: Int) = String.format(
        Locale.US,
        "%.1fGB / %.1fGB - %d%%",
        memoryUsedMegaBytes.toFloat() / 1024f,
        totalMemoryMegaBytes.toFloat() / 1024f,
        (100 * memoryUsedMegaBytes.toFloat() / totalMemoryMegaBytes).roundToInt()
    )

    /**
     * Minutes are used only above 60 s and are rounded, so 90 gives "2min" and 60 gives "60s".
     */
    fun formatDuration(duration: Int) = if (duration > 60) String.format(
        Locale.US,
        "%dmin",
        (duration / 60f).roundToInt()
    ) else String.format(Locale.US, "%ds", duration)

    /** @return the given time in seconds as MM:SS Eg. 04:52 */
    fun formatMinutesSeconds(timeAtBoot: Int): String {
        // Minutes are not capped at 59, so 3600 gives "60:00".
        return String.format(
            Locale.US,
            "%02d:%02d",
            timeAtBoot / 60,
            timeAtBoot % 60
        )
    }
}

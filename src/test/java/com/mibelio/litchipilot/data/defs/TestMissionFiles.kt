/*
 * Builds a legacy mission as a byte array in the exact field order its reader expects. The order
 * is a header, two waypoint records, one POI, then per-waypoint entries and trailing values. Order
 * and widths are the whole contract: one write added or dropped shifts every later read.
 */
package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.flightcontroller.components.LFCAltitudeMode
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** Mission files the tests load, written field by field as the version-11 reader takes them. */
object TestMissionFiles {
    /** Two waypoints at [lats] on longitude [lng], 30 m up, the second aiming at the one POI at [poi] (lat, lng). */
    fun twoWaypoints(finish: LFCFinishAction, lats: List<Double>, lng: Double, poi: Pair<Double, Double>): ByteArray = ByteArrayOutputStream().also { DataOutputStream(it).apply {
        writeInt(LCParseFlight.SIGNATURE_LCHM)
        writeInt(LFCHeadingMode.POI.value); writeInt(finish.value); writeInt(LFCPathMode.StraightLines.value)
        writeFloat(8f); writeFloat(12f); writeInt(0); writeShort(11); writeShort(0); writeFloat(0f); writeInt(0)
        // The waypoint count is fixed at 2, as is the per-waypoint loop further down, so lats must
        // hold exactly two values.
        writeInt(2)
        for ((i, wpLat) in lats.withIndex()) {
            // Waypoint i is written 30 + i m up, so 30 and 31. Only waypoint 0 gets a speed, 5,
            // which the legacy test reads as a custom speed.
            writeFloat(30f + i); writeInt(0); writeFloat(90f); writeFloat(if (i == 0) 5f else 0f); writeShort(0); writeShort(0)
            writeDouble(wpLat); writeDouble(lng); writeFloat(0f); writeInt(LFCGimbalPitchMode.Manual.value); writeInt(-30)
            writeInt(1); writeInt(1)
            writeInt(LFCWaypointActionType.Stay.value); writeInt(2000)
        }
        writeInt(1); writeDouble(poi.first); writeDouble(poi.second); writeFloat(2f)
        // The last int is i - 1, so -1 then 0, and the legacy test expects only the second
        // waypoint to target POI 0.
        for (i in 0..1) { writeShort(LFCAltitudeMode.AboveTakeOff.value); writeFloat(30f + i); writeInt(i - 1) }
        writeShort(LFCAltitudeMode.AboveTakeOff.value); writeFloat(2f)
        writeInt(8); writeInt(16); writeInt(0)
        // The 25 here is what the legacy test reads as the mission's photo interval value.
        writeFloat(0f); writeFloat(25f)
        writeFloat(-1f); writeFloat(-1f)
        writeFloat(3f); writeFloat(0f)
    } }.toByteArray()
}

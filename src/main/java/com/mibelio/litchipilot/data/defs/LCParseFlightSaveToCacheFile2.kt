package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCTransitionDirection
import com.mibelio.litchipilot.util.MathUtils
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Writes the flight to its local cache file. When [sourceBytes] is null the
 * flight is serialized into the binary mission layout first.
 */
internal suspend fun LCParseFlight.saveToCacheFile2(sourceBytes: ByteArray?) {
    // Non-null sourceBytes are written unchanged; the binary layout below is built only when it is
    // null.
    val finalBytes = sourceBytes ?: run {
        val os = ByteArrayOutputStream()

        // Header (4 bytes): magic constant = 0x6C63686D ("lchm")
        os.write(ByteBuffer.allocate(4).putInt(0x6c63686d).array())

        // Second block (36 bytes):
        //   int32 headingMode, int32 finishAction, int32 pathMode,
        //   float cruisingSpeed, float maxSpeed,
        //   int32 0, short 0x000B, short 0x0000,
        //   float 0, int32 0
        os.write(
            ByteBuffer.allocate(36)
                .putInt(headingMode.value)
                .putInt(finishAction.value)
                .putInt(pathMode.value)
                .putFloat(cruisingSpeed.toFloat())
                .putFloat(maxSpeed.toFloat())
                .putInt(0)
                .putShort(0x000B)
                .putShort(0)
                .putFloat(0f)
                .putInt(0)
                .array(),
        )

        // waypoints list (4-byte length + each Waypoint serialized)
        os.write(ByteBuffer.allocate(4).putInt(waypoints.size).array())
        waypoints.forEachIndexed { index, wp ->
            // A shortest transition is resolved to a fixed turn direction from
            // the heading delta to the next waypoint: delta < 0 → CounterClockwise,
            // else Clockwise.
            var direction = wp.transitionDirection
            // The last waypoint has no next heading, so a Shortest direction there is written
            // unresolved.
            if (direction == LFCTransitionDirection.Shortest) {
                val nextIdx = index + 1
                if (nextIdx < waypoints.size) {
                    // Only the sign of the delta matters: a negative delta gives CounterClockwise,
                    // and zero or positive gives Clockwise.
                    val delta = MathUtils.shortestAngleDelta(wp.heading, waypoints[nextIdx].heading)
                    direction = if (delta < 0.0) LFCTransitionDirection.CounterClockwise
                    else LFCTransitionDirection.Clockwise
                }
            }
            // 48 bytes = 4+4+4+4 + 2+2 + 8+8 + 4+4+4, big-endian, which is ByteBuffer's default. A
            // speed of 0 marks a waypoint without custom speed. The gimbal pitch is truncated by
            // toInt(), so -45.7 is written as -45.
            os.write(
                ByteBuffer.allocate(48)
                    .putFloat(wp.location.altitude.toFloat())
                    .putInt(direction.value)
                    .putFloat(wp.heading.toFloat())
                    .putFloat(if (wp.customSpeed) wp.speed.toFloat() else 0f)
                    .putShort(0)
                    .putShort(0)
                    .putDouble(wp.location.latitude)
                    .putDouble(wp.location.longitude)
                    .putFloat(wp.turnRadius.toFloat())
                    .putInt(
                        if (wp.customGimbalPitch) wp.gimbalPitchMode.value
                        else gimbalPitchMode.value,
                    )
                    .putInt(
                        if (wp.customGimbalPitch) wp.gimbalPitch.toInt()
                        else gimbalPitch.toInt(),
                    )
                    .array(),
            )

            // actions list: action count, a constant 1, then 8 bytes per action
            val actionsList = wp.actions
            val actionBlobBytes: ByteArray
            val numActions: Int
            if (actionsList.isNotEmpty()) {
                // Each action takes 8 bytes (type, then param), so 3 actions need 24 bytes.
                val bb = ByteBuffer.allocate(actionsList.size * 8)
                actionsList.forEach { action ->
                    bb.putInt(action.actionType.value)
                    bb.putInt(action.actionParam)
                }
                actionBlobBytes = bb.array()
                numActions = actionsList.size
            } else {
                actionBlobBytes = ByteArray(0)
                numActions = 0
            }
            // The count and the constant 1 are written even for zero actions, so every waypoint
            // has at least this 8-byte header.
            os.write(ByteBuffer.allocate(8).putInt(numActions).putInt(1).array())
            if (numActions > 0) {
                // Writes the blob byte by byte; the mask keeps each value in 0..255 as
                // OutputStream.write(Int) expects.
                actionBlobBytes.forEach { os.write(it.toInt() and 0xFF) }
            }
        }

        // poi list (count + 20 bytes per POI: double lat, double lng, float alt)
        os.write(ByteBuffer.allocate(4).putInt(pois.size).array())
        pois.forEach { poi ->
            os.write(
                ByteBuffer.allocate(20)
                    .putDouble(poi.location.latitude)
                    .putDouble(poi.location.longitude)
                    .putFloat(poi.location.altitude.toFloat())
                    .array(),
            )
        }

        // per-waypoint custom data: short altMode, float altitude, int poiIndex
        waypoints.forEach { wp ->
            val poiIdx = wp.targetPoi?.let { pois.indexOf(it) } ?: -1
            // A waypoint takes 10 bytes (2+4+4). The altitude mode is flight-wide and repeated for
            // each waypoint. poiIdx is -1 when there is no target, or when indexOf finds no equal
            // POI; data-class equality matches the first POI with the same id, location and
            // setting.
            os.write(
                ByteBuffer.allocate(10)
                    .putShort(altitudeMode.value.toShort())
                    .putFloat(wp.altitudeSetting.toFloat())
                    .putInt(poiIdx)
                    .array(),
            )
        }

        // per-POI custom data: short altMode, float altitude
        pois.forEach { poi ->
            os.write(
                ByteBuffer.allocate(6)
                    .putShort(altitudeMode.value.toShort())
                    .putFloat(poi.altitudeSetting.toFloat())
                    .array(),
            )
        }

        // section sizes: the flight photo interval (8 bytes), the per-waypoint intervals (8 bytes each), 0
        os.write(ByteBuffer.allocate(12).putInt(8).putInt(8 * waypoints.size).putInt(0).array())

        // photoIntervalMode + value
        os.write(
            ByteBuffer.allocate(8)
                .putFloat(
                    if (photoIntervalMode == LFCPhotoIntervalMode.Time) photoIntervalValue.toFloat()
                    else 0f,
                )
                .putFloat(
                    if (photoIntervalMode == LFCPhotoIntervalMode.Distance) photoIntervalValue.toFloat()
                    else 0f,
                )
                .array(),
        )

        // per-waypoint photo interval override (8 bytes each)
        waypoints.forEach { wp ->
            val overrideTime = if (wp.customPhotoInterval) {
                // The -1/-1 pair marks no override. With an override, the active mode's value is
                // written and 0 goes in the other slot.
                if (wp.photoIntervalMode == LFCPhotoIntervalMode.Time) wp.photoIntervalValue.toFloat()
                else 0f
            } else -1f
            val overrideDistance = if (wp.customPhotoInterval) {
                if (wp.photoIntervalMode == LFCPhotoIntervalMode.Distance) {
                    wp.photoIntervalValue.toFloat()
                } else 0f
            } else -1f
            // There is one 8-byte entry per waypoint, in the same order as the waypoint records
            // above.
            os.write(
                ByteBuffer.allocate(8)
                    .putFloat(overrideTime)
                    .putFloat(overrideDistance)
                    .array(),
            )
        }

        // The order of the writes defines the file layout; reordering any block shifts every
        // offset after it.
        os.toByteArray()
    }

    val file = getLocalFile()
    // writeBytes replaces any existing content of the cache file.
    file.writeBytes(finalBytes)
}

/*
 * Round-trips missions through LCParseFlight's cache file. Hand-built legacy, block and
 * zip-wrapped files are loaded and their fields checked. Loaded missions are saved and read back,
 * or copied and edited. Trajectory, segment timing and helix timing are computed from them. Each
 * test first signs in a Parse user. The lch2 helper writes maps keyed by the field names of
 * ModelLoader's last schema, so the settings, waypoint and POI maps must name every field that
 * schema lists.
 */
package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.flightcontroller.components.LCOnboardSignalLossBehavior
import com.mibelio.litchipilot.flightcontroller.controllers.LFCWaypointController
import com.mibelio.litchipilot.flightcontroller.components.LFCAltitudeMode
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.util.DataType
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ModelLoader
import com.parse.Parse
import com.parse.ParseUser
import com.parse.coroutines.suspendSignUp
import geometry.WaypointAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LCParseFlightTest {

    /**
     * The trailing Unit makes runBlocking, and so the method, return Unit whatever suspendSignUp
     * returns, as JUnit 4 needs.
     */
    @Before
    fun signIn() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        Parse.initialize(context)
        FileUtils.init(context)
        ParseUser().apply { username = "pilot"; email = "pilot@example.org"; setPassword("secret") }.suspendSignUp()
        Unit
    }

    /**
     * DataOutputStream writes big-endian and keeps no buffer of its own, so every byte is in the
     * array without a flush.
     */
    private fun bytes(write: DataOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray()

    /**
     * A failed load fails the test right here, so every caller gets a loaded flight.
     */
    private fun load(data: ByteArray): LCParseFlight = runBlocking {
        LCParseFlight.create("test").also {
            it.saveToCacheFile(data)
            assertTrue(it.loadFromCacheFile())
        }
    }

    // a version-11 legacy file: two waypoints, the second aiming at the one POI
    private fun lchm(): ByteArray = TestMissionFiles.twoWaypoints(LFCFinishAction.GoHome, listOf(46.0, 46.001), 7.0, 46.0005 to 7.001)

    // an lch2 file written field by field from the shipped schema
    private fun lch2(settings: Map<String, Any>, waypoints: List<Map<String, Any>>, pois: List<Map<String, Any>>): ByteArray {
        // The header carries this schema's version, and its blocks and fields set the byte order.
        val schema = ModelLoader.getSchemas().last()
        fun DataOutputStream.field(type: DataType, value: Any) {
            // Each scalar is written at its schema width: one byte for 8-bit values and booleans
            // (1 or 0), two for Int16, four for Int32 and Float, eight for Double.
            when (type) {
                DataType.Int8, DataType.UInt8 -> writeByte((value as Number).toInt())
                DataType.Int16 -> writeShort((value as Number).toInt())
                DataType.Int32 -> writeInt((value as Number).toInt())
                DataType.Float -> writeFloat((value as Number).toFloat())
                DataType.Double -> writeDouble((value as Number).toDouble())
                DataType.Boolean -> writeByte(if (value as Boolean) 1 else 0)
                // Arrays are only handled one level up in entry, so an array inside an array item
                // stops with an error.
                DataType.Array -> error("nested")
            }
        }
        fun entry(fields: List<LCH2FieldType>, values: Map<String, Any>) = bytes {
            // A key missing from the map throws at the !!, so every schema field needs a value.
            for (f in fields) {
                if (f.type == DataType.Array) {
                    // An array field holds its item count, then each item's bytes prefixed by
                    // their length, so an empty action list is just a count of 0.
                    val items = values[f.name] as List<Map<String, Any>>
                    writeInt(items.size)
                    for (item in items) bytes { f.fields!!.forEach { field(it.type, item[it.name]!!) } }.let { writeInt(it.size); write(it) }
                } else field(f.type, values[f.name]!!)
            }
        }
        return bytes {
            writeInt(LCParseFlight.SIGNATURE_BLOCKS); writeInt(schema.version); writeInt(0)
            for (block in schema.blocks) {
                // Settings takes the one settings map, Waypoints the waypoint list, and any other
                // block id the POI list.
                val entries = when (block.id) { LCH2BlockId.Settings -> listOf(settings); LCH2BlockId.Waypoints -> waypoints; else -> pois }
                val body = bytes {
                    writeShort(block.id.value)
                    // Only array blocks carry an entry count, and each entry, then the whole body,
                    // is prefixed with its length in bytes.
                    if (block.dataType == LCH2BlockDataType.Array) writeInt(entries.size)
                    for (e in entries) entry(block.fields, e).let { writeInt(it.size); write(it) }
                }
                writeInt(body.size); write(body)
            }
        }
    }

    /**
     * The cruisingSpeed of 12 is what later tests read back as speedBase, and altitude 40 as the
     * mission altitude.
     */
    private val settings = mapOf(
        "altitudeMode" to LFCAltitudeMode.AboveTakeOff.value, "altitude" to 40, "cruisingSpeed" to 12, "maxSpeed" to 14,
        "pathMode" to LFCPathMode.CurvedBeforeWaypoint.value, "headingMode" to LFCHeadingMode.Follow.value, "heading" to 0,
        "gimbalPitchMode" to LFCGimbalPitchMode.Manual.value, "gimbalPitch" to -20, "finishAction" to LFCFinishAction.AutoLand.value,
        "photoIntervalMode" to LFCPhotoIntervalMode.Time.value, "photoIntervalValue" to 2, "onboardSignalLossBehavior" to 1,
    )

    /**
     * Builds one waypoint map naming every field the waypoint block needs, with defaults for all
     * but position, turn radius, target POI index, POI mode, revolutions and actions.
     */
    private fun wp(lat: Double, lon: Double, turnRadius: Double = 0.0, poi: Int = -1, poiMode: LFCPointOfInterestMode = LFCPointOfInterestMode.Focus,
                   revolutions: Double = 0.0, actions: List<Map<String, Any>> = emptyList()) = mapOf(
        "latitude" to lat, "longitude" to lon, "altitudeATL" to 40, "altitude" to 40, "customAltitude" to false,
        "speed" to 0, "customSpeed" to false, "pathMode" to 0, "turnRadius" to turnRadius, "customPathMode" to false,
        "headingMode" to 0, "heading" to 0, "transitionDirection" to 0, "customHeading" to false,
        "gimbalPitchMode" to 0, "gimbalPitch" to 0, "customGimbalPitch" to false, "targetPoiIndex" to poi,
        "photoIntervalMode" to 0, "photoIntervalValue" to 0, "customPhotoInterval" to false, "actions" to actions,
        "poiMode" to poiMode.value, "helixRevolutionCount" to revolutions, "helixRadiusEnd" to 0,
    )

    /**
     * Three waypoints: 0.001° north with a 20 m turn radius at the corner, then 0.0015° east, the
     * last aiming at POI 0 with a Stay of 3000.
     */
    private val square = listOf(wp(46.0, 7.0), wp(46.001, 7.0, turnRadius = 20.0), wp(46.001, 7.0015, poi = 0,
        actions = listOf(mapOf("actionType" to LFCWaypointActionType.Stay.value, "param" to 3000))))
    private val poi = listOf(mapOf("latitude" to 46.0005, "longitude" to 7.001, "altitudeATL" to 5, "altitude" to 5))

    @Test
    fun readsLegacyMission() {
        val flight = load(lchm())
        assertTrue(flight.isLchm)
        assertEquals(LFCHeadingMode.POI, flight.headingMode)
        assertEquals(LFCFinishAction.GoHome, flight.finishAction)
        // speedBase comes from the first float after the path mode, 8.
        assertEquals(8.0, flight.speedBase, 0.0)
        assertEquals(2, flight.waypoints.size)
        val (first, second) = flight.waypoints
        assertEquals(Location2(46.0, 7.0, 30.0), first.location)
        assertEquals(5.0, first.speed, 0.0)
        // Only the first waypoint was written with a nonzero speed, 5, and only it reads as
        // custom.
        assertTrue(first.customSpeed)
        assertFalse(second.customSpeed)
        assertEquals(listOf(WaypointAction(LFCWaypointActionType.Stay, 2000)), first.actions)
        assertEquals(null, first.targetPoi)
        // The target is the loaded POI object itself, not an equal copy.
        assertSame(flight.pois[0], second.targetPoi)
        assertEquals(LFCPhotoIntervalMode.Distance, flight.photoIntervalMode)
        assertEquals(25.0, flight.photoIntervalValue, 0.0)
        assertTrue(second.customPhotoInterval)
        assertEquals(3.0, second.photoIntervalValue, 0.0)
        assertFalse(first.customPhotoInterval)
    }

    @Test
    fun readsBlockAndZippedMissions() {
        val blocks = lch2(settings, square, poi)
        val zipped = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("flight.lch2")); it.write(blocks) }
        }.toByteArray()
        // The same block bytes are also wrapped as lchz: the signature, the zip's length, then a
        // zip holding one entry.
        val lchz = bytes { writeInt(LCParseFlight.SIGNATURE_LCHZ); writeInt(zipped.size); write(zipped) }
        // Both encodings must load to the same mission, so one set of assertions runs on each.
        for (data in listOf(blocks, lchz)) {
            val flight = load(data)
            assertFalse(flight.isLchm)
            assertEquals(LFCPathMode.CurvedBeforeWaypoint, flight.pathMode)
            assertEquals(LFCFinishAction.AutoLand, flight.finishAction)
            assertEquals(12.0, flight.speedBase, 0.0)
            assertEquals(3, flight.waypoints.size)
            assertEquals(Location2(46.001, 7.0015, 40.0), flight.waypoints[2].location)
            assertEquals(20.0, flight.waypoints[1].turnRadius, 0.0)
            assertSame(flight.pois[0], flight.waypoints[2].targetPoi)
            assertEquals(listOf(WaypointAction(LFCWaypointActionType.Stay, 3000)), flight.waypoints[2].actions)
            // The settings' onboardSignalLossBehavior of 1 reads as Continue.
            assertEquals(LCOnboardSignalLossBehavior.Continue, flight.onboardSignalLossBehavior)
        }
    }

    @Test
    fun rejectsFileWithUnknownSignature() = runBlocking {
        val flight = LCParseFlight.create("bad")
        // The signature is one the reader does not know, so loading returns false and leaves the
        // waypoints empty rather than throwing.
        flight.saveToCacheFile(bytes { writeInt(0x12345678); writeInt(0) })
        assertFalse(flight.loadFromCacheFile())
        assertTrue(flight.waypoints.isEmpty())
    }

    @Test
    fun computesPathDistanceAndDuration() {
        val flight = load(lch2(settings, square, poi))
        flight.computeTrajectory(LCDroneModel())
        // legs of about 111 m north and 116 m east, the corner cut by a curve of radius 20
        val north = 0.001 * Math.PI / 180 * 6371010.0
        val east = 0.0015 * Math.PI / 180 * 6371010.0 * Math.cos(Math.toRadians(46.001))
        assertEquals(2, flight.segments.size)
        assertTrue(flight.totalDistance < north + east)
        // A quarter circle of radius 20 in the corner drops 40 m of straight and adds 31.4 m of
        // arc, about 218.5 m. The bound sits 1 m below that, at about 217.5 m.
        assertTrue(flight.totalDistance > north + east - 2 * 20.0 + 0.5 * Math.PI * 20.0 - 1.0)
        assertEquals(flight.segments.sumOf { it.distance }, flight.totalDistance, 1e-9)
        assertEquals(flight.segments.sumOf { it.duration }, flight.totalDuration, 1e-9)
        // never faster than the base speed, plus the 3 s stay at the end
        assertTrue(flight.totalDuration > flight.totalDistance / 12.0 + 3.0)
        assertTrue(flight.samples.first().isWaypoint)
        assertEquals(41 + 2, flight.samples.size)
        // the Unknown drone flies from the Unknown camera's lens
        assertEquals(LCCameraLensType.Wide, flight.findLens().type)
    }

    @Test
    fun aLegEnteredFasterThanItsSpeedSlowsDownThenCruises() {
        // from 10 m/s down to 5 m/s over 25 m in 10/3 s, then 75 m at 5 m/s
        val (speeds, duration) = LFCWaypointController.computeSegmentTiming(10.0, 5.0, 5.0, 100.0, 0.0)
        assertEquals(5.0, speeds.second, 1e-9)
        assertEquals(10.0 / 3.0 + 15.0, duration, 1e-9)
    }

    @Test
    fun legAfterAnOrbitIsLimitedByHorizontalSpeed() {
        // an orbit starting due east of its POI: the helix starts at a 90° angle
        val orbit = listOf(wp(46.0, 7.002, poi = 0, poiMode = LFCPointOfInterestMode.Orbit, revolutions = 0.5), wp(46.0, 6.998), wp(46.002, 6.998))
        val flight = load(lch2(settings, orbit, listOf(mapOf("latitude" to 46.0, "longitude" to 7.0, "altitudeATL" to 40, "altitude" to 40))))
        flight.computeTrajectory(LCDroneModel())
        val helix = flight.segments[0]
        assertTrue(helix.isHelix)
        // 12 m/s along the half circle, not the Unknown drone's 5 m/s ascent speed
        assertTrue(helix.duration < helix.distance / 10.0 + 8.0 / 1.5 + 1.0)
    }

    @Test
    fun savedMissionReadsBackTheSame() = runBlocking {
        val source = load(lch2(settings, square, poi))
        // With no argument the flight writes its own fields, and the second flight only sees what
        // that write produced.
        source.saveToCacheFile()
        // Sharing source's localCreatedTime is what lets this flight's load read the file source
        // just wrote.
        val saved = LCParseFlight.create("copy").also { it.localCreatedTime = source.localCreatedTime }
        assertTrue(saved.loadFromCacheFile())
        assertEquals(source.waypoints.map { it.location }, saved.waypoints.map { it.location })
        assertEquals(source.waypoints.map { it.actions }, saved.waypoints.map { it.actions })
        assertEquals(source.pois.map { it.location }, saved.pois.map { it.location })
        // The POI link is rebuilt on read, pointing at the reloaded POI object.
        assertSame(saved.pois[0], saved.waypoints[2].targetPoi)
        assertEquals(source.finishAction, saved.finishAction)
        assertEquals(source.speedBase, saved.speedBase, 1e-6)

        // a mission without waypoints stays readable
        val empty = LCParseFlight.create("empty")
        empty.saveToCacheFile()
        assertTrue(empty.loadFromCacheFile())
        assertTrue(empty.waypoints.isEmpty())
    }

    @Test
    fun copyEditsOnlyItself() {
        val source = load(lch2(settings, square, poi))
        // droneId is set after loading, so the copy can only get it from the object, not from the
        // file.
        source.droneId = 27
        val copy = LCParseFlight.copyOf(source)
        copy.updateWaypointPosition(copy.waypoints[0].id, Location2(47.0, 8.0, 0.0))
        // After this removal the former third waypoint, which targets POI 0, sits at index 1.
        copy.removeWaypoint(copy.waypoints[1].id)
        assertEquals(Location2(46.0, 7.0, 40.0), source.waypoints[0].location)
        assertEquals(3, source.waypoints.size)
        // The copy has its own POI objects, and its waypoints point at those, not at the source's.
        assertNotSame(source.pois[0], copy.waypoints[1].targetPoi)
        assertSame(copy.pois[0], copy.waypoints[1].targetPoi)
        // the mission's settings go with the copy
        assertEquals(LFCPathMode.CurvedBeforeWaypoint, copy.pathMode)
        assertEquals(LFCFinishAction.AutoLand, copy.finishAction)
        assertEquals(27, copy.droneId)
        assertEquals(40.0, copy.altitude, 0.0)
        assertEquals(12.0, copy.speedBase, 0.0)
    }
}

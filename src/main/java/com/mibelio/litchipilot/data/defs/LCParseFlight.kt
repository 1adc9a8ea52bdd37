/*
 * Models one flight mission as a Parse object: cloud-stored fields such as name, owner and
 * drone/camera ids sit beside in-memory settings, waypoints and POIs that live in a separate
 * binary file. The binary data travel local cache file ↔ in-memory state ↔ ParseFile.
 * fetchCloudFile or saveToCacheFile writes the cache, loadFromCacheFile rebuilds state from it in
 * one of three layouts, and uploadCloudFile pushes the cache bytes back up. computeTrajectory runs
 * after state is loaded or edited. It clamps waypoint speeds, headings, radii and gimbal pitches
 * in place, then rebuilds samples, segments, totalDistance and totalDuration, which
 * getRemainingDuration and noSegmentFlagged read.
 */
package com.mibelio.litchipilot.data.defs

import android.util.Log
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LCOnboardSignalLossBehavior
import com.mibelio.litchipilot.flightcontroller.components.LFCAltitudeMode
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import com.mibelio.litchipilot.flightcontroller.components.LFCTransitionDirection
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.flightcontroller.controllers.LFCWaypointController
import com.mibelio.litchipilot.util.CoordinateConverter
import com.mibelio.litchipilot.util.DataType
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.ModelLoader
import com.mibelio.litchipilot.util.readValue
import com.parse.ParseACL
import com.parse.ParseClassName
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseGeoPoint
import com.parse.ParseUser
import com.parse.coroutines.suspendGet
import com.parse.coroutines.suspendRun
import com.parse.ktx.delegates.IntParseDelegate
import com.parse.ktx.delegates.LongParseDelegate
import com.parse.ktx.delegates.ParseDelegate
import com.parse.ktx.delegates.nullableStringAttribute
import com.parse.ktx.delegates.stringAttribute
import geometry.Vector3
import geometry.WaypointAction
import geometry.minus
import geometry.plus
import geometry.times
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.trajectory.BezierCurve
import app.trajectory.HelixCurve
import app.trajectory.ParametricCurve
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.Date
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Parse-backed mission whose delegated properties persist with the Parse object, while plain var
 * fields exist only in memory and reach storage through the cache file written by saveToCacheFile.
 */
@ParseClassName("Mission")
class LCParseFlight : LCParseShareableObject() {

    // region - Properties

    companion object FlightFactory {

        private val TAG = LCParseFlight::class.simpleName

        /**
         * Builds an unsaved flight owned by the current Parse user, with an ACL for that user.
         * localCreatedTime is stamped so the flight has a local id (see assignLocalId) before it
         * ever gets an objectId.
         */
        fun create(flightName: String): LCParseFlight {
            val fl = LCParseFlight()
            fl.name = flightName
            fl.owner = ParseUser.getCurrentUser()
            fl.acl = ParseACL(fl.owner)
            fl.sc = 998
            fl.localCreatedTime = System.currentTimeMillis()

            return fl
        }

        fun copyOf(m: LCParseFlight): LCParseFlight {
            // The copy goes through create, so it gets a new owner, ACL and creation time. Its
            // waypoints and POIs are copies, and each waypoint targets the copy of its POI.
            val fl = create("${m.name} Copy")
            // Only the fields assigned below are carried over; everything else, such as lensIndex,
            // photo interval settings and engine settings, keeps the defaults of a fresh object.
            fl.droneId = m.droneId
            fl.cameraId = m.cameraId
            fl.altitudeMode = m.altitudeMode
            fl.altitude = m.altitude
            fl.cruisingSpeed = m.cruisingSpeed
            fl.maxSpeed = m.maxSpeed
            // speedBase and speedLimit are derived fields, so they are refreshed from the copied
            // cruisingSpeed and maxSpeed rather than copied directly.
            fl.recomputeSpeeds()
            fl.pathMode = m.pathMode
            fl.headingMode = m.headingMode
            fl.heading = m.heading
            fl.gimbalPitchMode = m.gimbalPitchMode
            fl.gimbalPitch = m.gimbalPitch
            fl.finishAction = m.finishAction
            fl.pois = m.pois.mapTo(ArrayList()) { it.copy() }
            // A waypoint's POI is located by its index in the source's pois and mapped to the copy
            // at the same index. If indexOf returns -1, getOrNull yields null and the copied
            // waypoint has no target.
            fl.waypoints = m.waypoints.mapTo(ArrayList()) { wp ->
                wp.copy(targetPoi = wp.targetPoi?.let { fl.pois.getOrNull(m.pois.indexOf(it)) })
            }

            return fl
        }

        const val USER_KEY = "user"
        const val FOLDER_KEY = "folder"
        /**
         * Sentinel meaning "no local timestamp"; createdDate and updatedDate fall back to Parse's
         * own dates when a local time equals it, and renameCacheFile refuses to run.
         */
        const val EMPTY_TIME = 0L
        /**
         * loadFromCacheFile compares the first big-endian int of the cache file against these
         * three signatures to pick a parser.
         */
        const val SIGNATURE_LCHM = 0x6C63686D
        const val SIGNATURE_BLOCKS = 0x6C636832
        const val SIGNATURE_LCHZ = 0x6C63687A
        const val DEFAULT_CAMERA_ID = 0xb
    }

    var name: String by stringAttribute()
    override var owner: ParseUser by ParseDelegate(USER_KEY)
    override var parent: LCParseFolder? by ParseDelegate(FOLDER_KEY)

    /**
     * Reference to the uploaded binary mission. uploadCloudFile sets it and fetchCloudFile
     * downloads through it.
     */
    var file: ParseFile? by ParseDelegate(null)

    var version: Int by IntParseDelegate(null)
    var location: ParseGeoPoint? by ParseDelegate(null)
    var videourl: String? by nullableStringAttribute()
    var isClone: Boolean? by ParseDelegate(null)

    var sc: Int? by ParseDelegate(null)
    private var flightType: Int? by ParseDelegate(null)

    var droneId: Int by IntParseDelegate(null)
    var cameraId: Int by IntParseDelegate(null)
    var lensIndex: Int by IntParseDelegate(null)
    var flightEngine: Int? by ParseDelegate(null)
    var localCreatedTime: Long by LongParseDelegate(null)
    var localUpdateTime: Long by LongParseDelegate(null)

    /**
     * Cached cache-file name, filled by assignLocalId; see getLocalId for when it is recomputed.
     */
    private lateinit var localID: String

    /**
     * The plain vars below are not Parse fields; they are filled by the parsers, emptied by reset
     * and persisted only through the cache file.
     */
    var altitude: Double = 0.0
    /**
     * speedBase and speedLimit are working copies of cruisingSpeed and maxSpeed, set by
     * recomputeSpeeds and then clamped to the drone by applySpeedLimits.
     */
    var speedBase: Double = 0.0
    var speedLimit: Double = 0.0
    var heading: Double = 0.0
    var gimbalPitch: Double = 0.0
    var photoIntervalValue: Double = 0.0
    /**
     * Marks state loaded from the legacy layout. It changes the uploaded file extension and makes
     * computeTrajectory treat Transition heading with a POI as POI heading.
     */
    var isLchm: Boolean = false

    /**
     * Raw speeds as read from or written to the file; the trajectory code reads speedBase and
     * speedLimit instead.
     */
    internal var cruisingSpeed: Double = 0.0
    internal var maxSpeed: Double = 0.0
    var totalDistance: Double = 0.0
    var totalDuration: Double = 0.0
    /**
     * Explicit override; when null, getEngineSettingsOrDefault derives settings from flightEngine
     * and onboardSignalLossBehavior.
     */
    var engineSettings: Pair<LCFlightEngine, LCOnboardSignalLossBehavior>? = null
    var onboardSignalLossBehavior: LCOnboardSignalLossBehavior = LCOnboardSignalLossBehavior.Abort

    var altitudeMode: LFCAltitudeMode = LFCAltitudeMode.AboveTakeOff
    var pathMode: LFCPathMode = LFCPathMode.StraightLines
    var headingMode: LFCHeadingMode = LFCHeadingMode.Follow
    var gimbalPitchMode: LFCGimbalPitchMode = LFCGimbalPitchMode.Manual
    var finishAction: LFCFinishAction = LFCFinishAction.NoAction

    var photoIntervalMode: LFCPhotoIntervalMode = LFCPhotoIntervalMode.Time

    /**
     * Waypoint and POI lists are mutated in place by reset and the parsers, so callers holding
     * these list references see reloads.
     */
    var waypoints: MutableList<Waypoint> = ArrayList()
    var pois: MutableList<LCPoi> = ArrayList()
    /**
     * Output of computeTrajectory: samples is the drawn path, segments holds one entry per
     * consecutive waypoint pair.
     */
    var samples: MutableList<FlightPathLocation> = ArrayList()
    var segments: MutableList<FlightSegmentInfo> = ArrayList()

    /**
     * Prefers the locally stamped creation time, then the Parse createdAt, and finally the epoch
     * when neither exists, so the getter never returns null.
     */
    val createdDate: Date
        get() {
            if (localCreatedTime != EMPTY_TIME) {
                return Date(localCreatedTime)
            }
            return createdAt ?: Date(0L)
        }

    /**
     * Same fallback order as createdDate, using localUpdateTime and updatedAt.
     */
    val updatedDate: Date
        get() {
            if (localUpdateTime != EMPTY_TIME) {
                return Date(localUpdateTime)
            }
            return updatedAt ?: Date(0L)
        }

    // endregion

    // region - Find Model

    internal fun getLocalFile(): File {
        // getLocalId(false) always re-derives the name, so the path switches from the
        // creation-time name to the objectId name as soon as the object is saved to Parse.
        return File(FileUtils.getUserFlightsDir(), getLocalId(false))
    }

    fun hasLocalFile(): Boolean {
        return getLocalFile().exists()
    }

    /**
     * Downloads the cloud binary and stores it unchanged as the local cache file; it does not
     * parse it, so loadFromCacheFile must be called afterwards.
     */
    suspend fun fetchCloudFile() {
        // Without a cloud file there is nothing to fetch and the call returns quietly.
        val fileRef = file ?: return

        try {
            val data = fileRef.getDataInBackground().suspendGet()
            saveToCacheFile(data)
        } catch (e: ParseException) {
            Log.d(TAG, "fetchCloudFile failed for flight '$name'")
            e.printStackTrace()
            // The exception is rethrown after logging, so callers still see the failure and the
            // existing cache file is left untouched.
            throw e
        }
    }

    fun findDrone(): LCDroneModel {
        // Maps the stored droneId to a drone type, treating unknown codes as Unknown.
        val droneType = LCDroneType.fromValue(droneId.toUInt()) ?: LCDroneType.Unknown

        val drones = ModelLoader.getDroneModels()
        // Falls back to the Unknown drone model; first throws if ModelLoader provides no Unknown
        // entry.
        return drones.firstOrNull { it.id == droneType } ?: drones.first { it.id == LCDroneType.Unknown }
    }

    /**
     * Resolves the camera from the drone first, then from cameraId, with Unknown as the last
     * fallback.
     */
    fun findCamera(): CameraModel {
        val d = findDrone()

        val cameras = ModelLoader.getCameraModels()

        // For a drone with exactly one camera that model is used and cameraId is ignored, if it is
        // found.
        if (d.cameras.size == 1) {
            // Only when that single camera id is present in ModelLoader's list does it win;
            // otherwise the lookup continues with cameraId.
            cameras.firstOrNull { it.id == d.cameras[0] }?.let { return it }
        }

        val cameraType = LCCameraType.fromValue(cameraId.toUInt()) ?: LCCameraType.Unknown

        return cameras.firstOrNull { it.id == cameraType } ?: cameras.first { it.id == LCCameraType.Unknown }
    }

    fun findLens(): LensModel {

        val camera = findCamera()

        // An index at or beyond the lens count falls back to the first lens, which requires the
        // camera to have at least one lens.
        if (lensIndex < camera.lenses.size) {
            return camera.lenses[lensIndex]
        }

        return camera.lenses.first()
    }

    /**
     * Derives engine settings from persisted data. A stored engine code uses that engine (Litchi
     * for unknown codes) plus the in-memory signal-loss behavior; no code yields Litchi with
     * Abort.
     */
    private fun resolveEngineSettings(): Pair<LCFlightEngine, LCOnboardSignalLossBehavior> {
        val code = flightEngine
        return if (code != null) {
            Pair(LCFlightEngine.fromValue(code.toUInt()) ?: LCFlightEngine.Litchi, onboardSignalLossBehavior)
        } else {
            Pair(LCFlightEngine.Litchi, LCOnboardSignalLossBehavior.Abort)
        }
    }

    /**
     * Null or unrecognised stored types are both reported as WAYPOINT.
     */
    val flightTypeCode: LCFlightType
        get() = flightType?.let { LCFlightType.fromValue(it.toUInt()) ?: LCFlightType.WAYPOINT } ?: LCFlightType.WAYPOINT

    fun getEngineSettingsOrDefault(): Pair<LCFlightEngine, LCOnboardSignalLossBehavior> {
        // An explicit engineSettings override wins over the persisted values.
        return engineSettings ?: resolveEngineSettings()
    }

    /**
     * True only when an override exists and its engine differs from the persisted one; an override
     * equal to the defaults does not count.
     */
    fun hasCustomFlightEngine(): Boolean {
        val defaults = resolveEngineSettings()
        val settings = engineSettings
        return settings != null && settings.first != defaults.first
    }

    /**
     * Same rule as hasCustomFlightEngine, applied to the signal-loss behavior.
     */
    fun hasCustomSignalLossBehavior(): Boolean {
        val defaults = resolveEngineSettings()
        val settings = engineSettings
        return settings != null && settings.second != defaults.second
    }

    // endregion

    // region - Cache

    fun getLocalId(force: Boolean = true): String {
        if (!::localID.isInitialized || !force) {
            assignLocalId()
        }
        return localID
    }

    fun assignLocalId() {
        // The objectId wins once the object is saved; before that the creation timestamp names the
        // file, e.g. 1700000000000 becomes "1700000000000".
        localID = objectId ?: localCreatedTime.toString()
    }

    internal suspend fun readCacheBytes(): ByteArray {
        // Reads whatever file getLocalFile currently resolves to; both loadFromCacheFile and
        // uploadCloudFile depend on saveToCacheFile or fetchCloudFile having written it first.
        return FileUtils.readFileData(getLocalFile())
    }

    /**
     * Writes the flight to its local cache file. When [data] is null the
     * flight is serialized into the binary mission layout first.
     */
    suspend fun saveToCacheFile(data: ByteArray? = null) {
        // Non-null data are written unchanged; the binary layout below is built only when it is
        // null.
        val finalBytes = data ?: run {
            // Every value below goes through ByteBuffer, whose default order is big-endian,
            // matching the ByteBuffer.wrap reads in parseLegacy.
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
                // For the last waypoint there is no next heading, so Shortest is written
                // unchanged.
                if (direction == LFCTransitionDirection.Shortest) {
                    val nextIdx = index + 1
                    if (nextIdx < waypoints.size) {
                        val delta = MathUtils.shortestAngleDelta(wp.heading, waypoints[nextIdx].heading)
                        direction = if (delta < 0.0) LFCTransitionDirection.CounterClockwise
                        else LFCTransitionDirection.Clockwise
                    }
                }
                // 48 bytes: float alt, int direction, float heading, float speed, two shorts,
                // double lat, double lon, float radius, int gimbal mode, int gimbal pitch. A
                // non-custom speed is written as 0, which parseLegacy reads back as customSpeed
                // false.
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
                // Each action takes 8 bytes, e.g. 3 actions produce a 24-byte blob after the
                // 8-byte count header.
                val actionBlobBytes: ByteArray
                val numActions: Int
                if (actionsList.isNotEmpty()) {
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
                // parseLegacy reads the first int as the action count and skips the second.
                os.write(ByteBuffer.allocate(8).putInt(numActions).putInt(1).array())
                if (numActions > 0) {
                    // OutputStream.write(Int) keeps only the low byte, so masking with 0xFF writes
                    // the blob's bytes unchanged.
                    actionBlobBytes.forEach { os.write(it.toInt() and 0xFF) }
                }
            }

            // poi list (count + 20 bytes per POI: double lat, double lng, float alt)
            os.write(ByteBuffer.allocate(4).putInt(pois.size).array())
            // POIs are written in list order; the per-waypoint POI index below refers to this
            // order.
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
                // Every waypoint record carries the flight-wide altitude mode, and parseLegacy
                // switches the whole flight to AboveGround if any record holds that value. A
                // missing or unknown target POI is written as index -1.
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
                    // A value of -1 marks "no override". For a custom interval, the unused field
                    // of the pair is written as 0, e.g. Time 2.0 becomes (2.0, 0.0).
                    if (wp.photoIntervalMode == LFCPhotoIntervalMode.Time) wp.photoIntervalValue.toFloat()
                    else 0f
                } else -1f
                val overrideDistance = if (wp.customPhotoInterval) {
                    if (wp.photoIntervalMode == LFCPhotoIntervalMode.Distance) {
                        wp.photoIntervalValue.toFloat()
                    } else 0f
                } else -1f
                os.write(
                    ByteBuffer.allocate(8)
                        .putFloat(overrideTime)
                        .putFloat(overrideDistance)
                        .array(),
                )
            }

            // The stream now holds the full layout that parseLegacy reads with version 11, the
            // 0x000B short in the second block.
            os.toByteArray()
        }

        // The old file is always removed before the new bytes are written.
        deleteLocalFile()

        // File writing is moved to the IO dispatcher. The target path is resolved after the
        // delete, so both calls act on the same local id.
        withContext(Dispatchers.IO) {
            val file = getLocalFile()
            file.writeBytes(finalBytes)
        }
    }

    /**
     * Deletes the file at the path derived from the current id; after an objectId appears, this no
     * longer points at a file still named by creation time.
     */
    suspend fun deleteLocalFile() {
        FileUtils.deleteFile(getLocalFile())
    }

    /**
     * Moves a cache file written under the creation-time name to the objectId name after the first
     * cloud save. Both values are required, otherwise it only logs.
     */
    fun renameCacheFile() {
        if (localCreatedTime == EMPTY_TIME || objectId == null) {
            Log.d(
                TAG,
                "renameTempCacheFile failed, localCreatedTime=$localCreatedTime, objectId=$objectId"
            )
            return
        }

        val oldFile = File(FileUtils.getUserFlightsDir(), localCreatedTime.toString())
        if (oldFile.exists()) {
            // renameTo's boolean result is not checked; on failure the file keeps its old name.
            oldFile.renameTo(getLocalFile())
        }
    }

    /**
     * Deletes the local timestamps from the Parse object and hands their previous values back to
     * the caller.
     */
    fun removeLocalTimes(): Pair<Long, Long> {
        val createdTime = localCreatedTime
        remove("localCreatedTime")
        val updatedTime = localUpdateTime
        remove("localUpdateTime")
        return Pair(createdTime, updatedTime)
    }

    // endregion

    // region - Parse Cache Files

    suspend fun loadFromCacheFile(): Boolean {
        // Clearing first ensures that lists and settings are appended to from an empty state,
        // since every parser only adds waypoints and POIs.
        reset()

        try {
            val fileData = readCacheBytes()

            val buf = ByteBuffer.wrap(fileData)

            // The first 4 bytes choose the layout. Each parser reads from the position just after
            // that signature.
            when (buf.getInt()) {
                SIGNATURE_BLOCKS -> return parseBlocks(buf)
                SIGNATURE_LCHM -> {
                    // Set before parsing so a failed legacy parse is still undone by the final
                    // reset.
                    isLchm = true
                    return parseLegacy(buf)
                }
                // Compressed data are unpacked and handed to parseBlocks.
                SIGNATURE_LCHZ -> return parseCompressed(buf)
                else -> Log.d(TAG, "invalid flight sig")
            }
        } catch (e: Exception) {
            // Any exception, including buffer underflow and failed casts of block fields, lands
            // here, so a corrupt file never escapes as an exception.
            e.printStackTrace()
            Log.e(TAG, "failed to load data for flight '$name'")
        }

        // Reached on an unknown signature or any failure; partial state from a half-read file is
        // discarded and false is returned.
        reset()
        return false
    }

    /**
     * Restores every in-memory field to its default and empties all four lists; Parse-backed
     * fields such as name and droneId are not touched.
     */
    fun reset() {
        onboardSignalLossBehavior = LCOnboardSignalLossBehavior.Abort
        altitudeMode = LFCAltitudeMode.AboveTakeOff
        altitude = 0.0
        speedBase = 0.0
        speedLimit = 0.0
        pathMode = LFCPathMode.StraightLines
        headingMode = LFCHeadingMode.Follow
        heading = 0.0
        gimbalPitchMode = LFCGimbalPitchMode.Manual
        gimbalPitch = 0.0
        finishAction = LFCFinishAction.NoAction
        photoIntervalMode = LFCPhotoIntervalMode.Time
        photoIntervalValue = 0.0
        waypoints.clear()
        pois.clear()
        isLchm = false
        cruisingSpeed = 0.0
        maxSpeed = 0.0
        engineSettings = null
        totalDistance = 0.0
        totalDuration = 0.0
        samples.clear()
        segments.clear()
    }

    suspend fun uploadCloudFile() {
        // Uses the "lchm" extension only when the state came from the legacy layout, and "lchz"
        // otherwise.
        val fileName = "flight.${if (isLchm) "lchm" else "lchz"}"
        // Uploads the bytes currently on disk, not the in-memory state, so unsaved edits must be
        // written with saveToCacheFile first.
        val fileData = readCacheBytes()
        val parseFile = ParseFile(fileName, fileData)
        parseFile.saveInBackground().suspendRun()

        // The reference is assigned only after the upload finishes; the Parse object itself is not
        // saved here, so the caller must save it to persist the link.
        file = parseFile
    }

    /**
     * Reads the layout written by saveToCacheFile. The version short in the second block decides
     * which optional sections are present; fields the writer fills with constants are read and
     * discarded.
     */
    fun parseLegacy(bb: ByteBuffer): Boolean {
        // Unknown enum codes fall back to the same defaults reset uses.
        headingMode = LFCHeadingMode.fromValue(bb.int.toUInt()) ?: LFCHeadingMode.Follow
        finishAction = LFCFinishAction.fromValue(bb.int.toUInt()) ?: LFCFinishAction.NoAction
        pathMode = LFCPathMode.fromValue(bb.int.toUInt()) ?: LFCPathMode.StraightLines
        cruisingSpeed = bb.float.toDouble()
        maxSpeed = bb.float.toDouble()
        recomputeSpeeds()
        // Skips the leading zero int, so the next short is the format version.
        bb.int
        val version = bb.short
        bb.short
        bb.float
        bb.int
        val numOfWPs = bb.int
        for (i in 0 until numOfWPs) {
            val wpAltitude = bb.float
            // The transition direction int is skipped; every legacy waypoint is rebuilt with
            // Shortest.
            bb.int
            val headingVal = bb.float
            // Speeds before version 6 are discarded as 0, which also makes customSpeed false
            // below.
            val wpSpeed = bb.float * (if (version >= 6) 1.0 else 0.0)
            bb.short
            bb.short
            val lat = bb.double
            val lon = bb.double
            val radius = bb.float
            val gimbalMode = bb.int
            val gimbalPitchVal = bb.int
            val actionsSize = bb.int
            // Skips the constant that follows the action count.
            bb.int
            val actions = mutableListOf<WaypointAction>()
            for (j in 0 until actionsSize) {
                val actionType = LFCWaypointActionType.fromValue(bb.int.toUInt())
                val actionParam = bb.int
                // Unknown action codes are dropped, but their 8 bytes are still consumed, so the
                // stream stays aligned.
                if (actionType != null) actions.add(WaypointAction(actionType, actionParam))
            }
            val loc = Location2(lat, lon, wpAltitude.toDouble())
            // Legacy waypoints always get a custom altitude and gimbal pitch and never a custom
            // heading. customPathMode is set only in CurvedBeforeWaypoint mode, where the radius
            // matters.
            waypoints.add(
                Waypoint(
                    location = loc,
                    altitudeSetting = wpAltitude.toDouble(),
                    customAltitude = true,
                    speed = wpSpeed,
                    customSpeed = wpSpeed > 0.0,
                    pathMode = pathMode,
                    turnRadius = radius.toDouble(),
                    customPathMode = (pathMode == LFCPathMode.CurvedBeforeWaypoint),
                    headingMode = headingMode,
                    heading = headingVal.toDouble(),
                    transitionDirection = LFCTransitionDirection.Shortest,
                    customHeading = false,
                    gimbalPitchMode = LFCGimbalPitchMode.fromValue(gimbalMode.toUInt())
                        ?: LFCGimbalPitchMode.Manual,
                    gimbalPitch = gimbalPitchVal.toDouble(),
                    customGimbalPitch = true,
                    actions = actions
                )
            )
        }
        val poIsSize = bb.int
        for (i in 0 until poIsSize) {
            val lat = bb.double
            val lon = bb.double
            val alt = bb.float.toDouble()
            // The stored altitude becomes both the absolute altitude and the altitude setting
            // until the version 8 data override the setting.
            pois.add(LCPoi(location = Location2(lat, lon, alt), altitudeSetting = alt))
        }

        // Version 8 adds per-waypoint and per-POI altitude mode records, in the same order as the
        // lists above.
        if (version >= 8) {
            for (i in 0 until numOfWPs) {
                val altMode = bb.short
                val offset = bb.float
                // One AboveGround record switches the whole flight to AboveGround, and the stored
                // offset replaces the altitude setting. Other modes keep the absolute altitude.
                if (altMode == LFCAltitudeMode.AboveGround.value.toShort()) {
                    altitudeMode = LFCAltitudeMode.AboveGround
                    waypoints[i].altitudeSetting = offset.toDouble()
                }
                // Version 9 adds the target POI index; out-of-range values, including the -1 "no
                // target" marker, leave the waypoint without a POI.
                val targetPoiIndex = if (version >= 9) bb.int else -1
                if (targetPoiIndex >= 0 && targetPoiIndex < pois.size) {
                    waypoints[i].targetPoi = pois[targetPoiIndex]
                }
            }
            for (i in 0 until poIsSize) {
                val altMode = bb.short
                val offset = bb.float
                if (altMode == LFCAltitudeMode.AboveGround.value.toShort()) {
                    pois[i].altitudeSetting = offset.toDouble()
                }
            }
        }

        // Version 10 starts with three section sizes. The interval sections are located by offsets
        // from progPos, so sections of unexpected length are still skipped correctly.
        if (version >= 10) {
            val wpIS = bb.int
            val wpSS = bb.int
            bb.int
            val progPos = bb.position()
            // With the writer's sizes (8 and 8 × waypoints), 3 waypoints put the per-waypoint
            // section 8 bytes past progPos and the end 24 bytes later.
            val wpISpos = progPos + wpIS
            val wpSSpos = wpISpos + wpSS
            bb.position(progPos) // go back and read info

            if (version >= 11) {
                val time = bb.float.toDouble()
                val distance = bb.float.toDouble()
                // Distance wins only when positive. The writer's (0, 5) becomes Distance 5, and
                // (2, 0) becomes Time 2.
                val hasDistance = distance > 0
                photoIntervalMode = if (hasDistance) LFCPhotoIntervalMode.Distance else LFCPhotoIntervalMode.Time
                photoIntervalValue = if (hasDistance) distance else time
            }

            bb.position(wpISpos)

            for (i in 0 until numOfWPs) {
                val timeInterval = bb.float.toDouble()
                val distanceInterval = if (version >= 11) bb.float.toDouble() else -1.0
                // The "no override" marker is -1, so a pair like (2.0, 0.0) still counts as custom
                // because 0 is ≥ 0, and Time wins because distance is not positive. A pair (-1,
                // -1) gives customPhotoInterval false, with value -1.
                val hasTime = timeInterval >= 0
                val hasDistance = distanceInterval >= 0
                val singleCustomDistance = distanceInterval > 0
                waypoints[i].customPhotoInterval = hasTime || hasDistance
                waypoints[i].photoIntervalMode = if (singleCustomDistance) LFCPhotoIntervalMode.Distance else LFCPhotoIntervalMode.Time
                waypoints[i].photoIntervalValue = if (singleCustomDistance) distanceInterval else timeInterval
            }

            // Jumps past any trailing section so later reads would start after it.
            bb.position(wpSSpos)
        }

        Log.d(TAG, "flight loaded with ${waypoints.size} waypoints and ${pois.size} pois!")

        return true
    }

    /**
     * Reads a size-prefixed zip archive and parses its flight entry as block data.
     */
    fun parseCompressed(bb: ByteBuffer): Boolean {
        val fileSize = bb.int
        // The size must fit within the buffer before allocating, so a corrupt length fails with an
        // exception instead of an oversized array.
        if (fileSize < 0 || fileSize > bb.remaining()) {
            throw Exception("Invalid LCHZ data size: $fileSize")
        }
        val compressed = ByteArray(fileSize)
        bb.get(compressed)
        // Only the entry named flight.lch2 is used; a missing entry throws.
        val buffer = FileUtils.extractZipEntry("flight.lch2", compressed)
        val decompressed = buffer
                ?: throw Exception("Error decompressing LCHZ data")

        val newBuf = ByteBuffer.wrap(decompressed)

        // The unpacked data must start with the block signature; the compressed layout never wraps
        // legacy data.
        val sig = newBuf.getInt()
        if (sig != SIGNATURE_BLOCKS) {
            throw Exception("Invalid signature: $sig")
        }

        return parseBlocks(newBuf)
    }

    /**
     * Parses block data driven by a schema from ModelLoader. Each block, entry and array item is
     * size-prefixed, so after reading the known fields the parser seeks to the recorded end,
     * skipping fields it does not know.
     */
    fun parseBlocks(bb: ByteBuffer): Boolean {
        val dataVer = bb.int
        val schemas = ModelLoader.getSchemas()
        var schema = schemas.firstOrNull { it.version == dataVer }
        // An unknown data version falls back to the last schema in the list instead of failing.
        if (schema == null) {
            schema = schemas.last()
            Log.d(TAG, "using schema version ${schema.version} due to unknown parsed version $dataVer")
        }

        // The int after the version is read and not used.
        bb.int

        // Blocks must appear in the order the schema lists them; each block's id is checked
        // against the expected one.
        for (block in schema.blocks) {
            Log.d(TAG, "reading block ${block.id}")

            val blockSize = bb.int
            // Block and entry sizes count from just after their own size int, which is why
            // positions are saved here.
            val startPos = bb.position()

            val id = bb.short
            if (id != block.id.value.toShort()) {
                val m = "Invalid block id: ${id}"
                throw Exception(m)
            }

            var entryCount = 1
            // Array blocks carry an entry count; the bound rejects counts that could not each have
            // a 4-byte size int in the remaining bytes.
            if (block.dataType == LCH2BlockDataType.Array) {
                entryCount = bb.int
                if (entryCount < 0 || entryCount > bb.remaining() / 4) {
                    throw Exception("Invalid entry count: $entryCount")
                }
            }

            for (entryIndex in 0 until entryCount) {
                val entrySize = bb.int

                val dataStart = bb.position()

                val data = mutableMapOf<String, Any?>()

                for (field in block.fields) {
                    // Array fields hold sub-records, each preceded by an offset to the next item
                    // measured from just after that offset int. The item's sub-fields come from
                    // field.fields, which must be present.
                    if (field.type == DataType.Array) {
                        val arraySize = bb.int
                        if (arraySize < 0 || arraySize > bb.remaining() / 4) {
                            throw Exception("Invalid array size: $arraySize")
                        }
                        val arrayData = mutableListOf<Map<String, Any?>>()
                        for (i in 0 until arraySize) {
                            val nextOffset = bb.int
                            val arrayItem = bb.position()

                            val item = mutableMapOf<String, Any?>()
                            for (arrayField in field.fields!!) {
                                val arrayValue = bb.readValue(arrayField.type)
                                item[arrayField.name] = arrayValue
                            }
                            arrayData.add(item)

                            // Seeking by the offset skips sub-fields the schema does not list.
                            bb.position(arrayItem + nextOffset)
                        }
                        data[field.name] = arrayData
                    } else {
                        val value = bb.readValue(field.type)
                        data[field.name] = value
                    }
                }

                when (block.id) {
                    LCH2BlockId.Settings -> {
                        // Required fields use hard casts, so a missing or mistyped value throws
                        // and loadFromCacheFile resets the flight. Unknown enum codes fall back to
                        // defaults.
                        altitudeMode = LFCAltitudeMode.fromValue((data["altitudeMode"] as UByte).toUInt()) ?: LFCAltitudeMode.AboveTakeOff
                        altitude = (data["altitude"] as Float).toDouble()
                        cruisingSpeed = (data["cruisingSpeed"] as Float).toDouble()
                        maxSpeed = (data["maxSpeed"] as Float).toDouble()
                        recomputeSpeeds()
                        pathMode = LFCPathMode.fromValue((data["pathMode"] as UByte).toUInt()) ?: LFCPathMode.StraightLines
                        headingMode = LFCHeadingMode.fromValue((data["headingMode"] as UByte).toUInt()) ?: LFCHeadingMode.Follow
                        heading = (data["heading"] as Float).toDouble()
                        gimbalPitchMode = LFCGimbalPitchMode.fromValue((data["gimbalPitchMode"] as UByte).toUInt()) ?: LFCGimbalPitchMode.Manual
                        gimbalPitch = (data["gimbalPitch"] as Float).toDouble()
                        finishAction = LFCFinishAction.fromValue((data["finishAction"] as UByte).toUInt()) ?: LFCFinishAction.NoAction
                        photoIntervalMode = LFCPhotoIntervalMode.fromValue((data["photoIntervalMode"] as UByte).toUInt()) ?: LFCPhotoIntervalMode.Time
                        photoIntervalValue = (data["photoIntervalValue"] as Float).toDouble()
                        // onboardSignalLossBehavior is optional: absent or unknown values give
                        // Abort.
                        onboardSignalLossBehavior = (data["onboardSignalLossBehavior"] as? UByte)?.let { LCOnboardSignalLossBehavior.fromValue(it.toUInt()) ?: LCOnboardSignalLossBehavior.Abort } ?: LCOnboardSignalLossBehavior.Abort
                    }

                    // One entry per waypoint. targetPoiIndex is kept as a raw index because the
                    // POIs block may not have been read yet. poiMode, helix values and actions are
                    // optional, with defaults.
                    LCH2BlockId.Waypoints -> {
                        waypoints.add(
                            Waypoint(
                                location = Location2(
                                    data["latitude"] as Double,
                                    data["longitude"] as Double,
                                    (data["altitudeATL"] as Float).toDouble(),
                                ),
                                altitudeSetting = (data["altitude"] as Float).toDouble(),
                                customAltitude = data["customAltitude"] as Boolean,
                                speed = (data["speed"] as Float).toDouble(),
                                customSpeed = data["customSpeed"] as Boolean,
                                pathMode = LFCPathMode.fromValue((data["pathMode"] as UByte).toUInt()) ?: LFCPathMode.StraightLines,
                                turnRadius = (data["turnRadius"] as Float).toDouble(),
                                customPathMode = data["customPathMode"] as Boolean,
                                headingMode = LFCHeadingMode.fromValue((data["headingMode"] as UByte).toUInt()) ?: LFCHeadingMode.Follow,
                                heading = (data["heading"] as Float).toDouble(),
                                transitionDirection = LFCTransitionDirection.fromValue((data["transitionDirection"] as UByte).toUInt()) ?: LFCTransitionDirection.Shortest,
                                customHeading = data["customHeading"] as Boolean,
                                gimbalPitchMode = LFCGimbalPitchMode.fromValue((data["gimbalPitchMode"] as UByte).toUInt()) ?: LFCGimbalPitchMode.Manual,
                                gimbalPitch = (data["gimbalPitch"] as Float).toDouble(),
                                customGimbalPitch = data["customGimbalPitch"] as Boolean,
                                targetPoiIndex = data["targetPoiIndex"] as Int,
                                photoIntervalMode = LFCPhotoIntervalMode.fromValue((data["photoIntervalMode"] as UByte).toUInt()) ?: LFCPhotoIntervalMode.Time,
                                photoIntervalValue = (data["photoIntervalValue"] as Float).toDouble(),
                                customPhotoInterval = data["customPhotoInterval"] as Boolean,
                                actions = (data["actions"] as? List<Map<String, Any?>>)?.map { action ->
                                    WaypointAction(
                                        LFCWaypointActionType.fromValue((action["actionType"] as Int).toUInt()) ?: LFCWaypointActionType.Stay,
                                        action["param"] as Int
                                    )
                                } ?: listOf(),
                                poiMode = (data["poiMode"] as? UByte)?.let { LFCPointOfInterestMode.fromValue(it.toUInt()) ?: LFCPointOfInterestMode.Focus } ?: LFCPointOfInterestMode.Focus,
                                helixRevolutionCount = (data["helixRevolutionCount"] as? Float)?.toDouble() ?: 0.0,
                                helixRadiusEnd = (data["helixRadiusEnd"] as? Float)?.toDouble() ?: 0.0
                            )
                        )
                    }

                    // The "altitude" field becomes the POI's altitude setting, and "altitudeATL"
                    // becomes the z of its location.
                    LCH2BlockId.POIs -> {
                        pois.add(
                            LCPoi(
                                location = Location2(
                                    latitude = data["latitude"] as Double,
                                    longitude = data["longitude"] as Double,
                                    altitude = (data["altitudeATL"] as Float).toDouble()
                                ),
                                altitudeSetting = (data["altitude"] as Float).toDouble()
                            )
                        )
                    }

                    else -> {
                        Log.d(TAG, "Unknown block id: ${block.id}")
                    }

                }

                // Seeking to the recorded entry end keeps the reader aligned even when the schema
                // lists fewer fields than the file holds.
                bb.position(dataStart + entrySize)
            }

            bb.position(startPos + blockSize)
        }

        // Links waypoints to POIs only after all blocks are read; indices outside the POI list
        // leave targetPoi unchanged.
        for (wp in waypoints) {
            if (wp.targetPoiIndex >= 0 && wp.targetPoiIndex < pois.size) {
                wp.targetPoi = pois[wp.targetPoiIndex]
            }
        }

        return true
    }

    // endregion

    // region - Modifiers

    fun updatePoiPosition(pointId: String, position: Location2) {
        val poi = pois.first { it.id == pointId }
        poi.location = position
    }

    /**
     * Moves the POI horizontally and keeps its current altitude.
     */
    fun updatePoiLocation(pointId: String, position: Location2) {
        val poi = pois.first { it.id == pointId }

        poi.location = Location2(
            position.latitude,
            position.longitude,
            poi.location.altitude
        )
    }

    /**
     * Moves the waypoint horizontally and keeps its current altitude; first throws if no waypoint
     * has the id.
     */
    fun updateWaypointPosition(pointId: String, position: Location2) {
        val wp = waypoints.first { it.id == pointId }

        wp.location = Location2(
            position.latitude,
            position.longitude,
            wp.location.altitude
        )
    }

    /**
     * Replaces the full location, altitude included.
     */
    fun setWaypointPosition(pointId: String, position: Location2) {
        val wp = waypoints.first { it.id == pointId }
        wp.location = position
    }

    fun addWaypoint(loc: Location2) {
        waypoints.add(Waypoint(location = loc))
    }

    /**
     * Removes every waypoint with that id; nothing happens if none match. Segments keep old data
     * until computeTrajectory runs again.
     */
    fun removeWaypoint(id: String) {
        waypoints.removeAll { it.id == id }
    }

    fun addPoi(loc: Location2) {
        pois.add(LCPoi(location = loc))
    }

    fun rename(newName: String) {
        this.name = newName
    }

    // endregion

    // region - Trajectory Computing

    fun recomputeSpeeds() {
        speedBase = cruisingSpeed
        speedLimit = maxSpeed
    }

    /**
     * Also true when segments is empty, e.g. before computeTrajectory or for a flight with fewer
     * than two waypoints.
     */
    fun noSegmentFlagged(): Boolean {
        return segments.none { it.stopRequired }
    }

    /**
     * Sums segment durations from a starting segment. The first counted segment uses its from-rest
     * time, because the drone starts there from a standstill.
     */
    fun getRemainingDuration(fromIndex: Int = 0): Double {
        if (fromIndex == 0) {
            return totalDuration
        }
        var total = 0.0
        for (i in fromIndex until segments.size) {
            val segment = segments[i]
            // E.g. with 4 segments and fromIndex 2, the result is segments[2].durationFromRest
            // plus segments[3].duration. An index at or past the segment count gives 0.
            total += if (i == fromIndex) segment.durationFromRest else segment.duration
        }
        return total
    }

    /**
     * Clamps speeds and waypoints to the drone, then walks the waypoints once. For each it builds
     * the curve entering it, samples the path, updates heading and gimbal pitch in place, and,
     * from the second waypoint on, appends a FlightSegmentInfo and adds to the totals.
     */
    fun computeTrajectory(droneModel: LCDroneModel) {
        var model = droneModel
        Log.d(TAG, "computeTrajectoryInfo")

        // An Unknown model passed in is replaced by the model resolved from droneId.
        if (droneModel.id == LCDroneType.Unknown) {
            model = findDrone()
        }

        // Only the engine matters here; it chooses the curve construction for CurvedBeforeWaypoint
        // turns.
        val (engine, _) = getEngineSettingsOrDefault()
        // Mutates waypoint speed, heading and turn radius before any geometry is computed.
        applySpeedLimits(model)

        totalDistance = 0.0
        totalDuration = 0.0
        samples.clear()
        segments.clear()

        // A flight without waypoints keeps zero totals and empty samples and segments.
        if (waypoints.isEmpty()) return

        // Positions are converted to a local frame centred on the first waypoint; the cosine of
        // the origin latitude is computed once and reused for every conversion.
        val origin = waypoints[0].location
        val originCosLat = CoordinateConverter.cosLatitude(origin)
        val isStraightPath = pathMode == LFCPathMode.StraightLines
        val isCurvedThroughWaypoint = pathMode == LFCPathMode.CurvedThroughWaypoint
        val isCurvedBeforeWaypoint = pathMode == LFCPathMode.CurvedBeforeWaypoint
        val waypointsCount = waypoints.size
        // local position (or helix curve) of the waypoint before the previous one
        var beforePreviousPoint: Any? = Vector3()
        var previousLocal = Vector3()
        var nextLocal = Vector3()
        var afterNextLocal = Vector3()
        // Speed at the end of the previous segment, passed into the timing of the next one so that
        // flying through a waypoint does not restart from zero.
        var carriedSpeed = 0.0
        // Helix and curve state of the previous iterations, shifted along at the end of each loop
        // pass.
        var previousHelixCurve: HelixCurve? = null
        var previousWp: Waypoint? = null
        var beforePreviousHelixCurve: HelixCurve? = null
        var beforePreviousWp: Waypoint? = null
        var previousTurnCurve: ParametricCurve? = null

        waypoints.forEachIndexed { index, wp ->
            val currentLocal = CoordinateConverter.geoToLocal(wp.location, origin, originCosLat)
            // The POI position is computed only when a target exists; later uses of poiLocal are
            // guarded by that same check.
            val poiLocal = if (wp.targetPoi != null) CoordinateConverter.geoToLocal(wp.targetPoi!!.location, origin, originCosLat) else null
            val nextWp = if (index < waypointsCount - 1) waypoints[index + 1] else null
            if (nextWp != null) {
                // When there is no next waypoint, nextLocal keeps the value from the previous
                // pass, which on the last waypoint equals currentLocal.
                nextLocal = CoordinateConverter.geoToLocal(nextWp.location, origin, originCosLat)
            }
            val afterNextWp = if (index < waypointsCount - 2) waypoints[index + 2] else null
            if (afterNextWp != null) {
                afterNextLocal = CoordinateConverter.geoToLocal(afterNextWp.location, origin, originCosLat)
            }
            // True when the previous waypoint started a helix, so the path into this waypoint is
            // that helix.
            val previousFlyThrough = previousHelixCurve != null
            val helixCurve: HelixCurve?
            val helixInbound: Boolean

            // A helix starts at this waypoint only when all of these hold: the drone app is not
            // DJIDrones, there is a target POI in Orbit or Spiral mode, the revolution count is
            // nonzero, and a next waypoint exists.
            if (model.app != DroneAppID.DJIDrones &&
                wp.targetPoi != null &&
                (wp.poiMode == LFCPointOfInterestMode.Orbit || wp.poiMode == LFCPointOfInterestMode.Spiral) &&
                wp.helixRevolutionCount != 0.0 &&
                nextWp != null) {
                helixCurve = HelixCurve.getOrCreate(wp.poiMode, wp.helixRevolutionCount, poiLocal!!, currentLocal, nextLocal)
                helixInbound = true
            } else {
                helixCurve = null
                helixInbound = false
            }

            // A radius turn is built only in CurvedBeforeWaypoint mode, for an inner waypoint with
            // a positive radius, and only when no helix arrives at or leaves this waypoint.
            val bridgesTurn = isCurvedBeforeWaypoint && wp.turnRadius > 0.0 && nextWp != null && !previousFlyThrough && !helixInbound
            var curvePosition: Vector3
            val turnBridgeCurve: ParametricCurve?

            if (previousWp != null && (isCurvedThroughWaypoint || bridgesTurn || previousFlyThrough)) {
                // A curve is sampled when one leads into this waypoint: a helix from the previous
                // waypoint, a through-waypoint curve, or this waypoint's radius turn.
                val sampleCount: Int
                if (previousFlyThrough) {
                    // Helix sampling scales with the helix pitchAngle, with at least 2 intervals;
                    // e.g. a pitchAngle of 0.5 gives round(36) = 36 intervals.
                    sampleCount = max(2, (72 * abs(previousHelixCurve!!.pitchAngle)).roundToInt())
                    turnBridgeCurve = previousHelixCurve
                } else {
                    if (isCurvedThroughWaypoint) {
                        // The curve from the previous waypoint to this one also takes its
                        // neighbours: a helix ending at the previous waypoint, or the point before
                        // it, if any, and this waypoint's helix or the next point as the far end.
                        val startPoint: Any? = beforePreviousHelixCurve ?: if (beforePreviousWp == null) null else beforePreviousPoint
                        turnBridgeCurve = BezierCurve.fromEndpoints(startPoint, previousLocal, currentLocal, if (helixInbound) helixCurve else if (nextWp != null) nextLocal else null)
                    } else {
                        val radius = wp.turnRadius
                        // Points A and B lie the turn radius away from the waypoint toward the
                        // previous and next waypoints; the curve runs A → B with the waypoint as
                        // its middle point.
                        val radiusPointA = Vector3.moveTowards(currentLocal, previousLocal, radius)
                        val radiusPointB = Vector3.moveTowards(currentLocal, nextLocal, radius)
                        // The Onboard engine builds the curve with fromThroughPoint; every other
                        // engine uses fromPoints, with the same three points.
                        turnBridgeCurve = if (engine == LCFlightEngine.Onboard) BezierCurve.fromThroughPoint(radiusPointA, currentLocal, radiusPointB) else BezierCurve.fromPoints(radiusPointA, currentLocal, radiusPointB)
                    }
                    sampleCount = 40
                }

                curvePosition = currentLocal
                // Inclusive range, so 40 intervals yield 41 samples, the first and last lying on
                // the curve ends.
                for (sampleIndex in 0..sampleCount) {
                    val position = turnBridgeCurve!!.pointAt(sampleIndex.toDouble() / sampleCount)
                    val geoPoint = CoordinateConverter.localToGeo(position, origin, originCosLat)
                    // For a radius turn the middle sample (index 20 of 40) stands for the
                    // waypoint; otherwise the curve's end sample does. curvePosition takes that
                    // middle point for the heading and gimbal code below.
                    val isExact = if (bridgesTurn) sampleIndex == sampleCount / 2 else sampleIndex == sampleCount
                    if (bridgesTurn && isExact) {
                        curvePosition = position
                    }
                    samples.add(FlightPathLocation(geoPoint, isExact))
                }
            } else {
                // Without a curve the waypoint itself is the single exact sample and the reference
                // position.
                samples.add(FlightPathLocation(wp.location, true))
                curvePosition = currentLocal
                turnBridgeCurve = null
            }

            // Per-waypoint settings override flight-wide ones only when their custom flag is set.
            var effectiveHeadingMode = if (wp.customHeading) wp.headingMode else headingMode
            // Legacy flights treat Transition heading toward a targeted POI as POI heading.
            if (isLchm && effectiveHeadingMode == LFCHeadingMode.Transition && wp.targetPoi != null) {
                effectiveHeadingMode = LFCHeadingMode.POI
            }

            if (effectiveHeadingMode == LFCHeadingMode.Follow) {
                // Follow heading uses the path direction: the helix tangent at its start, the
                // curve tangent at its end for through curves or the last waypoint, or the
                // midpoint tangent of a radius turn.
                if (helixInbound) {
                    wp.heading = helixCurve!!.firstDerivative(0.0).headingDegrees()
                } else if (turnBridgeCurve != null && (isCurvedThroughWaypoint || nextWp == null)) {
                    wp.heading = turnBridgeCurve.firstDerivative(1.0).headingDegrees()
                } else if (turnBridgeCurve != null && isCurvedBeforeWaypoint) {
                    wp.heading = turnBridgeCurve.firstDerivative(0.5).headingDegrees()
                } else if (nextWp != null) {
                    // Without a curve the heading points along the straight leg to the next
                    // waypoint, or along the arriving leg for the last one.
                    wp.heading = currentLocal.angleDegreesTo(nextLocal)
                } else {
                    wp.heading = previousLocal.angleDegreesTo(currentLocal)
                }
            } else if (effectiveHeadingMode == LFCHeadingMode.POI && wp.targetPoi != null) {
                // Aims at the POI from curvePosition, so with a radius turn the heading is
                // computed from the turn's middle rather than the waypoint.
                wp.heading = curvePosition.angleDegreesTo(poiLocal!!)
            } else if (effectiveHeadingMode == LFCHeadingMode.Locked) {
                // Locked keeps a custom heading and otherwise applies the flight heading. Other
                // modes, such as Transition or POI without a target, leave the heading unchanged.
                wp.heading = if (wp.customHeading) wp.heading else heading
            } else if (effectiveHeadingMode == LFCHeadingMode.Manual) {
                wp.heading = 0.0
            }

            val effectiveGimbalPitchMode = if (wp.customGimbalPitch) wp.gimbalPitchMode else gimbalPitchMode
            // Pitch is minus the elevation angle to the POI, clamped to the drone's gimbal limits.
            // E.g. 30 m above and 30 m horizontally away gives atan2(30, 30) = 45° and a pitch of
            // −45°.
            if (effectiveGimbalPitchMode == LFCGimbalPitchMode.POI && wp.targetPoi != null) {
                val height = curvePosition.zComponent
                wp.gimbalPitch = RangeUtils.clamp(
                    -Math.toDegrees(atan2(height - poiLocal!!.zComponent, curvePosition.distanceXY(poiLocal))),
                    model.gimbalLimits.pitch.min,
                    model.gimbalLimits.pitch.max
                )
            } else if (effectiveGimbalPitchMode == LFCGimbalPitchMode.Locked) {
                // Manual pitch is left as stored; Locked applies the same custom-or-flight rule as
                // heading.
                wp.gimbalPitch = if (wp.customGimbalPitch) wp.gimbalPitch else gimbalPitch
            }

            // Segments start at the second waypoint and cover the path from the previous waypoint
            // to this one.
            if (previousWp != null) {
                val segmentStart: Vector3
                val segmentEnd: Vector3
                val segmentMiddle: Vector3
                val straightDirection: Vector3?
                val straightStart: Vector3?
                val straightEnd: Vector3?
                val straightLength: Double
                val previousCurveLength: Double
                val currentCurveLength: Double
                val segmentLength: Double

                // Straight and radius-turn paths: a segment runs from the middle of the previous
                // turn, or the previous waypoint, to the middle of this turn, or this waypoint, so
                // each turn's length is split between two segments.
                if (!isCurvedThroughWaypoint && !previousFlyThrough) {
                    // A helix or a missing curve does not count as a previous turn here.
                    val previousBezier: ParametricCurve? = if (previousTurnCurve is BezierCurve) previousTurnCurve else null
                    segmentStart = previousBezier?.pointAt(0.5) ?: previousLocal
                    segmentEnd = if (bridgesTurn) turnBridgeCurve!!.pointAt(0.5) else currentLocal
                    // The straight part runs from the end of the previous turn to the start of
                    // this one, or between the waypoints when there are no turns.
                    val pathStart = previousBezier?.endPoint ?: previousLocal
                    val pathEnd = turnBridgeCurve?.startPoint ?: currentLocal
                    val straight = pathEnd.minus(pathStart)
                    val direction = straight.normalized()
                    straightStart = pathStart
                    straightEnd = pathEnd
                    straightDirection = direction
                    straightLength = straight.length
                    previousCurveLength = previousBezier?.arcLength() ?: 0.0
                    val halfPreviousCurve = previousCurveLength / 2.0
                    currentCurveLength = turnBridgeCurve?.arcLength() ?: 0.0
                    val straightEndDistance = halfPreviousCurve + straightLength
                    // E.g. a previous turn of 10 m, a straight of 50 m and a current turn of 20 m
                    // give 5 + 50 + 10 = 65 m.
                    segmentLength = straightEndDistance + currentCurveLength / 2.0
                    // The middle is found at half the segment length. In the 65 m example, 32.5 m
                    // lies past the 5 m of previous turn and within 55 m, so it is 27.5 m along
                    // the straight.
                    segmentMiddle = if (segmentLength > 0.0) {
                        val halfLength = segmentLength / 2.0
                        // Within the previous turn's second half, the point is measured from that
                        // turn's start, offset by the half already belonging to the previous
                        // segment.
                        if (halfLength <= halfPreviousCurve) {
                            if (previousBezier != null) previousBezier.findPointAtArcLength(halfPreviousCurve + halfLength).pos else previousLocal
                        } else if (halfLength <= straightEndDistance) {
                            pathStart.plus(direction.times(halfLength - halfPreviousCurve))
                        } else if (turnBridgeCurve != null) {
                            // Past the straight, the remaining distance is measured along this
                            // waypoint's own turn.
                            turnBridgeCurve.findPointAtArcLength(halfLength - straightEndDistance).pos
                        } else {
                            previousLocal
                        }
                    } else {
                        previousLocal
                    }
                } else {
                    // Through-waypoint paths and paths out of a helix: the whole entering curve is
                    // the segment and there is no straight part.
                    segmentMiddle = turnBridgeCurve!!.midpoint().pos
                    currentCurveLength = turnBridgeCurve.arcLength()
                    segmentEnd = currentLocal
                    segmentStart = previousLocal
                    straightDirection = null
                    straightStart = null
                    straightEnd = null
                    segmentLength = currentCurveLength
                    previousCurveLength = 0.0
                    straightLength = 0.0
                }

                // The speed cap depends on direction. The leg is the chord between the waypoints,
                // or after a helix the horizontal direction of its start angle.
                var legDirection = currentLocal.minus(previousLocal)
                if (previousFlyThrough) {
                    val angle = (turnBridgeCurve as HelixCurve).startAngle
                    legDirection = Vector3(cos(angle), sin(angle), 0.0)
                }

                // Caps the previous waypoint's speed (or speedBase) by the drone's horizontal and
                // vertical velocity limits along the leg.
                var segmentSpeed = LFCWaypointController.maxSpeedAlong(legDirection, if (previousWp!!.customSpeed) previousWp!!.speed else speedBase, model.maxVelocities.pitchRoll, model.maxVelocities.throttleUp, model.maxVelocities.throttleDown)

                if (turnBridgeCurve != null && (isCurvedThroughWaypoint || previousFlyThrough)) {
                    // A curved entering path may lower the speed further to the curve's own limit.
                    segmentSpeed = min(segmentSpeed, turnBridgeCurve.speedLimit(2.25))
                }

                val isLast = nextWp == null
                val nextDirection: Vector3?
                val alignedWithNext: Boolean
                // Alignment with the next leg is only checked when a straight part exists, i.e.
                // not in through-waypoint mode or after a helix.
                if (!isLast && straightDirection != null) {
                    val direction = nextLocal.minus(currentLocal).normalized()
                    nextDirection = direction
                    alignedWithNext = straightDirection.isAligned(direction)
                } else {
                    nextDirection = null
                    alignedWithNext = false
                }

                // The drone passes through without stopping only when every condition holds: a
                // next waypoint exists, there is at most one action and it is not Stay, no helix
                // meets this waypoint unless in through mode, a curve exists unless the path is
                // straight, and on straight paths the next leg is aligned.
                val stopsAtWaypoint = !(!isLast && wp.actions.size <= 1 &&
                        (wp.actions.size != 1 || wp.actions[0].actionType != LFCWaypointActionType.Stay) &&
                        (!previousFlyThrough && !helixInbound || isCurvedThroughWaypoint) &&
                        (isStraightPath || turnBridgeCurve != null) &&
                        (!isStraightPath || alignedWithNext))
                val cruiseSpeed: Double

                // The pass-through speed is the lowest of the radius-turn limit, this segment's
                // speed and the next leg's speed.
                if (!stopsAtWaypoint) {
                    val bezierCurveMaxSpeed = if (isCurvedBeforeWaypoint && turnBridgeCurve != null) turnBridgeCurve.speedLimitAt(0.5, 2.25) else Double.MAX_VALUE
                    var nextAxis = nextLocal.minus(currentLocal)
                    // A helix leaving this waypoint sets the next direction from its start angle.
                    if (helixInbound) {
                        val angle = helixCurve!!.startAngle
                        nextAxis = Vector3(cos(angle), sin(angle), 0.0)
                    }
                    var nextSpeed = LFCWaypointController.maxSpeedAlong(nextAxis, if (wp.customSpeed) wp.speed else speedBase, model.maxVelocities.pitchRoll, model.maxVelocities.throttleUp, model.maxVelocities.throttleDown)
                    // In through mode the next curve is rebuilt the same way the next iteration
                    // will build it, so its speed limit can cap the pass-through speed now.
                    val nextTurnCurve: ParametricCurve? = if (helixInbound) {
                        helixCurve
                    } else if (isCurvedThroughWaypoint) {
                        BezierCurve.fromEndpoints(if (previousFlyThrough) turnBridgeCurve as HelixCurve else previousLocal, currentLocal, nextLocal, if (afterNextWp != null) afterNextLocal else null)
                    } else {
                        null
                    }
                    if (nextTurnCurve != null) {
                        nextSpeed = min(nextSpeed, nextTurnCurve.speedLimit(2.25))
                    }
                    var targetSpeed = min(bezierCurveMaxSpeed, min(segmentSpeed, nextSpeed))
                    if (isStraightPath) {
                        // On straight paths the next waypoint counts as flown through when the leg
                        // after it is aligned and it has no actions or one action other than Stay.
                        val flyThroughNext = if (afterNextWp != null && nextDirection != null && nextDirection.isAligned(afterNextLocal.minus(nextLocal).normalized())) {
                            nextWp!!.actions.isEmpty() || nextWp.actions.size == 1 && nextWp.actions[0].actionType != LFCWaypointActionType.Stay
                        } else {
                            false
                        }
                        if (!flyThroughNext) {
                            // Otherwise the speed is capped so the drone can stop at the next
                            // waypoint: sqrt(3 × distance), e.g. 12 m gives sqrt(36) = 6.
                            targetSpeed = min(targetSpeed, MathUtils.sqrtOrZero(currentLocal.distance(nextLocal) * 3.0))
                        }
                    }
                    cruiseSpeed = targetSpeed
                } else {
                    // A stopping waypoint is reached at zero speed.
                    cruiseSpeed = 0.0
                }

                // Action time is added only when the drone stops at the waypoint.
                val actionDuration = if (stopsAtWaypoint) LFCWaypointController.getActionsDuration(wp.actions) else 0.0
                // The second element of the first pair is the speed carried into the next segment,
                // and the second element is this segment's duration.
                val timing = LFCWaypointController.computeSegmentTiming(carriedSpeed, segmentSpeed, cruiseSpeed, segmentLength, actionDuration, 1.5)
                carriedSpeed = timing.first.second
                val segmentDuration = timing.second
                // The same segment timed from a standstill; getRemainingDuration uses it for the
                // first segment when resuming mid-flight.
                val durationFromRest = LFCWaypointController.computeSegmentTiming(0.0, segmentSpeed, cruiseSpeed, segmentLength, actionDuration, 1.5).second

                // Flags and control points for drawing each segment's curves; points are converted
                // back to geographic coordinates.
                val currentBezierThrough = isCurvedThroughWaypoint && turnBridgeCurve is BezierCurve
                val previousBezierBefore = isCurvedBeforeWaypoint && previousTurnCurve is BezierCurve
                val currentBezierBefore = isCurvedBeforeWaypoint && turnBridgeCurve is BezierCurve
                val previousCurvePoints = if (isCurvedBeforeWaypoint && previousTurnCurve is BezierCurve) {
                    (previousTurnCurve as BezierCurve).points.map { point -> CoordinateConverter.localToGeo(point, origin, originCosLat) }
                } else {
                    emptyList()
                }
                val currentCurvePoints = if (turnBridgeCurve is BezierCurve) {
                    turnBridgeCurve.points.map { point -> CoordinateConverter.localToGeo(point, origin, originCosLat) }
                } else {
                    emptyList()
                }
                // Through-waypoint segments and segments after a helix have no straight part, so
                // no straight points are listed.
                val straightPoints = if (straightLength == 0.0) {
                    emptyList()
                } else {
                    listOf(
                        CoordinateConverter.localToGeo(straightStart!!, origin, originCosLat),
                        CoordinateConverter.localToGeo(straightEnd!!, origin, originCosLat)
                    )
                }

                // The segment id joins the two waypoint ids, and segments stay in waypoint order,
                // so segments[i] runs from waypoint i to waypoint i + 1.
                segments.add(
                    FlightSegmentInfo(
                        "${previousWp!!.id}-${wp.id}",
                        segmentLength,
                        segmentDuration,
                        durationFromRest,
                        CoordinateConverter.localToGeo(segmentStart, origin, originCosLat),
                        CoordinateConverter.localToGeo(segmentEnd, origin, originCosLat),
                        CoordinateConverter.localToGeo(segmentMiddle, origin, originCosLat),
                        previousCurveLength,
                        straightLength,
                        currentCurveLength,
                        stopsAtWaypoint,
                        previousBezierBefore,
                        currentBezierBefore,
                        previousFlyThrough,
                        currentBezierThrough,
                        previousCurvePoints,
                        currentCurvePoints,
                        straightPoints
                    )
                )
                totalDistance += segmentLength
                totalDuration += segmentDuration
            }

            // Shift the history one waypoint forward; the next pass reads these as its previous
            // and before-previous state.
            beforePreviousPoint = previousLocal
            previousLocal = currentLocal
            previousTurnCurve = turnBridgeCurve
            beforePreviousHelixCurve = previousHelixCurve
            beforePreviousWp = previousWp
            previousWp = wp
            previousHelixCurve = helixCurve
        }
    }

    /**
     * Restores speedBase and speedLimit from the raw speeds and clamps them to the drone's
     * horizontal limit. Each call starts from unclamped values, so repeated calls give the same
     * result.
     */
    private fun applySpeedLimits(droneModel: LCDroneModel) {
        recomputeSpeeds()
        val maxSpeed = droneModel.maxVelocities.pitchRoll
        // E.g. with a limit of 15 and a cruising speed of 20, speedBase becomes 15.
        speedBase = max(0.0, min(maxSpeed, speedBase))
        // speedLimit never drops below speedBase or 0.1. E.g. a base of 5, a max of 12 and a limit
        // of 15 give 12; with a base of 15 and a max of 25 it is 15.
        speedLimit = max(max(0.1, speedBase), min(maxSpeed, speedLimit))

        waypoints.forEachIndexed { index, wp ->
            clampWaypoint(index, wp)
        }
    }

    private fun clampWaypoint(index: Int, wp: Waypoint) {
        // Non-positive speeds become 0, and others are capped at speedLimit.
        wp.speed = max(0.0, min(speedLimit, if (wp.speed > 0) wp.speed else 0.0))
        // Headings are rewrapped into a signed range by MathUtils.
        wp.heading = MathUtils.run { wp.heading.wrapSignedDegrees() }
        // The first and last waypoints cannot turn, so their radius is forced to 0; inner radii
        // are kept between 0 and 1000.
        wp.turnRadius =
            if (index == 0 || index == waypoints.size - 1) 0.0 else max(0.0, min(wp.turnRadius, 1000.0))
    }

    // endregion

}

// Part of the stand-in for the drone SDK: the aircraft it stands in for. It connects when the app
// registers with the SDK, standing on the ground at its start position with a GPS fix and its home
// there, and flies by the flight actions and virtual-stick commands it gets, stepping every 100 ms
// on its own clock thread and writing its telemetry to the keys the app listens to. The SDK's
// simulator moves it to the place it is given; switched off, it is back at the start position.
// Its settings, read when it connects, are system properties: standin.aircraft.productType (a
// ProductType name, DJI_MINI_3_PRO by default; the main camera's type follows it) and
// standin.aircraft.start ("latitude,longitude", 47.3,8.5 by default). It also runs the camera's
// shooting, recording and storage, the gimbal, the battery and the compass calibration.
package dji.v5.manager.aircraft.simulator

import dji.sdk.keyvalue.key.AirLinkKey
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey as FC
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.SDCardLoadState
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode
import dji.sdk.keyvalue.value.gimbal.GimbalSpeedRotation
import dji.sdk.keyvalue.value.product.ProductType
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min

internal object SimulatedAircraft {
    private const val STEP = 0.1 // seconds a tick
    private const val EARTH_RADIUS = 6371000.0
    private const val TAKE_OFF_HEIGHT = 1.2
    /**
     * Every photo takes 8 MB and each second of video 12 MB, whatever resolution or format is set,
     * whereas real file sizes change with those settings; 100 MB left holds 12 photos or 8
     * seconds.
     */
    private const val MB_PER_PHOTO = 8
    private const val MB_PER_VIDEO_SECOND = 12
    private const val FIX_SATELLITES = 12 // seen with the simulator off: a plain GPS fix

    private enum class Phase { GROUND, TAKE_OFF, HOVER, LANDING, GO_HOME }

    private val keys = KeyManager.getInstance()
    private var clock: ScheduledExecutorService? = null
    private var ticks = 0L
    var simulating = false
        private set
    private var phase = Phase.GROUND
    private var landingConfirmed = false
    private lateinit var start: LocationCoordinate2D // read from its setting at each connection
    private var lat = 0.0
    private var lon = 0.0
    private var alt = 0.0
    private var heading = 0.0
    private var vn = 0.0
    private var ve = 0.0
    private var vu = 0.0
    private var virtualStick = false
    private var stick: VirtualStickFlightControlParam? = null
    private var stickTick = 0L
    private var gimbalSpeed: GimbalSpeedRotation? = null
    private var gimbalSpeedTicks = 0
    private var calibrationTicks = 0
    private var motorTicks = 0
    /** Set while an onboard mission flies the aircraft: asked at each hovering step for north, east, up (m/s) and heading. */
    var autopilot: (() -> DoubleArray?)? = null

    private fun <T> value(info: DJIKeyInfo<T>): T = keys.getValue(DJIKey(info))!!
    private fun <T> put(info: DJIKeyInfo<T>, v: T?) = keys.update(DJIKey(info), v)
    private fun flying() = phase != Phase.GROUND

    @Synchronized
    fun connect() {
        if (clock != null) return
        val product = ProductType.valueOf(System.getProperty("standin.aircraft.productType", ProductType.DJI_MINI_3_PRO.name))
        start = System.getProperty("standin.aircraft.start", "47.3,8.5").split(",").let { LocationCoordinate2D(it[0].trim().toDouble(), it[1].trim().toDouble()) }
        for (k in listOf(ProductKey.KeyConnection, FC.KeyConnection, CameraKey.KeyConnection, RemoteControllerKey.KeyConnection)) put(k, true)
        put(ProductKey.KeyProductType, product)
        put(ProductKey.KeyFirmwareVersion, "1.0.0")
        put(CameraKey.KeyCameraType, mainCamera(product))
        put(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_N1_P)
        put(AirLinkKey.KeySignalQuality, 100)
        standAt(start, FIX_SATELLITES)
        clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "simulated-aircraft").apply { isDaemon = true } }
            .apply { scheduleAtFixedRate(::tick, 100, 100, TimeUnit.MILLISECONDS) }
    }

    @Synchronized
    fun disconnect() {
        clock?.shutdownNow()
        clock = null
        simulating = false
        WaypointMissionManager.getInstance().abort()
        phase = Phase.GROUND
        vn = 0.0; ve = 0.0; vu = 0.0; alt = 0.0
        virtualStick = false
        stick = null
        gimbalSpeed = null
        heading = 0.0
        // Switched off: it comes back as it starts, each key at its first value (disconnected, no GPS
        // fix, a full battery, its camera in its first mode and settings, not recording).
        keys.reset()
    }

    fun isConnected() = clock != null

    /** The main camera of [product]: the first of its model's cameras. */
    private fun mainCamera(product: ProductType) = when (product) {
        ProductType.DJI_MINI_3 -> CameraType.DJI_MINI_3
        ProductType.DJI_MINI_3_PRO -> CameraType.DJI_MINI_3_PRO
        ProductType.DJI_MINI_4_PRO -> CameraType.DJI_MINI_4_PRO
        ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES -> CameraType.M3E
        ProductType.M30_SERIES -> CameraType.M30
        ProductType.M300_RTK, ProductType.M350_RTK -> CameraType.ZENMUSE_H20
        ProductType.DJI_MATRICE_4_SERIES -> CameraType.M4E
        ProductType.DJI_MATRICE_4D_SERIES -> CameraType.M4D
        ProductType.UNKNOWN -> null
    }

    /** Puts the aircraft on the ground at [at], seeing [satellites], with its home there. */
    private fun standAt(at: LocationCoordinate2D, satellites: Int) {
        lat = at.latitude
        lon = at.longitude
        alt = 0.0
        phase = Phase.GROUND
        vn = 0.0; ve = 0.0; vu = 0.0
        put(FC.KeyGPSSatelliteCount, satellites)
        put(FC.KeyGPSSignalLevel, if (satellites >= 10) GPSSignalLevel.LEVEL_5 else GPSSignalLevel.LEVEL_3)
        setHome(at)
        publish()
    }

    @Synchronized
    fun startSimulation(at: LocationCoordinate2D, satellites: Int) {
        check(isConnected()) { "No aircraft connected" }
        simulating = true
        standAt(at, satellites)
    }

    /** The simulator off: the aircraft is back on the ground at its start position. */
    @Synchronized
    fun stopSimulation() {
        simulating = false
        WaypointMissionManager.getInstance().abort()
        standAt(start, FIX_SATELLITES)
    }

    @Synchronized
    fun setHome(at: LocationCoordinate2D): String? {
        put(FC.KeyHomeLocation, at)
        put(FC.KeyIsHomeLocationSet, true)
        return null
    }

    // Flight actions -------------------------------------------------------------------------

    @Synchronized
    fun takeOff() {
        check(isConnected()) { "No aircraft connected" }
        check(!flying()) { "The aircraft is already flying" }
        setHome(LocationCoordinate2D(lat, lon))
        phase = Phase.TAKE_OFF
        publish()
    }

    @Synchronized
    fun startLanding() {
        check(flying()) { "The aircraft is not flying" }
        phase = Phase.LANDING
        landingConfirmed = false
        publish()
    }

    @Synchronized
    fun stopLanding() {
        check(phase == Phase.LANDING) { "The aircraft is not landing" }
        phase = Phase.HOVER
        publish()
    }

    @Synchronized
    fun confirmLanding() {
        check(value(FC.KeyIsLandingConfirmationNeeded)) { "No landing to confirm" }
        landingConfirmed = true
        put(FC.KeyIsLandingConfirmationNeeded, false)
    }

    @Synchronized
    fun goHome() {
        check(flying()) { "The aircraft is not flying" }
        check(value(FC.KeyIsHomeLocationSet)) { "No home location" }
        phase = Phase.GO_HOME
        publish()
    }

    @Synchronized
    fun stopGoHome() {
        check(phase == Phase.GO_HOME) { "The aircraft is not going home" }
        phase = Phase.HOVER
        publish()
    }

    @Synchronized
    fun calibrateCompass(start: Boolean) {
        check(!start || !flying()) { "The compass is calibrated on the ground" }
        calibrationTicks = 0
        put(FC.KeyCompassCalibrationStatus, if (start) CompassCalibrationState.HORIZONTAL else CompassCalibrationState.IDLE)
    }

    @Synchronized
    fun setVirtualStick(enabled: Boolean) {
        check(isConnected()) { "No aircraft connected" }
        virtualStick = enabled
        stick = null
        publish()
    }

    @Synchronized
    fun stick(param: VirtualStickFlightControlParam) {
        if (!virtualStick) return
        stick = param
        stickTick = ticks
    }

    // Gimbal ----------------------------------------------------------------------------------

    @Synchronized
    fun rotateGimbal(r: GimbalAngleRotation) {
        val a = value(GimbalKey.KeyGimbalAttitude)
        val base = if (r.mode == GimbalAngleRotationMode.ABSOLUTE_ANGLE) Attitude(0.0, 0.0, 0.0) else a
        putGimbal(if (r.isPitchIgnored) a.pitch else base.pitch + r.pitch, if (r.isRollIgnored) a.roll else base.roll + r.roll,
            if (r.isYawIgnored) a.yaw else base.yaw + r.yaw)
    }

    @Synchronized
    fun turnGimbal(speed: GimbalSpeedRotation) {
        check(isConnected()) { "No aircraft connected" }
        gimbalSpeed = speed
        gimbalSpeedTicks = 3
    }

    /**
     * These ranges are the same for every product type: pitch -90 to 35, roll -45 to 45, and yaw
     * wrapped to -180 up to 180. A real gimbal's limits depend on its model.
     */
    private fun putGimbal(pitch: Double, roll: Double, yaw: Double) =
        put(GimbalKey.KeyGimbalAttitude, Attitude(pitch.coerceIn(-90.0, 35.0), roll.coerceIn(-45.0, 45.0), angle(yaw)))

    // Camera ----------------------------------------------------------------------------------

    private fun flatMode() = value(CameraKey.KeyCameraFlatMode).name

    @Synchronized
    fun shootPhoto() {
        check(flatMode().startsWith("PHOTO")) { "The camera is not in a photo mode" }
        check(!value(CameraKey.KeyIsRecording)) { "The camera is recording" }
        check(value(CameraKey.KeySDCardRemainSpace) >= MB_PER_PHOTO) { "The storage is full" }
        if (flatMode() == "PHOTO_INTERVAL") {
            put(CameraKey.KeyCameraShootingContinuousPhotos, true)
            put(CameraKey.KeyPhotoIntervalCountdown, 0)
        } else {
            put(CameraKey.KeyIsShootingPhoto, true)
            useStorage(MB_PER_PHOTO)
            put(CameraKey.KeyIsShootingPhoto, false)
        }
    }

    @Synchronized
    fun stopShootPhoto() {
        put(CameraKey.KeyCameraShootingContinuousPhotos, false)
        put(CameraKey.KeyPhotoIntervalCountdown, 0)
    }

    @Synchronized
    fun record(start: Boolean) {
        check(start != value(CameraKey.KeyIsRecording)) { if (start) "The camera is recording" else "The camera is not recording" }
        check(!start || flatMode().startsWith("VIDEO")) { "The camera is not in a video mode" }
        put(CameraKey.KeyRecordingTime, 0)
        put(CameraKey.KeyIsRecording, start)
    }

    fun storageUsed() = value(CameraKey.KeySDCardTotalSpace) - value(CameraKey.KeySDCardRemainSpace)

    /** Takes [mb] of the storage (gives it back when negative) and updates the storage keys. */
    @Synchronized
    fun useStorage(mb: Int) {
        val total = value(CameraKey.KeySDCardTotalSpace)
        val left = (value(CameraKey.KeySDCardRemainSpace) - mb).coerceIn(0, total)
        put(CameraKey.KeySDCardRemainSpace, left)
        put(CameraKey.KeySDCardFull, left < MB_PER_PHOTO)
        val location = value(CameraKey.KeyCameraStorageLocation)
        put(CameraKey.KeyCameraStorageInfos, CameraStorageInfos(location, listOf(CameraStorageInfo(location,
            SDCardLoadState.INSERTED, total, left, left / MB_PER_PHOTO, left / MB_PER_VIDEO_SECOND))))
    }

    // The clock -------------------------------------------------------------------------------

    @Synchronized
    private fun tick() {
        ticks++
        if (flying()) fly()
        gimbalSpeed?.let {
            val a = value(GimbalKey.KeyGimbalAttitude)
            putGimbal(a.pitch + it.pitch * STEP, a.roll + it.roll * STEP, a.yaw + it.yaw * STEP)
            if (--gimbalSpeedTicks <= 0) gimbalSpeed = null
        }
        if (ticks % 10 == 0L) second()
    }

    /**
     * The only battery effect is that the charge falls 1 % for every 12 s of flight, so 100 %
     * lasts 1200 s. Nothing acts on a low charge, unlike a real aircraft, which warns and returns
     * home.
     */
    private fun second() {
        if (value(CameraKey.KeyIsRecording)) {
            if (value(CameraKey.KeySDCardRemainSpace) < MB_PER_VIDEO_SECOND) record(false)
            else {
                useStorage(MB_PER_VIDEO_SECOND)
                put(CameraKey.KeyRecordingTime, value(CameraKey.KeyRecordingTime) + 1)
            }
        }
        if (value(CameraKey.KeyCameraShootingContinuousPhotos)) {
            val left = value(CameraKey.KeyPhotoIntervalCountdown) - 1
            if (left > 0) put(CameraKey.KeyPhotoIntervalCountdown, left)
            else if (value(CameraKey.KeySDCardRemainSpace) < MB_PER_PHOTO) stopShootPhoto()
            else {
                useStorage(MB_PER_PHOTO)
                put(CameraKey.KeyPhotoIntervalCountdown, value(CameraKey.KeyPhotoIntervalShootSettings).interval.toInt().coerceAtLeast(1))
            }
        }
        val calibration = value(FC.KeyCompassCalibrationStatus)
        // The calibration moves on by itself: 5 s in HORIZONTAL, 5 s in VERTICAL, then SUCCEEDED.
        // A real compass calibration waits for the pilot to turn the aircraft, and it never fails
        // here.
        if (calibration == CompassCalibrationState.HORIZONTAL || calibration == CompassCalibrationState.VERTICAL) {
            if (++calibrationTicks >= 5) {
                calibrationTicks = 0
                put(FC.KeyCompassCalibrationStatus, if (calibration == CompassCalibrationState.HORIZONTAL)
                    CompassCalibrationState.VERTICAL else CompassCalibrationState.SUCCEEDED)
            }
        }
        // A charge lasts about 20 minutes of flight.
        if (flying() && ++motorTicks % 12 == 0) put(BatteryKey.KeyChargeRemainingInPercent, (value(BatteryKey.KeyChargeRemainingInPercent) - 1).coerceAtLeast(0))
    }

    /** One step of flight: the velocity the phase asks for, reached with a 0.5 s lag, moves the aircraft. */
    private fun fly() {
        var tn = 0.0
        var te = 0.0
        var tu = 0.0
        var yawRate = 0.0
        when (phase) {
            Phase.GROUND -> {}
            Phase.TAKE_OFF -> if (alt >= TAKE_OFF_HEIGHT) phase = Phase.HOVER else tu = 2.0
            // Ground-frame velocities, as the app sends them: roll is north, pitch is east.
            Phase.HOVER -> autopilot?.invoke()?.let {
                tn = it[0]
                te = it[1]
                tu = it[2]
                heading = it[3]
            } ?: stick?.takeIf { ticks - stickTick <= 10 }?.let {
                // Only these four values are read: roll is north and pitch is east in m/s,
                // throttle is m/s up, and yaw is degrees a second. The parameter's control modes
                // and coordinate system are ignored, though a real flight controller honours them.
                // A command older than 10 ticks (1 s) is dropped and the aircraft hovers.
                tn = it.roll
                te = it.pitch
                tu = it.verticalThrottle
                yawRate = it.yaw
            }
            Phase.LANDING -> when {
                alt <= 0.0 -> {
                    phase = Phase.GROUND
                    motorTicks = 0
                }
                alt <= 0.5 && !landingConfirmed -> put(FC.KeyIsLandingConfirmationNeeded, true)
                else -> tu = if (alt > 3.0) -2.0 else -0.7
            }
            Phase.GO_HOME -> {
                val home = value(FC.KeyHomeLocation)
                val north = Math.toRadians(home.latitude - lat) * EARTH_RADIUS
                val east = Math.toRadians(home.longitude - lon) * EARTH_RADIUS * cos(Math.toRadians(lat))
                val distance = hypot(north, east)
                when {
                    distance > 1.0 && alt < value(FC.KeyGoHomeHeight) - 0.5 -> tu = 3.0
                    distance > 1.0 -> {
                        val speed = min(10.0, distance)
                        tn = north / distance * speed
                        te = east / distance * speed
                        heading = Math.toDegrees(atan2(east, north))
                    }
                    else -> phase = Phase.LANDING
                }
            }
        }
        val k = STEP / 0.5
        vn += (tn - vn) * k
        ve += (te - ve) * k
        vu += (tu - vu) * k
        if (phase == Phase.GROUND) {
            vn = 0.0; ve = 0.0; vu = 0.0
        }
        // The ground is flat at the take-off height, so altitude never goes below 0, though a real
        // aircraft may fly below its take-off point.
        alt = (alt + vu * STEP).coerceIn(0.0, value(FC.KeyHeightLimit).toDouble())
        lat += Math.toDegrees(vn * STEP / EARTH_RADIUS)
        lon += Math.toDegrees(ve * STEP / (EARTH_RADIUS * cos(Math.toRadians(lat))))
        heading = angle(heading + yawRate * STEP)
        publish()
    }

    private fun angle(degrees: Double) = ((degrees + 540.0) % 360.0) - 180.0

    private fun publish() {
        val mode = when (phase) {
            Phase.TAKE_OFF -> FlightMode.AUTO_TAKE_OFF
            Phase.LANDING -> FlightMode.AUTO_LANDING
            Phase.GO_HOME -> FlightMode.GO_HOME
            // The mode never becomes ATTI: the aircraft holds its position and reports GPS_NORMAL
            // however few satellites the simulator gives it, where a real aircraft without a good
            // fix flies in attitude mode.
            Phase.HOVER -> if (autopilot != null) FlightMode.WAYPOINT else if (virtualStick) FlightMode.VIRTUAL_STICK else FlightMode.GPS_NORMAL
            Phase.GROUND -> FlightMode.GPS_NORMAL
        }
        put(FC.KeyAircraftLocation3D, LocationCoordinate3D(lat, lon, alt))
        put(FC.KeyAircraftVelocity, Velocity3D(round(vn), round(ve), round(-vu)))
        put(FC.KeyCompassHeading, heading)
        put(FC.KeyAreMotorsOn, flying())
        put(FC.KeyIsFlying, flying())
        put(FC.KeyFlightMode, mode)
        put(FC.KeyIsUltrasonicUsed, flying() && alt < 8.0)
        put(FC.KeyUltrasonicHeight, if (alt < 8.0) (alt * 10).toInt() else 0)
        if (phase != Phase.LANDING) put(FC.KeyIsLandingConfirmationNeeded, false)
    }

    private fun round(v: Double) = Math.round(v * 100) / 100.0
}

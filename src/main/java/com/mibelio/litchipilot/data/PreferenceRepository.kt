/*
 * Wraps the app's default SharedPreferences so that settings are read with fixed defaults and
 * typed conversions, and publishes many of them as MutableStateFlows. Each flow is seeded once at
 * construction from the stored value. After that, the class, registered as its own change listener
 * in init, re-reads a changed key and pushes the result into the matching flow. Setters only write
 * through an editor with apply(), and the flows change through the listener, not inside the
 * setters. Settings-screen numbers are stored as strings and parsed by getIntPref, while internal
 * counters and enum choices are stored as ints, longs or ordinals.
 */
package com.mibelio.litchipilot.data

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCFollowAccuracyRequirement
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.data.defs.LCMapType

import kotlinx.coroutines.flow.MutableStateFlow

import javax.inject.Inject
import javax.inject.Singleton

import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Repository for accessing Setting Fragment Values
 */
@Singleton
class PreferenceRepository @Inject constructor(
    @ApplicationContext appContext: Context
) : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Must stay declared above the flows: Kotlin runs initializers in declaration order, and every
     * flow initializer below reads this field through a getter.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Collectors hold the flow instance, so update .value rather than assigning a new
     * MutableStateFlow, or existing collectors stop seeing changes.
     */
    var unitsFlow = MutableStateFlow(getIntPref(PREF_GENERAL_UNITS_V2))
    var mapTypeFlow = MutableStateFlow(getMapType())
    var arEnabledFlow = MutableStateFlow(getArEnabled())
    var syncLocalMissionsFlow = MutableStateFlow(getSyncLocalMissions())
    var dynamicHomepointFlow = MutableStateFlow(getDynamicHomepoint())
    var airdataTokenFlow = MutableStateFlow(getStringPref(PREF_AIRDATA_TOKEN))
    var followAccuracyFlow = MutableStateFlow(getFollowAccuracy())
    var maxAltFlow = MutableStateFlow(getIntPref(PREF_DRONE_MAXALT))
    var rthAltFlow = MutableStateFlow(getIntPref(PREF_DRONE_RTHALT))
    var maxDistFlow = MutableStateFlow(getIntPref(PREF_DRONE_MAXDIST))
    var obstacleAvoidanceModeFlow = MutableStateFlow(getIntPref(PREF_OBSTACLE_AVOIDANCE_MODE))
    var autoRecordFlow = MutableStateFlow(getBooleanPref(PREF_CAMERA_AUTO_RECORD))
    var sortModeFlow = MutableStateFlow(getSortMode())
    var currentFolderFlow = MutableStateFlow(getCurrentFolder())
    var currentTabFlow = MutableStateFlow(getCurrentTab())
    var licenseCheckTimeFlow = MutableStateFlow(getOnlineLicenseCheckTime())
    var appModeFlow = MutableStateFlow(getAppMode())
    var followHeadingModeFlow = MutableStateFlow(getFollowHeadingMode())

    init {
        // Registered once for the singleton's whole life; it is not unregistered anywhere in this
        // class.
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    private val LOG_TAG = "PreferenceRepository"
    /**
     * Shared fallback for the generic getters, which cast the result to the type they need, so a
     * key's default must match how that getter reads it. For example, obstacle avoidance defaults
     * to 3 and map type to 1, and any other key gets Int 0.
     */
    private fun getDefaultValue(key: String): Any {
        return when (key) {
            PREF_CAMERA_AUTO_RECORD -> false
            PREF_OBSTACLE_AVOIDANCE_MODE -> 3
            PREF_AIRDATA_TOKEN -> ""
            PREF_GENERAL_MAP_TYPE -> 1
            else -> 0
        }
    }

    /**
     * Only valid for keys whose default is a String (here only the Airdata token); any other key
     * yields Int 0 and the cast throws ClassCastException.
     */
    fun getStringPref(key: String): String {
        return preferences.getString(key, getDefaultValue(key) as String) ?: getDefaultValue(key) as String
    }

    // Numeric settings are stored as strings; unparsable values fall back to 0
    private fun getIntPref(key: String): Int {
        // The default is passed as text, so a missing obstacle-avoidance key reads as "3" and
        // parses to 3; a stored "abc" parses to 0. A key written with putInt would make getString
        // throw ClassCastException, which is not caught here.
        return try {
            val savedValue = preferences.getString(key, getDefaultValue(key).toString())
            Integer.parseInt(savedValue!!)
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * A missing key reads as 1 through getDefaultValue; any number that getByValue does not
     * recognize falls back to Satellite.
     */
    private fun getMapType(): LCMapType {
        val storedValue= getIntPref(PREF_GENERAL_MAP_TYPE)
        return LCMapType.getByValue(storedValue.toUInt()) ?: LCMapType.Satellite
    }

    private fun getDynamicHomepoint(): Boolean {
        return preferences.getBoolean(PREF_GENERAL_DYNAMIC_HOMEPOINT, false)
    }

    private fun getArEnabled(): Boolean {
        // AR is the only boolean here that defaults to true when nothing is stored.
        return preferences.getBoolean(PREF_GENERAL_ENABLE_AR, true)
    }

    private fun getSyncLocalMissions(): Boolean {
        return preferences.getBoolean(PREF_GENERAL_SYNC_LOCAL_MISSIONS, false)
    }

    fun getBooleanPref(key: String): Boolean {
        // Only keys with a Boolean default are valid (here only camera auto record); others yield
        // Int 0, and the cast to Boolean throws.
        return preferences.getBoolean(key, getDefaultValue(key) as Boolean)
    }

    fun getStoredInt(key: String): Int {
        // Reads a value stored with putInt, so keys written by setIntPref (stored as strings) make
        // getInt throw ClassCastException. Keys whose default is not an Int make the cast throw.
        return preferences.getInt(key, getDefaultValue(key) as Int)
    }

    fun getEulaAcceptance(): String {
        return preferences.getString(PREF_INTERNAL_EULA_ACCEPTANCE, "") ?: ""
    }

    fun getCurrentFolder(): String? {
        // Returns null both when no folder was saved and after setCurrentFolder(null).
        return preferences.getString(PREF_INTERNAL_FLIGHTS_CURRENT_FOLDER, null)
    }

    private fun getCurrentTab(): Int {
        return preferences.getInt(PREF_INTERNAL_FLIGHTS_CURRENT_TAB, 0)
    }

    private fun getSortMode(): Int {
        // Defaults to 1, unlike the current tab, which defaults to 0.
        return preferences.getInt(PREF_INTERNAL_FLIGHTS_SORT_MODE, 1)
    }

    private fun getOnlineLicenseCheckTime(): Long {
        return preferences.getLong(PREF_INTERNAL_ONLINE_LICENSE_CHECK_TIME, 0)
    }

    fun getMuteBetaUpdates(): Boolean {
        return preferences.getBoolean(PREF_INTERNAL_MUTE_BETA_UPDATES, false)
    }

    fun getAppMode(): LCAppMode {
        // Stored as the enum ordinal by setAppMode and passed back through getByValue, so
        // reordering LCAppMode constants changes what previously stored numbers map to; unmatched
        // values become Waypoint.
        return LCAppMode.getByValue(preferences.getInt(PREF_INTERNAL_APP_MODE, LCAppMode.Waypoint.ordinal).toUInt()) ?: LCAppMode.Waypoint
    }

    fun getFollowHeadingMode(): LCFollowHeadingMode {
        // Same ordinal round trip as the app mode, with North as both the default and the
        // fallback.
        return LCFollowHeadingMode.getByValue(preferences.getInt(PREF_INTERNAL_FOLLOW_HEADING_MODE, LCFollowHeadingMode.North.ordinal).toUInt()) ?: LCFollowHeadingMode.North
    }

    fun getFollowAccuracy(): LCFollowAccuracyRequirement {
        // Stored as a string via setFollowAccuracy and parsed by getIntPref, so a missing key
        // reads as 0; a value getByValue rejects becomes HighPrecision.
        return LCFollowAccuracyRequirement.getByValue(getIntPref(PREF_FOLLOW_ACCURACY).toUInt()) ?: LCFollowAccuracyRequirement.HighPrecision
    }

    fun getFollowAccuracyMeters(): Double {
        // Uses the flow rather than the stored value, so the result follows the last listener
        // update. The when must cover every LCFollowAccuracyRequirement constant, so a new
        // constant needs a branch here; for example, Balanced gives 20.0.
        return when (followAccuracyFlow.value) {
            LCFollowAccuracyRequirement.HighPrecision -> 10.0
            LCFollowAccuracyRequirement.Balanced -> 20.0
            LCFollowAccuracyRequirement.Relaxed -> 50.0
        }
    }

    fun setEulaAcceptance(value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        preferences.edit().also{ it.putString(PREF_INTERNAL_EULA_ACCEPTANCE, value) }.apply()
    }
    fun setCurrentFolder(value: String?) {
        // Passing null removes the key, so getCurrentFolder then returns null and the listener
        // pushes null to currentFolderFlow.
        preferences.edit().also{ it.putString(PREF_INTERNAL_FLIGHTS_CURRENT_FOLDER, value) }.apply()
    }
    fun setCurrentTab(value: Int) {
        preferences.edit().also{ it.putInt(PREF_INTERNAL_FLIGHTS_CURRENT_TAB, value) }.apply()
    }
    fun setSortMode(value: Int) {
        preferences.edit().also{ it.putInt(PREF_INTERNAL_FLIGHTS_SORT_MODE, value) }.apply()
    }
    fun setOnlineLicenseCheckTime(value: Long) {
        preferences.edit().also{ it.putLong(PREF_INTERNAL_ONLINE_LICENSE_CHECK_TIME, value) }.apply()
    }
    fun setMuteBetaUpdates(value: Boolean) {
        preferences.edit().also{ it.putBoolean(PREF_INTERNAL_MUTE_BETA_UPDATES, value) }.apply()
    }
    fun setAppMode(appMode: LCAppMode) {
        preferences.edit().also{ it.putInt(PREF_INTERNAL_APP_MODE, appMode.ordinal) }.apply()
    }
    fun setFollowHeadingMode(followHeadingMode: LCFollowHeadingMode) {
        preferences.edit().also{ it.putInt(PREF_INTERNAL_FOLLOW_HEADING_MODE, followHeadingMode.ordinal) }.apply()
    }
    fun setFollowAccuracy(value: Float) {
        // Truncates toward zero before storing as text, so 1.9f is saved as "1"; kept as a string
        // so getIntPref can parse it.
        preferences.edit().also{ it.putString(PREF_FOLLOW_ACCURACY, value.toInt().toString()) }.apply()
    }
    fun setAirdataToken(value: String) {
        preferences.edit().also { it.putString(PREF_AIRDATA_TOKEN, value) }.apply()
    }
    fun setSyncLocalMissions(value: Boolean) {
        preferences.edit().also { it.putBoolean(PREF_GENERAL_SYNC_LOCAL_MISSIONS, value) }.apply()
    }
    fun setIntPref(key: String, value: Int) {
        // Writes the number as text, the format getIntPref expects; using putInt here would make
        // getIntPref throw on the next read.
        preferences.edit().also{ it.putString(key, value.toString()) }.apply()
    }
    fun setObstacleAvoidanceMode(value: Int) {
        setIntPref(PREF_OBSTACLE_AVOIDANCE_MODE, value)
    }

    /**
     * Every read re-queries the preferences, so each flow gets the stored value after the usual
     * conversion and fallback. A null key or a key with no branch (for example the EULA acceptance
     * or beta-update mute) changes no flow. StateFlow skips emitting when the new value equals the
     * current one.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            PREF_GENERAL_MAP_TYPE -> {
                mapTypeFlow.value = getMapType()
            }
            PREF_GENERAL_ENABLE_AR -> {
                arEnabledFlow.value = getArEnabled()
            }
            PREF_AIRDATA_TOKEN -> {
                airdataTokenFlow.value = getStringPref(PREF_AIRDATA_TOKEN)
            }
            PREF_DRONE_MAXDIST -> {
                maxDistFlow.value = getIntPref(PREF_DRONE_MAXDIST)
            }
            PREF_DRONE_MAXALT -> {
                maxAltFlow.value = getIntPref(PREF_DRONE_MAXALT)
            }
            PREF_DRONE_RTHALT -> {
                rthAltFlow.value = getIntPref(PREF_DRONE_RTHALT)
            }
            PREF_OBSTACLE_AVOIDANCE_MODE -> {
                obstacleAvoidanceModeFlow.value = getIntPref(key)
            }
            PREF_CAMERA_AUTO_RECORD -> {
                autoRecordFlow.value = getBooleanPref(key)
            }
            PREF_INTERNAL_FLIGHTS_SORT_MODE -> {
                sortModeFlow.value = getSortMode()
            }
            PREF_INTERNAL_FLIGHTS_CURRENT_FOLDER -> {
                currentFolderFlow.value = getCurrentFolder()
            }
            PREF_INTERNAL_FLIGHTS_CURRENT_TAB -> {
                currentTabFlow.value = getCurrentTab()
            }
            PREF_INTERNAL_ONLINE_LICENSE_CHECK_TIME -> {
                licenseCheckTimeFlow.value = getOnlineLicenseCheckTime()
            }
            PREF_GENERAL_UNITS_V2 -> {
                unitsFlow.value = getIntPref(PREF_GENERAL_UNITS_V2)
            }
            PREF_GENERAL_SYNC_LOCAL_MISSIONS -> {
                syncLocalMissionsFlow.value = getSyncLocalMissions()
            }
            PREF_GENERAL_DYNAMIC_HOMEPOINT -> {
                dynamicHomepointFlow.value = getDynamicHomepoint()
            }
            PREF_INTERNAL_APP_MODE -> {
                appModeFlow.value = getAppMode()
            }
            PREF_INTERNAL_FOLLOW_HEADING_MODE -> {
                followHeadingModeFlow.value = getFollowHeadingMode()
            }
            PREF_FOLLOW_ACCURACY -> {
                followAccuracyFlow.value = getFollowAccuracy()
            }
        }
    }

    /**
     * Key strings are the storage names on disk, so changing a value here leaves data saved under
     * the old string unread.
     */
    companion object {

        const val PREF_EXPORT_FLIGHT_LOGS = "pref_general_export_flight_logs"

        // AirData
        const val PREF_AIRDATA_TOKEN = "pref_general_airdata_token"
        const val PREF_AIRDATA_TOKEN_ENABLED = "pref_general_airdata_token_enabled"
        /**
         * Stored as a string even though it holds an enum number; see setFollowAccuracy.
         */
        const val PREF_FOLLOW_ACCURACY = "pref_general_follow_accuracy"

        // Section Drone
        const val PREF_SECTION_DRONE = "pref_section_drone"
        const val PREF_CATEGORY_FLIGHT_PROTECTION = "pref_drone_category_flight_protection"
        const val PREF_DRONE_MAXALT = "pref_drone_maxalt"
        const val PREF_DRONE_RTHALT = "pref_drone_rthalt"
        const val PREF_DRONE_MAXDIST = "pref_drone_maxdist"
        const val PREF_ACTION_AFTER_SIGNAL_LOSS = "pref_drone_action_after_signal_loss"
        const val PREF_DRONE_SMARTRTH = "pref_drone_smartrth"
        const val PREF_CATEGORY_OBSTACLE_AVOIDANCE = "pref_drone_category_obstacle_avoidance"
        /**
         * Default of 3 comes from getDefaultValue, and setObstacleAvoidanceMode stores through
         * setIntPref, so reads and writes agree on the string format.
         */
        const val PREF_OBSTACLE_AVOIDANCE_MODE = "pref_drone_obstacle_avoidance_mode"
        const val PREF_SIDEFLIGHT_DISABLED = "pref_drone_sideflightdisabled"
        const val PREF_CATEGORY_LEDS = "pref_drone_category_leds"
        const val PREF_BOTTOM_LIGHT = "pref_drone_bottom_light"
        const val PREF_DRONE_COMPASS = "pref_drone_compass"

        // Section Camera
        const val PREF_SECTION_CAMERA = "pref_section_camera"
        /**
         * The only key with a Boolean default in getDefaultValue, which is why getBooleanPref
         * works for it.
         */
        const val PREF_CAMERA_AUTO_RECORD = "pref_camera_auto_record"
        const val PREF_CAMERA_STORAGE_LOCATION = "pref_camera_storage_location"
        const val PREF_CAMERA_STORAGE_FORMAT = "pref_camera_storage_format"

        // Account
        const val PREF_ACCOUNT_CATEGORY = "pref_account_category"
        const val PREF_ACCOUNT_LOG_OUT = "pref_account_log_out"

        // About
        const val PREF_ABOUT_CHECKUPDATE = "pref_about_checkupdate"
        const val PREF_ABOUT_CHANGELOG = "pref_about_changelog"
        const val PREF_ABOUT_FEEDBACK = "pref_about_feedback"
        const val PREF_ABOUT_WEBSITE = "pref_about_website"
        const val PREF_ABOUT_EULA = "pref_about_eula"
        const val PREF_ABOUT_TANDCS = "pref_about_tandcs"
        const val PREF_ABOUT_PRIVACY = "pref_about_privacy"

        // Internal Settings
        const val PREF_INTERNAL_FLIGHTS_SORT_MODE = "pref_internal_flights_sort_mode"
        const val PREF_INTERNAL_FLIGHTS_CURRENT_FOLDER = "pref_internal_flights_current_folder"
        const val PREF_INTERNAL_FLIGHTS_CURRENT_TAB = "pref_internal_flights_current_tab"
        const val PREF_INTERNAL_ONLINE_LICENSE_CHECK_TIME = "pref_internal_online_license_check_time"
        const val PREF_INTERNAL_EULA_ACCEPTANCE = "pref_internal_eula_acceptance"
        const val PREF_INTERNAL_MUTE_BETA_UPDATES = "pref_internal_mute_beta_updates"
        const val PREF_INTERNAL_APP_MODE = "pref_internal_app_mode"
        const val PREF_INTERNAL_FOLLOW_HEADING_MODE = "pref_internal_follow_heading_mode"

        /**
         * Read through getIntPref, so it must stay stored as a numeric string; a missing or
         * unparsable value makes unitsFlow start at 0.
         */
        const val PREF_GENERAL_UNITS_V2 = "pref_general_units_v2"
        const val PREF_GENERAL_MAP_TYPE = "pref_general_map_type"
        const val PREF_GENERAL_ENABLE_AR = "pref_general_enable_ar"
        const val PREF_GENERAL_SYNC_LOCAL_MISSIONS = "pref_general_sync_local_missions"
        const val PREF_GENERAL_DYNAMIC_HOMEPOINT = "pref_general_dynamic_homepoint"
    }
}

// Stand-in for the drone SDK's diagnostics (dji.v5.manager.diagnostic): the device status and the
// health reports. The simulated aircraft is healthy: a new status listener hears NORMAL and a
// new health listener an empty report.
package dji.v5.manager.diagnostic

import java.util.concurrent.CopyOnWriteArrayList

enum class WarningLevel { NORMAL, NOTICE, CAUTION, WARNING, SERIOUS_WARNING, UNKNOWN }

enum class DJIDeviceStatus(private val code: String, private val text: String, private val level: WarningLevel) {
    NORMAL("NORMAL", "Normal", WarningLevel.NORMAL),
    CHLSTATUS_POOR("CHLSTATUS_POOR", "Weak signal", WarningLevel.WARNING);

    fun statusCode(): String? = code
    fun description(): String? = text
    fun warningLevel() = level
}

class DJIDeviceHealthInfo(private val code: String, private val text: String, private val level: WarningLevel) {
    fun informationCode(): String? = code
    fun description(): String? = text
    fun warningLevel() = level
}

fun interface DJIDeviceStatusChangeListener {
    fun onDeviceStatusUpdate(from: DJIDeviceStatus?, to: DJIDeviceStatus?)
}

fun interface DJIDeviceHealthInfoChangeListener {
    fun onDeviceHealthInfoUpdate(infos: List<DJIDeviceHealthInfo?>?)
}

class DeviceStatusManager private constructor() {
    /**
     * This stub keeps listeners but never calls them after add, so they never hear a later status
     * change, unlike the SDK, which reports each change.
     */
    private val listeners = CopyOnWriteArrayList<DJIDeviceStatusChangeListener>()

    fun addDJIDeviceStatusChangeListener(listener: DJIDeviceStatusChangeListener) {
        listeners.add(listener)
        listener.onDeviceStatusUpdate(null, DJIDeviceStatus.NORMAL)
    }

    fun removeDJIDeviceStatusChangeListener(listener: DJIDeviceStatusChangeListener) = listeners.remove(listener)

    companion object {
        private val instance = DeviceStatusManager()
        fun getInstance() = instance
    }
}

class DeviceHealthManager private constructor() {
    /**
     * As with status, stored listeners never receive a later health report here, unlike the SDK,
     * which reports changes.
     */
    private val listeners = CopyOnWriteArrayList<DJIDeviceHealthInfoChangeListener>()

    fun addDJIDeviceHealthInfoChangeListener(listener: DJIDeviceHealthInfoChangeListener) {
        listeners.add(listener)
        listener.onDeviceHealthInfoUpdate(emptyList())
    }

    fun removeDJIDeviceHealthInfoChangeListener(listener: DJIDeviceHealthInfoChangeListener) = listeners.remove(listener)

    companion object {
        private val instance = DeviceHealthManager()
        fun getInstance() = instance
    }
}

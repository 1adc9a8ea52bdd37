// Stand-in for the drone SDK's flight-record manager (dji.v5.manager.aircraft.flightrecord.FlightLogManager):
// names the folder of flight records in the app's files once the SDK is initialized.
package dji.v5.manager.aircraft.flightrecord

import dji.v5.manager.SDKManager
import java.io.File

class FlightLogManager private constructor() {
    val flightRecordPath: String?
        get() = SDKManager.getInstance().context?.let { File(it.filesDir, "FlightRecord").path }

    companion object {
        private val instance = FlightLogManager()
        fun getInstance() = instance
    }
}

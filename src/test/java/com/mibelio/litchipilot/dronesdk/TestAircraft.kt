package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.data.defs.Location2
import dji.v5.manager.SDKManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment

/** Brings the stand-in aircraft up through the app's own SDK start, and takes it down again. */
object TestAircraft {
    const val WAIT_MS = 20_000L

    /** Runs [command] with a result callback and returns what the callback got. */
    fun <T> answer(command: ((T) -> Unit) -> Unit): T = runBlocking {
        val result = CompletableDeferred<T>()
        command { result.complete(it) }
        withTimeout(WAIT_MS) { result.await() }
    }

    fun connect(): DroneSdk {
        val sdk = DroneSdk()
        val registered = answer<Pair<Boolean, Error?>> { done -> sdk.init(RuntimeEnvironment.getApplication()) { ok, err -> done(ok to err) } }
        assertEquals(true to null, registered)
        return sdk
    }

    /** Connects and switches the simulator on at [at], so the aircraft can fly. */
    fun connectAndSimulate(at: Location2 = Location2(47.3, 8.5)): DroneSdk {
        val sdk = connect()
        assertEquals(null, answer<String?> { DroneSimulatorCommands().toggleSimulator(at, it) })
        return sdk
    }

    fun disconnect() = SDKManager.getInstance().destroy()
}

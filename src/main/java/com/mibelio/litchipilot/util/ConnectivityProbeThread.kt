/*
 * Background TCP probe that connects to ServerConfig's probe host and port with a 1500 ms timeout
 * and sets reachable only when the connect succeeds.
 */
package com.mibelio.litchipilot.util

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import kotlin.jvm.internal.Ref

class ConnectivityProbeThread(
    private val reachable: Ref.BooleanRef,
    private val lock: Object,
    private val done: Ref.BooleanRef
) : Thread() {

    override fun run() {
        try {
            val socket = Socket()
            socket.connect(InetSocketAddress(ServerConfig.probeHost, ServerConfig.probePort), 1500)
            socket.close()
            reachable.element = true
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        // Reached after success or an IOException, so a thread waiting on lock sees done and stops
        // waiting.
        synchronized(lock) {
            done.element = true
            lock.notifyAll()
        }
    }
}

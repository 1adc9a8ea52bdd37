package com.mibelio.litchipilot.util

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.data.defs.LCH2Schema
import kotlinx.serialization.json.Json

/**
 * The drone, camera and mission-format models that ship with the app, read once from the JSON
 * files in the models folder of the class path.
 */
object ModelLoader {
    private val json = Json { ignoreUnknownKeys = true }

    private val drones: List<LCDroneModel> by lazy { json.decodeFromString(read("drones.json")) }
    private val cameras: List<CameraModel> by lazy { json.decodeFromString(read("cameras.json")) }
    private val schemaList: List<LCH2Schema> by lazy { json.decodeFromString(read("schemas.json")) }

    private fun read(name: String): String =
        ModelLoader::class.java.getResourceAsStream("/models/$name")!!.bufferedReader().use { it.readText() }

    /** Includes the Unknown model. */
    fun getDroneModels(): List<LCDroneModel> = drones

    /** Includes the Unknown model. */
    fun getCameraModels(): List<CameraModel> = cameras

    /** Oldest version first. */
    fun getSchemas(): List<LCH2Schema> = schemaList
}

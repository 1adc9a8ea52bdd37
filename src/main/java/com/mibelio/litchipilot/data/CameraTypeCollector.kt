/*
 * Turns each incoming camera type into a camera model and forwards it to the downstream collector,
 * reading the repository's current camera info to decide whether an unknown type should keep the
 * previous model.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.util.ModelLoader
import kotlinx.coroutines.flow.FlowCollector

class CameraTypeCollector(private val collector: FlowCollector<CameraModel>, private val repository: CameraRepository): FlowCollector<LCCameraType> {
    override suspend fun emit(value: LCCameraType) {

        // Keep the known camera model when the new type is unknown
        val cameraModel =
            if (
                (repository.cameraInfo.value.id != LCCameraType.Unknown && value == LCCameraType.Unknown)
            )
                repository.cameraInfo.value
            else
                ModelLoader.getCameraModels().firstOrNull { it.id == value } ?: ModelLoader.getCameraModels().first { it.id == LCCameraType.Unknown }

        // If no loaded model matches the type, the model whose id is Unknown is used; the call to
        // first throws NoSuchElementException when the loaded models contain no such entry.
        collector.emit(cameraModel)
    }
}

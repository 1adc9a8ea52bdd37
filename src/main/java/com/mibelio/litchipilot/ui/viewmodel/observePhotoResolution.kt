/*
 * Collects photo resolution values into the shared, stateless PhotoResolutionCollector object.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observePhotoResolution(model: MainViewModel) {
    val r = model.cameraRepository
    r.photoResolution.collect(PhotoResolutionCollector)
}

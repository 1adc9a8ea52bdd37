/*
 * Collects photo size values into a PhotoSizeCollector bound to the given model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observePhotoSize(model: MainViewModel) {
    val r = model.cameraRepository
    r.photoSize.collect(PhotoSizeCollector(model))
}

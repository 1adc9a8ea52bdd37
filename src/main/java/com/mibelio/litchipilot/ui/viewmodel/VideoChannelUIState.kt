/*
 * Immutable video-overlay state: AR objects, the 2D home coordinate, AR and AF visibility flags,
 * and the AF point, which defaults to (0, 0).
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.graphics.PointF
import geometry.Vector2

data class VideoChannelUIState(
    val objects3D: List<ARPoiObject> = emptyList(),
    val homeCoord2D: Vector2? = null,
    val shouldShowAR: Boolean = false,
    val shouldShowAF: Boolean = false,
    val afLoc: PointF = PointF(0f, 0f)
)

/*
 * Pushes each sampled video-channel UI state onto the fragment's overlay views through the
 * fragment's companion helpers. For each state it sets the AR view's visibility, scales the 3D
 * object vertices from relative to pixel values, places the home marker, hands the scaled objects
 * to the AR view and redraws it, then places the autofocus marker.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.viewmodel.VideoChannelUIState
import kotlinx.coroutines.flow.FlowCollector

class OverlayStateCollector(private val fragment: VideoChannelFragment) :
    FlowCollector<VideoChannelUIState> {
    override suspend fun emit(value: VideoChannelUIState) {
        handleOverlayState(value)
    }

    private fun handleOverlayState(state: VideoChannelUIState) {
        VideoChannelFragment.updateArViewVisibilityOf(fragment, state.shouldShowAR)

        val sHeight = VideoChannelFragment.getStreamHeight(fragment)
        val sWidth = VideoChannelFragment.getStreamWidth(fragment)

        // Even-indexed values are scaled by the stream height and odd ones by the stream width.
        // The copies get new arrays, so the state's own vertex arrays stay as they were. For
        // example, with a 1280x720 landscape texture, sHeight is 1280 and sWidth is 720, so the
        // pair (0.5, 0.25) becomes (640, 180).
        val curObjList =
            state.objects3D.map { obj ->
                obj.copy(
                    topVerts =
                        obj.topVerts
                            .mapIndexed { index, v ->
                                if (index % 2 == 0) v * sHeight else v * sWidth
                            }
                            .toFloatArray(),
                    sideVerts =
                        obj.sideVerts
                            .mapIndexed { index, v ->
                                if (index % 2 == 0) v * sHeight else v * sWidth
                            }
                            .toFloatArray(),
                )
            }

        VideoChannelFragment.placeArHomeImageOf(fragment, state.homeCoord2D)

        VideoChannelFragment.getArView(fragment).apply {
            objects = curObjList
            // Without invalidate the AR view would not redraw with the new list.
            invalidate()
        }

        VideoChannelFragment.placeAutofocusImageOf(fragment, state.shouldShowAF, state.afLoc)
    }
}

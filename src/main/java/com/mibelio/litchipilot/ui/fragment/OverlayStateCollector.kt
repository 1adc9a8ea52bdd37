package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.viewmodel.VideoChannelUiState
import kotlinx.coroutines.flow.FlowCollector

class OverlayStateCollector(private val fragment: VideoChannelFragment) :
    FlowCollector<VideoChannelUiState> {
    override suspend fun emit(value: VideoChannelUiState) {
        handleOverlayState(value)
    }

    private fun handleOverlayState(state: VideoChannelUiState) {
        // Visibility is updated first because placeArHomeImage reads the AR view's visibility.
        VideoChannelFragment.updateArViewVisibilityOf(fragment, state.isShowingAR)

        val sHeight = VideoChannelFragment.getStreamHeight(fragment)
        val sWidth = VideoChannelFragment.getStreamWidth(fragment)

        // Vertices are interleaved pairs: even indices scale by the horizontal extent, odd by the
        // vertical. Example: sHeight 1440, sWidth 1080 turn 0.5, 0.25 into 720, 270.
        val curObjList =
            state.objectList.map { obj ->
                obj.copy(
                    topVerts =
                        obj.topVertsValue
                            .mapIndexed { index, v ->
                                if (index % 2 == 0) v * sHeight else v * sWidth
                            }
                            .toFloatArray(),
                    sideVerts =
                        obj.sideVertsValue
                            .mapIndexed { index, v ->
                                if (index % 2 == 0) v * sHeight else v * sWidth
                            }
                            .toFloatArray(),
                )
            }

        VideoChannelFragment.placeArHomeImageOf(fragment, state.coordinate)

        VideoChannelFragment.getArView(fragment).apply {
            objects = curObjList
            // Assigning the list alone does not redraw the view; invalidate requests the redraw.
            invalidate()
        }

        VideoChannelFragment.placeAutofocusImageOf(fragment, state.isShowingAf, state.afLocPoint)
    }
}

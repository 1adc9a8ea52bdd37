/*
 * Drives one drone video channel: it starts and stops the frame stream for a chosen camera slot,
 * keeps frame size and display flags in a stream state, and projects AR points of interest into a
 * UI state. Collectors launched in init feed both flows. Stream state is itself one of the inputs
 * to the AR collector, so each change in frame size re-projects the points. The stream restarts
 * when the flight controller connects or the slot changes, and it stops when the view model is
 * cleared. A focus tap shows the AF marker until the focus state reports that focus ended.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.graphics.PointF
import android.util.Log
import android.view.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.data.ARRepository
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.VideoStreamRepository
import com.mibelio.litchipilot.data.defs.LCARPoi
import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import com.mibelio.litchipilot.data.defs.LCCameraFocusState
import com.mibelio.litchipilot.data.defs.LCComponentIndexType
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoChannelType
import com.mibelio.litchipilot.data.defs.LCVideoFrameFormat
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.StreamInfo2
import com.mibelio.litchipilot.util.SoundPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di2.ApplicationScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

@HiltViewModel
class VideoChannelVM @Inject constructor(
  private val objects3DRepository: ARRepository,
  private val cameraRepository: CameraRepository,
  private val gimbalRepository: GimbalRepository,
  private val flightControllerRepository: FlightStateRepository,
  private val mediaRepository: VideoStreamRepository,
  private val soundManager: SoundPlayer,
  @ApplicationScope private val externalScope: CoroutineScope
) : ViewModel() {

  private val logTag = VideoChannelVM::class.java.simpleName

  var channelType: LCVideoChannelType
  /**
   * Camera slot that both the frame listener and the surface display are started on; it is changed
   * only through setPrimarySlot.
   */
  private var primarySlot: LCComponentIndexType
  private val mutableUiState: MutableStateFlow<VideoChannelUIState>
  val uiState: StateFlow<VideoChannelUIState>
  private val mutableStreamState: MutableStateFlow<VideoStreamUIState>
  val streamState: StateFlow<VideoStreamUIState>
  /**
   * Only logs stream metadata; the raw bytes and the two Int arguments are ignored.
   */
  private val onStreamReceived: (ByteArray, Int, Int, StreamInfo2) -> Unit =
    { data, _, _, streamInfo ->
      Log.d(
        logTag,
        ("onReceiveStream: " + streamInfo.width) + "*" + streamInfo.height + " " + streamInfo.frameRate + "fps " + streamInfo.isKeyFrame + " mime: " + streamInfo.mimeType
      )
    }
  /**
   * Copies just the frame width and height into stream state. update retries until it applies
   * atomically, so calls from other threads don't lose writes, and StateFlow drops equal values,
   * so an unchanged size does not wake the AR collector.
   */
  private val onFrameReceived: (ByteArray, Int, Int, Int, Int, LCVideoFrameFormat) -> Unit =
    { _, _, _, width, height, format ->
      mutableStreamState.update { state ->
        state.copy(width = width, height = height)
      }
    }

  /**
   * The flows are assigned before any collector launches, because the collectors read and update
   * them.
   */
  init {
    channelType = LCVideoChannelType.Primary
    primarySlot = LCComponentIndexType.LEFT_OR_MAIN
    mutableUiState = MutableStateFlow(VideoChannelUIState())
    uiState = mutableUiState.asStateFlow()
    mutableStreamState = MutableStateFlow(VideoStreamUIState())
    streamState = mutableStreamState.asStateFlow()

    viewModelScope.launch {
      launch {
        // The side-by-side flag is true only when the mode type is 0, the source is IR and thermal
        // display is PIP; a change to any one of the three clears it.
        combine(
          cameraRepository.mode,
          cameraRepository.streamSource,
          cameraRepository.thermalDisplayMode
        ) { mode, sourceType, thermalDisplayMode ->
          Triple(mode, sourceType, thermalDisplayMode)
        }.collect { (mode, sourceType, thermalDisplayMode) ->
          mutableStreamState.update { state ->
            state.copy(isPhoto_IR_SBSmode = mode.modeType == 0 && sourceType == LCVideoStreamSourceType.IR && thermalDisplayMode == LCThermalDisplayMode.PIP)
          }
        }
      }
      launch {
        gimbalRepository.verticalShotEnabled.collect { bool ->
          mutableStreamState.update { state ->
            state.copy(isPortraitMode = bool)
          }
        }
      }
      launch {
        cameraRepository.focusMode.collect { focusMode ->
          Log.d(logTag, "focus mode: " + focusMode)
        }
      }
      launch {
        cameraRepository.focusState.collect { focusState ->
          Log.d(logTag, "focus state: " + focusState)
          // Focusing plays a sound. Failed or Successful hides the AF marker that focusAt showed,
          // and other states change nothing.
          when (focusState) {
            LCCameraFocusState.Focusing -> soundManager.playFocusingSound()
            LCCameraFocusState.Failed, LCCameraFocusState.Successful -> {
              mutableUiState.update { state ->
                state.copy(shouldShowAF = false)
              }
            }

            else -> Unit
          }
        }
      }
      launch {
        // Each true emission restarts the stream; false is ignored.
        flightControllerRepository.isConnected.collect { bool ->
          if (bool) {
            restartStream()
          }
        }
      }
      launch {
        // combine waits until all five sources have emitted once, then sample(33) passes at most
        // one value per 33 ms (about 30 per second) and drops the rest.
        combine(
          streamState,
          objects3DRepository.pois.asFlow(),
          cameraRepository.opticalZoomSpec,
          cameraRepository.opticalZoomFocalLength,
          cameraRepository.streamSource
        ) { streamSpecs, pois, zoomSpec, zoomFocalLength, streamSource ->
          Triple(streamSpecs, pois, Triple(zoomSpec, zoomFocalLength, streamSource))
        }.sample(33)
          .collect { (streamSpecs, pois, extra) ->
            val zoomSpec = extra.first
            val zoomFocalLength: Int = extra.second
            val streamSource: LCVideoStreamSourceType = extra.third

            var outerWidth: Int
            var outerHeight: Int
            // In IR side-by-side photo mode, width and height swap before the ratio is taken; a
            // 1920x1080 frame then gives 1080/1920 = 0.5625.
            if (streamSpecs.isPhoto_IR_SBSmode) {
              outerWidth = streamSpecs.height
              outerHeight = streamSpecs.width
            } else {
              outerWidth = streamSpecs.width
              outerHeight = streamSpecs.height
            }

            // Double math means a zero height yields Infinity or NaN instead of throwing.
            val streamAspectRatio = (outerWidth * 1.0) / (outerHeight * 1.0)
            // The zoom factor is the focal length over the minimum focal length, floored at 1.0.
            // It applies only to the default or zoom source with a valid spec: 480 over 240 gives
            // 2.0, while 200 over 240 gives 1.0. Any other source gives 1.0.
            val effectiveZoomFocal =
              if ((streamSource == LCVideoStreamSourceType.DefaultCamera || streamSource == LCVideoStreamSourceType.Zoom)
                && zoomSpec.minFocalLength > 0
                && zoomSpec.maxFocalLength > zoomSpec.minFocalLength
              )
                maxOf(1.0, zoomFocalLength * 1.0 / zoomSpec.minFocalLength)
            else 1.0

            // For each point, the projection is updated before visibility is recomputed, and
            // vertex buffers are filled only for points that end up partially visible.
            for (poi in pois!!) {
              poi.updateView(streamAspectRatio, effectiveZoomFocal)
              poi.updatePartialVisibility()
              if (poi.partiallyVisible) {
                poi.fillVertexBuffers()
              }
            }

            // homeCoord2D is set only when a Home point exists and is not partially visible;
            // otherwise it is null.
            val homePoi = pois.find { it.type == LCARPoiType.Home }
            mutableUiState.update { state ->
              state.copy(
                objects3D = pois.map {
                  ARPoiObject(
                    isVisible = it.partiallyVisible,
                    topVerts = it.visibleVertices.copyOf(),
                    topVertexCount = it.visibleVertexCount,
                    topTexs = LCARPoi.QUAD_UVS.copyOf(),
                    topTextureId = it.iconRes,
                    sideVerts = it.hiddenVertices.copyOf(),
                    sideVertexCount = it.hiddenVertexCount,
                    sideTexs = LCARPoi.TRIANGLE_UVS.copyOf(),
                    sideTextureId = it.backgroundRes
                  )
                },
                homeCoord2D =
                  if (homePoi != null && !homePoi.partiallyVisible)
                    homePoi.scaledCenter.copy()
                  else null
              )
            }
          }
      }
    }
  }

  /**
   * The collectors stop with viewModelScope; the stream has to be stopped explicitly.
   */
  override fun onCleared() {
    stopStream()
  }

  /**
   * The camera leaves playback before the stream stops, and the old stream stops before the new one starts
   * on primarySlot.
   */
  fun restartStream() {
    cameraRepository.exitPlayback()
    stopStream()
    // Registers onFrameReceived, so new frame sizes reach streamState and, through it, the AR
    // projection.
    startStream()
  }

  private fun startStream() {
    mediaRepository.startVideoFrames(
      componentIndexType = primarySlot,
      frameFormat = LCVideoFrameFormat.RGBA_8888,
      listener = onFrameReceived
    )
  }

  private fun stopStream() {
    mediaRepository.stopStream()
  }

  /**
   * Returns true only when the slot really changed and the stream was restarted; passing the
   * current slot does nothing and returns false.
   */
  fun setPrimarySlot(newSlot: LCComponentIndexType): Boolean {
    if (newSlot != primarySlot) {
      Log.d(logTag, "onPrimaryVideoFeedCameraSlotChange: $newSlot")
      primarySlot = newSlot
      restartStream()
      return true
    }
    return false
  }

  fun focusAt(loc: PointF) {
    // Taps are ignored in manual focus. Otherwise the point is sent to the camera and the AF
    // marker is shown at loc.
    if (cameraRepository.focusMode.value != LCCameraFocusMode.MF) {
      cameraRepository.setFocusPoint(loc)
      mutableUiState.update { state ->
        state.copy(shouldShowAF = true, afLoc = loc)
      }
    }
  }

  fun attachSurface(surface: Surface, width: Int, height: Int) {
    // Uses the slot in effect at attach time; restartStream does not call this, so a later slot
    // change leaves the surface on its earlier slot.
    mediaRepository.startSurfaceDisplay(
      componentIndexType = primarySlot,
      surface = surface,
      width = width,
      height = height
    )
  }

  fun detachSurface(surface: Surface) {
    mediaRepository.detachSurface(surface)
  }

  /**
   * Sets the shouldShowAR flag straight from the argument.
   */
  fun setLoading(bool: Boolean) {
    mutableUiState.update { state ->
      state.copy(shouldShowAR = bool)
    }
  }
}

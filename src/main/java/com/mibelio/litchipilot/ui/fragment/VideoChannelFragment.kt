/*
 * Hosts one video channel: a TextureView whose surface is handed to VideoChannelVM, with an AR
 * overlay, a home marker and an autofocus marker laid over it. The fragment's tag picks the
 * channel type. Once the view exists, it wires the tap gestures and then collects three flows
 * while the view is STARTED: slot state, which may reattach the fragment; stream state, which
 * resizes the video box; and UI state sampled every 33 ms, which draws the overlays. The collector
 * classes reach private members only through the companion helpers.
 */
package com.mibelio.litchipilot.ui.fragment

import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCVideoChannelType
import com.mibelio.litchipilot.ui.view.AROverlayView
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
import com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import geometry.Vector2

@AndroidEntryPoint
class VideoChannelFragment : HiltVideoChannelFragment(), SurfaceTextureListener {

    /**
     * This view model belongs to this fragment alone; setupVideoChannel sets its channelType from
     * the tag before any flow is collected.
     */
    val videoChannelVm: VideoChannelVM by viewModels()

    /**
     * Scoped to the activity, so fragments of the same activity share the slot state and the
     * full-screen toggle.
     */
    val multiVideoChannelVm: MultiVideoChannelVM by activityViewModels()

    /**
     * When true, onViewCreated brings the enclosing container to the front and the AR overlay
     * stays hidden.
     */
    private var videoInFront: Boolean = true

    /**
     * Applied to the container's constraint bias only on the next updateVideoLayout; setting it
     * alone does not relayout.
     */
    private var horizontalBias: Float = 1.0f

    private lateinit var videoStreamContainer: ConstraintLayout
    private lateinit var textureView: TextureView

    /**
     * Null while no SurfaceTexture is available; it is kept so the same Surface can be re-sent on
     * resize and detached on destroy.
     */
    private var surface: Surface? = null

    private lateinit var arView: AROverlayView

    private lateinit var arHomeImg: ImageView
    private lateinit var autofocusImg: ImageView

    /**
     * Marker sizes in pixels are used to centre each marker on its target point.
     */
    private var autofocusSize = 0

    private var arHomeSize = 0

    /**
     * Each helper just forwards to the private instance member, so the collector classes can drive
     * the fragment.
     */
    companion object {
        val TAG = VideoChannelFragment::class.simpleName

        fun reattachFragment(me: VideoChannelFragment) {
            me.reattach()
        }

        fun placeArHomeImageOf(
            me: VideoChannelFragment,
            loc: Vector2?,
        ) {
            me.placeArHomeImage(loc)
        }

        fun placeAutofocusImageOf(
            me: VideoChannelFragment,
            flag: Boolean,
            loc: PointF,
        ) {
            me.placeAutofocusImage(flag, loc)
        }

        fun updateArViewVisibilityOf(
            me: VideoChannelFragment,
            flag: Boolean,
        ) {
            me.updateArViewVisibility(flag)
        }

        fun updateVideoLayoutOf(me: VideoChannelFragment) {
            me.updateVideoLayout()
        }

        fun getArView(me: VideoChannelFragment): AROverlayView {
            return me.arView
        }

        fun getStreamWidth(me: VideoChannelFragment): Int {
            return me.computeStreamWidth()
        }

        fun getStreamHeight(me: VideoChannelFragment): Int {
            return me.computeStreamHeight()
        }

        private fun handleTouch(
            gestureDetector: GestureDetector,
            view: View,
            event: MotionEvent,
        ): Boolean {
            // The detector's result is returned; because onDown returns true, the container claims
            // the gesture and receives the events that follow.
            return gestureDetector.onTouchEvent(event)
        }
    }

    // Detaches and re-attaches this fragment so that its view is recreated.
    private fun reattach() {
        // Each commit is followed by executePendingTransactions, so the detach finishes before the
        // attach runs. Running onCreateView and onViewCreated again reapplies videoInFront.
        // executePendingTransactions must run on the main thread.
        val fm = parentFragmentManager
        fm.beginTransaction()
            .detach(this)
            .commit()
        fm.executePendingTransactions()

        fm.beginTransaction()
            .attach(this)
            .commit()
        fm.executePendingTransactions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Log.d(TAG, "VideoChannelFragment.onCreateView")
        // The views are kept in lateinit fields, so none of the helpers below may run before this
        // method.
        val _view = inflater.inflate(R.layout.fragment_video_channel, container, false)
        videoStreamContainer = _view.findViewById(R.id.video_stream_container)
        arHomeImg = _view.findViewById(R.id.arHomeImg)
        autofocusImg = _view.findViewById(R.id.iv_autofocus)
        arView = _view.findViewById(R.id.ar_view)
        textureView = _view.findViewById<TextureView>(R.id.texture_view)
        // This listener ties the surface callbacks below to the view model's surface lifecycle.
        textureView.surfaceTextureListener = this
        return _view
    }

    override fun onDestroy() {
        Log.d(TAG, "VideoChannelFragment.onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.d(TAG, "VideoChannelFragment.onDestroyView")
        super.onDestroyView()
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        Log.d(TAG, "onSurfaceTextureAvailable")
        // A new Surface wraps each texture that becomes available, and the view model receives it
        // together with its size.
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        videoChannelVm.attachSurface(newSurface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        Log.d(TAG, "onSurfaceTextureDestroyed")
        // The Surface is detached before the reference is dropped; returning true tells
        // TextureView it may release the SurfaceTexture.
        surface?.let {
            videoChannelVm.detachSurface(it)
        }
        surface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        Log.d(TAG, "onSurfaceTextureSizeChanged with width=" + width + " height=" + height)
        // A resize reuses attachSurface with the existing Surface; nothing is sent if no surface
        // exists.
        surface?.let {
            videoChannelVm.attachSurface(it, width, height)
        }
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        // Invoked when the specified SurfaceTexture is updated.
    }

    override fun onViewCreated(
        v: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(v, savedInstanceState)
        Log.d(TAG, "VideoChannelFragment.onViewCreated")
        // The view's third ancestor must be a FragmentContainerView, or the cast throws; raising
        // it puts this video above its sibling containers.
        if (videoInFront) {
            Log.d(TAG, "bring to front: VIDEO")
            (view?.parent?.parent?.parent as FragmentContainerView).bringToFront()
        }
        // Setup must come first, so channelType is set before ReattachStateCollector checks it.
        setupVideoChannel()
        registerUIStateListener()
    }

    private fun registerUIStateListener() {
        // repeatOnLifecycle cancels the three collectors when the view drops below STARTED and
        // restarts them when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    multiVideoChannelVm.slotStateFlow.collect(ReattachStateCollector(this@VideoChannelFragment))
                }

                launch {
                    videoChannelVm.streamState.collect(VideoStreamLayoutCollector(this@VideoChannelFragment))
                }

                // sample(33) passes on at most the latest state in each 33 ms window, about 30
                // overlay redraws per second.
                launch {
                    videoChannelVm.uiState
                        .sample(33)
                        .collect(OverlayStateCollector(this@VideoChannelFragment))
                }
            }
        }
    }

    private fun placeArHomeImage(loc: Vector2?) {
        // The marker shows only when the AR view is visible, so videoInFront being true also hides
        // it.
        arHomeImg.visibility =
            if (arView.visibility == View.VISIBLE && loc != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (loc != null) {
            // The margins set the top-left corner so the marker's centre lands on the mapped
            // point; for example, a mapped x of 500 with arHomeSize 48 gives a leftMargin of 476.
            val filterViewLp = arHomeImg.layoutParams as ViewGroup.MarginLayoutParams
            filterViewLp.leftMargin = mapToScreenX(loc.x.toFloat()) - arHomeSize / 2
            filterViewLp.topMargin = mapToScreenY(loc.y.toFloat()) - arHomeSize / 2
            arHomeImg.layoutParams = filterViewLp
        }
    }

    private fun placeAutofocusImage(flag: Boolean, loc: PointF) {
        // Unlike the home marker, visibility depends only on flag, and loc is ignored while the
        // marker is hidden.
        autofocusImg.visibility =
            if (flag) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (flag) {
            val filterViewLp = autofocusImg.layoutParams as ViewGroup.MarginLayoutParams
            filterViewLp.leftMargin = mapToScreenX(loc.x) - autofocusSize / 2
            filterViewLp.topMargin = mapToScreenY(loc.y) - autofocusSize / 2
            autofocusImg.layoutParams = filterViewLp
        }
    }

    fun setVideoInFront(flag: Boolean) {
        // The new value takes effect through reattach, which recreates the view.
        videoInFront = flag
        reattach()
    }

    fun isVideoInFront(): Boolean {
        return videoInFront
    }

    fun setHorizontalBias(value: Float) {
        horizontalBias = value
    }

    fun getHorizontalBias(): Float {
        return horizontalBias
    }

    fun setVisible(flag: Boolean) {
        // updateVideoLayout also writes this visibility, so the next stream state can override it.
        requireView().visibility =
            if (flag) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun updateArViewVisibility(flag: Boolean) {
        // The overlay shows only when it is requested and the video is not in front.
        arView.visibility = if (flag && !videoInFront) View.VISIBLE else View.GONE
    }

    // Maps a relative position to a pixel position clamped to the centred stream area.
    private fun mapToScreenX(xPercent: Float): Int {
        // The horizontal extent is computeStreamHeight, which is the texture width in landscape.
        // With a view width of 1000 and an extent of 800 the offset is 100, so x 0.5 gives 500 and
        // x 1.2 gives 1060, which is clamped to 900.
        val width = requireView().width
        val streamExtent = computeStreamHeight()
        val offset = (width - streamExtent) / 2
        return kotlin.math.max(
            offset,
            kotlin.math.min((xPercent * streamExtent).toInt() + offset, width - offset),
        )
    }

    private fun mapToScreenY(yPercent: Float): Int {
        // The vertical axis pairs with computeStreamWidth, which is the texture height in
        // landscape; the results stay between offset and height minus offset.
        val height = requireView().height
        val streamExtent = computeStreamWidth()
        val offset = (height - streamExtent) / 2
        return kotlin.math.max(
            offset,
            kotlin.math.min((yPercent * streamExtent).toInt() + offset, height - offset),
        )
    }

    /**
     * Fits the stream's aspect ratio inside the parent, scaled by this view's scale. For a
     * 1000x1000 parent and a 1280x720 landscape stream, decoderRatio is about 1.78, which is not
     * below parentRatio 1, so the height becomes about 562 and the width stays 1000.
     */
    private fun updateVideoLayout() {
        val state = videoChannelVm.streamState.value
        val rotated = state.isPortraitMode
        val parent = requireView().parent as FragmentContainerView

        var parentWidth = parent.width * requireView().scaleX
        var parentHeight = parent.height * requireView().scaleY

        // A zero side is only logged, and the layout goes on with whatever ratio the division
        // yields.
        if (parentWidth == 0f || parentHeight == 0f) {
            Log.d(TAG, "parentWidth or parentHeight is 0")
        }
        val parentRatio = parentWidth / parentHeight
        val hostRatio = 1f * state.width / state.height
        // In portrait the stream is shown turned by 90 degrees, so its ratio is inverted: 1280x720
        // gives 0.5625.
        val decoderRatio = if (rotated) 1f / hostRatio else hostRatio

        Log.d(TAG, "decoder width:height = ${state.width}:${state.height} => ratio = $decoderRatio")
        Log.d(TAG, "parent width:height = $parentWidth:$parentHeight => ratio = $parentRatio")
        if (decoderRatio < parentRatio) {
            parentWidth = parentHeight * decoderRatio
        } else {
            parentHeight = parentWidth / decoderRatio
        }
        Log.d(TAG, "newWidth:newHeight = $parentWidth:$parentHeight")
        // When isPhoto_IR_SBSmode is set, both fitted sides grow by 1.33, which can make the box
        // larger than the parent.
        if (state.isPhoto_IR_SBSmode) {
            parentWidth *= 1.33f
            parentHeight *= 1.33f
        }

        val lp = videoStreamContainer.layoutParams as ConstraintLayout.LayoutParams
        lp.width = parentWidth.toInt()
        lp.height = parentHeight.toInt()
        lp.horizontalBias = horizontalBias
        videoStreamContainer.layoutParams = lp
        // The texture is turned by -90 degrees in portrait, so its layout width and height are
        // swapped below to cover the container after rotation.
        textureView.rotation = if (rotated) -90F else 0F

        val tlp = textureView.layoutParams as ConstraintLayout.LayoutParams
        tlp.width = if (rotated) parentHeight.toInt() else parentWidth.toInt() // Width Swap
        tlp.height = if (!rotated) parentHeight.toInt() else parentWidth.toInt()
        textureView.layoutParams = tlp

        // The view shows only once the stream reports positive dimensions.
        requireView().visibility =
            if (state.width > 0 && state.height > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The axes are swapped unless in portrait, so in landscape the stream width is the texture
     * height. The overlay scaling and mapToScreenY depend on this pairing.
     */
    private fun computeStreamWidth(): Int {
        val state = videoChannelVm.streamState.value
        val rotated = state.isPortraitMode
        return if (rotated) {
            textureView.width
        } else {
            textureView.height
        }
    }

    private fun computeStreamHeight(): Int {
        val state = videoChannelVm.streamState.value
        val rotated = state.isPortraitMode
        return if (rotated) {
            textureView.height
        } else {
            textureView.width
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideoChannel() {
        // The sizes are read once here, before any overlay state can arrive.
        autofocusSize = resources.getDimensionPixelSize(R.dimen.autofocus_img_size)

        arHomeSize = resources.getDimensionPixelSize(R.dimen.ar_home_img_size)

        // Any other tag, null included, makes this the Primary channel.
        videoChannelVm.channelType =
            when (tag) {
                "Secondary" -> LCVideoChannelType.Secondary
                "Extended" -> LCVideoChannelType.Extended
                else -> LCVideoChannelType.Primary
            }

        val gestureDetector =
            GestureDetector(
                requireActivity(),
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDown(e: MotionEvent): Boolean {
                        return true
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        // Only the Primary channel may toggle full screen; the others still
                        // consume the double tap.
                        if (videoChannelVm.channelType == LCVideoChannelType.Primary) {
                            multiVideoChannelVm.toggleFullScreen()
                        }
                        return true
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        // onSingleTapConfirmed fires only when no second tap follows, so a double
                        // tap never also focuses. The point is relative to the container: a tap at
                        // (300, 200) in a 600x400 container gives (0.5, 0.5).
                        videoChannelVm.focusAt(
                            PointF(
                                e.x / videoStreamContainer.width,
                                e.y / videoStreamContainer.height,
                            ),
                        )
                        return true
                    }
                },
            )

        videoStreamContainer.setOnTouchListener { v, event ->
            handleTouch(gestureDetector, v, event)
        }

        // The view starts hidden until updateVideoLayout sees a stream with a size.
        requireView().visibility = View.GONE
    }
}

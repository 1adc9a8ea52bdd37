/*
 * Wraps a single scrollable child placed inside a ViewPager2 and decides, gesture by gesture,
 * whether the pager or the child scrolls. On every intercepted event it looks up the nearest
 * ViewPager2 ancestor. If the child can scroll along the pager's axis, it claims the gesture on
 * ACTION_DOWN. On ACTION_MOVE it hands the gesture back or keeps it, depending on the drag
 * direction and whether the child can still move that way. Every decision goes through
 * requestDisallowInterceptTouchEvent on the direct parent, which ViewGroup forwards up to the
 * pager.
 */
package com.mibelio.litchipilot.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Distance in pixels a move must exceed before its direction is judged.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun getParentViewPager(): ViewPager2? {
        var view: View? = parent as? View
        while (view != null && view !is ViewPager2) {
            view = view.parent as? View
        }
        return view as? ViewPager2
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Negated because a positive delta, a finger moving right or down, scrolls content toward
        // the start, which canScroll expresses as a negative direction.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                getChild()?.canScrollHorizontally(direction) ?: false
            }
            ViewPager2.ORIENTATION_VERTICAL -> {
                getChild()?.canScrollVertically(direction) ?: false
            }
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouch(event: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation
        // If the child cannot scroll either way along this axis, the pager keeps its normal
        // interception.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.x
            lastTouchY = event.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val dx = event.x - lastTouchX
            val dy = event.y - lastTouchY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // Movement along the pager's axis is halved. With a horizontal pager, dx 40 and dy 30
            // give 20 against 30, so the gesture counts as vertical.
            val scaledDx = abs(dx) * (if (isVpHorizontal) 0.5f else 1.0f)
            val scaledDy = abs(dy) * (if (isVpHorizontal) 1.0f else 0.5f)
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // When the dominant direction crosses the pager's axis, ancestors may intercept.
                // Along the axis, the child keeps the gesture only while it can still scroll in
                // the drag direction.
                if (isVpHorizontal == scaledDy > scaledDx) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * Only adjusts the ancestors' interception; whether this view itself intercepts follows
     * FrameLayout's default.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        return super.onInterceptTouchEvent(e)
    }
}

/*
 * Draws each visible point-of-interest object as up to two textured triangle meshes, a side and a
 * top, on a transparent view. Textures are decoded from drawable resources the first time they are
 * needed. Each is cached per resource id as an anti-aliased paint with a clamped bitmap shader,
 * together with texture coordinates converted from fractions of the bitmap size to pixels. The
 * objects list must be assigned before the first draw, because onDraw reads it without a check.
 */
package com.mibelio.litchipilot.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.mibelio.litchipilot.ui.viewmodel.ARPoiObject

class AROverlayView : View {

    private val TAG = "AROverlayView"

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * It is lateinit, so an onDraw before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var objects: List<ARPoiObject>

    /**
     * Keyed by resource id only, so every object using the same texture draws with the coordinates
     * of whichever object loaded it first.
     */
    val paintCache = HashMap<Int, Pair<Paint, FloatArray>>()

    fun hasPaint(resId: Int): Boolean {
        return paintCache.containsKey(resId)
    }

    fun loadPaint(resId: Int, coords: FloatArray) {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val res = Paint()
        res.isAntiAlias = true
        res.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        // Even indexes are x and scale by width, odd indexes are y and scale by height; for
        // example, (0.5, 1.0) on a 200x100 bitmap becomes (100, 100).
        val scaledCoords = coords.mapIndexed { index, fl ->
            if (index % 2 == 0) {
                fl * w
            } else {
                fl * h
            }
        }.toFloatArray()
        paintCache[resId] = Pair(res, scaledCoords)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (poi in objects) {
            if (!poi.isVisible) continue
            // drawVertices reads vertexCount values from the vertex array and the same number from
            // the cached coordinates. That number counts floats, two per vertex, not triangles.
            if (poi.sideVertexCount > 0) {
                if (!hasPaint(poi.sideTextureId)) {
                    loadPaint(poi.sideTextureId, poi.sideTexs)
                }
                paintCache[poi.sideTextureId]?.let { paint ->
                    canvas.drawVertices(
                        Canvas.VertexMode.TRIANGLES, poi.sideVertexCount,
                        poi.sideVerts, 0, paint.second, 0, null, 0, null, 0, 0,
                        paint.first
                    )
                }
            }
            if (poi.topVertexCount > 0) {
                if (!hasPaint(poi.topTextureId)) {
                    loadPaint(poi.topTextureId, poi.topTexs)
                }
                paintCache[poi.topTextureId]?.let { paint ->
                    canvas.drawVertices(
                        Canvas.VertexMode.TRIANGLES, poi.topVertexCount,
                        poi.topVerts, 0, paint.second, 0, null, 0, null, 0, 0,
                        paint.first
                    )
                }
            }
        }
    }
}

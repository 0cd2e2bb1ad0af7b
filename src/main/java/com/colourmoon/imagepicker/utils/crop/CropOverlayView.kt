/*
 * CropImageView reports the fitted image's area through setImageRect, which stores those bounds
 * and resets the window to an inset rectangle. A touch-down chooses a mode from where it lands:
 * near an edge or corner it resizes those sides, inside it moves the window, and anywhere else the
 * gesture is declined. Each later move applies the finger's change since the previous event,
 * clamped so no side leaves the bounds or shrinks below minSize. CropImageView reads cropRect when
 * it cuts the bitmap.
 */
package com.colourmoon.imagepicker.utils.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The crop window of CropImageView: shades the image outside it; dragging inside moves it,
 * dragging an edge or corner resizes it, always within the image.
 */
class CropOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * In this view's coordinates, the same space as bounds, which lets CropImageView map it onto
     * the bitmap.
     */
    val cropRect = RectF()
    /**
     * Empty until setImageRect runs; until then nothing is drawn and touches are declined.
     */
    private val bounds = RectF()
    private val density = resources.displayMetrics.density
    /**
     * How close, in pixels, a touch must land to an edge to grab it: 24 dp, for example 72 px at
     * density 3.
     */
    private val touchRadius = 24 * density
    private var minSize = 0f
    private val shadePaint = Paint()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Edge flags; a corner grab sets one horizontal and one vertical flag together.
     */
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var moving = false
    /**
     * Last touch position, stored after every event so each move applies only the change since the
     * previous one.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        // Alpha 153 of 255 gives black at 60% opacity.
        shadePaint.color = Color.argb(153, 0, 0, 0)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = Color.WHITE
        borderPaint.strokeWidth = 2 * density
        cornerPaint.color = Color.WHITE
    }

    /** Sets the image area and puts the crop window on it, inset by a tenth on each side. */
    fun setImageRect(rect: RectF) {
        bounds.set(rect)
        cropRect.set(rect)
        // A 1000x600 image area gives an 800x480 window starting 100 px and 60 px in.
        cropRect.inset(rect.width() / 10, rect.height() / 10)
        // 48 dp, but never more than the starting window's sides, so a small image doesn't begin
        // below its own minimum.
        minSize = minOf(48 * density, cropRect.width(), cropRect.height())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bounds.isEmpty) {
            return
        }
        // Four bands shade the area outside the window: full-width strips above and below, then
        // side strips between them, so no area is shaded twice.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, cropRect.top, shadePaint)
        canvas.drawRect(bounds.left, cropRect.bottom, bounds.right, bounds.bottom, shadePaint)
        canvas.drawRect(bounds.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, bounds.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, borderPaint)
        val radius = 6 * density
        canvas.drawCircle(cropRect.left, cropRect.top, radius, cornerPaint)
        canvas.drawCircle(cropRect.right, cropRect.top, radius, cornerPaint)
        canvas.drawCircle(cropRect.left, cropRect.bottom, radius, cornerPaint)
        canvas.drawCircle(cropRect.right, cropRect.bottom, radius, cornerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (bounds.isEmpty) {
                    return false
                }
                // An edge is grabbable only within touchRadius of the window's span, so a touch
                // far beyond a corner doesn't catch the edge's extended line.
                val nearY = y > cropRect.top - touchRadius && y < cropRect.bottom + touchRadius
                val nearX = x > cropRect.left - touchRadius && x < cropRect.right + touchRadius
                dragLeft = nearY && abs(x - cropRect.left) < touchRadius
                // On a window narrower than two touch radii both sides can be near; left wins over
                // right, and top wins over bottom in the same way.
                dragRight = nearY && !dragLeft && abs(x - cropRect.right) < touchRadius
                dragTop = nearX && abs(y - cropRect.top) < touchRadius
                dragBottom = nearX && !dragTop && abs(y - cropRect.bottom) < touchRadius
                // Moving requires no nearby edge and a touch strictly inside; otherwise returning
                // false on the down event leaves the whole gesture to other views.
                moving = !(dragLeft || dragRight || dragTop || dragBottom) && cropRect.contains(x, y)
                if (!(moving || dragLeft || dragRight || dragTop || dragBottom)) {
                    return false
                }
                // Stops scrolling parents from taking the drag away mid-gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                drag(x - lastX, y - lastY)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moving = false
                dragLeft = false
                dragTop = false
                dragRight = false
                dragBottom = false
            }
        }
        lastX = x
        lastY = y
        return true
    }

    private fun drag(dx: Float, dy: Float) {
        if (moving) {
            // Each axis is clamped so the window stops at the bounds at full size: with 10 px left
            // of it, a drag of -30 moves it only -10.
            cropRect.offset(
                maxOf(bounds.left - cropRect.left, minOf(dx, bounds.right - cropRect.right)),
                maxOf(bounds.top - cropRect.top, minOf(dy, bounds.bottom - cropRect.bottom))
            )
            return
        }
        if (dragLeft) {
            // The left edge stays between the bounds' left and minSize short of the right edge;
            // the other three edges follow the same pattern.
            cropRect.left = maxOf(bounds.left, minOf(cropRect.left + dx, cropRect.right - minSize))
        }
        if (dragRight) {
            cropRect.right = minOf(bounds.right, maxOf(cropRect.right + dx, cropRect.left + minSize))
        }
        if (dragTop) {
            cropRect.top = maxOf(bounds.top, minOf(cropRect.top + dy, cropRect.bottom - minSize))
        }
        if (dragBottom) {
            cropRect.bottom = minOf(bounds.bottom, maxOf(cropRect.bottom + dy, cropRect.top + minSize))
        }
    }
}

// Replacement for the image cropper library com.theartofdev.edmodo.cropper (no registry serves it): the image with a crop window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.abs

/** Shows the bitmap fitted to the view, with a crop window that moves when dragged inside and resizes when dragged by an edge or corner. */
class CropImageView(context: Context) : ImageView(context) {

    /**
     * Only ON exists in this stub, unlike the library's Guidelines, which also has OFF and
     * ON_TOUCH.
     */
    enum class Guidelines { ON }

    private val image = RectF()
    private val window = RectF()
    private val reach = 24 * resources.displayMetrics.density
    private val line = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 2f }
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private var moving = false
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var lastX = 0f
    private var lastY = 0f

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        window.setEmpty()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        window.setEmpty()
    }

    /** Where the bitmap shows; the window starts over its middle 80%. */
    private fun fit() {
        val d = drawable ?: return
        image.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix.mapRect(image)
        if (window.isEmpty) {
            window.set(image)
            window.inset(image.width() / 10, image.height() / 10)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) return
        fit()
        canvas.drawRect(image.left, image.top, image.right, window.top, shade)
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shade)
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shade)
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shade)
        canvas.drawRect(window, line)
        for (i in 1..2) {
            val x = window.left + window.width() * i / 3
            val y = window.top + window.height() * i / 3
            canvas.drawLine(x, window.top, x, window.bottom, line)
            canvas.drawLine(window.left, y, window.right, y, line)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return false
        fit()
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val acrossY = y > window.top - reach && y < window.bottom + reach
                val acrossX = x > window.left - reach && x < window.right + reach
                dragLeft = acrossY && abs(x - window.left) < reach
                dragRight = acrossY && !dragLeft && abs(x - window.right) < reach
                dragTop = acrossX && abs(y - window.top) < reach
                dragBottom = acrossX && !dragTop && abs(y - window.bottom) < reach
                moving = !(dragLeft || dragRight || dragTop || dragBottom) && window.contains(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                val least = 2 * reach
                if (moving) {
                    window.offset(
                        dx.coerceIn(image.left - window.left, image.right - window.right),
                        dy.coerceIn(image.top - window.top, image.bottom - window.bottom)
                    )
                }
                if (dragLeft) window.left = (window.left + dx).coerceIn(image.left, maxOf(image.left, window.right - least))
                if (dragRight) window.right = (window.right + dx).coerceIn(minOf(image.right, window.left + least), image.right)
                if (dragTop) window.top = (window.top + dy).coerceIn(image.top, maxOf(image.top, window.bottom - least))
                if (dragBottom) window.bottom = (window.bottom + dy).coerceIn(minOf(image.bottom, window.top + least), image.bottom)
                invalidate()
            }
        }
        lastX = x
        lastY = y
        return true
    }

    /** The part of the bitmap under the crop window. */
    fun getCroppedImage(): Bitmap {
        // With no image set, this cast throws in the stub, where the library's getCroppedImage
        // gives null.
        val bitmap = (drawable as BitmapDrawable).bitmap
        fit()
        val sx = bitmap.width / image.width()
        val sy = bitmap.height / image.height()
        val left = ((window.left - image.left) * sx).toInt().coerceIn(0, bitmap.width - 1)
        val top = ((window.top - image.top) * sy).toInt().coerceIn(0, bitmap.height - 1)
        val width = (window.width() * sx).toInt().coerceIn(1, bitmap.width - left)
        val height = (window.height() * sy).toInt().coerceIn(1, bitmap.height - top)
        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }
}

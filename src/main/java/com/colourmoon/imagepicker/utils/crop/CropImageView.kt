package com.colourmoon.imagepicker.utils.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.rennevan.imagepicker.R

/**
 * Shows an image fitted to the view with a movable, resizable crop window over it. Rotation and
 * flips are applied to the bitmap itself, so the crop maps straight onto it.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val imageView: ImageView
    private val overlay: CropOverlayView
    private var bitmap: Bitmap? = null

    // Where the fitted image lies in this view.
    private val imageRect = RectF()

    init {
        LayoutInflater.from(context).inflate(R.layout.crop_image_view, this, true)
        imageView = findViewById(R.id.ImageView_image)
        overlay = findViewById(R.id.CropOverlayView)
    }

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        updateImageRect()
    }

    fun rotateImage(degrees: Int) {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        transform(matrix)
    }

    fun flipImageHorizontally() {
        val matrix = Matrix()
        matrix.postScale(-1f, 1f)
        transform(matrix)
    }

    fun flipImageVertically() {
        val matrix = Matrix()
        matrix.postScale(1f, -1f)
        transform(matrix)
    }

    /** The part of the bitmap under the crop window; null if there is none. */
    fun getCroppedImage(): Bitmap? {
        val source = bitmap ?: return null
        if (imageRect.isEmpty) {
            return null
        }
        // Fitting keeps the aspect ratio, so one scale serves both axes. For example, a 1000-wide
        // bitmap shown 500 wide gives scale 0.5, and a crop edge 100 past the image's left maps to
        // bitmap x 200.
        val scale = imageRect.width() / source.width
        val crop = overlay.cropRect
        // Clamped to the bitmap so float rounding at the image's edges cannot give an out-of-range
        // pixel.
        val left = ((crop.left - imageRect.left) / scale).toInt().coerceIn(0, source.width)
        val top = ((crop.top - imageRect.top) / scale).toInt().coerceIn(0, source.height)
        val right = ((crop.right - imageRect.left) / scale).toInt().coerceIn(0, source.width)
        val bottom = ((crop.bottom - imageRect.top) / scale).toInt().coerceIn(0, source.height)
        // Returns null when the clamped window has no width or height.
        if (right <= left || bottom <= top) {
            return null
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageRect()
    }

    private fun transform(matrix: Matrix) {
        val source = bitmap ?: return
        // Each transform makes a new bitmap, and setImageBitmap resets the crop window on it. A
        // 90-degree turn swaps the bitmap's width and height.
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true))
    }

    /** Places the image as the ImageView's fitCenter does and resets the crop window on it. */
    private fun updateImageRect() {
        val source = bitmap ?: return
        // Before layout the size is 0. onSizeChanged calls this again once the size is known.
        if (width == 0 || height == 0) {
            return
        }
        // For example, a 1000x500 bitmap in an 800x800 view gives scale 0.8, so the image is
        // 800x400 with its top at y 200.
        val scale = minOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val w = source.width * scale
        val h = source.height * scale
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        overlay.setImageRect(imageRect)
    }
}

package com.colourmoon.imagepicker.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

/**
 * Image files of the picker: new files in the app's cache, decoding and JPEG writing.
 */
object ImageFiles {
    // Longest side a decoded image keeps, so a large photo fits in memory and on a canvas.
    private const val MAX_SIDE = 2048

    /**
     * createTempFile adds a random part to the name, so files never collide. It throws IOException
     * if the cache file cannot be created.
     */
    fun newFile(context: Context): File = File.createTempFile("IMG_", ".jpg", context.cacheDir)

    /**
     * Decodes the file upright (by its EXIF orientation), scaled down by powers of two to at most
     * MAX_SIDE; null if it is not an image.
     */
    fun decode(file: File): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // This first pass reads only the size. outWidth and outHeight are not positive when the
        // file cannot be decoded.
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sample = 1
        // Integer steps, for example 5000x3000: 5000/2 = 2500 is still over 2048, 5000/4 = 1250 is
        // not, so sample = 4 and the result is 1250x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
        // rotationDegrees is 0, 90, 180 or 270, taken from the EXIF orientation tag.
        val degrees = ExifInterface(file.absolutePath).rotationDegrees
        if (degrees == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Overwrites any existing content of file. quality runs from 0 to 100.
     */
    fun writeJpeg(bitmap: Bitmap, file: File, quality: Int) {
        file.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }
    }
}

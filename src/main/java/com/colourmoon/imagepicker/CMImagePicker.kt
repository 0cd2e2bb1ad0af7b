/*
 * Collects pick options through chainable setters, each of which returns the same builder, and
 * start() packs them into an Intent for ImagePickerActivity. That Intent goes through the caller's
 * ResultImage launcher, so the outcome reaches the launcher's callback. Each option keeps the last
 * value set; if both gallery-only and camera-only are set, the gallery opens.
 */
package com.colourmoon.imagepicker

import android.content.Context
import android.content.Intent
import com.colourmoon.imagepicker.utils.ResultImage

/**
 * Builds the picker options and starts ImagePickerActivity through the caller's launcher.
 */
class CMImagePicker(private val context: Context, private val resultImage: ResultImage) {
    private var crop = false
    private var compress = false
    private var quality = 100
    private var galleryOnly = false
    private var cameraOnly = false

    fun allowCrop(allow: Boolean): CMImagePicker {
        crop = allow
        return this
    }

    /**
     * quality is stored even when allow is false, but ImagePickerActivity reads it only with
     * compression on, as the JPEG quality for Bitmap.compress, 100 by default.
     */
    fun allowCompress(allow: Boolean, quality: Int): CMImagePicker {
        compress = allow
        this.quality = quality
        return this
    }

    fun allowGalleryOnly(allow: Boolean): CMImagePicker {
        galleryOnly = allow
        return this
    }

    fun allowCameraOnly(allow: Boolean): CMImagePicker {
        cameraOnly = allow
        return this
    }

    fun start() {
        val intent = Intent(context, ImagePickerActivity::class.java)
            .putExtra(ImagePickerActivity.EXTRA_CROP, crop)
            .putExtra(ImagePickerActivity.EXTRA_COMPRESS, compress)
            .putExtra(ImagePickerActivity.EXTRA_QUALITY, quality)
            .putExtra(ImagePickerActivity.EXTRA_GALLERY_ONLY, galleryOnly)
            .putExtra(ImagePickerActivity.EXTRA_CAMERA_ONLY, cameraOnly)
        resultImage.result.launch(intent)
    }
}

// Replacement for the image cropper library com.theartofdev.edmodo.cropper (no registry serves it): pick an image, crop it, return the JPEG's file Uri.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Opens the system picker, shows the picked image in a [CropImageView], and on "Crop" writes the crop to the app cache. Back cancels. */
class CropImageActivity : Activity() {
    private lateinit var cropView: CropImageView
    private var picked: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropView = CropImageView(this)
        val crop = Button(this)
        crop.text = "Crop"
        crop.setOnClickListener { crop() }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.BLACK)
        layout.addView(cropView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(crop, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(layout)

        if (savedInstanceState == null) {
            // Only the system content picker is offered here, while the library's activity opens a
            // chooser that can also list camera apps.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        } else {
            savedInstanceState.getParcelable<Uri>(PICKED)?.let { show(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PICKED, picked)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE) return
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            show(uri)
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun show(uri: Uri) {
        try {
            val bitmap = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Not an image: $uri")
            cropView.setImageBitmap(bitmap)
            picked = uri
        } catch (e: Exception) {
            fail(e)
        }
    }

    private fun crop() {
        try {
            val file = File(cacheDir, "cropped.jpg")
            FileOutputStream(file).use { cropView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The Uri goes back as the result Intent's data in this stub, while the library puts a
            // CropImage.ActivityResult extra in the result.
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
            finish()
        } catch (e: Exception) {
            fail(e)
        }
    }

    private fun fail(e: Exception) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, e))
        finish()
    }

    companion object {
        private const val PICK_IMAGE = 1
        private const val PICKED = "picked"
    }
}

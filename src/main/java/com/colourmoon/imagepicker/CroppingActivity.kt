/*
 * Decodes the file named by the incoming path extra, upright and size-capped by ImageFiles.decode,
 * into the crop view. Rotate and flip buttons replace that bitmap, so the crop always applies to
 * the current orientation. Confirming writes the cropped region as a quality-100 JPEG to a new
 * cache file. Dismissing, or a file that won't decode, finishes without RESULT_OK.
 */
package com.colourmoon.imagepicker

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.colourmoon.imagepicker.utils.ImageFiles
import com.rennevan.imagepicker.R
import com.rennevan.imagepicker.databinding.ActivityCroppingBinding
import java.io.File
import java.io.IOException

/**
 * Crops the image in ImagePickerActivity.EXTRA_PATH and returns the crop, written to a new JPEG
 * file, under the same extra.
 */
class CroppingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCroppingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCroppingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val path = intent.getStringExtra(ImagePickerActivity.EXTRA_PATH)
        // A missing extra and an undecodable file end the same way, with a toast and finish, so
        // the caller sees a cancel.
        val bitmap = if (path != null) ImageFiles.decode(File(path)) else null
        if (bitmap == null) {
            Toast.makeText(this, R.string.some_error_occur_try_again, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.cropImageView.setImageBitmap(bitmap)
        binding.rotation.setOnClickListener { binding.cropImageView.rotateImage(90) }
        binding.flipH.setOnClickListener { binding.cropImageView.flipImageHorizontally() }
        binding.flipV.setOnClickListener { binding.cropImageView.flipImageVertically() }
        binding.noChange.setOnClickListener { finish() }
        binding.yesConfirm.setOnClickListener { saveCrop() }
    }

    private fun saveCrop() {
        // getCroppedImage gives null when the window covers no pixels; a failing write also
        // becomes null, and both keep the activity open so the user can adjust and try again.
        val file = try {
            binding.cropImageView.getCroppedImage()?.let { cropped ->
                ImageFiles.newFile(this).also { ImageFiles.writeJpeg(cropped, it, 100) }
            }
        } catch (e: IOException) {
            null
        }
        if (file == null) {
            Toast.makeText(
                this,
                R.string.this_image_is_not_able_to_cropped_try_changing_the_rotation,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        setResult(RESULT_OK, Intent().putExtra(ImagePickerActivity.EXTRA_PATH, file.absolutePath))
        finish()
    }
}

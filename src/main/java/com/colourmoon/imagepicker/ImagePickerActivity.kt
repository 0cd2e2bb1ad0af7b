/*
 * Reads the options from its launch intent and then opens the gallery, the camera or a bottom
 * chooser dialog. Every source that yields a file calls onImage, which either routes the file
 * through CroppingActivity or goes straight to deliver. deliver optionally re-encodes the file and
 * returns it to the caller. All files passed along are in the app's cache: the gallery image is
 * copied into one, and the camera and cropper create their own.
 */
package com.colourmoon.imagepicker

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.colourmoon.imagepicker.utils.ImageFiles
import com.rennevan.imagepicker.R
import com.rennevan.imagepicker.databinding.ActivityImagePickerMainBinding
import com.rennevan.imagepicker.databinding.ImagPickerDialogueBinding
import java.io.File

/**
 * Runs one pick: chooser, camera or gallery, optional crop and compression, then returns the file
 * as RESULT_IMAGE_PATH / RESULT_IMAGE_FILE. A cancel at any step finishes without RESULT_OK.
 */
class ImagePickerActivity : AppCompatActivity() {
    /**
     * Read from the launch intent in every onCreate, also after recreation, because the result
     * callbacks use them.
     */
    private var crop = false
    private var compress = false
    private var quality = 100

    /**
     * All three launchers are registered at construction, so a recreated instance still receives
     * the result of the step it launched.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) {
                finish()
            } else {
                // Reading shared content can fail in many ways, so any exception becomes a null
                // file and an error toast rather than a crash.
                val file = try {
                    copyToFile(uri)
                } catch (e: Exception) {
                    null
                }
                if (file == null) {
                    showError()
                } else {
                    onImage(file)
                }
            }
        }

    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val path = result.data?.getStringExtra(EXTRA_PATH)
            // Needs both RESULT_OK and a path; back in CameraActivity gives neither and ends the
            // pick.
            if (result.resultCode == RESULT_OK && path != null) {
                onImage(File(path))
            } else {
                finish()
            }
        }

    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val path = result.data?.getStringExtra(EXTRA_PATH)
            if (result.resultCode == RESULT_OK && path != null) {
                // The cropped file goes straight to deliver, so each pick is cropped at most once.
                deliver(File(path))
            } else {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityImagePickerMainBinding.inflate(layoutInflater).root)
        crop = intent.getBooleanExtra(EXTRA_CROP, false)
        compress = intent.getBooleanExtra(EXTRA_COMPRESS, false)
        // 100 applies when the extra is absent; CMImagePicker always sends one.
        quality = intent.getIntExtra(EXTRA_QUALITY, 100)
        // A recreated activity is already waiting for the step it launched.
        if (savedInstanceState != null) {
            return
        }
        // Gallery-only is checked first, so it wins when both flags are set.
        if (intent.getBooleanExtra(EXTRA_GALLERY_ONLY, false)) {
            openGallery()
        } else if (intent.getBooleanExtra(EXTRA_CAMERA_ONLY, false)) {
            openCamera()
        } else {
            showChooser()
        }
    }

    private fun showChooser() {
        val chooser = ImagPickerDialogueBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(chooser.root)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.DialogAnimation)
        }
        // Back or a tap outside cancels the pick; choosing a row only dismisses the dialog.
        dialog.setOnCancelListener { finish() }
        chooser.camera.setOnClickListener {
            dialog.dismiss()
            openCamera()
        }
        chooser.gallery.setOnClickListener {
            dialog.dismiss()
            openGallery()
        }
        dialog.show()
    }

    private fun openGallery() {
        // The MIME filter limits the system picker to images; the result is a content uri, which
        // copyToFile turns into a file.
        galleryLauncher.launch("image/*")
    }

    private fun openCamera() {
        cameraLauncher.launch(Intent(this, CameraActivity::class.java))
    }

    private fun copyToFile(uri: Uri): File? {
        // A stream the resolver can't open becomes a null file, which the gallery callback reports
        // as an error.
        val input = contentResolver.openInputStream(uri) ?: return null
        val file = ImageFiles.newFile(this)
        // use closes both streams even when copying throws, and the exception still reaches the
        // callback's catch.
        input.use { stream ->
            file.outputStream().use { stream.copyTo(it) }
        }
        return file
    }

    private fun onImage(file: File) {
        if (crop) {
            cropLauncher.launch(
                Intent(this, CroppingActivity::class.java).putExtra(EXTRA_PATH, file.absolutePath)
            )
        } else {
            deliver(file)
        }
    }

    private fun deliver(file: File) {
        try {
            // Compression overwrites the file in place. It decodes the file upright, halving the
            // sample until the longest side is at most 2048: a 5000 px side goes 5000, 2500, then
            // 1250 at sample 4. It then rewrites the file as JPEG at quality, so even quality 100
            // re-encodes and may shrink it.
            if (compress) {
                val bitmap = ImageFiles.decode(file)
                if (bitmap == null) {
                    showError()
                    return
                }
                ImageFiles.writeJpeg(bitmap, file, quality)
            }
        } catch (e: Exception) {
            showError()
            return
        }
        setResult(
            RESULT_OK,
            Intent().putExtra(RESULT_IMAGE_PATH, file.absolutePath)
                .putExtra(RESULT_IMAGE_FILE, file)
        )
        finish()
    }

    private fun showError() {
        Toast.makeText(this, R.string.some_error_occur_try_again, Toast.LENGTH_SHORT).show()
        finish()
    }

    companion object {
        /**
         * Keys of the result intent that the caller's launcher receives.
         */
        const val RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH"
        const val RESULT_IMAGE_FILE = "RESULT_IMAGE_FILE"
        /**
         * Keys of the launch intent written by CMImagePicker.start.
         */
        const val EXTRA_CROP = "crop"
        const val EXTRA_COMPRESS = "compress"
        const val EXTRA_QUALITY = "quality"
        const val EXTRA_GALLERY_ONLY = "gallery_only"
        const val EXTRA_CAMERA_ONLY = "camera_only"

        // The image file passed between the picker's screens.
        const val EXTRA_PATH = "image_path"
    }
}

/*
 * Checks the camera permission and asks for it when needed, then gets the CameraX provider
 * asynchronously and binds a preview plus an ImageCapture use case to this activity's lifecycle. A
 * shutter press saves one photo to a new cache file. When the save succeeds, the shot replaces the
 * live controls, and the user either discards it and returns to the live view or accepts it. A
 * denied permission, back, or any bind or capture error finishes without RESULT_OK, which
 * ImagePickerActivity treats as a cancel.
 */
package com.colourmoon.imagepicker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.colourmoon.imagepicker.utils.ImageFiles
import com.rennevan.imagepicker.R
import com.rennevan.imagepicker.databinding.ActivityCameraBinding
import java.io.File

/**
 * CameraX camera: shows the preview, takes one shot into the app's cache and returns its path in
 * ImagePickerActivity.EXTRA_PATH once the user accepts it.
 */
class CameraActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCameraBinding
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Starts on the back camera; the switch button flips between the two default selectors and
     * rebinds.
     */
    private var cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * The shot awaiting accept or discard; null while the live view shows, so done does nothing
     * then.
     */
    private var photoFile: File? = null

    /**
     * Registered at construction, before the activity starts, as the Activity Result API requires;
     * a refusal closes the camera.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            if (granted) {
                startCamera()
            } else {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.goBack.setOnClickListener { finish() }
        binding.click.setOnClickListener { takePhoto() }
        binding.changerCamera.setOnClickListener {
            cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            // Rebinding applies the new selector; before the provider is ready bindCamera returns
            // at once, and the later first bind uses whichever camera was chosen.
            bindCamera()
        }
        binding.cancelCapture.setOnClickListener {
            // Discarding removes the cache file, so only an accepted shot leaves a file behind.
            photoFile?.delete()
            photoFile = null
            showCapture(true)
        }
        binding.done.setOnClickListener {
            val file = photoFile ?: return@setOnClickListener
            setResult(RESULT_OK, Intent().putExtra(ImagePickerActivity.EXTRA_PATH, file.absolutePath))
            finish()
        }
        // With the permission already held the camera starts at once; otherwise the launcher
        // callback either starts it or finishes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, where lifecycle binding and view access belong.
        future.addListener({
            cameraProvider = future.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera() {
        // Null until startCamera's future completes, so an early switch press changes only the
        // selector.
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        val capture = ImageCapture.Builder().build()
        // Unbinding first drops the use cases of an earlier bind, so a camera switch replaces them
        // rather than adding to them.
        provider.unbindAll()
        try {
            provider.bindToLifecycle(this, cameraSelector, preview, capture)
            // imageCapture is set only after a successful bind, so takePhoto ignores presses until
            // the camera works.
            imageCapture = capture
        } catch (e: Exception) {
            showError()
        }
    }

    private fun takePhoto() {
        // Ignored until bindCamera has succeeded.
        val capture = imageCapture ?: return
        // The sound is optional: create may return null, and each player releases itself when
        // playback completes.
        MediaPlayer.create(this, R.raw.camera_sound)?.let { player ->
            player.setOnCompletionListener { it.release() }
            player.start()
        }
        val file = ImageFiles.newFile(this)
        // The shutter stays disabled during the save so a second press can't start a parallel
        // capture; it is enabled again only by showCapture(true) after a discard.
        binding.click.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    binding.progressBar.visibility = View.GONE
                    // Set only once the file is written, so done never returns a file still being
                    // saved.
                    photoFile = file
                    binding.savedImage.setImageBitmap(ImageFiles.decode(file))
                    showCapture(false)
                }

                override fun onError(exception: ImageCaptureException) {
                    binding.progressBar.visibility = View.GONE
                    // A failed capture deletes its file and closes the camera.
                    file.delete()
                    showError()
                }
            })
    }

    /** Shows the live camera with its controls, or the shot taken with done / cancel. */
    private fun showCapture(live: Boolean) {
        binding.click.isEnabled = live
        binding.actionLayout.visibility = if (live) View.VISIBLE else View.GONE
        binding.optionLayout.visibility = if (live) View.GONE else View.VISIBLE
        binding.savedImage.visibility = if (live) View.GONE else View.VISIBLE
    }

    private fun showError() {
        Toast.makeText(this, R.string.some_error_occur_try_again, Toast.LENGTH_SHORT).show()
        finish()
    }
}

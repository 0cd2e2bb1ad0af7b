// Replacement for the image cropper library com.theartofdev.edmodo.cropper (no registry serves it); only what the app calls.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"

    fun activity() = ActivityBuilder()

    /** The crop's file Uri travels as the result's data, a failure as an extra; null data gives an empty result. */
    fun getActivityResult(data: Intent?) =
        ActivityResult(data?.data ?: Uri.EMPTY, data?.getSerializableExtra(EXTRA_ERROR) as Exception?)

    class ActivityBuilder {
        /** The grid is always shown. */
        fun setGuidelines(guidelines: CropImageView.Guidelines) = this

        // Sends no options; the library's intent carries them as extras.
        fun start(context: Context, fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(context, CropImageActivity::class.java),
                CROP_IMAGE_ACTIVITY_REQUEST_CODE
            )
        }
    }

    class ActivityResult(val uri: Uri, val error: Exception?)
}

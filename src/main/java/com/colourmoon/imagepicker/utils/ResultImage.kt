package com.colourmoon.imagepicker.utils

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The caller's launcher for the picker; its callback receives the picked image file.
 */
abstract class ResultImage {
    /**
     * The caller must register this before it is started, because start only launches it.
     */
    abstract val result: ActivityResultLauncher<Intent>
}

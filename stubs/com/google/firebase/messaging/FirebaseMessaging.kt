// Stand-in for Firebase Cloud Messaging (its server and Google Play services can't be had here): one token, made once and kept.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val madeToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(madeToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

package com.vellabex.app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat

/**
 * Has the first-open permissions "interview" been shown yet?
 *
 * Persisted in the `ui` SharedPreferences file. If nothing is left to ask for, the intro is
 * marked done straight away.
 */
internal class PermissionsIntroState(private val context: Context) {
    private val prefs = context.getSharedPreferences("ui", Context.MODE_PRIVATE)

    /**
     * This is Compose state, so readers recompose when markDone flips it. The private setter keeps
     * it in step with the stored flag.
     */
    var done by mutableStateOf(prefs.getBoolean(KEY, false))
        private set

    init {
        // If both permissions are already granted or were asked once, the intro is persisted as
        // done on construction and never shows.
        if (!done && !notificationsPending() && !microphonePending()) {
            markDone()
        }
    }

    /** Persist that the intro has finished so it is not shown again. */
    fun markDone() {
        // apply() writes asynchronously, so the in-memory flag is set right after without waiting
        // for disk.
        prefs.edit().putBoolean(KEY, true).apply()
        done = true
    }

    /** The mic is pending until it has been asked for once or is already granted. */
    fun microphonePending(): Boolean {
        val asked = prefs.getBoolean(MICROPHONE_ASKED, false)
        // Once asked, the mic is never pending again, even if the user denied it.
        return !asked && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Record that we already put up the system dialog for whatever was pending, so it is not shown
     * a second time. The outcome is deliberately ignored.
     */
    fun noteAsked(pending: Collection<String>) {
        prefs.edit().apply {
            if (Manifest.permission.RECORD_AUDIO in pending) putBoolean(MICROPHONE_ASKED, true)
            // Below Android 13 this flag is never written, matching notificationsPending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                Manifest.permission.POST_NOTIFICATIONS in pending
            ) {
                putBoolean(NOTIFICATIONS_ASKED, true)
            }
        }.apply()
    }

    /** POST_NOTIFICATIONS only exists on Android 13+; below that it is granted at install. */
    fun notificationsPending(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !prefs.getBoolean(NOTIFICATIONS_ASKED, false) &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * Renaming any of these keys loses the stored answers, so the intro would show again.
         */
        const val KEY = "permissionsIntro.v1"
        const val MICROPHONE_ASKED = "microphoneAsked"
        const val NOTIFICATIONS_ASKED = "notificationsAsked"
    }
}

package com.vellabex.app.data

import android.content.Context
import android.content.SharedPreferences
import com.vellabex.app.BuildConfig
import com.vellabex.core.api.GosRelease
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Update notice: offers a checked release when it is newer than what is installed, has not been
 * dismissed, and is served from the expected download location.
 */
class UpdateNotice(
    context: Context,
    private val installedCode: Int = BuildConfig.VERSION_CODE,
    private val enabled: Boolean = true,
) {
    /** When the last check happened, and which release `code` was dismissed. */
    private val prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE)
    private val _available = MutableStateFlow<GosRelease?>(null)
    val available = _available.asStateFlow()

    /** True when enabled and at least [CHECK_EVERY_MS] have passed since the last check. */
    fun dueForCheck(now: Long = System.currentTimeMillis()) =
        enabled && now - prefs.getLong(CHECKED_AT, 0) >= CHECK_EVERY_MS

    /** Records the check time and publishes [release] if it is still pending. */
    fun note(release: GosRelease?, at: Long = System.currentTimeMillis()) {
        if (!enabled) return
        // The time is stored even when release is null, so an empty check also waits a full day.
        prefs.edit().putLong(CHECKED_AT, at).apply()
        // DISMISSED defaults to 0, so before any dismissal only the installed code limits the
        // release.
        _available.value = pending(release, installedCode, prefs.getInt(DISMISSED, 0))
    }

    fun dismiss() {
        // Storing the code hides this release and any older one; a higher code is offered again.
        _available.value?.code?.let { prefs.edit().putInt(DISMISSED, it).apply() }
        _available.value = null
    }

    companion object {
        /** Daily. */
        const val CHECK_EVERY_MS = 24 * 60 * 60 * 1000L

        private const val CHECKED_AT = "checkedAt"
        private const val DISMISSED = "dismissedCode"

        /**
         * Returns [release] only if it is newer than both the installed and the dismissed code and
         * its URL points at the expected download location (or a test relay's, [UpdateTest]);
         * otherwise `null`.
         */
        fun pending(release: GosRelease?, installedCode: Int, dismissedCode: Int): GosRelease? =
            release?.takeIf {
                // With installed 50 and dismissed 52, code 53 passes and 52 does not.
                it.code > installedCode && it.code > dismissedCode &&
                    (it.url.startsWith("https://updates.example/descargas/") || UpdateTest.allows(it.url))
            }
    }
}

package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The retry-badge tap handler: a tap on the badge runs [onTap].
 */
internal class RetryBadgeTapHandler(
    private val onTap: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The lambda is fixed at construction, so a new onTap takes effect only through a new
        // handler instance.
        val onTap = onTap
        detectTapGestures(onTap = { onTap() })
    }
}

/*
 * Registers a dispose action that closes the page source, if there is one, in the given scope.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.vellabex.app.data.PdfPages
import kotlinx.coroutines.CoroutineScope

internal fun DisposableEffectScope.disposePages(
    pages: PdfPages?,
    scope: CoroutineScope
): DisposableEffectResult = onDispose {
    if (pages != null) {
        // Closing is launched, so onDispose returns first, and a scope that is already cancelled
        // never runs the close.
        scope.closeDocumentPages(pages)
    }
}

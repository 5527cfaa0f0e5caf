package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.WindowInfo

import com.vellabex.core.session.ChatReturn

import kotlinx.coroutines.flow.first

/** Whether the window currently has focus. */
private fun windowFocused(info: WindowInfo): Boolean =
    info.isWindowFocused

/**
 * Performs a [ChatReturn.Order]'s landing: snaps to the newest message, and (when
 * `keyboardOpen`) waits until the window is focused, then requests composer focus and shows the
 * keyboard. Finally reports the order's token to [onLandingDone].
 */
private suspend fun landingEffect(
        landing: ChatReturn.Order?,
        listState: LazyListState,
        keyboard: SoftwareKeyboardController?,
        onLandingDone: (Int) -> Unit,
        window: WindowInfo,
        composerFocus: FocusRequester,
) {
    // A null landing returns at once, so no token is reported for it.
    if (landing == null) return
    if (landing.toLastMessage) listState.scrollToItem(0)
    if (landing.keyboardOpen) {
        // Suspends until the window reports focus; if it never does, focus, keyboard and the token
        // report never happen.
        snapshotFlow { windowFocused(window) }
                .first { it }
        // A failed focus request is swallowed, so the keyboard is still shown and the token still
        // reported.
        runCatching { composerFocus.requestFocus() }
        keyboard?.show()
    }
    onLandingDone(landing.token)
}

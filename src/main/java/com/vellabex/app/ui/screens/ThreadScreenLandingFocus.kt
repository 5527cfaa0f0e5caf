package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.WindowInfo
import com.vellabex.core.session.ChatReturn
import kotlinx.coroutines.flow.first

/**
 * Applies a pending landing order: scrolls to item 0 when the order asks for
 * the last message, then, if the keyboard should open, waits for window focus,
 * focuses the composer and shows the keyboard; finally reports the order's
 * token to [onLandingDone].
 */
internal suspend fun SoftwareKeyboardController?.landingFocus(
    landing: ChatReturn.Order?,
    listState: LazyListState,
    window: WindowInfo,
    composerFocus: FocusRequester,
    onLandingDone: (Int) -> Unit,
) {
    // A null order has nothing to apply, and onLandingDone is not called.
    val from = landing ?: return
    if (from.toLastMessage) listState.scrollToItem(0)
    if (from.keyboardOpen) {
        // This suspends until the window gains focus. If it never does, the keyboard step and
        // onLandingDone never run.
        snapshotFlow { window.isWindowFocused }.first { focused -> focused }
        // A failed focus request is swallowed so the keyboard and token report still happen.
        runCatching { composerFocus.requestFocus() }
        this?.show()
    }
    onLandingDone(from.token)
}

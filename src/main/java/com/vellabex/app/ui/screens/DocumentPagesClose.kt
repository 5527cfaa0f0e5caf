/*
 * Closes the page source in a new coroutine, so the caller does not wait for it.
 */
package com.vellabex.app.ui.screens

import com.vellabex.app.data.PdfPages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.closeDocumentPages(pages: PdfPages) {
    launch { pages.close() }
}

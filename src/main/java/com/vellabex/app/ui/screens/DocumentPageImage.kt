/*
 * Renders one page into the produced image state at the requested width.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.vellabex.app.data.PdfPages

internal suspend fun ProduceStateScope<ImageBitmap?>.loadDocumentPage(
    pages: PdfPages,
    index: Int,
    width: Int
) {
    // A null render result stores null, so no image is shown.
    value = pages.render(index, width)?.asImageBitmap()
}

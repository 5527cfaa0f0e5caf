/*
 * Shows a document full-screen over the chat, plus the file card that opens it from a message.
 * `DocumentViewer` asks `open` for the document through `produceState`, which gives null while
 * loading and then one of Pages, Unreadable or Failed. That result picks the body and supplies the
 * key that enables share, save and open-elsewhere. Opened pages go to `disposePages` with the
 * outliving `closer` scope whenever they change or the viewer leaves composition. `DocumentPages`
 * runs a vertical pager with a page counter fed by `syncPageState`, and each `DocumentPage`
 * renders its page at the available pixel width.
 */
package com.vellabex.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.PdfPages
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.fileSize
import kotlinx.coroutines.CoroutineScope

/**
 * The document viewer over the chat: a PDF page by page (swipe up and down), or, for a file that
 * shows no pages, the offer to open it in another app. Share, Save and Open elsewhere act on the
 * document; [closer] outlives the viewer so the pages still close after it has gone.
 */
@Composable
fun DocumentViewer(
    document: ViewerDocument,
    open: suspend (ViewerDocument) -> OpenedDocument?,
    closer: CoroutineScope,
    onShare: (String) -> Unit,
    onSave: () -> Unit,
    onOpenElsewhere: (String) -> Unit,
    onClose: () -> Unit,
) {
    // Back closes the viewer.
    BackHandler(onBack = onClose)
    DarkSystemBars(false)
    // Opening is redone whenever `document` changes. A null result from `open` leaves the same
    // spinner as loading.
    val opened by produceState<OpenedDocument?>(null, document) { value = open(document) }
    val pages = (opened as? OpenedDocument.Pages)?.pages
    // Keyed on `pages`, so the effect restarts when a new set arrives. It is given `closer`
    // instead of a scope tied to this composition.
    DisposableEffect(pages) { disposePages(pages, closer) }
    // Only Pages and Unreadable carry a key. Loading or Failed leave it null, which hides the
    // share, save and open-elsewhere buttons.
    val key = when (val o = opened) {
        is OpenedDocument.Pages -> o.key
        is OpenedDocument.Unreadable -> o.key
        else -> null
    }
    // The safe-drawing insets keep the pages and the top row clear of system bars and cutouts.
    Box(Modifier.fillMaxSize().blockTouchesBelow().background(Color.Black).windowInsetsPadding(WindowInsets.safeDrawing)) {
        when (val o = opened) {
            null -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
            is OpenedDocument.Pages -> DocumentPages(o.pages)
            is OpenedDocument.Unreadable -> Column(Modifier.align(Alignment.Center).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(document.name, color = Color.White, fontSize = 17.sp)
                Text(L("attach.openFileFailed"), Modifier.padding(top = 8.dp), color = Color.White.copy(alpha = 0.7f), fontSize = 15.sp)
                TextButton({ onOpenElsewhere(o.key) }) { Text(L("attach.openElsewhere"), color = Truchi.colors.accent) }
            }
            is OpenedDocument.Failed -> Box(Modifier.align(Alignment.Center)) { FleetingNotice(o.message, onClose) }
            else -> Unit
        }
        // This row is drawn after the body, so it sits on top of the pages.
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OverlayButton(TruchiIcons.close, L("common.close"), onClose)
            Text(document.name, Modifier.weight(1f), color = Color.White, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (key != null) {
                OverlayButton(TruchiIcons.share, L("common.share"), { onShare(key) })
                OverlayButton(TruchiIcons.save, L("common.save"), onSave)
                OverlayButton(TruchiIcons.arrowOutward, L("attach.openElsewhere"), { onOpenElsewhere(key) })
            }
        }
    }
}

/** The pages of a PDF, one screen each, with the page it is on. */
@Composable
private fun DocumentPages(pages: PdfPages) {
    // The page count is read through a lambda, as the pager state takes it.
    val pager = rememberPagerState { pages.pageCount }
    var page by remember { mutableIntStateOf(0) }
    // `rememberUpdatedState` lets the long-running sync call the current setter without
    // restarting.
    val onPage = rememberUpdatedState<(Int) -> Unit> { page = it }
    // Restarts only if the pager state itself changes.
    LaunchedEffect(pager) { syncPageState(pager, onPage) }
    Box(Modifier.fillMaxSize()) {
        VerticalPager(pager, Modifier.fillMaxSize(), pageSpacing = 12.dp) { index -> DocumentPage(pages, index) }
        // The pager index starts at 0 but the counter is shown 1-based, so index 0 of 12 reads as
        // page 1 of 12.
        Text(
            L("attach.pageOf", "page" to page + 1, "total" to pages.pageCount),
            Modifier.align(Alignment.BottomCenter).padding(16.dp).clip(RoundedCornerShape(12.dp)).background(Color.Black.copy(alpha = 0.6f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White, fontSize = 13.sp,
        )
    }
}

/** One page, rendered to the screen's width. */
@Composable
private fun DocumentPage(pages: PdfPages, index: Int) {
    BoxWithConstraints(Modifier.fillMaxSize().padding(top = 64.dp), contentAlignment = Alignment.Center) {
        // The page is rendered at the box's full width in pixels. At 360dp and density 3 that is
        // 1080px.
        val width = with(LocalDensity.current) { maxWidth.roundToPx() }
        // Width is a key, so a new width, such as after rotation, renders the page again. Until
        // then the image is null.
        val image by produceState<ImageBitmap?>(null, pages, index, width) { loadDocumentPage(pages, index, width) }
        // The spinner stays until the page image is in, and the image is scaled to fill the width.
        image?.let { Image(it, L("attach.pageOf", "page" to index + 1, "total" to pages.pageCount), Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth) }
            ?: CircularProgressIndicator(color = Color.White)
    }
}

/** A file in its bubble: a PDF's first page once it has one, then its name and size; a tap opens it. */
@Composable
fun FileBubble(file: FileUi, thumbnail: suspend (String) -> ImageBitmap?, onOpen: () -> Unit) {
    // A thumbnail is requested only when the file has both a key and a width. Otherwise the card
    // shows without an image.
    val image by produceState<ImageBitmap?>(null, file.key, file.width) { value = file.key?.takeIf { file.width != null }?.let { thumbnail(it) } }
    Column(Modifier.width(240.dp).clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip).clickable(onClick = onOpen)) {
        // The image height follows the bitmap's shape. A 600×800 thumbnail gives ratio 0.75, so it
        // is 320dp tall in the 240dp card.
        image?.let { Image(it, null, Modifier.fillMaxWidth().aspectRatio(it.width.toFloat() / it.height), contentScale = ContentScale.Crop) }
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(TruchiIcons.save, L("attach.file"), Modifier.size(28.dp), tint = Truchi.colors.accent)
            Column(Modifier.padding(start = 10.dp)) {
                Text(file.name, color = Truchi.colors.label, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Expired and failed files show their state instead of the size. Only failure
                // turns the text to the danger colour.
                Text(
                    when (file.status) {
                        FileStatus.EXPIRED -> L("attach.fileExpired")
                        FileStatus.FAILED -> L("attach.openFileFailed")
                        else -> L("attach.fileWithSize", "size" to fileSize(file.size))
                    },
                    color = if (file.status == FileStatus.FAILED) Truchi.colors.danger else Truchi.colors.secondaryLabel, fontSize = 13.sp,
                )
            }
        }
    }
}

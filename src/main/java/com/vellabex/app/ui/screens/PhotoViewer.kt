/*
 * Shows a list of photos and videos full screen in a horizontal pager, drawn over whatever lies
 * below it. PhotoViewer holds the shared state: whether the controls are visible, the interaction
 * count, the seeking flag, the dismiss progress and the zoom flag. Each page changes that state
 * through callbacks. Two collectors watch the settled page: one reports the page to the caller,
 * the other asks for its video to be prepared. Each photo page is a ZoomablePhoto, which loads the
 * thumbnail and the original at the same time and shows whichever one is ready.
 */
package com.vellabex.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.RotatesWithDevice
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.app.ui.rememberTouchExploration
import com.vellabex.core.i18n.L
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** How long the controls stay up over a playing video before they hide. */
private const val VIDEO_CHROME_MS = 1_500L

/**
 * A full-screen media viewer: photos and videos in one swipeable strip, with zoom and
 * swipe-to-dismiss, drawn as an overlay above the screen below it.
 */
@Composable
fun PhotoViewer(
    items: List<ViewerItem>,
    selectedId: String,
    onPageSettled: (ViewerItem) -> Unit,
    loadFull: suspend (String) -> ImageBitmap?,
    loadThumbnail: suspend (String) -> ImageBitmap?,
    cachedThumbnail: (String) -> ImageBitmap?,
    video: ViewerVideo?,
    onVideoPrepared: (ViewerItem) -> Unit,
    onSave: (ViewerItem) -> Unit,
    onShare: (ViewerItem) -> Unit,
    onClose: () -> Unit,
    videoFlag: Boolean = false
) {
    BackHandler(onBack = onClose)
    RotatesWithDevice()
    DarkSystemBars(true)
    // indexOfFirst returns -1 when no item has selectedId, and the coercion turns that into 0, so
    // an unknown id opens on the first item.
    val start = items.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
    val pagerState = rememberPagerState(initialPage = start, pageCount = { items.size })
    var chromeVisible by remember { mutableStateOf(true) }
    // Bumped on every interaction with a video so the auto-hide timer restarts.
    var interactions by remember { mutableIntStateOf(0) }
    // The video page sets this flag during a scrub; the auto-hide effect below then waits until it
    // is cleared.
    var seeking by remember { mutableStateOf(false) }
    // Touch exploration makes autohide surprising: controls vanish while a TalkBack user
    // is hunting for them. Keep chrome pinned visible there.
    val touchExploration = rememberTouchExploration()
    // Only turning exploration on forces the controls back into view; turning it off leaves them
    // as they are.
    LaunchedEffect(touchExploration) { if (touchExploration) chromeVisible = true }
    // This is the dismiss-drag fraction reported by the active page, where 0 means no drag. The
    // backdrop alpha is 1 - progress, so a progress of 0.25 gives 0.75 black.
    var progress by remember { mutableFloatStateOf(0f) }
    var zoomed by remember { mutableStateOf(false) }

    // The two collectors below are keyed only on pagerState and never restart, so they read the
    // newest items and callbacks through these wrappers.
    val currentItems by rememberUpdatedState(items)
    val currentOnSettled by rememberUpdatedState(onPageSettled)
    val currentOnPrepared by rememberUpdatedState(onVideoPrepared)

    // Tell the caller which page settled; a new page starts unzoomed.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the starting settled page right away and then only when it changes,
        // so the initial page is reported too.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            zoomed = false
            // getOrNull skips the report if the list has shrunk below the settled index.
            currentItems.getOrNull(page)?.let(currentOnSettled)
        }
    }

    // Prepare the video of the settled page.
    LaunchedEffect(pagerState) {
        // This collector is separate from the one above, so the settled callback and the prepare
        // callback run independently of each other for the same page.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            val settled = currentItems.getOrNull(page) ?: return@collect
            if (settled.video) currentOnPrepared(settled)
        }
    }

    // Auto-hide the controls while a video plays; keep them while seeking.
    val current = items.getOrNull(pagerState.settledPage)
    // A video counts as playing only when the settled item is a keyed video and the supplied video
    // carries the same key and a non-null source.
    val playing = current != null && current.video && current.key != null &&
        video?.key == current.key && video.source != null
    // Any change to a key restarts the effect and cancels a pending delay. Each increment of
    // interactions therefore starts the 1.5 s countdown again from the latest touch. If any
    // condition fails, the controls keep their current visibility.
    LaunchedEffect(chromeVisible, interactions, playing, seeking, touchExploration) {
        if (chromeVisible && playing && !seeking && !touchExploration) {
            delay(VIDEO_CHROME_MS)
            chromeVisible = false
        }
    }

    // The lambda reads currentPage each time it is called, so the save and share buttons act on
    // the page shown at the moment of the tap, not the page from the last composition.
    val currentItem = remember(items, pagerState) { { items.getOrNull(pagerState.currentPage) } }
    val item = currentItem()
    // Photos always allow save and share. A video allows them only once the supplied video matches
    // its key and is marked exportable.
    val allowActions = item != null &&
        (!item.video || (item.key != null && video?.key == item.key && video.exportable))

    Box(
        Modifier
            .fillMaxSize()
            .blockTouchesBelow()
    ) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 1f - progress)))
        // Paging is turned off while a photo is zoomed, so drag gestures pan the image instead of
        // switching pages.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 16.dp,
            userScrollEnabled = !zoomed,
            key = { items[it].id }
        ) { page ->
            val pageItem = items[page]
            val key = pageItem.key
            if (pageItem.video) {
                // Only the settled page may hand its prepared source to the player — a
                // swipe in flight must not start decoding a neighbor.
                val source = video
                    ?.takeIf { page == pagerState.settledPage && key != null && it.key == key }
                    ?.source
                // The arguments are positional, so their order must follow GalleryVideoPage's
                // parameter order. In the tap callback, hidden controls always appear; visible
                // controls hide unless touch exploration is on.
                GalleryVideoPage(
                    key,
                    source,
                    page == pagerState.settledPage,
                    pageItem.durationMs,
                    chromeVisible && progress == 0f,
                    loadThumbnail,
                    cachedThumbnail,
                    { chromeVisible = if (chromeVisible) touchExploration else true },
                    {
                        // Showing the controls and bumping the counter together restart the
                        // auto-hide timer from this touch.
                        chromeVisible = true
                        interactions++
                    },
                    { seeking = it },
                    { progress = it },
                    onClose,
                    videoFlag,
                )
            } else if (key != null) {
                // A photo with a null key draws an empty page. The zoom callback ignores pages
                // that are not current, so a neighbor page cannot turn paging off.
                ZoomablePhoto(
                    key = key,
                    active = page == pagerState.currentPage,
                    load = loadFull,
                    thumbnail = loadThumbnail,
                    cachedThumbnail = cachedThumbnail,
                    onZoomChanged = { if (page == pagerState.currentPage) zoomed = it },
                    onTap = { chromeVisible = if (chromeVisible) touchExploration else true },
                    onProgress = { progress = it },
                    onDismiss = onClose
                )
            }
        }

        // The top controls hide while the viewer is dragged to dismiss.
        AnimatedVisibility(
            visible = chromeVisible && progress == 0f,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(
                        WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OverlayButton(TruchiIcons.close, L("common.close"), onClose)
                Spacer(Modifier.weight(1f))
                // allowActions is worked out during composition, but each button resolves its item
                // again when clicked.
                if (allowActions) {
                    OverlayButton(TruchiIcons.save, L("common.save"), { currentItem()?.let(onSave) })
                    OverlayButton(TruchiIcons.share, L("common.share"), { currentItem()?.let(onShare) })
                }
            }
        }
    }
}

/** A photo at original resolution, or that it could not be shown. Drives the spinner. */
private sealed interface Shown {
    data object Loading : Shown
    data object Failed : Shown
    /**
     * Only this state carries an image; Loading and Failed tell the spinner and the error text
     * apart.
     */
    data class Ready(val image: ImageBitmap) : Shown
}

/** One photo page: the cached thumbnail until the original has decoded, then the original. */
@Composable
@Suppress("LongParameterList")
private fun ZoomablePhoto(
    key: String,
    active: Boolean,
    load: suspend (String) -> ImageBitmap?,
    thumbnail: suspend (String) -> ImageBitmap?,
    cachedThumbnail: (String) -> ImageBitmap?,
    onZoomChanged: (Boolean) -> Unit,
    onTap: () -> Unit,
    onProgress: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    // Show the thumbnail while the full original decodes, then swap it in.
    val full by produceState<Shown>(Shown.Loading, key) {
        // The original is loaded in the produceState coroutine, which is keyed on key, so a
        // different key starts a new load.
        val original = load(key)
        // A null result from load is treated as a failure, not as still loading.
        value = if (original != null) Shown.Ready(original) else Shown.Failed
    }
    // The synchronous cache supplies the first value, so a cached thumbnail shows on the very
    // first frame. The suspend loader runs only when the cache missed, and a null result from it
    // leaves the thumbnail null.
    val thumb by produceState<ImageBitmap?>(cachedThumbnail(key), key) {
        if (value == null) value = thumbnail(key)
    }
    // Ready shows the original, and Loading falls back to the thumbnail, which may be null. Failed
    // yields null even when a thumbnail exists, so the failure text replaces the thumbnail.
    val image = (full as? Shown.Ready)?.image ?: thumb.takeIf { full == Shown.Loading }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when {
            image != null -> ZoomableImage(image, key, active, onTap, onZoomChanged, onProgress, onDismiss)
            // This branch is reached only for Failed, because a Ready state always sets image.
            full == Shown.Failed -> Text(L("attach.showPhotoFailed"), color = Color.White, fontSize = 17.sp)
            else -> CircularProgressIndicator(color = Color.White)
        }
    }
}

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

/** Drag distance past which a swipe-down closes the viewer. */
val DISMISS_DISTANCE = 100.0f
/** Down-fling velocity that dismisses even before the distance threshold. */
val DISMISS_SPEED = 800.0f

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
    // indexOfFirst gives -1 when selectedId is not among items, so the viewer then opens on the
    // first page. With an empty list this is 0 and the pager has no pages.
    val start = items.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
    val pagerState = rememberPagerState(initialPage = start, pageCount = { items.size })
    var chromeVisible by remember { mutableStateOf(true) }
    // Bumped on every interaction with a video so the auto-hide timer restarts.
    var interactions by remember { mutableIntStateOf(0) }
    var seeking by remember { mutableStateOf(false) }
    // Touch exploration makes autohide surprising: controls vanish while a TalkBack user
    // is hunting for them. Keep chrome pinned visible there.
    val touchExploration = rememberTouchExploration()
    // This only forces the controls visible. Turning exploration off leaves them as they are.
    LaunchedEffect(touchExploration) { if (touchExploration) chromeVisible = true }
    var progress by remember { mutableFloatStateOf(0f) }
    var zoomed by remember { mutableStateOf(false) }

    // The settled-page collectors start once. These keep them reading the latest list and
    // callbacks without restarting.
    val currentItems by rememberUpdatedState(items)
    val currentOnSettled by rememberUpdatedState(onPageSettled)
    val currentOnPrepared by rememberUpdatedState(onVideoPrepared)

    // Tell the caller which page settled; a new page starts unzoomed.
    LaunchedEffect(pagerState) {
        // A newly settled page clears zoomed so pager swiping is enabled again.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            zoomed = false
            currentItems.getOrNull(page)?.let(currentOnSettled)
        }
    }

    // Prepare the video of the settled page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect { page ->
            val settled = currentItems.getOrNull(page) ?: return@collect
            if (settled.video) currentOnPrepared(settled)
        }
    }

    // Auto-hide the controls while a video plays; keep them while seeking.
    val current = items.getOrNull(pagerState.settledPage)
    // Counts as playing only when the prepared video belongs to this page and has a source.
    val playing = current != null && current.video && current.key != null &&
        video?.key == current.key && video.source != null
    // Any key change cancels the pending hide. Bumping interactions restarts the full delay.
    LaunchedEffect(chromeVisible, interactions, playing, seeking, touchExploration) {
        if (chromeVisible && playing && !seeking && !touchExploration) {
            delay(VIDEO_CHROME_MS)
            chromeVisible = false
        }
    }

    // A lambda, not a value, so each call reads currentPage at that moment. Save and share then
    // act on the page shown when tapped, not the one from the last composition.
    val currentItem = remember(items, pagerState) { { items.getOrNull(pagerState.currentPage) } }
    val item = currentItem()
    // Photos always allow save and share. Videos allow them only once their prepared video matches
    // and is exportable.
    val allowActions = item != null &&
        (!item.video || (item.key != null && video?.key == item.key && video.exportable))

    Box(
        Modifier
            .fillMaxSize()
            .blockTouchesBelow()
    ) {
        // The backdrop fades as the dismiss drag progresses, revealing the screen below.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 1f - progress)))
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
                        chromeVisible = true
                        interactions++
                    },
                    { seeking = it },
                    { progress = it },
                    onClose,
                    videoFlag,
                )
            } else if (key != null) {
                // Only the current page reports zoom, so off-screen pages resetting do not clear
                // zoomed.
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
        val original = load(key)
        value = if (original != null) Shown.Ready(original) else Shown.Failed
    }
    // Starts from the synchronous cache and calls the suspending loader only on a cache miss.
    val thumb by produceState<ImageBitmap?>(cachedThumbnail(key), key) {
        if (value == null) value = thumbnail(key)
    }
    // The thumbnail stands in only while the original is still loading. After Failed it is
    // dropped, so the failure text shows instead of a blurry preview.
    val image = (full as? Shown.Ready)?.image ?: thumb.takeIf { full == Shown.Loading }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when {
            image != null -> ZoomableImage(image, key, active, onTap, onZoomChanged, onProgress, onDismiss)
            full == Shown.Failed -> Text(L("attach.showPhotoFailed"), color = Color.White, fontSize = 17.sp)
            else -> CircularProgressIndicator(color = Color.White)
        }
    }
}

/** Double-tap zoom target, and the maximum pinch zoom. */
private const val DOUBLE_TAP_ZOOM = 2.5f
private const val MAX_ZOOM = 6f

/**
 * A zoomable photo: double-tap or pinch to zoom (up to [MAX_ZOOM]), pan while zoomed,
 * and swipe down to dismiss at rest scale.
 */
@Composable
@Suppress("CyclomaticComplexMethod")
fun ZoomableImage(
    bitmap: ImageBitmap,
    key: Any,
    active: Boolean = true,
    onTap: () -> Unit = {},
    onZoomChanged: (Boolean) -> Unit = {},
    onProgress: (Float) -> Unit = {},
    onDismissed: (() -> Unit)? = null
) {
    // Keyed on the photo key so a different photo starts unzoomed and undragged.
    val zoom = remember(key) { Zoom() }
    val scope = rememberCoroutineScope()
    val latestImage by rememberUpdatedState(bitmap)
    val latestOnTap by rememberUpdatedState(onTap)
    val zoomChanged by rememberUpdatedState(onZoomChanged)
    val progress by rememberUpdatedState(onProgress)
    val dismissed by rememberUpdatedState(onDismissed)
    // Paging away brings the photo back to rest zoom.
    LaunchedEffect(active) { if (!active) zoom.reset() }
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(key) {
                detectTapGestures(
                    onTap = { latestOnTap() },
                    onDoubleTap = { tap ->
                        // Zoom in on the finger, or back to rest if already zoomed.
                        val target = if (zoom.scale > 1f) 1f else DOUBLE_TAP_ZOOM
                        val center = Offset(size.width / 2f, size.height / 2f)
                        val endOffset = clampOffset((center - tap) * (target - 1f), target, size, latestImage)
                        val startScale = zoom.scale
                        val startOffset = zoom.offset
                        zoomChanged(target > 1f)
                        scope.launch {
                            animate(0f, 1f) { fraction, _ ->
                                zoom.scale = startScale + (target - startScale) * fraction
                                zoom.offset = startOffset + (endOffset - startOffset) * fraction
                            }
                        }
                    }
                )
            }
            .pointerInput(key) {
                awaitEachGesture {
                    // The gesture is still tracked when its down was already consumed, for example
                    // by the tap detector.
                    val firstDown = awaitFirstDown(requireUnconsumed = false)
                    val tracker = VelocityTracker()
                    var travel = Offset.Zero
                    var dragging = false
                    do {
                        val event = awaitPointerEvent()
                        // The gesture ends once the first finger is no longer in the event.
                        val change = event.changes.firstOrNull { it.id == firstDown.id } ?: break
                        tracker.addPosition(change.uptimeMillis, change.position)
                        // A second finger, or any zoom above rest, turns the drag into pinch or
                        // pan. Dismiss dragging applies only at scale 1 with one finger.
                        if (event.changes.count { it.pressed } > 1 || zoom.scale > 1f) {
                            // Pinch to zoom, pan while zoomed.
                            val scale = (zoom.scale * event.calculateZoom()).coerceIn(1f, MAX_ZOOM)
                            zoom.scale = scale
                            zoom.offset = clampOffset(zoom.offset + event.calculatePan(), scale, size, latestImage)
                            zoomChanged(scale > 1f)
                            // Consuming every change keeps the pager from also scrolling while
                            // zooming or panning.
                            event.changes.forEach { it.consume() }
                        } else {
                            val pan = change.positionChange()
                            travel += pan
                            if (!dragging) {
                                // Sideways swipes stay with the pager; only a downward drag
                                // drives swipe-to-dismiss.
                                if (travel.y < viewConfiguration.touchSlop || abs(travel.y) < abs(travel.x)) continue
                                dragging = true
                            }
                            // Floored at 0, so dragging back up stops at the rest position instead
                            // of moving the photo up.
                            zoom.dragY = (zoom.dragY + pan.y).coerceAtLeast(0f)
                            // Example: dragY 50 gives progress 0.5, so the backdrop is half
                            // transparent. Any nonzero progress hides the top controls.
                            progress((zoom.dragY / DISMISS_DISTANCE).coerceIn(0f, 1f))
                            change.consume()
                        }
                    } while (event.changes.any { it.pressed })

                    val onDismiss = dismissed
                    val speed = tracker.calculateVelocity().y
                    // Dismiss needs an actual drag and a callback, plus either enough distance or
                    // a fast downward fling. Otherwise the photo snaps back.
                    if (dragging && onDismiss != null &&
                        (zoom.dragY >= DISMISS_DISTANCE || speed >= DISMISS_SPEED)
                    ) {
                        onDismiss()
                    } else if (zoom.dragY != 0f) {
                        // Snap back below the threshold.
                        val from = zoom.dragY
                        scope.launch {
                            animate(from, 0f) { value, _ ->
                                zoom.dragY = value
                                progress((value / DISMISS_DISTANCE).coerceIn(0f, 1f))
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = L("attach.photo"),
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = zoom.scale
                    scaleY = zoom.scale
                    translationX = zoom.offset.x
                    // The dismiss drag is added on top of the pan offset, so it never disturbs the
                    // clamped pan.
                    translationY = zoom.offset.y + zoom.dragY
                },
            contentScale = ContentScale.Fit
        )
    }
}

/** Clamp a pan offset so zoomed content never slides past its own edges. */
@Suppress("ReturnCount")
private fun clampOffset(offset: Offset, scale: Float, size: IntSize, bitmap: ImageBitmap?): Offset {
    // Before layout the size is zero. Returning early avoids a division by zero.
    if (bitmap == null || size.width == 0 || size.height == 0) return Offset.Zero
    // Example: 1000x2000 view, 2000x1000 bitmap gives fit 0.5, so it draws 1000x500. At scale 2.5
    // it draws 2500x1250, so maxX = 750 and maxY = 0. Vertical pan stays locked until the image is
    // taller than the view.
    val fit = min(size.width.toFloat() / bitmap.width, size.height.toFloat() / bitmap.height)
    val maxX = ((bitmap.width * fit * scale - size.width) / 2f).coerceAtLeast(0f)
    val maxY = ((bitmap.height * fit * scale - size.height) / 2f).coerceAtLeast(0f)
    return Offset(
        offset.x.coerceIn(-maxX, maxX),
        offset.y.coerceIn(-maxY, maxY)
    )
}

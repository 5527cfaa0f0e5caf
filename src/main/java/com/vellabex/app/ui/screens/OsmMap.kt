package com.vellabex.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.MapTiles
import com.vellabex.app.ui.clickableIf
import com.vellabex.core.i18n.L
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TILE = 256
private const val RETRIES = 2
private const val RETRY_MS = 1000L
private const val ANCESTOR_LEVELS = 4 // how many zoom levels up to look for a fallback tile

const val OSM_ATTRIBUTION = "© OpenStreetMap"

private const val OSM_COPYRIGHT = "https://www.openstreetmap.org/copyright"

/**
 * The OpenStreetMap tile renderer. Drag to pan, pinch or double-tap to zoom: every
 * gesture mutates [camera] and then calls [onMoved].
 */
@Composable
fun OsmMap(
    camera: MapCamera,
    tiles: MapTiles,
    modifier: Modifier = Modifier,
    onMoved: () -> Unit = {},
) {
    val density = LocalDensity.current
    val tpx = with(density) { TILE.dp.toPx() } // tile edge in the density-scaled pixels the canvas draws in
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Bumped on every tile arrival so the canvas redraws.
    val arrived = remember { mutableIntStateOf(0) } // read in the draw phase; state keeps it observable
    val inFlight = remember { mutableSetOf<String>() }
    // Keys of the currently visible tiles, replaced wholesale on every change.
    val wanted = remember { AtomicReference<Set<String>>(emptySet()) }
    val timing = remember { MapTiming() }
    val scope = rememberCoroutineScope()
    val background = Color(0xFFE8E4DC)

    // Fetch exactly the tiles the camera and window size make visible. `size` is
    // observed by this snapshotFlow, so a new window size refreshes the visible set
    // by the same rule as a camera move.
    LaunchedEffect(camera, tiles) {
        // snapshotFlow emits only when the list changes by equality, so a pan that keeps the same
        // tile set fetches nothing new.
        snapshotFlow { visibleTiles(camera, size, tpx) }.collect { visible ->
            wanted.set(visible.map { it.key }.toHashSet())
            timing.start(visible.count { tiles.cached(it.z, it.x, it.y) == null })
            for (t in visible) {
                // A false result from add means a load for this key is already running, so it is
                // not requested twice.
                if (tiles.cached(t.z, t.x, t.y) == null && inFlight.add(t.key)) {
                    scope.launch {
                        // Retry with a growing delay only while the tile is still visible.
                        var tile = tiles.load(t.z, t.x, t.y) { t.key in wanted.get() }
                        var attempt = 0
                        // Total attempts are at most 1 + RETRIES, with waits of 1000 ms and then
                        // 2000 ms. The loop stops as soon as the tile leaves the visible set.
                        while (tile == null && t.key in wanted.get() && attempt < RETRIES) {
                            delay(RETRY_MS * ++attempt)
                            tile = tiles.load(t.z, t.x, t.y) { t.key in wanted.get() }
                        }
                        if (tile != null) {
                            arrived.intValue++
                            timing.arrived(wanted.get().all { k -> tiles.cachedKey(k) })
                        }
                        // The key is removed on success and on failure alike, so a later emission
                        // can request it again.
                        inFlight.remove(t.key)
                    }
                }
            }
        }
    }

    Box(
        modifier = modifier.clip(RoundedCornerShape(0.dp)).background(background),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(
            Modifier.fillMaxSize()
                .onSizeChanged { size = it }
                .semantics { contentDescription = L("location.mapDescription") }
                .pointerInput(camera) {
                    detectTransformGestures { centroid, pan, zoom, _ ->
                        // Keep the world point under the fingers under them across zoom:
                        // anchor in center-origin window pixels.
                        val center = centroid - Offset(this.size.width / 2f, this.size.height / 2f)
                        // Rotation is ignored. Zoom is applied before pan, and only when the pinch
                        // actually changed scale.
                        if (zoom != 1f) camera.zoomBy(zoom, center, tpx)
                        // The world size is read after zoomBy, so the pan is converted at the zoom
                        // just applied.
                        camera.pan(pan.x, pan.y, MapCamera.world(camera.zoom, tpx))
                        onMoved()
                    }
                }
                .pointerInput(camera) {
                    detectTapGestures(onDoubleTap = { p ->
                        camera.zoomBy(2f, p - Offset(this.size.width / 2f, this.size.height / 2f), tpx)
                        onMoved()
                    })
                },
        ) {
            // Reading `arrived` here makes every tile arrival redraw the canvas
            if (arrived.intValue >= 0) drawTiles(camera, tiles, tpx, background)
        }
        Attribution(Modifier.align(Alignment.TopEnd))
    }
}

/** A [MapCamera] that survives recreation through [MapCamera.saver]. */
@Composable
fun rememberMapCamera(): MapCamera = rememberSaveable(saver = MapCamera.saver) { MapCamera.default() }

/**
 * Draws the matching part of the nearest in-memory ancestor tile, scaled up.
 * Returns whether anything was drawn.
 */
private fun DrawScope.drawAncestor(
    ctx: MapTiles,
    z: Int,
    x: Int,
    y: Int,
    dst: IntOffset,
    dstSize: IntSize,
): Boolean {
    // Capping at z keeps z - step at 0 or above. Level 0 gets an empty range and returns false.
    // The nearest level is tried first.
    for (step in 1..minOf(z, ANCESTOR_LEVELS)) {
        val parent =
            ctx.cached(z - step, x shr step, y shr step)
                ?: continue

        // A parent `step` levels up covers 2^step by 2^step of these tiles, and the low bits of x
        // and y select which one. For example, step 2, a 256-pixel parent and x 13 give srcSize
        // 64, parent x 3 and source column 1. The parent's width is also used as its height.
        val srcSize = parent.width shr step
        val mask = (1 shl step) - 1
        drawImage(
            parent,
            srcOffset = IntOffset((x and mask) * srcSize, (y and mask) * srcSize),
            srcSize = IntSize(srcSize, srcSize),
            dstOffset = dst,
            dstSize = dstSize,
        )
        return true
    }
    return false
}

/** Draws every visible tile at its computed grid position (`fx`, `fy`), in window pixels. */
private fun DrawScope.drawTiles(
    camera: MapCamera,
    tiles: MapTiles,
    tilePx: Float, // edge of one tile in window pixels at the rounded zoom level

    background: Color,
) {
    val w = size.width
    val h =
        size.height
    forEachVisible(camera, w, h, tilePx) { z, nx, ny, fx, fy, drawSize ->
        val dst = IntOffset(fx.roundToInt(), fy.roundToInt())
        // The size is the rounded end minus the rounded start, so neighbouring tiles meet exactly
        // with no gap or overlap. For example, fx 10.4 and drawSize 300.3 give offset 10, end 311
        // and width 301.
        val dstSize =
            IntSize(
                (fx + drawSize).roundToInt() - dst.x,
                (fy + drawSize).roundToInt() - dst.y,
            )
        val tile =
            tiles.cached(z, nx, ny)
        if (tile != null) {
            drawImage(tile, dstOffset = dst, dstSize = dstSize)
        } else {
            // 1. a scaled-up ancestor, or else the background color
            if (!drawAncestor(tiles, z, nx, ny, dst, dstSize)) {
                drawRect(background, topLeft = Offset(fx, fy), size = Size(drawSize, drawSize))
            }
            // 2. overlay whichever children of the next zoom level are cached
            if (z < 19) {
                for (qy in 0..1) {
                    for (qx in 0..1) {
                        val child =
                            tiles.cached(
                                z + 1,
                                nx * 2 + qx,
                                ny * 2 + qy,
                            ) ?: continue

                        // Each quadrant edge is rounded the same way as a whole tile, so the four
                        // children meet each other and their neighbours without seams.
                        val start =
                            IntOffset(
                                (fx + qx * drawSize / 2).roundToInt(),
                                (fy + qy * drawSize / 2).roundToInt(),
                            )
                        val end =
                            IntOffset(
                                (fx + (qx + 1) * drawSize / 2).roundToInt(),
                                (fy + (qy + 1) * drawSize / 2).roundToInt(),
                            )
                        drawImage(
                            child,
                            dstOffset = start,
                            dstSize = IntSize(end.x - start.x, end.y - start.y),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The visible tile grid. [visibleTiles] walks the same grid, so the fetcher pulls
 * exactly what the canvas is about to ask for.
 */
private inline fun forEachVisible(
    camera: MapCamera,
    w: Float,
    h: Float,
    tpx: Float,
    visit: (z: Int, nx: Int, ny: Int, fx: Float, fy: Float, drawSize: Float) -> Unit,
) {
    val (z, factor) = level(camera.zoom)
    val n = 1 shl z
    val t = tpx * factor // snap the zoom level; absorb the smooth-zoom remainder as a bounded scale
    val centerTileX = camera.x * n - (w / 2) / t // fractional tile coordinate at the window's left edge
    val centerTileY = camera.y * n - (h / 2) / t // fractional tile coordinate at the window's top edge
    val worldOriginX = floor(centerTileX).toInt() // first grid column to iterate
    val worldOriginY = floor(centerTileY).toInt() // first grid row to iterate
    // For example, a width of 1080 and a t of 300 give 3 + 2 = 5 columns.
    val columns = (w / t).toInt() + 2 // tiles the window spans, +1 each edge for the fractional offset
    val rows = (h / t).toInt() + 2 // tiles the window spans, +1 each edge for the fractional offset

    for (row in 0 until rows) {
        val gy = worldOriginY + row // grid row this slot maps onto

        // no tile to fetch if the tile is out of bounds
        if (gy < 0 || gy >= n) continue

        for (col in 0 until columns) {
            // The screen position uses the unwrapped column so positions stay continuous across
            // the antimeridian.
            val gx = worldOriginX + col // grid column this slot maps onto (unwrapped, it wraps in longitude)
            visit(
                z,
                Math.floorMod(gx, n),
                gy,
                ((gx - centerTileX) * t).toFloat(),
                ((gy - centerTileY) * t).toFloat(),
                t,
            )
        }
    }
}

private data class Tile(val z: Int, val x: Int, val y: Int) {
    /**
     * x is already wrapped, so the same tile reached through two unwrapped columns, such as at
     * level 0, shares one key and is fetched once.
     */
    val key = "$z/$x/$y"
}

/** Decomposes fractional log-scaled zoom to integer zoom-level and linear scale */
private fun level(zoom: Float): Pair<Int, Float> {
    // Rounding rather than flooring keeps the scale between 2^-0.5 and 2^0.5 (about 0.71 to 1.41)
    // for zoom between -0.5 and 19.5. For example, zoom 3.6 gives z 4 and a scale of about 0.76.
    val z = zoom.roundToInt().coerceIn(0, 19)
    return z to 2.0.pow((zoom - z).toDouble()).toFloat()
}

/**
 * Visible tiles, nearest to the window center first.
 */
private fun visibleTiles(
    camera: MapCamera,
    size: IntSize, // window extent in pixels
    tilePx: Float, // edge of one tile in window pixels at the rounded zoom level
): List<Tile> {
    // Before the first layout the size is zero, so nothing is fetched.
    if (size == IntSize.Zero) return emptyList()

    val w = size.width.toFloat()
    val h = size.height.toFloat()
    val tiles = mutableListOf<Pair<Tile, Float>>()
    val (z, factor) = level(camera.zoom)
    val n = 1 shl z
    val t = tilePx * factor // snap the zoom level; absorb the smooth-zoom remainder as a bounded scale
    val centerTileX = camera.x * n - (w / 2) / t // fractional tile coordinate at the window's left edge
    val centerTileY = camera.y * n - (h / 2) / t // fractional tile coordinate at the window's top edge
    val worldOriginX = floor(centerTileX).toInt() // first grid column to iterate
    val worldOriginY = floor(centerTileY).toInt() // first grid row to iterate
    val columns = (w / t).toInt() + 2 // tiles the window spans, +1 each edge for the fractional offset
    val rows = (h / t).toInt() + 2 // tiles the window spans, +1 each edge for the fractional offset

    for (row in 0 until rows) {
        val gy = worldOriginY + row
        if (gy < 0 || gy >= n) continue
        for (col in 0 until columns) {
            val gx = worldOriginX + col
            // offset of the tile's center from the window's center
            val fx = ((gx - centerTileX) * t).toFloat() + t / 2 - w / 2
            val fy = ((gy - centerTileY) * t).toFloat() + t / 2 - h / 2
            tiles.add(Tile(z, Math.floorMod(gx, n), gy) to fx * fx + fy * fy)
        }
    }

    return tiles.sortedBy { it.second }.map { it.first }
}

/** Discloses the data source. OpenStreetMap's policy asks for visible attribution. */
@Composable
private fun Attribution(modifier: Modifier) {
    val context = LocalContext.current
    Text(
        text = OSM_ATTRIBUTION,
        color = Color(0xFF1C1C1E),
        fontSize = 11.sp,
        modifier =
            modifier
                .padding(4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White.copy(alpha = 0.8f))
                .clickableIf(
                    true,
                    onClick = {
                        runCatching {
                            // runCatching swallows the failure when no app can open the link.
                            // NEW_TASK lets this start from a non-Activity context.
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(OSM_COPYRIGHT))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        }
                    },
                )
                .padding(horizontal = 5.dp, vertical = 2.dp),
    )
}

/** Whether the tile with this `z/x/y` key is in memory. */
private fun MapTiles.cachedKey(key: String): Boolean {
    // Keys here only come from Tile.key in the form "z/x/y". Any other string fails toInt or the
    // destructuring.
    val (z, x, y) = key.split('/').map { it.toInt() }
    return cached(z, x, y) != null
}

/*
 * Lets the user trim and preview a video before sending it, and hosts the shared drawing editor
 * over the playing picture. The trim range lives in startMs and endMs, which are shared by three
 * things: the TrimBar drag callbacks write them, a polling loop reads them to loop playback inside
 * the range, and the Send action passes them to onDone. The playing and muted flags are pushed
 * into the ExoPlayer by keyed effects, and a lifecycle observer clears playing on pause. The
 * player is built once per uri and released when the composable leaves or the uri changes. The
 * frame strip thumbnails are decoded on the IO dispatcher.
 */
package com.vellabex.app.ui.screens

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.vellabex.app.R
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.app.ui.clickableIf
import com.vellabex.app.ui.screens.editor.CapsuleButton
import com.vellabex.app.ui.screens.editor.EditorCanvas
import com.vellabex.app.ui.screens.editor.EditorDecisionBar
import com.vellabex.app.ui.screens.editor.EditorMode
import com.vellabex.app.ui.screens.editor.EditorToolRow
import com.vellabex.app.ui.screens.editor.MarkerPalette
import com.vellabex.app.ui.screens.editor.rememberEditorState
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ViewOnce
import com.vellabex.core.protocol.clockDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Video composer. The player loops the clipped range; drawing and overlays go through
 * EditorCanvas/EditorState/EditorControls.
 */
@Composable
fun VideoComposer(uri: Uri, durationMs: Long, localId: Int, createdAt: Int,
                  captionHint: String, onCaption: (String) -> Unit, onDone: (Long, Long?, Boolean, Any?) -> Unit, onClose: () -> Unit,
                  viewOnceAvailable: Boolean = false, onViewOnce: (Boolean) -> Unit = {}) {
    val editor = rememberEditorState(uri)
    // Back first leaves an active editing mode through discard, and closes the composer only when
    // no mode is active.
    BackHandler { if (editor.mode != EditorMode.NONE) editor.discard() else onClose() }
    val focusMgr = LocalFocusManager.current
    val context = LocalContext.current
    // The total is floored at MIN_CLIP_MS so a zero or tiny duration still leaves room for a
    // range; durationMs 200 gives total 500, so the bar spans more than the clip.
    val total = durationMs.toFloat().coerceAtLeast(MIN_CLIP_MS.toFloat())

    // These are keyed on uri, so a new video resets them to the full range, unmuted and playing;
    // the caption error and focus states are not reset.
    var startMs by remember(uri) { mutableFloatStateOf(0f) }
    var endMs by remember(uri) { mutableFloatStateOf(total) }
    var muted by remember(uri) { mutableStateOf(false) }
    var playing by remember(uri) { mutableStateOf(true) }
    var captionError by remember { mutableStateOf<String?>(null) }
    var captionFocused by remember { mutableStateOf(false) }

    // Starts as an empty list, so the strip renders without thumbnails until decoding finishes on
    // the IO dispatcher.
    val frames by produceState(listOf<Bitmap>(), uri) {
        // frames spread over the video for the trim bar (best-effort)
        value = withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                // One frame per whole second, clamped to 1..12: 4500 ms gives 4 frames, 30 s gives
                // 12, and 800 ms gives 1.
                val count = min(12, max(1, (durationMs / 1000).toInt()))
                (0 until count).mapNotNull { i ->
                    val timeUs = (i * durationMs / count.toFloat() * 1000).toLong()
                    // CLOSEST_SYNC returns the nearest keyframe, not the exact time, and a null
                    // frame is dropped by mapNotNull; each frame is scaled to 60 px high keeping
                    // its aspect, so 1920x1080 becomes 106x60.
                    retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { Bitmap.createScaledBitmap(it, (it.width * 60f / it.height).toInt().coerceAtLeast(1), 60, true) }
                }
            } catch (_: Exception) {
                // Any failure leaves the strip empty, so the bar shows only its field background.
                emptyList()
            } finally {
                // Release runs on success and on failure, and its own exception is swallowed so it
                // cannot replace the result.
                try { retriever.release() } catch (_: Exception) {}
            }
        }
    }

    // Repeat is off because looping is done by the polling loop below, which seeks back to startMs
    // instead of to zero.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri)); repeatMode = Player.REPEAT_MODE_OFF; playWhenReady = true; prepare()
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // ON_PAUSE only clears playing; the playing effect then stops the player. On dispose, or when
    // a new uri yields a new player, the observer is removed and the old player is released.
    DisposableEffect(player, lifecycle) {
        val obs = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_PAUSE) playing = false }
        lifecycle.addObserver(obs)
        onDispose { lifecycle.removeObserver(obs); player.release() }
    }
    LaunchedEffect(player, muted) { player.volume = if (muted) 0f else 1f }
    LaunchedEffect(player, playing) { player.playWhenReady = playing }
    // Entering draw mode pauses playback; leaving it does not resume it.
    LaunchedEffect(editor.mode) { if (editor.mode == EditorMode.DRAW) playing = false }
    // This loop polls every 80 ms and reads startMs and endMs fresh on each pass, because it is
    // keyed only on player. It seeks to start at or past the end, on STATE_ENDED, or when more
    // than 250 ms before start. With start 3000, a position of 2800 is left alone and 2700 seeks.
    LaunchedEffect(player) {
        while (true) {
            val p = player.currentPosition
            if (p >= endMs.toLong() || player.playbackState == Player.STATE_ENDED || p < startMs.toLong() - 250)
                player.seekTo(startMs.toLong())
            delay(80)
        }
    }

    Column(Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow()) {
        Row(Modifier.background(Truchi.colors.bar).statusBarsPadding().fillMaxWidth().height(52.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) { Icon(TruchiIcons.close, null, tint = Truchi.colors.label) }
            Text(editor.title(L("editor.video")), Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            // The end is sent as null when it lies within 50 ms of the full duration: with 10000
            // ms, an end of 9960 gives null and 9900 gives 9900. An end past durationMs, possible
            // when total was floored, also gives null.
            Text(if (viewOnceAvailable) ViewOnce.SEND else L("chat.send"),
                Modifier.clip(RoundedCornerShape(12.dp))
                    .clickableIf(true) { onDone(startMs.toLong(), if (endMs.toLong() < durationMs - 50) endMs.toLong() else null, muted, editor.edit) }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                color = Truchi.colors.accent, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }

        // onStart keeps at least MIN_CLIP_MS before the end. onEnd keeps at least that much after
        // the start, caps at total, and previews from one second before the new end but never
        // before start. For example, an end of 8000 with a start of 7500 seeks to 7500.
        TrimBar(frames, total, startMs, endMs,
            onStart = { v -> startMs = v.coerceIn(0f, endMs - MIN_CLIP_MS); player.seekTo(startMs.toLong()) },
            onEnd = { v -> endMs = v.coerceIn(startMs + MIN_CLIP_MS, total); player.seekTo((endMs - 1000f).coerceAtLeast(startMs).toLong()) },
            summary = L("editor.trimRange",
                "start" to clockDuration(startMs.toLong()),
                "end" to clockDuration(endMs.toLong()),
                "length" to clockDuration((endMs - startMs).toLong()),
                "total" to clockDuration(durationMs),
            ))

        // The bottom gap shrinks while an editing mode is active.
        Box(Modifier.weight(1f).fillMaxWidth().padding(top = 20.dp, bottom = if (editor.mode == EditorMode.NONE) 20.dp else 6.dp)) {
            EditorCanvas(editor, localId, createdAt, Modifier.fillMaxSize()) {
                // The view is inflated from a layout and bound to the shared player; onRelease
                // unbinds it so the view no longer references the player.
                AndroidView(factory = { ctx -> (LayoutInflater.from(ctx).inflate(R.layout.editor_player_view, null) as PlayerView).apply { this.player = player } },
                    modifier = Modifier.fillMaxSize(), onRelease = { it.player = null })
            }
            // The tap layer exists only with no editing mode; with the caption focused, a tap just
            // clears focus and leaves playback unchanged.
            if (editor.mode == EditorMode.NONE) {
                // tap toggles playback, or only dismisses the keyboard while the caption is focused
                Box(Modifier.fillMaxSize().pointerInput(Unit) {
                    detectTapGestures { if (captionFocused) focusMgr.clearFocus() else playing = !playing }
                }, contentAlignment = Alignment.Center) {
                    // The paused overlay carries its own accessibility click that resumes, since
                    // the tap gesture is not exposed to accessibility services.
                    if (!playing) {
                        Box(Modifier.size(64.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.45f)).semantics(mergeDescendants = true) {
                            contentDescription = L("attach.play"); role = Role.Button; onClick { playing = true; true }
                        }, contentAlignment = Alignment.Center) {
                            Icon(TruchiIcons.play, null, Modifier.size(36.dp), tint = Color.White)
                        }
                    }
                }
            }
            // While the caption has focus, this layer is drawn above the tap layer and its only
            // effect is clearing focus, announced as a return to the video.
            if (captionFocused) Box(Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures { focusMgr.clearFocus() } }.semantics {
                contentDescription = L("editor.backToVideo"); role = Role.Button; onClick { focusMgr.clearFocus(); true }
            })

            AudioButton(muted, Modifier.align(Alignment.TopStart).padding(12.dp)) { muted = it }

            // This notice appears when view-once is switched on, and its callback clears it.
            captionError?.let { text -> Box(Modifier.align(Alignment.Center)) { FleetingNotice(text) { captionError = null } } }
        }

        if (editor.mode != EditorMode.NONE) EditorDecisionBar(editor)
        Column(Modifier.fillMaxWidth().background(Truchi.colors.bar).navigationBarsPadding().imePadding().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The extra play/pause capsule is shown only in editing modes, where the center tap
            // layer is absent.
            EditorToolRow(editor, L("editor.originalVideo")) {
                if (editor.mode != EditorMode.NONE) {
                    CapsuleButton(if (playing) TruchiIcons.pause else TruchiIcons.play,
                        if (playing) L("attach.pause") else L("attach.play")) { playing = !playing }
                }
            }
            if (editor.mode == EditorMode.DRAW) MarkerPalette(editor)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // hasFocus covers the field's whole subtree, and the flag it sets drives both tap
                // layers above.
                Box(Modifier.weight(1f).onFocusChanged { captionFocused = it.hasFocus }) {
                    CaptionField(captionHint, onCaption)
                }
                // Turning view-once on reports upward and shows the ViewOnce.VIDEO_ON notice;
                // turning it off clears any notice.
                ViewOnceToggle(viewOnceAvailable) {
                    onViewOnce(it)
                    captionError = if (it) ViewOnce.VIDEO_ON else null
                }
            }
        }
    }
    // Entering any editing mode clears focus, which also dismisses the caption keyboard.
    LaunchedEffect(editor.mode) { if (editor.mode != EditorMode.NONE) focusMgr.clearFocus() }
}

// ---------- trim bar (frame strip + draggable range) ----------

@Composable
private fun TrimBar(frames: List<Bitmap>, total: Float, startMs: Float, endMs: Float,
                    onStart: (Float) -> Unit, onEnd: (Float) -> Unit, summary: String) {
    Column(Modifier.fillMaxWidth().background(Truchi.colors.bar).padding(horizontal = 12.dp, vertical = 10.dp)) {
        // Gesture exclusion keeps system edge gestures from taking drags on the strip, and the
        // merged semantics expose one node whose state is the range summary.
        BoxWithConstraints(Modifier.fillMaxWidth().height(StripHeight).systemGestureExclusion().semantics(mergeDescendants = true) {
            contentDescription = L("editor.trimVideo"); stateDescription = summary
        }) {
            val density = LocalDensity.current
            // The width is at least 1 px so that mapping a touch x back to milliseconds never
            // divides by zero.
            val w = constraints.maxWidth.toFloat().coerceAtLeast(1f) // px
            val hw = with(density) { HandleWidth.toPx() }
            // The pointer coroutine is keyed only on total, so these updated states let it see the
            // latest range without restarting mid-drag.
            val start by rememberUpdatedState(startMs); val end by rememberUpdatedState(endMs)
            // Maps milliseconds linearly to pixels, clamped to the strip; with total 10000 and w
            // 1000 px, 2500 ms lands at 250 px.
            fun px(ms: Float) = w * (ms / total).coerceIn(0f, 1f)
            val sx = px(startMs); val ex = px(endMs)

            // The filmstrip is one inert row (weighted frames); the drag handling sits on the box around it.
            Box(Modifier.fillMaxSize().pointerInput(total) {
                // drag is 0 while moving the start handle, 1 while moving the end handle, and -1
                // when neither is held. Only the first pointer of each event is followed.
                awaitPointerEventScope {
                    var drag: Int = -1
                    while (true) {
                        val ev = awaitPointerEvent()
                        val c = ev.changes.firstOrNull() ?: continue
                        when {
                            c.changedToDown() -> {
                                // the nearer handle follows the finger
                                val x = c.position.x
                                // Ties go to the start handle: with handles at 250 and 750 px, a
                                // touch at 600 picks the end. Pressing only selects a handle; it
                                // moves only on later pressed events.
                                drag = if (abs(x - px(start)) <= abs(x - px(end))) 0 else 1
                                c.consume()
                            }
                            c.pressed && drag >= 0 -> {
                                // x maps back to time; the pre-clamp keeps start at most total-500
                                // and end at least 500, and the callbacks then clamp against the
                                // other handle. With w 1000 and total 10000, x 1200 gives 10000,
                                // which becomes start 9500.
                                val v = total * (c.position.x / w).coerceIn(0f, 1f)
                                if (drag == 0) onStart(v.coerceAtMost(total - MIN_CLIP_MS))
                                else onEnd(v.coerceAtLeast(MIN_CLIP_MS.toFloat()))
                                c.consume()
                            }
                            else -> if (c.changedToUp()) drag = -1
                        }
                    }
                }
            }) {
                // Frames share the width equally by weight and are cropped to fill their slot.
                Row(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Truchi.colors.field)) {
                    frames.forEach { frame ->
                        Image(frame.asImageBitmap(), null, Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop)
                    }
                }

                // Dim the excluded clip parts.
                Box(Modifier.width(with(density) { sx.toDp() }).fillMaxHeight().background(Color.Black.copy(alpha = 0.55f)))
                // The right dim starts at the end handle and covers the rest of the strip; a
                // negative width is floored at zero.
                Box(Modifier.offset { IntOffset(ex.roundToInt(), 0) }.width(with(density) { (w - ex).coerceAtLeast(0f).toDp() }).fillMaxHeight()
                    .background(Color.Black.copy(alpha = 0.55f)))
                // Outline of the kept range, without a fill.
                Box(Modifier.offset { IntOffset(sx.roundToInt(), 0) }.width(with(density) { (ex - sx).coerceAtLeast(0f).toDp() }).fillMaxHeight()
                    .border(2.dp, Truchi.colors.accent, RoundedCornerShape(8.dp)))
                // Each handle is offset by half its width so that it is centered on its range
                // edge.
                listOf(sx, ex).forEach { hx ->
                    Box(Modifier.offset { IntOffset((hx - hw / 2f).roundToInt(), 0) }.size(HandleWidth, StripHeight)
                        .clip(RoundedCornerShape(4.dp)).background(Truchi.colors.accent), contentAlignment = Alignment.Center) {
                        Box(Modifier.size(width = 2.dp, height = 18.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.9f)))
                    }
                }
            }
        }
        Text(summary, Modifier.padding(top = 6.dp), color = Truchi.colors.secondaryLabel, style = TextStyle(fontSize = 11.sp))
    }
}

@Composable
private fun AudioButton(muted: Boolean, modifier: Modifier, onToggle: (Boolean) -> Unit) {
    // The toggle's value means sound on, so its new value is inverted back into the muted flag
    // passed to onToggle.
    Box(modifier.size(38.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.55f))
        .toggleable(value = !muted, role = Role.Switch, onValueChange = { onToggle(!it) })
        .semantics { contentDescription = if (muted) L("editor.unmute") else L("editor.mute") },
        contentAlignment = Alignment.Center) {
        Icon(if (muted) TruchiIcons.muted else TruchiIcons.sound, null, Modifier.size(18.dp), tint = Color.White)
    }
}

private val HandleWidth = 14.dp
private val StripHeight = 56.dp
/**
 * This is the shortest allowed range, and it is also the floor for total in VideoComposer.
 */
private const val MIN_CLIP_MS = 500L

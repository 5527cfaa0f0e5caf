/*
 * Shows one video page of a gallery: a still poster with an optional spinner until a data source
 * is ready, then an ExoPlayer-backed player with play/pause, a seek slider, time labels and a mute
 * button. GalleryVideoPage owns the vertical drag offset and builds one gesture modifier from
 * tapOrDismiss, which is laid as a transparent overlay on whichever content is shown.
 * GalleryPlayer keeps its playback state keyed on the factory, polls the player for position and
 * duration, and reports user actions upward through onToggled so the caller can manage control
 * visibility. Leaving composition or a new factory releases the old player.
 */
package com.vellabex.app.ui.screens

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.clockDuration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Switches on factory: without one it draws the poster, with one it hands over to GalleryPlayer;
 * in both modes the whole content slides with the vertical drag and taps toggle controls through
 * onTap.
 */
@Composable
fun GalleryVideoPage(
    poster: String?,
    factory: DataSource.Factory?,
    loading: Boolean,
    durationMs: Long,
    controlsVisible: Boolean,
    thumbnail: suspend (String) -> ImageBitmap?,
    cachedThumbnail: (String) -> ImageBitmap?,
    onTap: () -> Unit,
    onInteract: () -> Unit,
    onScrubbing: (Boolean) -> Unit,
    onDismissProgress: (Float) -> Unit,
    onDismissed: () -> Unit,
    inCall: Boolean = false,
) {
    // Read only inside the offset lambda and the gesture callbacks, so a drag moves the page in
    // the layout phase without recomposing this function on each pixel.
    var dragY by remember { mutableFloatStateOf(0f) }

    // The gesture modifier's pointerInput blocks are keyed on Unit and never restart, so they must
    // read callbacks through these states to reach the latest ones the caller passed.
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnDismissProgress by rememberUpdatedState(onDismissProgress)
    val currentOnDismissed by rememberUpdatedState(onDismissed)

    // Applied to an overlay on top of the content, not to the page box itself.
    val gestures = Modifier.tapOrDismiss(
        onTap = { currentOnTap() },
        dragY = { dragY },
        setDragY = { dragY = it },
        onDismissProgress = { currentOnDismissProgress(it) },
        onDismiss = { currentOnDismissed() },
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Only this inner box is offset; the outer box stays fixed, so dragging moves the content
        // while the page keeps its slot.
        Box(
            Modifier.fillMaxSize().offset { IntOffset(0, dragY.roundToInt()) },
            contentAlignment = Alignment.Center,
        ) {
            if (factory != null) {
                GalleryPlayer(
                    factory = factory,
                    durationMs = durationMs,
                    controlsVisible = controlsVisible,
                    inCall = inCall,
                    onToggled = onInteract,
                    onScrubbing = onScrubbing,
                    modifier = gestures,
                )
            } else {
                // The cached bitmap is the initial value, so a poster already in cache shows on
                // the first frame; only on a cache miss is the suspend loader awaited. Keyed on
                // poster, so a new poster restarts the load, and a null poster leaves nothing
                // drawn.
                val image by produceState<ImageBitmap?>(poster?.let { cachedThumbnail(it) }, poster) {
                    value = poster?.let { cachedThumbnail(it) }
                    if (value == null && poster != null) {
                        value = thumbnail(poster)
                    }
                }
                image?.let {
                    Image(it, L("editor.video"), Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                }
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp).semantics { contentDescription = L("attach.loadingVideo") },
                        color = Color.White,
                    )
                }
                // Declared last so it is on top of the image and spinner and receives the taps and
                // drags.
                Box(Modifier.matchParentSize().then(gestures))
            }
        }
    }
}

/**
 * Every piece of state below is keyed on factory, so a new factory resets errors, position, scrub
 * and play state and builds a fresh player instead of carrying over the old one.
 */
@Composable
private fun GalleryPlayer(
    factory: DataSource.Factory,
    durationMs: Long,
    controlsVisible: Boolean,
    inCall: Boolean,
    onToggled: () -> Unit,
    onScrubbing: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    var errored by remember(factory) { mutableStateOf(false) }
    var playing by remember(factory) { mutableStateOf(true) } // starts playing
    var position by remember(factory) { mutableLongStateOf(0L) }
    // Seeded from the caller's duration so the slider and total time work before the player knows
    // the length.
    var duration by remember(factory) { mutableLongStateOf(durationMs) }
    // Non-null while the user drags the slider; it then overrides the polled position as the
    // displayed fraction.
    var scrub by remember(factory) { mutableStateOf<Float?>(null) }
    val interact by rememberUpdatedState(onToggled)

    // The URI is the same fixed value for every page; what bytes are read is decided by the
    // DataSource the given factory creates.
    val player = remember(factory) {
        ExoPlayer.Builder(context).build().apply {
            val source = ProgressiveMediaSource.Factory(factory).createMediaSource(
                MediaItem.Builder().setUri(Uri.parse("exampleapp://video")).build(),
            )
            setMediaSource(source)
            playWhenReady = true
            prepare()
        }
    }

    // A change of the call state may stop playback; reflect that in the controls.
    val audio = remember(player) { VideoCallAudio(player, inCall) }
    // Reruns each time inCall changes; when callChanged reports true, the controls switch to the
    // paused look and the caller is told about the interaction.
    LaunchedEffect(audio, inCall) {
        if (audio.callChanged(inCall)) {
            playing = false
            interact()
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(player, lifecycle) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                errored = true
            }

            // At the end the player is paused and rewound, and position is set to 0 right away so
            // the slider resets without waiting for the next poll.
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    player.pause()
                    player.seekTo(0L)
                    position = 0L
                    playing = false
                    interact()
                }
            }
        }
        // Only pauses when the host pauses; nothing resumes on ON_RESUME, so the user must press
        // play again.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                player.pause()
                playing = false
            }
        }
        player.addListener(listener)
        lifecycle.addObserver(observer)
        // Runs when player or lifecycle change or the page leaves composition; the listener is
        // removed before release so no callback reaches a released player.
        onDispose {
            lifecycle.removeObserver(observer)
            player.removeListener(listener)
            player.release()
        }
    }

    // Polls every 200 ms for as long as this player exists. Position is left alone during a scrub
    // so the thumb does not jump back under the finger, and duration is taken only when positive,
    // since ExoPlayer reports a negative value until the length is known.
    LaunchedEffect(player) {
        while (true) {
            if (scrub == null) position = player.currentPosition
            val d = player.duration
            if (d > 0) duration = d
            delay(200)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (errored) {
            Text(
                text = L("attach.playVideoFailed"),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
            )
        } else {
            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        this.player = player
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                    }
                },
                update = { view -> if (view.player !== player) view.player = player },
                modifier = Modifier.fillMaxSize().semantics { contentDescription = L("editor.video") },
            )
        }

        // A transparent layer above the video so taps and drags reach the Compose gesture
        // detectors; the controls come after it and so sit on top and take their own clicks.
        Box(Modifier.matchParentSize().then(modifier))

        AnimatedVisibility(
            visible = controlsVisible && !errored,
            modifier = Modifier.matchParentSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier.align(Alignment.Center)
                        .size(84.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.45f))
                        .border(0.5.dp, Color.White.copy(alpha = 0.25f), CircleShape)
                        .clickable(role = Role.Button) {
                            // Resuming sets playWhenReady instead of calling play so the state
                            // flag and the player both flip here; playing is then inverted to
                            // match.
                            if (playing) player.pause() else player.playWhenReady = true
                            playing = !playing
                            interact()
                        }
                        .semantics {
                            contentDescription = if (playing) L("attach.pause") else L("attach.play")
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        if (playing) TruchiIcons.run { pause } else TruchiIcons.run { play },
                        null,
                        Modifier.size(38.dp),
                        Color.White,
                    )
                }

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                        .windowInsetsPadding(
                            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom),
                        )
                        .padding(start = 16.dp, end = 8.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // A scrub value wins; otherwise position over duration, clamped to 0..1,
                        // or 0 while duration is unknown. Example: position 15000 and duration
                        // 60000 give 0.25.
                        val fraction = scrub ?: duration.takeIf { it > 0 }
                            ?.let { (position.toFloat() / it).coerceIn(0f, 1f) } ?: 0f
                        // Disabled until a positive duration exists. The first change of a drag
                        // reports onScrubbing(true) once, since scrub is still null then.
                        Slider(
                            value = fraction,
                            onValueChange = { f ->
                                if (scrub == null) onScrubbing(true)
                                scrub = f
                            },
                            enabled = duration > 0,
                            onValueChangeFinished = {
                                scrub?.let { f -> position = (f * duration).toLong(); player.seekTo(position) }
                                scrub = null
                                onScrubbing(false)
                                interact()
                            },
                            colors = SliderDefaults.colors(
                                thumbColor = Color.White,
                                activeTrackColor = Color.White,
                                inactiveTrackColor = Color.White.copy(alpha = 0.3f),
                            ),
                        )
                        // Elapsed time is derived from fraction, so during a scrub it shows the
                        // time being chosen, not the playing time.
                        Row(Modifier.fillMaxWidth()) {
                            Text(
                                clockDuration((duration * fraction).toLong()),
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 11.sp,
                            )
                            Box(Modifier.weight(1f))
                            Text(
                                clockDuration(duration),
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 11.sp,
                            )
                        }
                    }
                    // Icon and label follow audio.muted; each press toggles through audio and
                    // counts as an interaction.
                    OverlayButton(
                        if (audio.muted) TruchiIcons.muted else TruchiIcons.sound,
                        if (audio.muted) L("attach.unmute") else L("attach.mute"),
                        {
                            audio.toggleMute()
                            interact()
                        },
                    )
                }
            }
        }

        // Shown above the controls whenever audio.notice is set, whether or not the controls are
        // visible, and hidden once playback has failed.
        if (audio.notice && !errored) {
            CallMutedNotice(
                {
                    audio.toggleMute()
                    interact()
                },
                Modifier.align(Alignment.TopCenter)
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
                    .padding(top = 64.dp),
            )
        }
    }
}

/**
 * Two independent pointerInput blocks, one for taps and one for vertical drags, both keyed on Unit
 * so they start once; state is passed as getter and setter lambdas so the blocks always see the
 * current drag offset.
 */
private fun Modifier.tapOrDismiss(
    onTap: () -> Unit,
    dragY: () -> Float,
    setDragY: (Float) -> Unit,
    onDismissProgress: (Float) -> Unit,
    onDismiss: () -> Unit,
): Modifier = pointerInput(Unit) {
    detectTapGestures(onTap = { onTap() })
}.pointerInput(Unit) {
    coroutineScope {
        // Animates the page back into place when the drag does not dismiss it.
        fun settle() {
            launch {
                // Animates from wherever the drag stopped back to 0, reporting dismiss progress on
                // each frame so the caller's fade follows the page back.
                animate(dragY(), 0f) { value, _ ->
                    setDragY(value)
                    onDismissProgress((abs(value) / size.height).coerceIn(0f, 1f))
                }
            }
        }
        // Releasing past a quarter of the height dismisses; for a height of 2000 px, a drag of 600
        // px passes the 500 px mark and dismisses, while 400 px settles back. A cancelled drag
        // always settles.
        detectVerticalDragGestures(
            onDragEnd = {
                if (abs(dragY()) > size.height / 4f) onDismiss() else settle()
            },
            onDragCancel = { settle() },
            onVerticalDrag = { change, dragAmount ->
                change.consume()
                val y = dragY() + dragAmount
                setDragY(y)
                onDismissProgress((abs(y) / size.height).coerceIn(0f, 1f))
            },
        )
    }
}

/*
 * Plays a video from a DataSource.Factory in an ExoPlayer-backed PlayerView and can lay a
 * pill-shaped, tappable notice over it. VideoSurface builds and prepares one player per factory. A
 * listener on that player sets a failure flag, and the layout reads the flag to swap the player
 * view for an error text. The player pauses when the hosting lifecycle pauses and is released when
 * the effect is disposed. Call state goes to a VideoCallAudio built around the player; its notice
 * flag decides whether CallMutedNotice is drawn, and a tap on the notice goes to toggleMute.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import androidx.media3.ui.PlayerView
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.core.i18n.L

@Composable
fun CallMutedNotice(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A 50 percent corner size gives full semicircular ends, so at the 34dp height the radius is
    // 17dp; clip and border share this shape so their outlines match.
    val shape = RoundedCornerShape(50)
    Row(
        modifier
            .height(34.dp)
            .clip(shape)
            .background(Color.Black.copy(alpha = 0.55f))
            .border(0.5.dp, Color.White.copy(alpha = 0.25f), shape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics {
                contentDescription = L("attach.mutedDuringCall")
                // The accessibility click action runs the same callback as a tap and returns true
                // to report the action as handled.
                onClick(L("attach.unmute")) { onClick(); true }
            }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Row's semantics already describe the control, so the icon gets no description of its
        // own.
        Icon(
            TruchiIcons.muted,
            contentDescription = null,
            Modifier.size(16.dp),
            tint = Color.White,
        )
        Text(
            L("attach.mutedDuringCall"),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun VideoSurface(
    factory: DataSource.Factory,
    modifier: Modifier = Modifier,
    inCall: Boolean = false,
    controls: Boolean = true,
) {
    val context = LocalContext.current
    // Set when playback fails; an error text is shown instead of the player.
    val failed = remember(factory) { mutableStateOf(false) }
    val player = remember(factory) {
        ExoPlayer.Builder(context).build().apply {
            // The URI is fixed; the bytes come from data sources created by the given factory.
            setMediaSource(ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri("vellabex://video")))
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) { failed.value = true }
            })
            // Setting playWhenReady before prepare makes playback start as soon as the player is
            // ready.
            playWhenReady = true
            prepare()
        }
    }
    // Remembered per player and built with the inCall value seen at that moment.
    val audio = remember(player) { VideoCallAudio(player, inCall) }
    // Runs on first composition and again each time inCall changes, passing the new value.
    LaunchedEffect(audio, inCall) { audio.callChanged(inCall) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on player, so when a new factory yields a new player, this onDispose releases the old
    // one.
    DisposableEffect(player, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) player.pause()
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // The observer is removed before release, so no later pause event reaches a released
            // player.
            player.release()
        }
    }
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (failed.value) {
            Text(
                L("attach.playVideoFailed"),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Returning early leaves out both the player view and the call notice.
            return@Box
        }
        AndroidView(
            modifier = Modifier.fillMaxSize().semantics { contentDescription = L("editor.video") },
            factory = { PlayerView(it).apply { this.player = player; useController = controls; setShowNextButton(false); setShowPreviousButton(false); setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING) } },
        )
        if (audio.notice) {
            CallMutedNotice(
                onClick = audio::toggleMute,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 12.dp),
            )
        }
    }
}

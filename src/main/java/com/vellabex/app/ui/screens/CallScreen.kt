/*
 * Draws the phone-call interface in Jetpack Compose. CallScreen shows the video stage only when
 * video is requested and an EGL context is present; otherwise it shows the audio layout. Both
 * layouts reuse one controls lambda, the status line, the waiting-call banner, the resume pill and
 * the minimize button. Helper composables change the window and activity (light bar icons,
 * portrait lock, hidden status bar) when they enter composition and undo it on dispose. CallClock
 * redraws elapsed time from a half-second poll. The only state kept here is that tick and the
 * route menu's expanded flag; every action goes straight to the caller's callbacks.
 */
package com.vellabex.app.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import org.webrtc.VideoTrack
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.vellabex.app.call.AudioRoute
import com.vellabex.app.call.CallPhase
import com.vellabex.app.call.CallState
import com.vellabex.app.call.CallVideo
import com.vellabex.app.call.EndedCall
import com.vellabex.app.call.WaitingCall
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.CallHistory
import kotlinx.coroutines.delay
import org.webrtc.EglBase

// Call UIs:
// - CallScreen: full-screen black backdrop with the incoming/outgoing or in-call layout (avatar,
//   name, status line or live clock, round buttons), or the video stage. Opaque => touches
//   don't pass through.
// - CallInProgressBar: green bar shown while the call screen is minimized; tap to return.
// - EndedCallCard: ended-call card with the reason line; tap to close.
private val Red = Color(0xFFFF3B30)
/**
 * Fill for the accept button.
 */
private val Green = Color(0xFF34C759)
/**
 * Used for errors, the waiting banner, the ended-call reason, and the muted and camera-off
 * highlights.
 */
private val Orange = Color(0xFFFF9500)
/**
 * Highlight colour for the status text while reconnecting, on hold or interrupted by the other
 * side.
 */
private val Warning = Color(0xE6FFCC00)
/**
 * Internal rather than private, so other code in the module can reuse this secondary-text colour.
 * Here it colours the ended label and the normal status text.
 */
internal val Dim = Color.White.copy(alpha = 0.72f)
/**
 * Translucent fill for round buttons in their normal, not-highlighted state.
 */
private val Glass = Color.White.copy(alpha = 0.20f)

/** Ticks the elapsed time since [since] every half second (re-created per call). */
@Composable
fun CallClock(since: Long?, content: @Composable (String) -> Unit) {
    // Emits nothing until the call connects, so callers can pass connectedAt as it is without
    // checking it first.
    if (since == null) return
    // Kept in Compose state so that each write below recomposes the content with a fresh string.
    var now by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    // Keyed on since, so a new start time restarts the loop. When CallClock leaves composition the
    // coroutine is cancelled at delay, which ends the otherwise endless loop.
    LaunchedEffect(since) {
        while (true) {
            now = SystemClock.elapsedRealtime()
            // Polling twice a second means the shown second is never more than about half a second
            // behind the real elapsed time.
            delay(500)
        }
    }
    // Integer division floors the value. For example, since = 10_000 and now = 12_999 give 2999 /
    // 1000 = 2 seconds.
    val seconds = ((now - since) / 1000L).toInt()
    // now is first captured by remember and only refreshed after the effect starts, so a later
    // since can briefly give a negative difference. It is clamped to 0 before formatting.
    content(CallHistory.duration(if (seconds < 0) 0 else seconds))
}

/**
 * Bar shown while the call screen is minimized. It shows the call kind, the peer's name, and
 * either the running clock or the status text.
 */
@Composable
fun CallInProgressBar(state: CallState, onTap: () -> Unit) {
    // background comes before statusBarsPadding, so the green fills the status-bar area as well.
    // clickable also comes before the padding, so the whole bar, insets included, is the tap
    // target.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .background(Green.copy(alpha = 0.92f), RectangleShape)
                .clickable(
                    role = Role.Button,
                    onClickLabel = L("call.returnToCall"),
                    onClick = onTap,
                )
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative icon: its description is null because the row already carries a click label.
        Icon(
            imageVector = if (state.isVideo) TruchiIcons.video else TruchiIcons.phone,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) takes all spare width, pushing the "return" text to the far end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = state.peerName.ifEmpty { L("call.inCall") },
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                fontSize = 15.sp,
                maxLines = 1,
            )
            // Once connected, the clock replaces the status text. Before that, the status text
            // appears only when it is non-empty, and the bar is otherwise one line.
            val since = state.connectedAt
            if (since != null) {
                CallClock(since = since) {
                    Text(text = it, color = Color.White, fontWeight = FontWeight.Medium, fontSize = 13.sp)
                }
            } else if (state.statusText.isNotEmpty()) {
                Text(text = state.statusText, color = Color.White, fontSize = 12.sp)
            }
        }
        Text(text = L("call.return"), color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
    }
}

/**
 * Full call screen. The video stage is used only when state.showVideo is set and eglContext is
 * non-null; in every other case the audio layout is drawn. The video parameters have defaults, so
 * audio-only callers can leave them out.
 */
@Composable
fun CallScreen(
    state: CallState,
    avatar: ImageBitmap?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onHangUp: () -> Unit,
    onMute: () -> Unit,
    onSpeaker: () -> Unit,
    onRouteSelect: (AudioRoute) -> Unit,
    onMinimize: () -> Unit,
    onWaitingDecline: () -> Unit,
    onWaitingAcceptEnd: () -> Unit,
    onResume: () -> Unit,
    // Video-call fields.
    video: CallVideo = CallVideo(),
    eglContext: EglBase.Context? = null,
    onToggleVideo: () -> Unit = {},
    onSwitchCamera: () -> Unit = {},
    onVideoSizeChanged: (Int, Int) -> Unit = { _, _ -> },
) {
    // While a call is ringing in, back is not intercepted here, so it cannot minimize an
    // unanswered call. In every other phase, back minimizes.
    BackHandler(enabled = state.phase != CallPhase.INCOMING) { onMinimize() }
    // Light system-bar icons over the black backdrop, portrait orientation, and no status bar
    // over full-screen video.
    LightSystemBarIcons()
    // Called before the layout branch, so the portrait lock and light icons apply to both layouts
    // and are undone only when CallScreen leaves composition.
    PortraitWhileShown()
    // Uses the same condition as the branch below, so the status bar is hidden only when the video
    // stage is really drawn.
    HiddenStatusBar(state.showVideo && eglContext != null)

    // Built once and handed to whichever layout is chosen, so both place the identical control
    // row.
    val controls = @Composable {
        Controls(
            state,
            onAccept,
            onDecline,
            onHangUp,
            onMute,
            onSpeaker,
            onRouteSelect,
            onToggleVideo,
            onSwitchCamera,
        )
    }
    // Without an EGL context there is nothing to render video into, so a video call falls back to
    // the audio layout.
    if (state.showVideo && eglContext != null) {
        VideoStage(
            state,
            video,
            eglContext,
            onMinimize,
            onWaitingDecline,
            onWaitingAcceptEnd,
            onResume,
            onVideoSizeChanged,
            controls,
        )
        // Early return so that only one of the two layouts is composed per pass.
        return
    }

    // Audio layout: full-screen black backdrop + the peer's avatar as a big circle with a fine
    // white ring, centered name, status line, and centered round buttons at the bottom.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).clickable(enabled = false) {}.statusBarsPadding().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header row holding the minimize button at the top left.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // An incoming call gets a 34 dp spacer, the same size as MinimizeButton. This keeps
            // the header height, and so the avatar position, unchanged when the phase moves on.
            if (state.phase != CallPhase.INCOMING) {
                MinimizeButton(onMinimize)
            } else {
                Spacer(Modifier.height(34.dp))
            }
        }

        // Shown only while a second call is waiting.
        state.waiting?.let {
            WaitingCallBanner(
                call = it,
                onDecline = onWaitingDecline,
                onAcceptAndEndCurrent = onWaitingAcceptEnd,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        // This spacer and the one before the controls share the free height equally, which centres
        // the avatar, name and status block between header and controls.
        Spacer(Modifier.weight(1f))
        // Large avatar with a fine white ring.
        Box(
            modifier =
                Modifier.size(132.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.White.copy(alpha = 0.2f), CircleShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // The Avatar is drawn inside the clipped 132 dp box, so any square photo appears as a
            // circle.
            Avatar(name = state.peerName, size = 132.dp, photo = avatar)
        }
        Spacer(Modifier.height(20.dp))
        // Falls back to a generic label when the peer's name is empty. Long names wrap to at most
        // two lines and then ellipsize.
        Text(
            text = state.peerName.ifEmpty { L("call.contact") },
            modifier = Modifier.padding(horizontal = 28.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            fontSize = 34.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(Modifier.height(8.dp))
        StatusLine(state)
        // Error text appears only when errorText is non-null. The spacer sits inside the let
        // block, so no gap is left when there is no error.
        state.errorText?.let {
            Spacer(Modifier.height(24.dp))
            Text(
                text = it,
                color = Orange,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
        }
        // "Resume" pill while the call is on hold.
        if (state.held) {
            // Spacer inside the held branch, so the gap disappears together with the pill.
            Spacer(Modifier.height(24.dp))
            ResumePill(onResume)
        }
        Spacer(Modifier.weight(1f))
        // Renders the shared control row for the current phase.
        controls()
        // Fixed bottom margin under the controls, on top of the navigation-bar padding.
        Spacer(Modifier.height(36.dp))
    }
}

/** The call controls for the current phase (shared by the audio and video layouts). */
@Composable
private fun Controls(
    state: CallState,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onHangUp: () -> Unit,
    onMute: () -> Unit,
    onSpeaker: () -> Unit,
    onRouteSelect: (AudioRoute) -> Unit,
    onToggleVideo: () -> Unit,
    onSwitchCamera: () -> Unit,
) {
    // An exhaustive when over CallPhase. IDLE draws nothing, so the control area is empty outside
    // a call.
    when (state.phase) {
        CallPhase.INCOMING -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(48.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Decline sits on the left and accept on the right. Both use the larger 68 dp
                // size.
                RoundButton(TruchiIcons.callEnd, L("call.decline"), Red, Color.White, 68.dp, onDecline)
                RoundButton(TruchiIcons.phone, L("call.accept"), Green, Color.White, 68.dp, onAccept)
            }
        }
        // Outgoing, connecting and connected calls share one row. Only its contents vary with
        // mute, route, camera-flip availability and camera state.
        CallPhase.CONNECTING,
        CallPhase.OUTGOING,
        CallPhase.CONNECTED,
        -> {
            // mic · audio route · (camera flip) · camera on/off · hang-up; the gaps tighten when
            // the camera-flip button is shown.
            val gap = if (state.canFlipCamera) 14.dp else 28.dp
            // With the flip button shown, for example, there are five buttons: 56 × 4 + 68 = 292
            // dp plus 4 × 14 dp of gaps, totalling 348 dp. Without it there are four buttons: 236
            // dp plus 3 × 28 = 320 dp.
            Row(horizontalArrangement = Arrangement.spacedBy(gap), verticalAlignment = Alignment.CenterVertically) {
                // The icon, label and fill all follow state.muted. The label names the action a
                // tap performs, and orange marks the muted state.
                RoundButton(
                    if (state.muted) TruchiIcons.micOff else TruchiIcons.mic,
                    if (state.muted) L("call.unmute") else L("call.mute"),
                    if (state.muted) Orange.copy(alpha = 0.85f) else Glass,
                    Color.White,
                    56.dp,
                    onMute,
                )
                // Speaker toggle, or a route menu when a headset is connected.
                RouteButton(state, onSpeaker, onRouteSelect)
                // The flip button exists only when state.canFlipCamera is true. Its label names
                // the camera a tap switches to.
                if (state.canFlipCamera) {
                    RoundButton(
                        TruchiIcons.switchCamera,
                        if (state.frontCamera) L("call.useBackCamera") else L("call.useFrontCamera"),
                        Glass,
                        Color.White,
                        56.dp,
                        onSwitchCamera,
                    )
                }
                // Orange marks the camera being off, so here the highlight means "off", the
                // opposite sense from the mute button.
                RoundButton(
                    if (state.videoEnabled) TruchiIcons.video else TruchiIcons.videoOff,
                    if (state.videoEnabled) L("call.cameraTurnOff") else L("call.cameraTurnOn"),
                    if (state.videoEnabled) Glass else Orange.copy(alpha = 0.85f),
                    Color.White,
                    56.dp,
                    onToggleVideo,
                )
                // Hang-up uses the 68 dp size, like accept and decline.
                RoundButton(TruchiIcons.callEnd, L("call.hangUp"), Red, Color.White, 68.dp, onHangUp)
            }
        }
        CallPhase.IDLE -> {}
    }
}

/** Round icon button; the label is both the click label and the content description. */
@Composable
private fun RoundButton(
    icon: ImageVector,
    label: String,
    containerColor: Color,
    tint: Color,
    size: Dp,
    onClick: () -> Unit,
) {
    // clip comes before background, so the rectangle fill is cut to a circle. The click region is
    // clipped the same way.
    Box(
        modifier =
            Modifier.size(size)
                .clip(CircleShape)
                .background(containerColor, RectangleShape)
                .clickable(
                    role = Role.Button,
                    onClickLabel = label,
                    onClick = onClick,
                ).semantics {
                    contentDescription = label
                },
        contentAlignment = Alignment.Center,
    ) {
        // The icon size follows the button size: 68 dp buttons get 32 dp icons, and 56 dp buttons
        // get 26 dp.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(if (size > 60.dp) 32.dp else 26.dp),
        )
    }
}

/** Speaker toggle, or an output picker while a headset is connected. */
@Composable
private fun RouteButton(state: CallState, onSpeaker: () -> Unit, onRouteSelect: (AudioRoute) -> Unit) {
    // Remembered per RouteButton, so the menu closes whenever this button leaves composition.
    var expanded by remember { mutableStateOf(false) }
    val audio = state.audio
    // True only for the speaker route. It drives both the inverted colours and the toggle label.
    val speaker = audio.current == AudioRoute.SPEAKER
    // Bluetooth, wired and speaker each have their own icon. Any other route falls to the
    // speaker-off icon.
    val icon =
        when (audio.current) {
            AudioRoute.BLUETOOTH -> TruchiIcons.bluetooth
            AudioRoute.WIRED -> TruchiIcons.headset
            AudioRoute.SPEAKER -> TruchiIcons.sound
            else -> TruchiIcons.speakerOff
        }
    // With a headset, the label names the current route, because a tap opens a menu. Without one,
    // it names the toggle's result: speaker on gives "speaker off".
    val label =
        if (audio.hasHeadset) {
            L("call.audioOutput", "route" to audio.current.label)
        } else if (speaker) {
            L("call.speakerOff")
        } else {
            L("call.speakerOn")
        }
    // The Box anchors the dropdown to the button's position.
    Box {
        // While on speaker, the button turns near-white with a black icon.
        RoundButton(
            icon,
            label,
            if (speaker) Color.White.copy(alpha = 0.9f) else Glass,
            if (speaker) Color.Black else Color.White,
            56.dp,
        ) {
            // A tap opens the menu when a headset is present; otherwise it calls onSpeaker
            // directly, and the menu is never expanded.
            if (audio.hasHeadset) expanded = true else onSpeaker()
        }
        // Dismissing outside the menu just clears expanded, with no route change.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // One item per available route, in the list's order. The current route gets a check
            // mark appended after two spaces.
            for (route in audio.available) {
                // The menu is closed before the selection is reported.
                DropdownMenuItem(
                    text = { Text(route.label + if (route == audio.current) "  \u2713" else "") },
                    onClick = {
                        expanded = false
                        onRouteSelect(route)
                    },
                )
            }
        }
    }
}

/**
 * Ended-call card: the peer's avatar and name, the ended label and the reason line in orange;
 * tap anywhere to close.
 */
@Composable
fun EndedCallCard(call: EndedCall, avatar: ImageBitmap?, onDismiss: () -> Unit) {
    // The card reuses the same light-icon handling, because it is also drawn on a black backdrop.
    LightSystemBarIcons()
    // The whole card is a single tap target that calls onDismiss.
    Column(
        modifier =
            Modifier.fillMaxSize()
                .background(Color.Black)
                .clickable(onClick = onDismiss, onClickLabel = L("common.close"))
                .statusBarsPadding()
                .navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike the call screen, this avatar has no ring border.
        Box(modifier = Modifier.size(132.dp).clip(CircleShape), contentAlignment = Alignment.TopStart) {
            // Uses the same avatar size as the call screen.
            Avatar(name = call.peerName, size = 132.dp, photo = avatar)
        }
        Spacer(Modifier.height(20.dp))
        Text(
            text = call.peerName.ifEmpty { L("call.contact") },
            color = Color.White,
            fontWeight = FontWeight.Bold,
            fontSize = 34.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        Spacer(Modifier.height(8.dp))
        // A fixed "ended" label in the secondary colour.
        Text(text = L("call.ended"), color = Dim, fontSize = 20.sp)
        Spacer(Modifier.height(24.dp))
        // The reason text from the EndedCall, in orange.
        Text(
            text = call.text,
            color = Orange,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp),
        )
    }
}

/** Portrait while visible, previous orientation restored on dispose. */
@Composable
private fun PortraitWhileShown() {
    // If the view's context is not an Activity itself, the function returns and the orientation is
    // left untouched.
    val activity = LocalView.current.context as? Activity ?: return
    // Keyed on the activity, so the orientation is read once and restored once per activity.
    DisposableEffect(activity) {
        // The previous value must be read before it is overwritten below, or there would be
        // nothing to restore.
        val previous = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onDispose { activity.requestedOrientation = previous }
    }
}

/** Hides the status bar while [hide] is set (full-screen video) and shows it again on dispose. */
@Composable
private fun HiddenStatusBar(hide: Boolean) {
    // The view gives access to both the window and the insets controller.
    val view = LocalView.current
    // Keyed on hide as well. When hide changes, the old effect is disposed (showing the bar if it
    // had hidden it) and a new one applies the new value.
    DisposableEffect(view, hide) {
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowInsetsControllerCompat(it, view) }
        if (hide && controller != null) {
            // With the bar hidden, a swipe brings it back only for a moment over the video.
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.statusBars())
        }
        // Shows the bar only if this effect hid it. An effect created with hide false does nothing
        // on dispose.
        onDispose { if (hide) controller?.show(WindowInsetsCompat.Type.statusBars()) }
    }
}

/** Black backdrop => light system-bar icons; the previous appearance is restored on dispose. */
@Composable
private fun LightSystemBarIcons() {
    // The view gives access to the window and its insets controller.
    val view = LocalView.current
    // Keyed on the view only, so the previous appearance is captured once per view.
    DisposableEffect(view) {
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowInsetsControllerCompat(it, view) }
        // Both flags are read before they are changed. When there is no window, both stay null and
        // nothing is changed or restored.
        val prevStatus = controller?.isAppearanceLightStatusBars
        val prevNav = controller?.isAppearanceLightNavigationBars
        // false selects the appearance meant for dark bars, which means light icons.
        controller?.isAppearanceLightStatusBars = false
        controller?.isAppearanceLightNavigationBars = false
        onDispose {
            // Restores each flag only when it was read successfully.
            if (prevStatus != null) controller?.isAppearanceLightStatusBars = prevStatus
            if (prevNav != null) controller?.isAppearanceLightNavigationBars = prevNav
        }
    }
}

/**
 * Small round chevron button that calls onMinimize. It is used in both the audio and video
 * headers.
 */
@Composable
fun MinimizeButton(onMinimize: () -> Unit) {
    // Same clip-then-background order as RoundButton, with a faint ring drawn on top.
    Box(
        modifier =
            Modifier.size(34.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.45f), RectangleShape)
                .border(0.5.dp, Color.White.copy(alpha = 0.25f), CircleShape)
                .clickable(
                    role = Role.Button,
                    onClickLabel = L("call.showMessages"),
                    onClick = onMinimize,
                ).semantics {
                    // The same string serves as the click label and the content description, as in
                    // RoundButton.
                    contentDescription = L("call.showMessages")
                },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = TruchiIcons.chevronDown,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Solid white pill that calls onResume.
 */
@Composable
fun ResumePill(onResume: () -> Unit) {
    Pill(text = L("call.resume"), filledPrimary = true, onClick = onResume)
}

/** Capsule button used by the resume pill and the waiting-call banner: solid white when
 *  [filledPrimary], translucent white otherwise. */
@Composable
private fun Pill(text: String, filledPrimary: Boolean, onClick: () -> Unit) {
    // RoundedCornerShape(50) is 50 percent of the shorter side, which makes a full capsule for any
    // size.
    Box(
        modifier =
            Modifier.clip(RoundedCornerShape(50))
                .background(if (filledPrimary) Color.White else Color.White.copy(alpha = 0.2f), RectangleShape)
                .clickable(
                    role = Role.Button,
                    onClick = onClick,
                ).padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
        // Text is black on the solid pill and white on the translucent one.
        Text(
            text = text,
            color = if (filledPrimary) Color.Black else Color.White,
            fontWeight = FontWeight.Medium,
            fontSize = 15.sp,
        )
    }
}

/**
 * Incoming call waiting while another one is active: decline it, or end the current call and
 * accept it.
 */
@Composable
fun WaitingCallBanner(
    call: WaitingCall,
    onDecline: () -> Unit,
    onAcceptAndEndCurrent: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to a generic "someone" when the waiting caller has no name.
    val peerName = call.peerName.ifEmpty { L("invite.someone") }
    // The caller's modifier comes first, so its padding lies outside the orange background rather
    // than inside it.
    Column(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Orange.copy(alpha = 0.95f), RectangleShape)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Icon and one of two message strings, chosen by whether the waiting call is video. The
        // peer name is filled into either string.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = if (call.video) TruchiIcons.video else TruchiIcons.phone,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (call.video) L("call.waitingVideo", "name" to peerName) else L("call.waitingVoice", "name" to peerName),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                fontSize = 15.sp,
                maxLines = 2,
            )
        }
        // Decline is the translucent pill; the filled pill ends the current call and accepts the
        // waiting one.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Pill(text = L("call.decline"), filledPrimary = false, onClick = onDecline)
            Pill(
                text = L("call.endAndAccept"),
                filledPrimary = true,
                onClick = onAcceptAndEndCurrent,
            )
        }
    }
}

/**
 * Status line under the caller's name: a live elapsed clock once connected, then the status
 * text (if any), highlighted while reconnecting, on hold or interrupted by the other side.
 */
@Composable
private fun StatusLine(state: CallState) {
    // Also decides the status text size below.
    val since = state.connectedAt
    // Draws nothing until connected, because CallClock returns early for null.
    CallClock(since = since) { clock ->
        Text(text = clock, color = Color.White, fontWeight = FontWeight.Medium, fontSize = 18.sp)
    }
    // The status text is skipped when empty.
    if (state.statusText.isNotEmpty()) {
        Text(
            text = state.statusText,
            color = if (state.reconnecting || state.held || state.statusText == L("call.statusRemoteInterrupted")) {
                Warning
            } else {
                Dim
            },
            fontSize = if (since == null) 20.sp else 15.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp),
        )
    }
}

/**
 * The video layout: the peer's picture over the whole screen, this phone's own picture in a
 * corner, the same header, banners and controls as the audio layout over them.
 */
@Composable
private fun VideoStage(
    state: CallState,
    video: CallVideo,
    eglContext: EglBase.Context,
    onMinimize: () -> Unit,
    onWaitingDecline: () -> Unit,
    onWaitingAcceptEnd: () -> Unit,
    onResume: () -> Unit,
    onVideoSizeChanged: (Int, Int) -> Unit,
    controls: @Composable () -> Unit,
) {
    // The Box draws its children in order: the remote picture first, then the local preview, then
    // the overlay column on top.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Only the remote view reports its frame size, through onVideoSizeChanged. It is never
        // mirrored.
        CallVideoView(video.remote, eglContext, false, onVideoSizeChanged, Modifier.fillMaxSize())
        // The local preview appears only when a local track exists and the camera is on.
        if (video.local != null && state.videoEnabled) {
            // Mirroring follows video.mirrorLocal. The preview is 96 × 128 dp, sits 56 dp below
            // the status bar in the top-end corner, and reports no size.
            CallVideoView(
                video.local,
                eglContext,
                video.mirrorLocal,
                null,
                Modifier.statusBarsPadding().padding(top = 56.dp, end = 16.dp).align(Alignment.TopEnd)
                    .size(width = 96.dp, height = 128.dp).clip(RoundedCornerShape(12.dp)),
            )
        }
        // Overlay carrying the same header, banner, status and controls as the audio layout.
        Column(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The minimize button is always shown here, with no incoming-phase check as in the
            // audio layout.
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) { MinimizeButton(onMinimize) }
            state.waiting?.let {
                WaitingCallBanner(
                    call = it,
                    onDecline = onWaitingDecline,
                    onAcceptAndEndCurrent = onWaitingAcceptEnd,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            // The name is smaller and kept to one line so it covers less of the video.
            Text(
                text = state.peerName.ifEmpty { L("call.contact") },
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = 22.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            StatusLine(state)
            // Error text appears only when present, with no spacer before it.
            state.errorText?.let { Text(it, color = Orange, fontSize = 13.sp, textAlign = TextAlign.Center) }
            // The resume pill appears while on hold, with a smaller gap than in the audio layout.
            if (state.held) {
                Spacer(Modifier.height(16.dp))
                ResumePill(onResume)
            }
            // Pushes the controls to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            // Renders the shared control row for the current phase.
            controls()
            Spacer(Modifier.height(36.dp))
        }
    }
}

/** One video track drawn in a [CallVideoTextureView]; [onSize] hears the frame size. */
@Composable
internal fun CallVideoView(
    track: VideoTrack?,
    eglContext: EglBase.Context,
    mirror: Boolean,
    onSize: ((Int, Int) -> Unit)?,
    modifier: Modifier,
) {
    // factory builds the texture view once. update runs on each recomposition and reapplies the
    // size callback, mirroring and track, so changing any argument rebinds the existing view.
    // onRelease calls release when the view leaves composition.
    AndroidView(
        factory = { CallVideoTextureView(it, eglContext) },
        modifier = modifier,
        onRelease = { it.release() },
        update = {
            it.onFrameSize = onSize
            it.setMirror(mirror)
            it.bind(track)
        },
    )
}

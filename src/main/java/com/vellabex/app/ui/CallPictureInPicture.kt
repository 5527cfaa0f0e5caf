package com.vellabex.app.ui

import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.graphics.drawable.Icon
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import com.vellabex.app.R
import com.vellabex.app.call.CallNotifications
import com.vellabex.app.call.CallPhase
import com.vellabex.app.call.CallState
import com.vellabex.core.i18n.L

private fun params(
    activity: ComponentActivity,
    state: CallState,
    eligible: Boolean,
    aspect: Rational,
): PictureInPictureParams {
    val builder =
        PictureInPictureParams.Builder()
            .setAutoEnterEnabled(eligible)
            .setSeamlessResizeEnabled(false)
            .setAspectRatio(aspect)
    if (eligible) {
        // Label and icon name the action a tap performs, so they flip with state.muted, which is
        // why muted is an effect key below.
        val muteLabel = if (state.muted) L("call.unmute") else L("call.mute")
        val muteIcon = if (state.muted) R.drawable.ic_pip_mic_off else R.drawable.ic_pip_mic
        builder.setActions(
            listOf(
                RemoteAction(
                    Icon.createWithResource(activity, muteIcon),
                    muteLabel,
                    muteLabel,
                    CallNotifications.broadcast(activity, 5, "com.vellabex.app.TOGGLE_CALL_MUTE", state.callId),
                ),
                RemoteAction(
                    Icon.createWithResource(activity, R.drawable.ic_pip_hangup),
                    L("call.hangUp"),
                    L("call.hangUp"),
                    CallNotifications.broadcast(activity, 6, "com.vellabex.app.HANGUP_CALL", state.callId),
                ),
            ),
        )
    } else {
        // setPictureInPictureParams keeps fields left unset by earlier calls, so an explicit empty
        // list is needed to remove the mute and hang-up buttons once the call stops being
        // eligible.
        builder.setActions(emptyList())
    }
    return builder.build()
}

/** A call may shrink into PiP only while it is connecting/connected and showing video. */
fun pipEligible(state: CallState): Boolean =
    state.showVideo && (state.phase == CallPhase.CONNECTING || state.phase == CallPhase.CONNECTED)

/**
 * Shrinks the call into the system Picture-in-Picture window.
 *
 * Eligibility rides [params] through setAutoEnterEnabled: once the call
 * is live AND showing picture, auto-enter is enabled and the mute/hang-up
 * actions are published as system RemoteActions. Seamless resize is
 * switched off. When PiP is still active but the call is no longer
 * eligible, [onEndedWhileShrunk] is invoked.
 */
@Composable
fun rememberCallPip(
    activity: ComponentActivity,
    state: CallState,
    onEndedWhileShrunk: () -> Unit,
): CallPip {
    val pip = remember { CallPip() }

    // Track true PiP entry/exit from the platform, not inferred from state:
    // "call live+picture" only means we are ELIGIBLE — it can't tell
    // whether the window is currently the small mini-window or the
    // full-screen expanded context.
    DisposableEffect(activity) {
        // The listener reports only later changes, so seed from the current mode in case the
        // activity is already shrunk.
        pip.active = activity.isInPictureInPictureMode
        val listener =
            Consumer<PictureInPictureModeChangedInfo> { info ->
                pip.active = info.isInPictureInPictureMode
            }
        activity.addOnPictureInPictureModeChangedListener(listener)
        onDispose { activity.removeOnPictureInPictureModeChangedListener(listener) }
    }

    val eligible = pipEligible(state)

    // Republish the PiP params whenever eligibility, aspect, mute state or
    // the call itself changes.
    LaunchedEffect(eligible, pip.aspect, state.muted, state.callId) {
        // Only the four keys restart this; a change to any other CallState field alone republishes
        // nothing.
        activity.setPictureInPictureParams(
            params(activity = activity, state = state, eligible = eligible, aspect = pip.aspect),
        )
    }

    // The call stopped being eligible while the window is still shrunk →
    // report it to the caller.
    val endedWhileShrunk = pip.active && !eligible
    // Keyed on the boolean, so the callback runs once each time it turns true, not on every
    // recomposition.
    LaunchedEffect(endedWhileShrunk) {
        if (endedWhileShrunk) onEndedWhileShrunk()
    }
    return pip
}

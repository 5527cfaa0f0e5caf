/*
 * Renders the call UI for CallActivity from the engine's call and app-state flows. It first works
 * out which call to display: the active call, or one built from an undeclined announcement. It
 * then picks one of three views: picture-in-picture, the full call screen, or a card for an ended
 * call. Answering and turning on video both ask for permissions through activity.unlockThen. A
 * denied microphone or camera opens a dialog that links to the app's settings page. onDone fires
 * once nothing is left to show and no dialog is open.
 */
package com.vellabex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.vellabex.app.call.CallPhase
import com.vellabex.app.call.CallState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.answerCall
import com.vellabex.app.data.declineFromNotification
import com.vellabex.app.data.dismissEndedCall
import com.vellabex.app.data.endAndAcceptWaitingCall
import com.vellabex.app.data.flipCallCamera
import com.vellabex.app.data.hangupCall
import com.vellabex.app.data.rejectWaitingCall
import com.vellabex.app.data.resumeCall
import com.vellabex.app.data.selectCallRoute
import com.vellabex.app.data.toggleCallMute
import com.vellabex.app.data.toggleCallSpeaker
import com.vellabex.app.data.toggleCallVideo
import com.vellabex.app.ui.AvatarSymbol
import com.vellabex.app.ui.KeepScreenOn
import com.vellabex.app.ui.rememberCallPermissions
import com.vellabex.app.ui.rememberCallPip
import com.vellabex.app.ui.screens.CallScreen
import com.vellabex.app.ui.screens.EndedCallCard
import com.vellabex.app.ui.screens.NoCameraDialog
import com.vellabex.app.ui.screens.NoMicrophoneDialog
import com.vellabex.app.ui.screens.PictureInPictureCall
import com.vellabex.core.i18n.L

@Composable
fun CallContent(engine: ChatEngine, answerRequest: String?, onAnswered: () -> Unit, openConversation: (String) -> Unit, onDone: () -> Unit) {
    // Kept as a State object so toggleVideo can read `call` through the delegate when it runs.
    // That gives it the current value, not one captured at composition.
    val callState = engine.call.collectAsStateWithLifecycle()
    val call by callState
    val state by engine.state.collectAsStateWithLifecycle()
    val activity = LocalContext.current as CallActivity
    val shown = shownCall(call)
    // If no call is shown, this falls back to the announcement's conversation, even when that
    // announcement was declined.
    val conversationId = shown?.conversationId ?: call.announced?.conversationId.orEmpty()
    val conversation = state.conversations.firstOrNull { it.id == conversationId }
    val peerId = conversation?.peerId
    val contactAvatar = peerId?.let { state.avatars[it] }
    val contactSymbol = peerId?.let { state.peers[it]?.avatarSymbol }
    // Decoded contact picture, falling back to the contact's avatar symbol
    val rawAvatar: ImageBitmap? = remember(contactAvatar, contactSymbol) {
        // decodeByteArray returns null for bytes it cannot decode. In that case the contact's
        // avatar symbol is used, and with neither the result is null.
        contactAvatar?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }?.let { bitmap -> bitmap.asImageBitmap() }
            ?: contactSymbol?.let { symbol -> AvatarSymbol(symbol) }
    }
    val showNoMic = rememberSaveable { mutableStateOf(false) }
    val showNoCamera = rememberSaveable { mutableStateOf(false) }
    val permissions = rememberCallPermissions()
    // Reads engine.call.value when invoked, so the video flag is current even when called from the
    // LaunchedEffect below. answerCall runs whatever is granted. Afterwards at most one dialog
    // opens, and a missing microphone takes priority over a missing camera.
    val answer = remember(engine, permissions, activity, showNoMic, showNoCamera) {
        { callId: String ->
            val wantsVideo = shownCall(engine.call.value)?.isVideo == true
            permissions.request(wantsVideo, activity::unlockThen) { mic, camera ->
                engine.answerCall(callId)
                if (!mic) showNoMic.value = true else if (wantsVideo && !camera) showNoCamera.value = true
            }
        }
    }
    val toggleVideo = remember(callState, engine, permissions, activity, showNoCamera) {
        // Turning on / re-enabling video needs CAMERA, granted on demand.
        {
            // Turning video off needs no permission. Only enabling it asks for the camera, and a
            // refusal shows the camera dialog instead of toggling.
            if (call.videoEnabled) engine.toggleCallVideo()
            else permissions.request(true, activity::unlockThen) { _, camera ->
                if (camera) engine.toggleCallVideo() else showNoCamera.value = true
            }
        }
    }
    val callVideo by engine.callVideo.collectAsStateWithLifecycle()
    val pip = rememberCallPip(activity, call) {}
    // Runs again only when answerRequest changes. onAnswered is called before answer starts the
    // permission request.
    LaunchedEffect(answerRequest) {
        val callId = answerRequest ?: return@LaunchedEffect
        onAnswered()
        answer(callId)
    }
    // While picture-in-picture is active, an ended call does not count as ended here. So no ended
    // card appears, and onDone is held off until the window closes.
    val ended = call.ended != null && !pip.active
    val hasPermissionModal = showNoMic.value || showNoCamera.value
    // Keyed on the combined condition, so the effect relaunches only when it flips. onDone fires
    // once each time the condition becomes true.
    LaunchedEffect(shown == null && !ended && !hasPermissionModal) { if (shown == null && !ended && !hasPermissionModal) onDone() }
    KeepScreenOn(shown != null)
    if (pip.active && shown != null) {
        PictureInPictureCall(shown, callVideo, engine.callEgl, pip::onRemoteFrame)
    } else if (shown != null) {
        // A call that is not active is the one built from the announcement. Hanging up then
        // declines it through the notification path rather than calling hangupCall.
        val declining = !call.active
        CallScreen(
            shown,
            rawAvatar,
            onAccept = { answer(shown.callId) },
            onDecline = { engine.declineFromNotification(shown.callId) },
            onHangUp = { if (declining) engine.declineFromNotification(shown.callId) else engine.hangupCall() },
            onMute = engine::toggleCallMute,
            onSpeaker = engine::toggleCallSpeaker,
            onRouteSelect = engine::selectCallRoute,
            onMinimize = { openConversation(conversationId) },
            onWaitingDecline = engine::rejectWaitingCall,
            onWaitingAcceptEnd = engine::endAndAcceptWaitingCall,
            onResume = engine::resumeCall,
            video = callVideo,
            eglContext = engine.callEgl,
            onToggleVideo = toggleVideo,
            onSwitchCamera = engine::flipCallCamera,
            onVideoSizeChanged = pip::onRemoteFrame,
        )
    } else {
        val endedCall = call.ended
        // With no shown call and no ended call, nothing renders here, and the effect above ends
        // the screen.
        if (endedCall != null) EndedCallCard(endedCall, rawAvatar, engine::dismissEndedCall)
    }
    // The first callback closes the dialog and opens this package's application-details settings.
    // The second only closes the dialog.
    if (showNoMic.value) NoMicrophoneDialog({
        showNoMic.value = false
        activity.unlockThen {
            activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.packageName, null)))
        }
    }, { showNoMic.value = false })
    if (showNoCamera.value) NoCameraDialog({
        showNoCamera.value = false
        activity.unlockThen {
            activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.packageName, null)))
        }
    }, { showNoCamera.value = false })
}

/**
 * An active state is returned unchanged. An undeclined announcement becomes a minimal CallState:
 * answering gives CONNECTING with the localized connecting text, and otherwise INCOMING with a
 * blank status. For example, an unanswered video announcement yields INCOMING with media "video".
 * A declined or missing announcement yields null.
 */
private fun shownCall(state: CallState): CallState? {
    if (state.active) return state
    val announced = state.announced?.takeUnless { it.declined } ?: return null
    return CallState(
        phase = if (announced.answering) CallPhase.CONNECTING else CallPhase.INCOMING,
        callId = announced.callId,
        conversationId = announced.conversationId,
        peerName = announced.peerName,
        media = if (announced.video) "video" else "audio",
        statusText = if (announced.answering) L("call.statusConnecting") else "",
    )
}

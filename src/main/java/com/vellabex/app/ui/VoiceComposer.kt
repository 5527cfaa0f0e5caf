/*
 * Records voice notes from the chat composer and plays notes back inside message bubbles, working
 * only through the ChatEngine's `state` and `voice` flows. The start, stop and cancel helpers
 * change the engine's recording together with a shared `since` state. That state holds the
 * elapsed-realtime moment the recording began, and VoiceBar reads it to run its clock. MicButton
 * and rememberQuickVoiceReply check the RECORD_AUDIO permission on each tap and, when it is
 * missing, launch the system request and start only if the user grants it. VoiceBar shows either
 * this chat's live recording or its pending note, and VoiceNotePlayer draws one note's controls
 * against the engine's single player state.
 */
package com.vellabex.app.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoicePlayer
import com.vellabex.app.data.cancelRecording
import com.vellabex.app.data.playVoice
import com.vellabex.app.data.sendVoiceNote
import com.vellabex.app.data.startRecording
import com.vellabex.app.data.stopRecording
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.VoiceNoteUi
import com.vellabex.app.ui.screens.voiceProgressDrag
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.VoiceNotes
import com.vellabex.core.protocol.audioDuration
import com.vellabex.core.session.StoredReply
import kotlinx.coroutines.delay

/** The microphone opens for the open chat (the note quotes [reply]); [since] holds when, for the recording's clock. */
internal fun onStartRecording(engine: ChatEngine, since: MutableState<Any?>, reply: StoredReply? = null) {
    // Without an open conversation nothing is recorded and `since` keeps its old value.
    val open = engine.state.value.openConversationId ?: return
    engine.startRecording(open, reply)
    // The clock starts only if the engine reports a recording after the call; otherwise `since`
    // becomes null, so VoiceBar's ticker never runs.
    since.value = if (engine.state.value.recording != null) SystemClock.elapsedRealtime() else null
}

/**
 * `since` is cleared before the engine call, so VoiceBar's ticker effect, keyed on `since.value`,
 * is relaunched, finds no Long and stops counting.
 */
internal fun onStopRecording(engine: ChatEngine, since: MutableState<Any?>) {
    since.value = null
    engine.stopRecording()
}

/**
 * Same order as stopping: the clock is cleared first, then the engine drops the recording.
 */
internal fun onCancelRecording(engine: ChatEngine, since: MutableState<Any?>) {
    since.value = null
    engine.cancelRecording()
}

/**
 * The composer's microphone: a tap starts a voice note, once the microphone is allowed; a tap
 * while it records stops it (`voiceNote.recordingHint`).
 */
@Composable
internal fun MicButton(engine: ChatEngine, since: MutableState<Any?>) {
    val context = LocalContext.current
    // `start` calls TruchiRootLambda12 with engine, since and code 2; both the already-allowed
    // path and the permission result use it.
    val start = { TruchiRootLambda12(engine, since, 2)() }
    // The launcher calls `start` only when the user grants the microphone; a refusal changes
    // nothing.
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) start() }
    IconButton({
        // The engine state is read at tap time rather than from a collected value, so a recording
        // in progress sends the tap to code 1 instead of a new start; without permission the
        // request is launched and `start` waits for its result.
        if (engine.state.value.recording != null) TruchiRootLambda12(engine, since, 1)()
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) start()
        else ask.launch(Manifest.permission.RECORD_AUDIO)
    }) { Icon(TruchiIcons.mic, L("voiceNote.record"), tint = Truchi.colors.accent) }
}

/** A quick voice reply: the microphone opens, once allowed, for a note quoting the message [quote] names. */
@Composable
internal fun rememberQuickVoiceReply(engine: ChatEngine, since: MutableState<Any?>, quote: () -> StoredReply?): (MessageUi) -> Unit {
    val context = LocalContext.current
    // `quote` is evaluated only when recording starts, so the note quotes whatever `quote` returns
    // at that moment.
    val start = { onStartRecording(engine, since, quote()) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) start() }
    // The permission is checked again on every call, so a change made in Settings since the last
    // tap is seen.
    return {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) start()
        else ask.launch(Manifest.permission.RECORD_AUDIO)
    }
}

/**
 * Over the composer: the recording under way (its clock, cancel, stop; the peer sees it as
 * composing), or the pending note (listen, discard).
 */
@Composable
internal fun VoiceBar(engine: ChatEngine, conversationId: String, since: MutableState<Any?>) {
    val state by engine.state.collectAsState()
    val voice by engine.voice.collectAsState()
    val c = Truchi.colors
    // A recording that belongs to another conversation counts as none here, so this bar shows only
    // this chat's pending note, or nothing.
    val recording = state.recording?.takeIf { it.conversationId == conversationId }
    // Keyed on `recording`, the effect is cancelled and relaunched each time the recording for
    // this chat appears, changes or ends.
    LaunchedEffect(recording) { keepComposing(recording, engine, conversationId) }
    val row = Modifier.fillMaxWidth().background(c.card).padding(horizontal = 6.dp)
    if (recording != null) {
        // The counter is remembered inside the branch, so it restarts at 0 each time a recording
        // appears.
        var seconds by remember { mutableLongStateOf(0L) }
        LaunchedEffect(since.value) {
            // A null `since` (after stop or cancel) ends the effect and leaves `seconds` at its
            // last value.
            val from = since.value as? Long ?: return@LaunchedEffect
            while (true) {
                // Example: if the recording began at 10 000 ms and the clock now reads 12 600 ms,
                // the label shows 2 s; polling every 500 ms keeps it at most about half a second
                // behind.
                seconds = (SystemClock.elapsedRealtime() - from) / 1000
                delay(500)
            }
        }
        Row(row, verticalAlignment = Alignment.CenterVertically) {
            // Cancel passes code 0; stop, two lines below, passes code 1, which is the code
            // MicButton uses when tapped during a recording.
            IconButton({ TruchiRootLambda12(engine, since, 0)() }) { Icon(TruchiIcons.trash, L("common.cancel"), tint = c.danger) }
            Text(VoiceNotes.INSTANCE.recordingLabel(seconds), Modifier.weight(1f), color = c.label, fontSize = 14.sp)
            IconButton({ TruchiRootLambda12(engine, since, 1)() }) { Icon(TruchiIcons.recordStop, L("voiceNote.stopRecording"), tint = c.danger) }
        }
        // Returning here means a pending note is never shown while this chat is recording.
        return
    }
    // With no pending note for this conversation the bar draws nothing.
    val pending = state.pendingVoice?.takeIf { it.conversationId == conversationId } ?: return
    // The player holds one key at a time; PREVIEW means it is playing the pending note, which
    // turns the button into pause.
    val hearing = voice.key == VoicePlayer.PREVIEW
    // `preset` is null when the conversation or its peer is missing or the peer has no disguise
    // preset, and then the disguised send button is hidden.
    val preset = state.conversations.firstOrNull { it.id == conversationId }?.let { state.peers[it.peerId]?.voiceDisguisePreset }
    Row(row, verticalAlignment = Alignment.CenterVertically) {
        // Discarding is disabled while the note is being disguised; in that case the send buttons
        // are also replaced by the wait label.
        IconButton(DiscardVoiceNoteRef(engine), enabled = !pending.disguising) { Icon(TruchiIcons.trash, L("voiceNote.discardPending"), tint = c.danger) }
        IconButton(PreviewVoiceNoteRef(engine)) {
            Icon(if (hearing) TruchiIcons.pause else TruchiIcons.play, L("voiceNote.listenPending"), tint = c.accent)
        }
        Text(VoiceNotes.INSTANCE.pendingLabel(pending.durationMs), Modifier.weight(1f), color = c.label, fontSize = 14.sp)
        if (pending.disguising) Text(L("voiceNote.disguisingWait"), Modifier.weight(1f), color = c.secondaryLabel, fontSize = 12.sp)
        else {
            if (preset != null) TextButton({ engine.sendVoiceNote(disguise = true) }) { Text(L("voiceNote.sendDisguised"), fontSize = 13.sp) }
            TextButton({ engine.sendVoiceNote() }) { Text(L("voiceNote.sendNormal"), fontSize = 13.sp) }
        }
    }
}

/** A voice note's bubble: play or stop, the bar to seek by dragging, the time and the speed. */
@Composable
internal fun VoiceNotePlayer(engine: ChatEngine, conversationId: String, note: VoiceNoteUi, messageId: String) {
    val voice by engine.voice.collectAsState()
    val c = Truchi.colors
    // Only the note the player currently holds shows live position, rate and pause; every other
    // note shows position 0 and its stored length.
    val current = voice.key == note.key
    // While a drag is under way this holds the dragged fraction; null means the bar follows
    // playback.
    val scrub = remember { mutableStateOf<Float?>(null) }
    // The pointerInput block is keyed on Unit and never restarts, so it reads the seek callback
    // through this updated state.
    val seek = rememberUpdatedState<(Float) -> Unit>(SeekVoiceRef(engine))
    // The player's duration wins once it is known (above 0); until then the note's own length is
    // used.
    val duration = if (current && voice.durationMs > 0) voice.durationMs else note.durationMs
    val heard = if (current) voice.positionMs else 0L
    // Example: 3 000 ms heard of 12 000 ms gives 0.25; a zero duration gives 0 instead of dividing
    // by zero, and the coerce keeps the bar within 0..1.
    val fraction = scrub.value ?: if (duration > 0) (heard.toFloat() / duration).coerceIn(0f, 1f) else 0f
    Row(Modifier.widthIn(min = 220.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The tap stops playback only when this note is current and playing; in every other case
        // it calls playVoice for this note. The button is disabled while the note is not playable.
        IconButton({ if (current && voice.playing) StopVoiceRef(engine)() else engine.playVoice(conversationId, note.key, messageId) }, enabled = note.playable) {
            Icon(if (current && voice.playing) TruchiIcons.pause else TruchiIcons.play, L("voiceNote.audio"), tint = c.accent)
        }
        // The spoken description uses remaining = duration − heard; for example, 12 000 and 3 000
        // give 9 000 ms.
        val progress = L("voiceNote.progress", "elapsed" to audioDuration(heard), "remaining" to audioDuration(duration - heard))
        Box(
            Modifier.weight(1f).height(28.dp).semantics { contentDescription = progress }
                .pointerInput(Unit) { awaitEachGesture { voiceProgressDrag(scrub, seek) } },
            contentAlignment = Alignment.Center,
        ) { LinearProgressIndicator(progress = { fraction }, Modifier.fillMaxWidth()) }
        // While this note is current the label counts elapsed time; otherwise it shows the full
        // length.
        Text(audioDuration(if (current) heard else duration), color = c.secondaryLabel, fontSize = 12.sp)
        if (current) {
            val rate = VoiceNotes.INSTANCE.rateLabel(voice.rate)
            // The speed button appears only for the current note, and a tap moves to the rate
            // VoiceNotes gives after the current one.
            TextButton({ SetVoiceRateRef(engine)(VoiceNotes.INSTANCE.nextRate(voice.rate)) }) {
                Text(rate, Modifier.semantics { contentDescription = L("voiceNote.speed", "rate" to rate) }, fontSize = 12.sp)
            }
        }
    }
}

/*
 * Renders a contact chat's info screen as one Compose screen that swaps between sub-pages held in
 * a saveable page state. Settings are read only from ChatInfoUi, and every change goes out through
 * a ChatInfoActions callback. A switch or choice therefore shows its new value only after the
 * caller passes in an updated ChatInfoUi. MainPage keeps local state for the confirmation dialog,
 * the avatar viewer, the inline report card and the nickname draft. Destructive actions run only
 * after their dialog is confirmed. The sound, files and voice disguise pages tie cleanup to their
 * own disposal, and shared row helpers give every page the same layout.
 */
package com.vellabex.app.ui.screens

import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.AvatarSymbol
import com.vellabex.app.ui.CardSection
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.TruchiField
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.api.ReportReason
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AppTone
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.protocol.Tones
import com.vellabex.core.protocol.VoiceDisguise
import com.vellabex.core.session.ChatListText
import com.vellabex.core.session.PeerSettings

/** What chat info shows: the chat, its contact's settings and safety number, and its files. */
class ChatInfoUi(
    val title: String,
    val peerName: String,
    val avatar: ImageBitmap?,
    val mode: ChatInfoMode,
    val peer: PeerSettings,
    val safetyNumber: String?,
    val keyChanged: Boolean,
    val files: List<SharedFileUi>,
    val debugRows: Boolean,
)

/** What chat info does; every action is on the chat it shows. */
class ChatInfoActions(
    val onBack: () -> Unit,
    val onNickname: (String) -> Unit,
    /** (chat, on): EngineToggle's notifications (kind 0) and sounds (kind 1). */
    val onNotifications: (Boolean) -> Unit,
    val onSounds: (Boolean) -> Unit,
    val onMessageSound: (SoundChoice) -> Unit,
    val onCallSound: (SoundChoice) -> Unit,
    /** (tone, ringtone): plays a tone once; onStopPreview stops it. */
    val onPreview: (String, Boolean) -> Unit,
    val onStopPreview: () -> Unit,
    val onDisappearing: (DisappearingOption) -> Unit,
    val onVoiceDisguise: (Int) -> Unit,
    val onCopy: (String) -> Unit,
    val onVerified: (Boolean) -> Unit,
    /** The other phone's QR matched: verified here and there. */
    val onMatched: () -> Unit,
    val onAcceptKey: () -> Unit,
    val onArchive: () -> Unit,
    val onRestore: () -> Unit,
    val onDeleteMessages: (forEveryone: Boolean) -> Unit,
    val onDeleteChat: () -> Unit,
    val onRemove: () -> Unit,
    val onBlock: () -> Unit,
    val onUnblock: () -> Unit,
    val onReport: (ReportReason, String, () -> Unit) -> Unit,
    val onDebugBreak: () -> Unit,
    val onDebugForget: () -> Unit,
    /** A shared file tapped on the files page: a photo opens in the viewer. */
    val onOpenFile: (String) -> Unit = {},
    /** Leaving the files page stops the voice note playing. */
    val onStopVoice: () -> Unit = {},
)

/**
 * The chat's info, opened from the thread header: the contact (avatar, name, nickname), sounds and
 * notifications, the disappearing timer, shared files, the safety number, voice disguise, then
 * archive, clearing, deleting, blocking and reporting. Each row with more opens its page (InfoPage);
 * back returns to the main page, then to the thread. With [safetyFirst] (the key-changed banner's
 * View Number) it opens on the safety number, and back from there returns to the thread.
 */
@Composable
fun ChatInfoScreen(info: ChatInfoUi, actions: ChatInfoActions, safetyFirst: Boolean) {
    // The page survives configuration changes because it uses rememberSaveable, and it starts on
    // SAFETY only when the screen was opened from the key-changed banner.
    var page by rememberSaveable { mutableStateOf(if (safetyFirst) InfoPage.SAFETY else InfoPage.MAIN) }
    // Back leaves the screen from MAIN, and from SAFETY when safetyFirst is set; every other page
    // returns to MAIN. For example, with safetyFirst false, SAFETY goes back to MAIN. With
    // safetyFirst true, TIMER still goes back to MAIN, but SAFETY opened from MAIN leaves the
    // screen.
    val back = { if (page == InfoPage.MAIN || (safetyFirst && page == InfoPage.SAFETY)) actions.onBack() else page = InfoPage.MAIN }
    // The system back gesture and the bar's back icon share the same lambda, so they always behave
    // alike.
    BackHandler(onBack = back)
    val c = Truchi.colors
    Column(Modifier.fillMaxSize().background(c.groupedBackground)) {
        Row(Modifier.fillMaxWidth().background(c.bar).statusBarsPadding().height(56.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(back) { Icon(TruchiIcons.back, L("chat.back"), tint = c.accent) }
            Text(pageTitle(page), color = c.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        // weight(1f) gives the scrolling body all height left under the 56dp bar, and each page's
        // top-level items are spaced 16dp apart.
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            when (page) {
                InfoPage.MAIN -> MainPage(info, actions) { page = it }
                // The stored seconds are resolved to an option, so the timer page can tick the
                // matching row.
                InfoPage.TIMER -> TimerPage(DisappearingOption.resolve(info.peer.disappearingSeconds), actions.onDisappearing)
                InfoPage.FILES -> FilesPage(info.files, actions.onOpenFile, actions.onStopVoice)
                // The page only needs to know whether a verified number exists, not its value.
                InfoPage.SAFETY -> SafetyNumberPage(
                    info.safetyNumber, info.peer.verifiedSafetyNumber != null, info.keyChanged,
                    actions.onCopy, actions.onVerified, actions.onMatched, actions.onAcceptKey,
                )
                // Message tones preview as non-ringtone sounds, and the system picker is limited
                // to notification sounds.
                InfoPage.MESSAGE_SOUND -> SoundPage(
                    SoundChoice(info.peer.messageSound, info.peer.messageSoundName), Tones.message, false, RingtoneManager.TYPE_NOTIFICATION,
                    actions.onMessageSound, actions,
                )
                // Call tones preview with ringtone set, and the system picker lists phone
                // ringtones.
                InfoPage.CALL_SOUND -> SoundPage(
                    SoundChoice(info.peer.callSound, info.peer.callSoundName), Tones.call, true, RingtoneManager.TYPE_RINGTONE,
                    actions.onCallSound, actions,
                )
                InfoPage.VOICE_DISGUISE -> VoiceDisguisePage(VoiceDisguise.resolve(info.peer.voiceDisguisePreset), actions.onVoiceDisguise)
            }
        }
    }
}

/**
 * The when has no else, so the compiler requires a title for every InfoPage value; adding a page
 * without a title will not compile.
 */
private fun pageTitle(page: InfoPage): String = when (page) {
    InfoPage.MAIN -> L("chat.info")
    InfoPage.TIMER -> L("disappearing.header")
    InfoPage.FILES -> L("chatInfo.sharedFiles")
    InfoPage.SAFETY -> L("safety.title")
    InfoPage.MESSAGE_SOUND -> L("chatInfo.messageSound")
    InfoPage.CALL_SOUND -> L("chatInfo.callTone")
    InfoPage.VOICE_DISGUISE -> VoiceDisguise.PICKER_TITLE
}

@Composable
private fun MainPage(info: ChatInfoUi, actions: ChatInfoActions, open: (InfoPage) -> Unit) {
    val c = Truchi.colors
    // Holds which confirmation dialog is open, with null meaning none. Because it uses plain
    // remember, an open dialog is dropped on activity recreation.
    var confirm by remember { mutableStateOf<InfoConfirm?>(null) }
    var avatarShown by remember { mutableStateOf(false) }
    var reporting by remember { mutableStateOf(false) }
    // The draft is keyed on the stored nickname. When the caller's updated nickname arrives, the
    // draft resets to it, and the Save button below disappears.
    var nickname by rememberSaveable(info.peer.nickname) { mutableStateOf(info.peer.nickname) }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Tapping opens the full-size viewer only when there is an avatar image that is not an
        // AvatarSymbol. Otherwise the click is disabled.
        Box(Modifier.clickable(enabled = info.avatar != null && info.avatar !is AvatarSymbol, role = Role.Image) { avatarShown = true }) { Avatar(info.title, 96.dp, info.avatar) }
        Text(info.title, Modifier.padding(top = 8.dp), color = c.label, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        if (info.peer.verifiedSafetyNumber != null) Text(L("chatInfo.verified"), color = c.success, fontSize = 13.sp)
    }
    CardSection {
        Text(L("chatInfo.name"), color = c.secondaryLabel, fontSize = 13.sp)
        Text(info.peerName, color = c.label, fontSize = 17.sp)
        Text(L("chatInfo.nickname"), color = c.secondaryLabel, fontSize = 13.sp)
        // Submitting from the keyboard saves the draft just as the Save button does.
        TruchiField(nickname, { nickname = it }, L("chatInfo.nickname"), onSubmit = { actions.onNickname(nickname) })
        // Save is shown only while the draft differs from the stored nickname.
        if (nickname != info.peer.nickname) PillButton(L("common.save"), { actions.onNickname(nickname) })
    }
    InfoSection(L("chatInfo.soundsHeader"), L("chatInfo.soundsFooter")) {
        SwitchRow(L("chatInfo.notifications"), info.peer.notificationsEnabled, actions.onNotifications)
        SwitchRow(L("chatInfo.sounds"), info.peer.soundsEnabled, actions.onSounds)
        // Each tone row shows the current choice's title and opens its picker page.
        InfoRow(L("chatInfo.messageSound"), Tones.title(info.peer.messageSound, info.peer.messageSoundName, Tones.message)) { open(InfoPage.MESSAGE_SOUND) }
        InfoRow(L("chatInfo.incomingCallTone"), Tones.title(info.peer.callSound, info.peer.callSoundName, Tones.call)) { open(InfoPage.CALL_SOUND) }
    }
    InfoSection(L("disappearing.header"), L("disappearing.footer")) {
        InfoRow(L("disappearing.timer"), DisappearingOption.resolve(info.peer.disappearingSeconds).title) { open(InfoPage.TIMER) }
    }
    CardSection {
        // The value is the file count before any search filter.
        InfoRow(L("chatInfo.sharedFiles"), info.files.size.toString()) { open(InfoPage.FILES) }
        // The row shows a badge only when verified; otherwise its value is an empty string.
        InfoRow(L("safety.title"), if (info.peer.verifiedSafetyNumber != null) L("safety.verifiedBadge") else "") { open(InfoPage.SAFETY) }
        // Accepting a changed key is offered only while the key has changed, and it goes through
        // the confirmation dialog.
        if (info.keyChanged) InfoActionRow(L("chat.acceptKey"), danger = true) { confirm = InfoConfirm.ACCEPT_KEY }
        InfoRow(VoiceDisguise.PICKER_TITLE, VoiceDisguise.shortTitle(VoiceDisguise.resolve(info.peer.voiceDisguisePreset))) { open(InfoPage.VOICE_DISGUISE) }
    }
    // A chat whose peer deleted their account offers only removal. Every other mode offers archive
    // or restore, plus three deletions.
    when (info.mode) {
        ChatInfoMode.PEER_ACCOUNT_DELETED -> InfoSection(null, L("chatInfo.accountDeletedFooter")) {
            InfoActionRow(L("chatInfo.deleteFromHere"), danger = true, onClick = actions.onRemove)
        }
        else -> InfoSection(null, if (info.mode == ChatInfoMode.ARCHIVED) L("chatInfo.archivedFooter") else null) {
            // Archive and restore run at once without confirmation, unlike the deletions below.
            if (info.mode == ChatInfoMode.ARCHIVED) InfoActionRow(L("chatInfo.restoreChat"), onClick = actions.onRestore)
            else InfoActionRow(L("chatInfo.archiveChat"), onClick = actions.onArchive)
            InfoActionRow(ChatDeletion.MESSAGES_FOR_ME.action, danger = true) { confirm = InfoConfirm.CLEAR_FOR_ME }
            InfoActionRow(ChatDeletion.MESSAGES_FOR_EVERYONE.action, danger = true) { confirm = InfoConfirm.CLEAR_FOR_EVERYONE }
            InfoActionRow(ChatDeletion.CHAT.action, danger = true) { confirm = InfoConfirm.DELETE_CHAT }
        }
    }
    // Unblocking runs at once, while blocking needs confirmation.
    InfoSection(L("chatInfo.blockHeader"), L("chatInfo.blockFooter")) {
        if (info.peer.blocked) InfoActionRow(L("chat.unblockContact"), onClick = actions.onUnblock)
        else InfoActionRow(L("chatInfo.blockContact"), danger = true) { confirm = InfoConfirm.BLOCK }
        InfoActionRow(L("chatInfo.reportContact"), danger = true) { reporting = true }
    }
    // The report card opens inline under the block section. When it closes it leaves composition,
    // so its saved reason and details are discarded, and reopening starts fresh.
    if (reporting) ReportCard({ reporting = false }, actions.onReport)
    if (info.debugRows) CardSection {
        InfoActionRow(L("chatInfo.debugBreakRatchet"), onClick = actions.onDebugBreak)
        InfoActionRow(L("chatInfo.debugForgetPeer"), onClick = actions.onDebugForget)
    }

    // Each confirmation picks its title, message and button label. The three deletions take theirs
    // from ChatDeletion, so the row label and button label match.
    confirm?.let { which ->
        val (title, text, action) = when (which) {
            InfoConfirm.CLEAR_FOR_ME -> ChatDeletion.MESSAGES_FOR_ME.let { Triple(it.title, it.message, it.action) }
            InfoConfirm.CLEAR_FOR_EVERYONE -> ChatDeletion.MESSAGES_FOR_EVERYONE.let { Triple(it.title, it.message, it.action) }
            InfoConfirm.DELETE_CHAT -> ChatDeletion.CHAT.let { Triple(it.title, it.message, it.action) }
            InfoConfirm.ACCEPT_KEY -> Triple(L("safety.acceptNewKey"), L("safety.acceptKeyMessage"), L("safety.acceptNewKey"))
            InfoConfirm.BLOCK -> Triple(L("chatInfo.blockTitle"), L("chatInfo.blockMessage"), L("chatInfo.block"))
        }
        // The confirm button is drawn in accent for accepting a key and in the danger color for
        // the other actions.
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { Text(title) },
            text = { Text(text) },
            confirmButton = {
                TextButton({
                    // Clearing confirm first closes the dialog before the action runs, so it
                    // cannot be confirmed twice.
                    confirm = null
                    when (which) {
                        InfoConfirm.CLEAR_FOR_ME -> actions.onDeleteMessages(false)
                        InfoConfirm.CLEAR_FOR_EVERYONE -> actions.onDeleteMessages(true)
                        InfoConfirm.DELETE_CHAT -> actions.onDeleteChat()
                        InfoConfirm.ACCEPT_KEY -> actions.onAcceptKey()
                        InfoConfirm.BLOCK -> actions.onBlock()
                    }
                }) { Text(action, color = if (which == InfoConfirm.ACCEPT_KEY) c.accent else c.danger) }
            },
            dismissButton = { TextButton({ confirm = null }) { Text(L("common.cancel"), color = c.accent) } },
        )
    }
    // The avatar is checked again here because it may have become null while the viewer was open.
    // Tapping the image or outside it closes the viewer.
    if (avatarShown && info.avatar != null) Dialog({ avatarShown = false }) {
        Image(info.avatar, info.title, Modifier.fillMaxWidth().aspectRatio(1f).clickable { avatarShown = false })
    }
}

/** The report, in place under its row: a reason, optional details, and what is sent (chatInfo.reportFooter). */
@Composable
private fun ReportCard(onDismiss: () -> Unit, onReport: (ReportReason, String, () -> Unit) -> Unit) {
    // A new report starts as SPAM with empty details.
    var reason by rememberSaveable { mutableStateOf(ReportReason.SPAM) }
    var details by rememberSaveable { mutableStateOf("") }
    InfoSection(L("chatInfo.reportReason"), L("chatInfo.reportFooter")) {
        // One radio row is drawn for each ReportReason entry, in declaration order.
        ReportReason.entries.forEach { r ->
            Row(Modifier.fillMaxWidth().selectable(r == reason, role = Role.RadioButton) { reason = r }, verticalAlignment = Alignment.CenterVertically) {
                // onClick is null so the whole row's selectable handles the tap and the radio
                // button does not take a second one.
                RadioButton(r == reason, null)
                Text(reasonTitle(r), Modifier.padding(start = 8.dp), color = Truchi.colors.label)
            }
        }
        TruchiField(details, { details = it }, L("chatInfo.reportDetails"))
        // onDismiss is handed to onReport rather than called here. The card stays open until the
        // callee invokes it, for example after the report is sent.
        PillButton(L("chatInfo.reportContact"), { onReport(reason, details, onDismiss) }, style = PillStyle.Danger)
        PillButton(L("common.cancel"), onDismiss, style = PillStyle.Neutral)
    }
}

/**
 * Maps each ReportReason to its localized label.
 */
private fun reasonTitle(reason: ReportReason): String = when (reason) {
    ReportReason.SPAM -> L("chatInfo.reportSpam")
    ReportReason.HARASSMENT -> L("chatInfo.reportHarassment")
    ReportReason.INAPPROPRIATE -> L("chatInfo.reportInappropriate")
    ReportReason.OTHER -> L("chatInfo.reportOther")
}

@Composable
private fun TimerPage(current: DisappearingOption, onChoose: (DisappearingOption) -> Unit) {
    InfoSection(null, L("disappearing.footer")) {
        // Tapping an option only reports it; the page stays open, and the tick moves once the
        // caller updates the stored seconds.
        DisappearingOption.entries.forEach { option -> ChoiceRow(option.title, option == current) { onChoose(option) } }
    }
}

/** The chat's files, newest first, filtered by name as typed; leaving the page stops the voice note playing. */
@Composable
private fun FilesPage(files: List<SharedFileUi>, onOpen: (String) -> Unit, onStopVoice: () -> Unit) {
    // Keyed on Unit, the effect is set up once per visit, and onStopVoice runs when the page
    // leaves composition.
    DisposableEffect(Unit) { onDispose(onStopVoice) }
    var query by rememberSaveable { mutableStateOf("") }
    TruchiField(query, { query = it }, L("chatInfo.searchFiles"))
    // The query is trimmed and matched case-insensitively anywhere in the name, and a blank query
    // matches every file. For example, " Rep " matches "Report.pdf". Matches are sorted newest
    // first by at.
    val shown = files.filter { it.name.contains(query.trim(), ignoreCase = true) }.sortedByDescending { it.at }
    CardSection {
        // The empty message tells apart a chat with no files from a search with no matches.
        if (shown.isEmpty()) Text(L(if (files.isEmpty()) "chatInfo.noFiles" else "chatInfo.noResults"), color = Truchi.colors.secondaryLabel)
        shown.forEach { file ->
            Text(
                L("chatInfo.fileRow", "name" to file.name, "who" to L(if (file.mine) "chatInfo.sentByYou" else "chatInfo.received"), "when" to ChatListText.stamp(file.at)),
                Modifier.fillMaxWidth().clickable(role = Role.Button) { onOpen(file.id) }, color = Truchi.colors.label, fontSize = 15.sp,
            )
        }
    }
}

/**
 * The app's tones with the phone's default and a sound picked from the system (PickSystemSound);
 * a tap chooses and previews one, leaving the page stops the preview.
 */
@Composable
private fun SoundPage(current: SoundChoice, tones: List<AppTone>, ringtone: Boolean, systemType: Int, onChoose: (SoundChoice) -> Unit, actions: ChatInfoActions) {
    // Keyed on Unit, the effect starts once per visit; its disposal is whatever
    // ChatInfoSoundPickerDisposable builds from onStopPreview.
    DisposableEffect(Unit) { ChatInfoSoundPickerDisposable(actions.onStopPreview) }
    val context = LocalContext.current
    // A null uri, such as from a cancelled picker, changes nothing.
    val pick = rememberLauncherForActivityResult(PickSystemSound()) { uri: Uri? ->
        if (uri != null) {
            // System sounds are stored as Tones.SYSTEM_PREFIX followed by the uri string, which is
            // how systemUri recognises them below.
            val sound = Tones.SYSTEM_PREFIX + uri
            // The title lookup is wrapped in runCatching, so a failure or missing ringtone stores
            // a null name instead of crashing. The choice is saved before the preview plays.
            onChoose(SoundChoice(sound, runCatching { RingtoneManager.getRingtone(context, uri)?.getTitle(context) }.getOrNull()))
            actions.onPreview(sound, ringtone)
        }
    }
    CardSection {
        // The phone default is stored as a null sound. Choosing it stops any preview and plays
        // nothing.
        ChoiceRow(Tones.PHONE_TITLE, current.sound == null) {
            actions.onStopPreview()
            onChoose(SoundChoice(null, null))
        }
        // Tapping an app tone both chooses it and previews it, using the ringtone flag passed in
        // for this page.
        tones.forEach { tone ->
            ChoiceRow(tone.title, current.sound == tone.id) {
                onChoose(SoundChoice(tone.id, tone.title))
                actions.onPreview(tone.id, ringtone)
            }
        }
        // The last row is ticked and titled with the chosen system sound only when the current
        // sound parses as a system uri. Otherwise it shows the generic "other" title.
        val system = Tones.systemUri(current.sound) != null
        ChoiceRow(if (system) Tones.title(current.sound, current.name, tones) else Tones.OTHER_TITLE, system) {
            // The picker opens filtered to this page's sound type, with the current system sound
            // preselected when there is one.
            pick.launch(PickSystemSound.Ask(systemType, Tones.systemUri(current.sound)?.let(Uri::parse), Tones.OTHER_TITLE))
        }
    }
}

/**
 * The presets to choose from, then the listening preview (VoiceDisguisePreview): the sample or one's
 * own try, played as it is or through each preset; leaving the page or the app clears it.
 */
@Composable
private fun VoiceDisguisePage(current: Int, onChoose: (Int) -> Unit) {
    InfoSection(VoiceDisguise.PRESETS_HEADER, VoiceDisguise.PRESETS_FOOTER) {
        // The tick follows current, which the caller supplies, so choosing a preset only reports
        // it.
        VoiceDisguise.PRESETS.forEach { preset -> ChoiceRow(VoiceDisguise.title(preset), preset == current) { onChoose(preset) } }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The preview object is created once per visit and given the page's coroutine scope, which
    // Compose cancels when the page leaves composition.
    val preview = remember { VoiceDisguisePreview(context, scope) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on lifecycle and preview, so the observer is registered again if either changes.
    // ON_STOP clears the preview when the app goes to the background. The effect's disposal is
    // whatever ChatInfoVoiceDisguiseDisposable builds from these three.
    DisposableEffect(lifecycle, preview) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) preview.clear() }
        lifecycle.addObserver(observer)
        ChatInfoVoiceDisguiseDisposable(lifecycle, observer, preview)
    }
    val state by preview.state.collectAsState()
    // A preview failure message replaces the normal footer for as long as the state holds one.
    InfoSection(VoiceDisguise.LISTEN_HEADER, state.failure ?: VoiceDisguise.LISTEN_FOOTER) {
        ChoiceRow(VoiceDisguise.SAMPLE_SEGMENT, state.source == VoiceDisguisePreview.Source.SAMPLE, preview::chooseSample)
        ChoiceRow(VoiceDisguise.MINE_SEGMENT, state.source == VoiceDisguisePreview.Source.MINE, preview::chooseMine)
        // While recording, the row shows the elapsed seconds and stops the recording. Otherwise a
        // "record again" row appears only when the source is MINE; with the sample as source, no
        // row is added.
        when {
            state.recording -> InfoActionRow("${VoiceDisguise.recordingLabel(state.recordingSeconds)} · ${VoiceDisguise.STOP_RECORDING}", onClick = preview::stopRecording)
            state.source == VoiceDisguisePreview.Source.MINE -> InfoActionRow(VoiceDisguise.RECORD_AGAIN, onClick = preview::rerecord)
        }
        // Playback rows appear only when there is a note to play and no recording is running.
        if (state.hasActiveNote && !state.recording) {
            InfoActionRow(if (state.playingOriginal) VoiceDisguise.STOP_PLAYING else VoiceDisguise.originalLabel(state.mineDurationMs), onClick = preview::toggleOriginal)
            // Each preset gets a toggle, and only the preset currently playing shows the stop
            // label.
            VoiceDisguise.PRESETS.forEach { preset ->
                InfoActionRow(if (state.playingPreset == preset) VoiceDisguise.STOP_PLAYING else VoiceDisguise.playPreset(preset)) { preview.togglePreset(preset) }
            }
        }
    }
}

/**
 * A null header or footer is simply omitted, and the header is shown in upper case above the card.
 */
@Composable
internal fun InfoSection(header: String?, footer: String?, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        header?.let { Text(it.uppercase(), Modifier.padding(start = 12.dp), color = Truchi.colors.secondaryLabel, fontSize = 13.sp) }
        CardSection(content)
        footer?.let { Text(it, Modifier.padding(horizontal = 12.dp), color = Truchi.colors.secondaryLabel, fontSize = 13.sp) }
    }
}

@Composable
private fun InfoRow(label: String, value: String, onClick: () -> Unit) {
    // The whole row is one button, and weight(1f) lets the label take the remaining width so the
    // value and chevron sit at the right edge.
    Row(Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp)
        Text(value, color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
        Icon(TruchiIcons.chevron, null, Modifier.padding(start = 6.dp).height(14.dp), tint = Truchi.colors.secondaryLabel)
    }
}

@Composable
internal fun InfoActionRow(label: String, danger: Boolean = false, onClick: () -> Unit) {
    Text(
        label, Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick),
        color = if (danger) Truchi.colors.danger else Truchi.colors.accent, fontSize = 17.sp,
    )
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Only the Switch responds to taps; the label beside it is not clickable.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp)
        Switch(checked, onChange)
    }
}

@Composable
private fun ChoiceRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is a radio-role selectable, and the check icon is drawn only for the selected
    // row.
    Row(Modifier.fillMaxWidth().selectable(selected, role = Role.RadioButton, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp)
        if (selected) Icon(TruchiIcons.check, null, Modifier.height(16.dp), tint = Truchi.colors.accent)
    }
}

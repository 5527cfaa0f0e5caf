/*
 * Builds the Settings page from values and callbacks passed in. It reports every change outward
 * and keeps no setting itself. Its own state is four saveable flags: rename dialog, delete dialog,
 * appearance sub-page and the pending avatar action. These survive rotation. While the appearance
 * flag is set, the sub-page replaces the whole page and takes over back. After the scrolling
 * column, the avatar chooser and two confirmation dialogs are drawn from those flags. The rename
 * and delete dialogs are left out while a call is on top. Private helpers give the sections, rows
 * and separators a shared look.
 */
package com.vellabex.app.ui.screens

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.LanguageCapsules
import com.vellabex.app.ui.LocalCallOnTop
import com.vellabex.app.ui.TruchiField
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.session.Appearance

/**
 * The Settings page: your name, invitations, chats, the background link, the app lock and hiding
 * the IP in calls,
 * appearance, language, the info pages and deleting the account. Each switch and row hands its
 * change to the callback; the page holds only its dialogs and the appearance sub-page.
 */
@Composable
fun SettingsScreen(
    name: String,
    photo: ImageBitmap?,
    keepArchived: Boolean,
    link: BackgroundLinkShown?,
    lock: AppLockShown,
    hideIp: Boolean,
    appearance: Appearance,
    onRename: (String) -> Unit,
    onAvatarPhoto: (Uri) -> Unit,
    onAvatarCapture: (ByteArray) -> Unit,
    onAvatarIcon: (String) -> Unit,
    onAvatarRemove: () -> Unit,
    onAvatarError: (Throwable) -> Unit,
    onKeepArchived: (Boolean) -> Unit,
    onBackgroundLink: (Boolean) -> Unit,
    onAllowBackground: () -> Unit,
    onAppLock: (Boolean) -> Unit,
    onHideIp: (Boolean) -> Unit,
    onAppearance: (Appearance) -> Unit,
    onInfoTab: (AppInfoTab) -> Unit,
    onDeleteAccount: () -> Unit,
    onInvitations: () -> Unit,
    onBack: () -> Unit,
) {
    // Saved, so an open rename dialog comes back after rotation with the typed text kept by
    // RenameDialog.
    var renaming by rememberSaveable { mutableStateOf(false) }
    var deleting by rememberSaveable { mutableStateOf(false) }
    var appearanceOpen by rememberSaveable { mutableStateOf(false) }
    // The avatar choice picked from EditableAvatar; non-null opens AvatarChooser until it resets
    // the value.
    var avatarAction by rememberSaveable { mutableStateOf<AvatarAction?>(null) }
    // The sub-page is shown instead of the page, not over it, and the early return skips the
    // page's dialogs too.
    if (appearanceOpen) {
        // Registered only while the sub-page is open, so system back returns to Settings instead
        // of calling onBack.
        BackHandler { appearanceOpen = false }
        AppearanceScreen(appearance, onAppearance) { appearanceOpen = false }
        return
    }
    // safeDrawingPadding keeps the title bar and the list clear of system bars and cutouts.
    Column(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground).safeDrawingPadding()) {
        TitleBar(L("common.settings"), onBack)
        // weight(1f) gives the scrolling list all the height left under the title bar.
        Column(
            Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Section(L("settings.me")) {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Any choice only records the action; AvatarChooser below acts on it.
                    EditableAvatar(name, photo, 64.dp, L("settings.changePhoto"), true) { avatarAction = it }
                    // The whole name column is the rename target, not just the accent line under
                    // the name.
                    Column(Modifier.weight(1f).clickable(role = Role.Button) { renaming = true }.padding(start = 14.dp)) {
                        // A blank name shows the placeholder instead of an empty line.
                        Text(name.ifBlank { L("settings.noName") }, color = Truchi.colors.label, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                        Text(L("settings.renameTitle"), color = Truchi.colors.accent, fontSize = 15.sp)
                    }
                }
            }
            // Both rows call onInvitations; which flow opens is up to the caller.
            Section(null, L("settings.inviteHint")) {
                LinkRow(L("settings.inviteCreate"), null, onInvitations)
                Separator()
                LinkRow(L("settings.joinAccept"), null, onInvitations)
            }
            Section(L("settings.chats"), L("settings.keepArchivedDetail")) {
                SwitchRow(L("settings.keepArchived"), keepArchived, onKeepArchived)
            }
            // The whole section is absent when link is null.
            if (link != null) Section(null, L("settings.backgroundLinkDetail")) {
                SwitchRow(L("push.linkChannel"), link.enabled, onBackgroundLink)
                // A link left under Android's battery restriction may be cut off without notice.
                if (link.enabled && !link.batteryExempt) {
                    Separator()
                    Text(L("settings.backgroundLinkRestricted"), color = Truchi.colors.secondaryLabel, fontSize = 15.sp,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp))
                    // Passing null as the value gives an accent action row with no chevron.
                    LinkRow(L("settings.backgroundLinkAllow"), null, onAllowBackground)
                }
            }
            // An app-lock error takes the footer's place, and the normal footer shows only when
            // there is no error.
            Section(L("settings.privacy"), lock.error ?: lock.footer) {
                // Title and state come from AppLockShown, so the caller decides the wording.
                SwitchRow(lock.title, lock.enabled, onAppLock)
                Separator()
                SwitchRow(L("settings.hideIp"), hideIp, onHideIp)
                Text(L("settings.hideIpDetail"), color = Truchi.colors.secondaryLabel, fontSize = 15.sp,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp))
            }
            Section(null, L("settings.appearanceDetail")) {
                // Passing the appearance's label gives the grey value and chevron form of LinkRow.
                LinkRow(L("settings.appearance"), appearance.label) { appearanceOpen = true }
            }
            Section(L("language.title"), L("language.footer")) {
                LanguageCapsules(Modifier.padding(16.dp))
            }
            Section(L("settings.infoTitle"), L("settings.infoDetail")) {
                // Each row maps to one AppInfoTab; opening it is the caller's job.
                InfoRow(L("settings.infoWhatsNew"), TruchiIcons.info) { onInfoTab(AppInfoTab.WHATS_NEW) }
                Separator()
                InfoRow(L("settings.infoAbout"), TruchiIcons.smartphone) { onInfoTab(AppInfoTab.ABOUT) }
                Separator()
                InfoRow(L("settings.infoPrivacy"), TruchiIcons.lock) { onInfoTab(AppInfoTab.PRIVACY) }
                Separator()
                InfoRow(L("settings.infoSupport"), TruchiIcons.headset) { onInfoTab(AppInfoTab.SUPPORT) }
                Separator()
                InfoRow(L("settings.infoCompare"), TruchiIcons.forum) { onInfoTab(AppInfoTab.COMPARISON) }
            }
            Section(L("settings.deviceBoundTitle"), L("settings.deviceBoundDetail")) {
                // Only raises the confirmation; onDeleteAccount runs from the dialog below.
                Text(L("settings.deleteAccount"), color = Truchi.colors.danger, fontSize = 17.sp,
                    modifier = Modifier.fillMaxWidth().clickable(role = Role.Button) { deleting = true }.padding(16.dp))
            }
            Text(L("settings.deleteDetail"), color = Truchi.colors.secondaryLabel, fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp))
        }
    }
    // Drawn before the call check below, so it can appear even while a call is on top.
    avatarAction?.let { action ->
        AvatarChooser(action, photo, { avatarAction = null }, onAvatarPhoto, onAvatarCapture, onAvatarIcon, onAvatarRemove, onAvatarError)
    }
    // While a call is on top, the rename and delete dialogs are not drawn. Their flags stay set,
    // so they reappear once the call is gone.
    if (LocalCallOnTop.current) return
    // The dialog closes first, then onRename gets the text exactly as typed, with no trimming or
    // blank check here.
    if (renaming) RenameDialog(name, { renaming = false }) { renaming = false; onRename(it) }
    // onDeleteAccount runs only from the confirm button, after the flag is cleared.
    if (deleting) AlertDialog(
        onDismissRequest = { deleting = false },
        confirmButton = {
            TextButton(onClick = { deleting = false; onDeleteAccount() }) {
                Text(L("settings.deleteAccount"), color = Truchi.colors.danger, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onClick = { deleting = false }) { CancelLabel() } },
        title = { Text(L("settings.deleteTitle"), fontSize = 19.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(L("settings.deleteMessage"), fontSize = 15.sp) },
        shape = RoundedCornerShape(18.dp), containerColor = Truchi.colors.card,
        titleContentColor = Truchi.colors.label, textContentColor = Truchi.colors.secondaryLabel,
    )
}

/** System, Light or Dark; the chosen one carries the check. */
@Composable
fun AppearanceScreen(current: Appearance, onPick: (Appearance) -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground).safeDrawingPadding()) {
        TitleBar(L("settings.appearance"), onBack)
        Column(Modifier.padding(horizontal = 16.dp)) {
            Section(null, L("settings.appearanceDetail")) {
                // Rows follow the enum's declared order, and a separator goes before every row
                // except the first.
                Appearance.entries.forEachIndexed { index, option ->
                    if (index > 0) Separator()
                    Row(
                        Modifier.fillMaxWidth().clickable(role = Role.RadioButton) { onPick(option) }.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(option.label, color = Truchi.colors.label, fontSize = 17.sp, modifier = Modifier.weight(1f))
                        if (option == current) Icon(TruchiIcons.check, null, Modifier.size(18.dp), Truchi.colors.accent)
                    }
                }
            }
        }
    }
}

/**
 * Asks for a new name. The field starts from the current name and holds its own edits until Rename
 * or the keyboard's submit sends them to onConfirm.
 */
@Composable
private fun RenameDialog(name: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Seeded once from name and saved across rotation. Later changes to name do not reset what the
    // user typed.
    var value by rememberSaveable { mutableStateOf(name) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(value) }) {
                Text(L("settings.renameConfirm"), color = Truchi.colors.accent, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { CancelLabel() } },
        title = { Text(L("settings.renameTitle"), fontSize = 19.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(L("settings.renameMessage"), fontSize = 15.sp)
                // Submitting from the keyboard confirms just like the Rename button.
                TruchiField(value, { value = it }, L("onboarding.nameLabel"), onSubmit = { onConfirm(value) })
            }
        },
        shape = RoundedCornerShape(18.dp), containerColor = Truchi.colors.card,
        titleContentColor = Truchi.colors.label, textContentColor = Truchi.colors.secondaryLabel,
    )
}

/**
 * The shared Cancel text for this page's dialogs, in accent colour.
 */
@Composable
private fun CancelLabel() {
    Text(L("common.cancel"), color = Truchi.colors.accent, fontSize = 17.sp)
}

/**
 * A fixed 56 dp bar with the title centred and back at the start, followed by a divider.
 */
@Composable
private fun TitleBar(title: String, onBack: () -> Unit) {
    Box(Modifier.fillMaxWidth().height(56.dp).background(Truchi.colors.bar)) {
        Text(title, modifier = Modifier.align(Alignment.Center), color = Truchi.colors.label, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(TruchiIcons.back, L("common.back"))
        }
    }
    HorizontalDivider(color = Truchi.colors.separator)
}

/** A card under an optional header, with an optional footer note below it. */
@Composable
private fun Section(header: String?, footer: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(top = 16.dp)) {
        // Headers are shown uppercased, whatever the case of the string passed in.
        if (header != null) Text(header.uppercase(), color = Truchi.colors.secondaryLabel, fontSize = 13.sp,
            modifier = Modifier.padding(start = 16.dp, bottom = 6.dp))
        // Clipping before the background gives the card its rounded corners, and the rows are
        // drawn inside it.
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Truchi.colors.card), content = content)
        if (footer != null) Text(footer, color = Truchi.colors.secondaryLabel, fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
    }
}

@Composable
private fun Separator() {
    // Inset from the start by the rows' own 16 dp padding, so it lines up with the row text.
    HorizontalDivider(Modifier.padding(start = 16.dp), color = Truchi.colors.separator)
}

/**
 * A row with a trailing switch. The whole row is the toggle target and announces itself as a
 * switch.
 */
@Composable
private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Truchi.colors.label, fontSize = 17.sp, modifier = Modifier.weight(1f))
        // The switch gets no listener of its own, so every tap goes through the row's toggleable,
        // and each change fires once.
        Switch(checked, null, colors = SwitchDefaults.colors(checkedTrackColor = Truchi.colors.success, checkedThumbColor = Color.White))
    }
}

/** A row that opens something: its title, the current value in grey and a chevron. */
@Composable
private fun LinkRow(title: String, value: String?, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a value, the title turns accent and no chevron is drawn. The invite rows use
        // this form, while the appearance row shows its label and a chevron.
        Text(title, color = if (value == null) Truchi.colors.accent else Truchi.colors.label, fontSize = 17.sp, modifier = Modifier.weight(1f))
        if (value != null) {
            Text(value, color = Truchi.colors.secondaryLabel, fontSize = 17.sp)
            Spacer(Modifier.size(8.dp))
            Icon(TruchiIcons.chevron, null, Modifier.size(14.dp), Truchi.colors.secondaryLabel)
        }
    }
}

/**
 * A row with a leading accent icon, the title filling the middle and a chevron at the end. The
 * whole row is one button.
 */
@Composable
private fun InfoRow(title: String, icon: ImageVector, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(22.dp), Truchi.colors.accent)
        Text(title, color = Truchi.colors.label, fontSize = 17.sp, modifier = Modifier.weight(1f).padding(start = 12.dp))
        Icon(TruchiIcons.chevron, null, Modifier.size(14.dp), Truchi.colors.secondaryLabel)
    }
}

/*
 * Shows a staged photo in an editor before it is sent. Caption, view-once and the editor state are
 * all keyed on the staged photo's id, so a different photo starts fresh. The editor's mode
 * switches the layout. In NONE, the top bar shows the tool row and the bottom shows caption,
 * view-once and send. In any other mode, the bottom becomes the decision bar, with the marker
 * palette added above it while drawing. Back and the decision bar leave a mode before anything
 * else, and Send hands the editor's accumulated edit, the caption and the toggle to onDone.
 */
package com.vellabex.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.StagedPhoto
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.app.ui.screens.editor.EditorCanvas
import com.vellabex.app.ui.screens.editor.EditorDecisionBar
import com.vellabex.app.ui.screens.editor.EditorMode
import com.vellabex.app.ui.screens.editor.EditorToolRow
import com.vellabex.app.ui.screens.editor.MarkerPalette
import com.vellabex.app.ui.screens.editor.rememberEditorState
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ViewOnce

/**
 * The staged photo before it goes: crop and turn it, draw on it, write a caption, choose view-once,
 * then send it with its edit ([onDone]) or drop it ([onClose]).
 */
@Composable
fun PhotoComposer(
    staged: StagedPhoto,
    onDone: (edit: MediaEdit, caption: String, viewOnce: Boolean) -> Unit,
    onClose: () -> Unit,
) {
    // Keyed on the staged id, so crop, turn and drawing state belong to this photo only.
    val editor = rememberEditorState(staged.id)
    // Saved across configuration changes and reset when the staged id changes.
    var caption by rememberSaveable(staged.id) { mutableStateOf("") }
    var viewOnce by rememberSaveable(staged.id) { mutableStateOf(false) }
    // Converted once per preview bitmap rather than on every recomposition. It stays null when
    // there is no preview.
    val preview = remember(staged.preview) { staged.preview?.asImageBitmap() }
    // Inside a tool mode, back discards that mode's pending change instead of closing. Only from
    // NONE does it drop the whole photo.
    BackHandler { if (editor.mode != EditorMode.NONE) editor.discard() else onClose() }
    DarkSystemBars(true)
    // imePadding lifts the caption bar above the keyboard, and the black background sits behind
    // the photo and controls.
    Column(Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow().imePadding()) {
        Row(Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OverlayButton(TruchiIcons.close, L("common.cancel"), onClose)
            // A weighted empty box pushes the tool row to the far end, away from the close button.
            Box(Modifier.weight(1f))
            // Tools are hidden while a mode is open, so only one edit runs at a time.
            if (editor.mode == EditorMode.NONE) EditorToolRow(editor)
        }
        // The photo's own size is given to the canvas, falling back to 1 when it is missing so the
        // dimensions are never zero. The preview is stretched with FillBounds to whatever area the
        // canvas lays out.
        EditorCanvas(editor, staged.photo?.width ?: 1, staged.photo?.height ?: 1, Modifier.weight(1f).fillMaxWidth()) {
            if (preview != null) Image(preview, L("attach.photo"), Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        }
        // The palette appears only while drawing, above the decision bar.
        if (editor.mode == EditorMode.DRAW) MarkerPalette(editor)
        if (editor.mode != EditorMode.NONE) {
            EditorDecisionBar(editor, Modifier.navigationBarsPadding())
        } else {
            Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                CaptionField(caption, { caption = it }, Modifier.weight(1f))
                ViewOnceToggle(viewOnce) { viewOnce = it }
                // Sends editor.edit as it stands in NONE mode, so only committed edits go out.
                IconButton({ onDone(editor.edit, caption, viewOnce) }) {
                    // The content description follows the toggle, so assistive tools announce the
                    // view-once send when it is on.
                    Icon(TruchiIcons.send, if (viewOnce) ViewOnce.SEND else L("chat.send"), tint = Truchi.colors.accent)
                }
            }
        }
    }
}

/** The caption under a photo or video being sent. */
@Composable
fun CaptionField(text: String, onText: (String) -> Unit, modifier: Modifier = Modifier) {
    // Focused and unfocused use the same container colour with transparent indicators, so focus
    // changes nothing visible except the cursor. The field grows to at most three lines.
    TextField(
        text, onText, modifier, placeholder = { Text(L("editor.captionPlaceholder")) }, maxLines = 3,
        shape = RoundedCornerShape(20.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color(0xFF2C2C2E), unfocusedContainerColor = Color(0xFF2C2C2E),
            focusedTextColor = Color.White, unfocusedTextColor = Color.White,
            focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}

/** The round "1" that sends the item view-once; lit while on. */
@Composable
fun ViewOnceToggle(on: Boolean, onChange: (Boolean) -> Unit) {
    // A plain Text made clickable. Role.Switch and the selected semantics let it be announced as a
    // toggle, and each tap passes the opposite of on.
    Text(
        "1",
        Modifier.padding(horizontal = 6.dp).clip(RoundedCornerShape(50))
            .background(if (on) Truchi.colors.accent else Color(0xFF2C2C2E))
            .semantics { selected = on }
            .clickable(role = Role.Switch, onClickLabel = if (on) ViewOnce.PHOTO_ON else L("editor.sendViewOnce")) { onChange(!on) }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = Color.White, fontSize = 16.sp,
    )
}

/*
 * Builds the photo editor's control widgets from an EditorState: a black decision bar with discard
 * and accept around mode-specific tools, a row of tool toggles and capsule actions, and a marker
 * palette for color and stroke width. Each widget reads state.mode, state.edit, state.color or
 * state.lineWidth while composing. It writes back only through state methods or by assigning color
 * and lineWidth. Tools enter a mode through state.open. While any mode other than NONE is open,
 * the other tool buttons dim and ignore taps, and the restore and select-more capsules are
 * disabled.
 */
package com.vellabex.app.ui.screens.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

// Píldoras de 38×30 e iconos de 18dp en toda la barra inferior:
// accent si está ACTIVO, campo si no.

/** Caps pill: glyph centered, optionally mirrored. */
@Composable
fun CapsuleButton(
    vector: ImageVector,
    description: String,
    enabled: Boolean = true,
    mirrored: Boolean = false,
    onClick: () -> Unit,
) {
    val c = Truchi.colors
    val shape = CircleShape
    // Clip comes before background so the fill is rounded, and before clickable so the ripple
    // stays inside the capsule. CircleShape on a 38×30 box gives a pill with 15dp-radius ends.
    // Alpha 0.35 dims the whole box, and a disabled clickable ignores taps.
    Box(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.35f)
            .size(width = 38.dp, height = 30.dp)
            .clip(shape)
            .background(c.field)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the Box semantics already carries it, so
        // screen readers announce it once. scaleX = -1 in graphicsLayer flips the glyph around its
        // center.
        Icon(
            vector, contentDescription = null, tint = c.label,
            modifier = Modifier
                .size(18.dp)
                .graphicsLayer { if (mirrored) scaleX = -1f },
        )
    }
}

/**
 * Decision buttons of the editor bar: circles with a translucent white tone
 * over the black bar, with a white glyph.
 */
@Composable
private fun DecisionButton(
    vector: ImageVector,
    description: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = CircleShape
    // A 40dp circle filled with white at 22% alpha reads as a light grey disc on the black bar.
    // Disabled buttons drop to 35% alpha and do not respond to taps.
    Box(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.35f)
            .size(40.dp)
            .clip(shape)
            .background(Color.White.copy(alpha = 0.22f))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Icon(vector, contentDescription = null, tint = Color.White,
            modifier = Modifier.size(22.dp))
    }
}

/**
 * The editor decision bar: DISCARD on the left, the tools of the open mode
 * in the middle (rotate/original size for crop, undo/clear for drawing) and
 * ACCEPT on the right.
 */
@Composable
fun EditorDecisionBar(state: EditorState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DecisionButton(TruchiIcons.close, L("editor.discard"), onClick = state::discard)
        // This spacer and the one after the mode tools have equal weight, so they split the free
        // space and keep the mode tools centered between discard and accept.
        Spacer(Modifier.weight(1f))
        // In NONE mode neither branch runs, and the bar shows only discard and accept. Original
        // size stays disabled until state.cropResized is true.
        if (state.mode == EditorMode.CROP) {
            DecisionButton(TruchiIcons.rotateLeft, L("editor.rotateLeft"), onClick = state::rotateLeft)
            DecisionButton(TruchiIcons.rotateRight, L("editor.rotateRight"), onClick = state::rotateRight)
            DecisionButton(TruchiIcons.openInFull, L("editor.originalSize"),
                enabled = state.cropResized, onClick = state::resetCrop)
        }
        // Undo and clear are both disabled while the stroke list is empty, so these buttons never
        // call state.undo or clearStrokes with no strokes.
        if (state.mode == EditorMode.DRAW) {
            DecisionButton(TruchiIcons.undo, L("editor.undo"),
                enabled = state.edit.strokes.isNotEmpty(), onClick = state::undo)
            DecisionButton(TruchiIcons.trash, L("editor.clear"),
                enabled = state.edit.strokes.isNotEmpty(), onClick = state::clearStrokes)
        }
        Spacer(Modifier.weight(1f))
        DecisionButton(TruchiIcons.check, L("common.accept"), onClick = state::confirm)
    }
}

/** Acento activo / campo inactivo. Tocar una herramienta la abre; mientras
 * una está abierta las otras se apagan. */
@Composable
private fun EditorToolButton(
    state: EditorState,
    vector: ImageVector,
    description: String,
    mode: EditorMode,
) {
    val c = Truchi.colors
    val selected = state.mode == mode
    // Example: with mode NONE, nothing is selected or dimmed. With mode CROP, the crop button is
    // selected and the draw button is dimmed and disabled.
    val dimmed = state.mode != EditorMode.NONE && !selected
    val shape = CircleShape
    Box(
        modifier = Modifier
            .alpha(if (dimmed) 0.35f else 1f)
            .size(width = 38.dp, height = 30.dp)
            .clip(shape)
            .background(
                if (selected) c.accent.copy(alpha = 0.18f)
                else c.field
            )
            .clickable(enabled = !dimmed, role = Role.Button) {
                // Tapping the already open tool does nothing. state.open can only be reached when
                // the button is neither selected nor dimmed, which means mode is NONE.
                if (selected) Unit else state.open(mode)
            }
            .semantics {
                contentDescription = description
                // this.selected names the semantics property, which the local val selected would
                // otherwise shadow.
                this.selected = selected
            },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            vector, contentDescription = null,
            tint = if (selected) c.accent else c.label,
            modifier = Modifier.size(18.dp),
        )
    }
}

/** The tool row: crop and draw, restore original, the optional
 * [onSelectMore] button and then [content]. */
@Composable
fun EditorToolRow(
    state: EditorState,
    description: String = L("editor.originalPhoto"),
    onSelectMore: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit = {},
) {
    // noneMode gates both capsules, so restoring or picking more photos is impossible while a crop
    // or draw session is open.
    val noneMode = state.mode == EditorMode.NONE
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        EditorToolButton(
            state, TruchiIcons.crop, L("editor.crop"), EditorMode.CROP,
        )
        EditorToolButton(
            state, TruchiIcons.edit, L("editor.draw"), EditorMode.DRAW,
        )
        // Restore is enabled only when no tool is open and state.isOriginal is false. The retry
        // glyph is drawn mirrored.
        CapsuleButton(
            vector = TruchiIcons.retry,
            description = description,
            enabled = noneMode && !state.isOriginal,
            mirrored = true,
            onClick = state::restoreOriginal,
        )
        // The select-more capsule is composed only when a callback is supplied. Otherwise it takes
        // no space in the row.
        if (onSelectMore != null) {
            CapsuleButton(
                vector = TruchiIcons.photoLibrary,
                description = L("editor.selectMore"),
                enabled = noneMode,
                onClick = onSelectMore,
            )
        }
        // Caller content is placed in the same RowScope after the built-in buttons and gets the
        // same 10dp spacing.
        content()
    }
}

/** Paleta del marcador: un punto por color y el control de grosor. */
@Composable
fun MarkerPalette(state: EditorState) {
    val c = Truchi.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // picked compares ARGB integers, so if markerColors held the same value twice, both dots
        // would show as picked. The index, not the color, selects the accessible name.
        markerColors.forEachIndexed { index, argb ->
            val picked = state.color == argb
            val shape = CircleShape
            // The picked dot grows from 22dp to 28dp. The faint 1dp label-colored border outlines
            // every dot, including ones close to the background color.
            Box(
                modifier = Modifier
                    // El color elegido se dibuja más grande.
                    .size(if (picked) 28.dp else 22.dp)
                    .clip(shape)
                    .background(Color(argb))
                    .border(1.dp, c.label.copy(alpha = 0.2f), shape)
                    .clickable(role = Role.RadioButton) { state.color = argb }
                    .semantics {
                        contentDescription = markerColorName(index)
                        selected = picked
                    },
            )
        }
        // Every drag step is written straight into state.lineWidth. The bounds come from
        // markerWidthRange, and the slider is capped at 120dp wide.
        Slider(
            value = state.lineWidth,
            onValueChange = { state.lineWidth = it },
            valueRange = markerWidthRange,
            colors = SliderDefaults.colors(
                thumbColor = c.accent,
                activeTrackColor = c.accent,
                inactiveTrackColor = c.field,
            ),
            modifier = Modifier
                .widthIn(max = 120.dp)
                .semantics {
                    // The slider has no visible label, so this description is its only name for
                    // accessibility services.
                    contentDescription = L("editor.lineWidth")
                },
        )
    }
}

package com.vellabex.app.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.AppLanguage
import com.vellabex.core.session.ShareTargets

// Shared widgets used across the screens.

/**
 * Full-width pill. Primary fills with the accent; Neutral and Danger sit on the field colour with
 * accent or danger text. A disabled pill is dimmed and ignores taps.
 */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: PillStyle = PillStyle.Primary,
    iconLeft: ImageVector? = null,
) {
    val c = Truchi.colors
    val (fill, ink) = when (style) {
        PillStyle.Primary -> c.accent to Color.White
        PillStyle.Neutral -> c.field to c.accent
        PillStyle.Danger -> c.field to c.danger
    }
    Row(
        modifier.fillMaxWidth().heightIn(min = 50.dp).alpha(if (enabled) 1f else 0.4f)
            .clip(CircleShape).background(fill)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        iconLeft?.let { Icon(it, null, Modifier.padding(end = 8.dp).size(20.dp), tint = ink) }
        Text(text, color = ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
    }
}

/** A rounded card on the card colour; its children stack with 12dp between them. */
@Composable
fun CardSection(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Truchi.colors.card).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/**
 * One-line text field on the field colour. The placeholder shows while the value is empty; with
 * onSubmit set, the keyboard's action key is Done and calls it.
 */
@Composable
fun TruchiField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    onSubmit: (() -> Unit)? = null,
) {
    val c = Truchi.colors
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(c.field),
        singleLine = true,
        textStyle = TextStyle(color = c.label, fontSize = 17.sp),
        cursorBrush = SolidColor(c.accent),
        keyboardOptions = KeyboardOptions(imeAction = if (onSubmit != null) ImeAction.Done else ImeAction.Default),
        keyboardActions = KeyboardActions(onDone = { onSubmit?.invoke() }),
        decorationBox = { inner ->
            Box(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
                if (value.isEmpty()) Text(placeholder, color = c.secondaryLabel, fontSize = 17.sp)
                inner()
            }
        },
    )
}

/** One capsule per app language; the current one is filled, a tap switches the app to it. */
@Composable
fun LanguageCapsules(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val c = Truchi.colors
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AppLanguage.all.forEach { language ->
            val selected = language.code == AppLocale.code
            Text(
                language.name,
                color = if (selected) Color.White else c.label,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                modifier = Modifier.clip(CircleShape).background(if (selected) c.accent else c.card)
                    .clickable(role = Role.Tab) { AppLocale.set(context, language.code) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
    }
}

/**
 * Round avatar: the photo or the symbol when there is one, else (also for a symbol that no choice
 * knows) the name's initials on the accent.
 */
@Composable
fun Avatar(name: String, size: Dp, photo: ImageBitmap? = null) {
    val symbol = (photo as? AvatarSymbol)?.let { AvatarIcons.icon(it.id) }
    if (symbol != null) {
        Box(Modifier.size(size).clip(CircleShape).background(Truchi.colors.accent), contentAlignment = Alignment.Center) {
            Icon(symbol, null, Modifier.size(size * 0.6f), Color.White)
        }
        return
    }
    if (photo != null && photo !is AvatarSymbol) {
        Image(photo, null, Modifier.size(size).clip(CircleShape), contentScale = ContentScale.Crop)
        return
    }
    Box(Modifier.size(size).clip(CircleShape).background(Truchi.colors.accent), contentAlignment = Alignment.Center) {
        Text(ShareTargets.initials(name), color = Color.White,
            fontSize = (size.value * 0.42f).sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Clickable only while [enabled]; otherwise the element stays as it is. */
fun Modifier.clickableIf(enabled: Boolean, onClick: () -> Unit): Modifier =
    if (enabled) clickable(onClick = onClick) else this

/** The grab handle at the top of a sheet. */
@Composable
fun SheetHandle() {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        Box(Modifier.size(36.dp, 5.dp).clip(CircleShape).background(Truchi.colors.secondaryLabel.copy(alpha = 0.4f)))
    }
}

/** A peer's avatar: the photo when it decodes, else the symbol. */
fun avatarImage(state: EngineState, id: String): ImageBitmap? =
    state.avatars[id]?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
        ?: state.peers[id]?.avatarSymbol?.let(::AvatarSymbol)

/** The peers' avatars (photos that decode, else symbols), by device id. */
fun avatarImages(state: EngineState): Map<String, ImageBitmap> =
    (state.avatars.keys + state.peers.keys).mapNotNull { id -> avatarImage(state, id)?.let { id to it } }.toMap()

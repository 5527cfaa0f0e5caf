package com.vellabex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.vellabex.app.ui.AppAppearance

/** Light — white cards on a soft grouped background, iOS blue accent, hairline separators. */
val LightTruchi = TruchiColors(
    accent = Color(0xFF007AFF),
    groupedBackground = Color(0xFFF2F2F7),
    card = Color.White,
    separator = Color(0x1F3C3C43),
    label = Color.Black,
    secondaryLabel = Color(0x993C3C43),
    field = Color(0xFFF2F2F7),
    wallpaper = Color(0xFFEDE3D1),
    wallpaperInk = Color(0x73B8A894),
    bubbleMine = Color(0xFFD9F7D1),
    bubbleTheirs = Color.White,
    bubbleMineText = Color(0xFF171C1F),
    bubbleTheirsText = Color.Black,
    bubbleStroke = Color(0x0F000000),
    chip = Color(0xE6FFFFFF),
    readTick = Color(0xFF34B7F1),
    danger = Color(0xFFFF3B30),
    success = Color(0xFF34C759),
    bar = Color(0xFFF9F9F9),
    secondaryFill = Color(0xFF8E8E93),
)

/** iOS-style dark — true-black grouped background, layered dark cards, the accent lifted. */
val DarkTruchi = TruchiColors(
    accent = Color(0xFF0A84FF),
    groupedBackground = Color.Black,
    card = Color(0xFF1C1C1E),
    separator = Color(0x33FFFFFF),
    label = Color.White,
    secondaryLabel = Color(0x99EBEBF5),
    field = Color(0xFF2C2C2E),
    wallpaper = Color(0xFF0D141A),
    wallpaperInk = Color(0x38FFFFFF),
    bubbleMine = Color(0xFF005C4A),
    bubbleTheirs = Color(0xFF1F2B33),
    bubbleMineText = Color.White,
    bubbleTheirsText = Color(0xEBFFFFFF),
    bubbleStroke = Color(0x14FFFFFF),
    chip = Color(0xCC1C1C1E),
    readTick = Color(0xFF53BDEB),
    danger = Color(0xFFFF453A),
    success = Color(0xFF30D158),
    bar = Color(0xFF121212),
    secondaryFill = Color(0xFF636366),
)

/** The active palette, provided in composition by [TruchiTheme]. */
val LocalTruchiColors: ProvidableCompositionLocal<TruchiColors> = staticCompositionLocalOf { LightTruchi }

/** Whether the active palette is the dark one. */
val TruchiColors.dark: Boolean get() = this == DarkTruchi

/**
 * Truchi's app-wide Material theme (light or dark per the app's appearance setting). Slots the
 * brand palette into the Material roles screens read through `MaterialTheme.colorScheme`, while the
 * active [TruchiColors] ride along in [LocalTruchiColors] for the roles Material has no name for
 * (chat bubbles, wallpaper, chips, inset-grouped surfaces).
 */
@Composable
fun TruchiTheme(
    dark: Boolean = AppAppearance.isDark(),
    content: @Composable () -> Unit,
) {
    // Use one of the two shared palettes as-is: `TruchiColors.dark` compares by data-class
    // equality with DarkTruchi, so a copied palette with any field changed reads as light.
    val colors = if (dark) DarkTruchi else LightTruchi

    // Material's own light/dark roles, with the brand accent, background and surface swapped in.
    val scheme = if (dark) {
        // Only primary, background and surface are overridden. Every other Material role,
        // including error, keeps Material's default, so it won't match `danger`.
        darkColorScheme(
            primary = colors.accent,
            background = colors.groupedBackground,       // true black
            surface = colors.card,
        )
    } else {
        lightColorScheme(
            primary = colors.accent,
            background = colors.groupedBackground,
            surface = colors.card,
        )
    }

    // The local is static, so switching palettes recomposes everything under this provider rather
    // than tracking individual reads. Code outside any TruchiTheme gets LightTruchi from the
    // local's default.
    CompositionLocalProvider(LocalTruchiColors provides colors) {
        // Content sees both the Material scheme and the brand palette.
        MaterialTheme(colorScheme = scheme, content = content)
    }
}

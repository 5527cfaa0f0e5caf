package com.vellabex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Truchi's semantic palette. Screens read these colors explicitly (via `c.card`, `c.accent`...);
 * the Material theme is configured to match so stock composables stay on-palette too.
 */
data class TruchiColors(
    // Surfaces.
    val accent: Color,
    val groupedBackground: Color,   // screen background behind inset-grouped sections
    val card: Color,                // surface of rows / cards / sheets
    val separator: Color,
    val label: Color,
    val secondaryLabel: Color,      // subtitles, timestamps, hints
    val field: Color,               // composer / search / form field fill
    // Chat.
    val wallpaper: Color,
    val wallpaperInk: Color,        // marks drawn over the wallpaper
    val bubbleMine: Color,
    val bubbleTheirs: Color,
    val bubbleMineText: Color,
    val bubbleTheirsText: Color,
    val bubbleStroke: Color,
    // Small chips.
    val chip: Color,
    val readTick: Color,            // the "read" double-check
    // Status.
    val danger: Color,
    val success: Color,
    // Tab / navigation bar background.
    val bar: Color,
    // Fill behind symbols and small controls on a card (the avatar symbol picker).
    val secondaryFill: Color,
)

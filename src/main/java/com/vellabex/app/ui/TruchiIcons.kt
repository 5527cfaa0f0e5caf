/*
 * Turns SVG-style path strings into Compose ImageVector icons and exposes them as properties of a
 * single object. Each property passes its string through the private icon() helper, which parses
 * it with addPathNodes and fills it as one black path on a 24 by 24 viewport sized 24dp, so one
 * path unit is one dp. Kotlin builds all of these properties together the first time TruchiIcons
 * is accessed, not one icon at a time.
 */
package com.vellabex.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// The record ring: a radius-10 circle with a radius-8.2 hole, centred on the 24-unit grid.
private const val RECORD_RING =
    "M12,2A10,10 0 1,1 12,22A10,10 0 1,1 12,2zM12,3.8A8.2,8.2 0 1,0 12,20.2A8.2,8.2 0 1,0 12,3.8z"

/**
 * Builds one icon from its path data on a 24-unit grid, filled in opaque black.
 */
private fun icon(pathData: String): ImageVector =
    ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f).addPath(
        pathData = addPathNodes(pathData),
        fill = SolidColor(Color.Black),
    ).build()

/**
 * The app's icons. Placeholder art: one plain solid shape per icon on the 24-unit grid, each
 * shape different from the others, until the drawn set is back.
 */
object TruchiIcons {
    // Three full-width bars, each 3.5 units tall (4 to 7.5, 10.25 to 13.75, 16.5 to 20), with
    // equal 2.75-unit gaps between them.
    val archive: ImageVector = icon("M3,4L21,4L21,7.5L3,7.5ZM3,10.25L21,10.25L21,13.75L3,13.75ZM3,16.5L21,16.5L21,20L3,20Z")
    val arrowOutward: ImageVector = icon("M4.22,16.95L11.29,9.88L7.05,5.64L18.36,5.64L18.36,16.95L14.12,12.71L7.05,19.78Z")
    // The shaft runs from x 11 to 21 between y 10 and 14, and the head widens to y 4 and 20 before
    // meeting its tip at (3,12).
    val back: ImageVector = icon("M21,14L11,14L11,20L3,12L11,4L11,10L21,10Z")
    val bell: ImageVector = icon("M7,5L17,5L22,19L2,19Z")
    val bluetooth: ImageVector = icon("M12,2L14.47,8.6L21.51,8.91L15.99,13.3L17.88,20.09L12,16.2L6.12,20.09L8.01,13.3L2.49,8.91L9.53,8.6Z")
    // callEnd and phone are mirrored half-discs of radius 10: sweep flag 1 here carries the arc
    // over the top above a flat edge at y 13, while sweep flag 0 in phone carries it underneath a
    // flat edge at y 11.
    val callEnd: ImageVector = icon("M2,13A10,10 0 0,1 22,13Z")
    val callReceived: ImageVector = icon("M19.78,7.05L12.71,14.12L16.95,18.36L5.64,18.36L5.64,7.05L9.88,11.29L16.95,4.22Z")
    val camera: ImageVector = icon("M12,2.5L20.23,7.25L20.23,16.75L12,21.5L3.77,16.75L3.77,7.25Z")
    val check: ImageVector = icon("M4,2L10,2L10,16L20,16L20,22L4,22Z")
    val chevron: ImageVector = icon("M8,3L17,12L8,21L5,18L11,12L5,6Z")
    val chevronDown: ImageVector = icon("M21,8L12,17L3,8L6,5L12,11L18,5Z")
    val close: ImageVector = icon("M17.87,3.02L20.98,6.13L15.11,12L20.98,17.87L17.87,20.98L12,15.11L6.13,20.98L3.02,17.87L8.89,12L3.02,6.13L6.13,3.02L12,8.89Z")
    // The inner diamond runs opposite to the outer one (left, bottom, right, top against top,
    // right, bottom, left). Under the default non-zero fill rule, that opposite winding leaves it
    // as a hole. headset, photoLibrary and search make their holes the same way.
    val crop: ImageVector = icon("M12,2L22,12L12,22L2,12ZM6.5,12L12,17.5L17.5,12L12,6.5Z")
    val edit: ImageVector = icon("M12,2L20,9L12,22L4,9Z")
    // Two separate radius-4 circles centred at x 6.5 and 17.5, spanning 2.5 to 10.5 and 13.5 to
    // 21.5, so a 3-unit gap keeps them apart; mic stacks the same pair vertically.
    val forum: ImageVector = icon("M6.5,8A4,4 0 1,1 6.5,16A4,4 0 1,1 6.5,8ZM17.5,8A4,4 0 1,1 17.5,16A4,4 0 1,1 17.5,8Z")
    val headset: ImageVector = icon("M12,2L20.66,17L3.34,17ZM7.24,14.75L16.76,14.75L12,6.5Z")
    val info: ImageVector = icon("M12,2.5A9.5,9.5 0 1,1 12,21.5A9.5,9.5 0 1,1 12,2.5Z")
    val lock: ImageVector = icon("M12,2L21,5L21,11A10,11 0 0,1 12,22A10,11 0 0,1 3,11L3,5Z")
    val mail: ImageVector = icon("M17.58,4.31L21.04,14.94L12,21.5L2.96,14.94L6.42,4.31Z")
    val mic: ImageVector = icon("M12,2.5A4,4 0 1,1 12,10.5A4,4 0 1,1 12,2.5ZM12,13.5A4,4 0 1,1 12,21.5A4,4 0 1,1 12,13.5Z")
    val micOff: ImageVector = icon("M3,3L21,3L13.5,12L21,21L3,21L10.5,12Z")
    val more: ImageVector = icon("M5,9.5A2.5,2.5 0 1,1 5,14.5A2.5,2.5 0 1,1 5,9.5ZM12,9.5A2.5,2.5 0 1,1 12,14.5A2.5,2.5 0 1,1 12,9.5ZM19,9.5A2.5,2.5 0 1,1 19,14.5A2.5,2.5 0 1,1 19,9.5Z")
    val muted: ImageVector = icon("M12,21L3.5,12.5A5,5 0 0,1 12,6A5,5 0 0,1 20.5,12.5Z")
    val openInFull: ImageVector = icon("M10,21L10,11L4,11L12,3L20,11L14,11L14,21Z")
    val pause: ImageVector = icon("M5,3L10,3L10,21L5,21ZM14,3L19,3L19,21L14,21Z")
    val person: ImageVector = icon("M12,2.5L21.5,12L12,21.5L2.5,12Z")
    val personAdd: ImageVector = icon("M9.5,2L14.5,2L14.5,9.5L22,9.5L22,14.5L14.5,14.5L14.5,22L9.5,22L9.5,14.5L2,14.5L2,9.5L9.5,9.5Z")
    val phone: ImageVector = icon("M2,11A10,10 0 0,0 22,11Z")
    val photoLibrary: ImageVector = icon("M19.07,4.93L19.07,19.07L4.93,19.07L4.93,4.93ZM8.11,8.11L8.11,15.89L15.89,15.89L15.89,8.11Z")
    val play: ImageVector = icon("M6,3L21,12L6,21Z")
    val pushPin: ImageVector = icon("M12,2L19,13A7,7 0 1,1 5,13Z")
    val recordStop: ImageVector = icon("M5,5L19,5L19,19L5,19Z")
    val retry: ImageVector = icon("M15,2A10,10 0 1,0 15,22A8,8 0 1,1 15,2Z")
    // Half-disc centred at (13,12): sweep flag 0 takes the arc through the left side out to x 3.
    // rotateRight mirrors it around (11,12) out to x 21.
    val rotateLeft: ImageVector = icon("M13,2A10,10 0 0,0 13,22Z")
    val rotateRight: ImageVector = icon("M11,2A10,10 0 0,1 11,22Z")
    val run: ImageVector = icon("M12,2L14.97,9.03L22,12L14.97,14.97L12,22L9.03,14.97L2,12L9.03,9.03Z")
    val save: ImageVector = icon("M14,3L14,13L20,13L12,21L4,13L10,13L10,3Z")
    val search: ImageVector = icon("M12,2A10,10 0 1,1 12,22A10,10 0 1,1 12,2ZM12,6.5A5.5,5.5 0 1,0 12,17.5A5.5,5.5 0 1,0 12,6.5Z")
    val send: ImageVector = icon("M20.23,7.25L12,21.5L3.77,7.25Z")
    val settings: ImageVector = icon("M12,2L13.61,8.12L19.07,4.93L15.88,10.39L22,12L15.88,13.61L19.07,19.07L13.61,15.88L12,22L10.39,15.88L4.93,19.07L8.12,13.61L2,12L8.12,10.39L4.93,4.93L10.39,8.12Z")
    val share: ImageVector = icon("M12,2L15.64,9.9L20.66,17L12,16.2L3.34,17L8.36,9.9Z")
    val smartphone: ImageVector = icon("M6,2L18,2L18,22L6,22Z")
    val sound: ImageVector = icon("M3,3L21,3A18,18 0 0,1 3,21Z")
    val speakerOff: ImageVector = icon("M21,21L3,21A18,18 0 0,1 21,3Z")
    val switchCamera: ImageVector = icon("M12,2L14.1,8.36L20.66,7L16.2,12L20.66,17L14.1,15.64L12,22L9.9,15.64L3.34,17L7.8,12L3.34,7L9.9,8.36Z")
    val trash: ImageVector = icon("M2,3L22,3L22,9L15,9L15,21L9,21L9,9L2,9Z")
    val undo: ImageVector = icon("M18,3L3,12L18,21Z")
    val video: ImageVector = icon("M2,6L22,6L22,18L2,18Z")
    val videoOff: ImageVector = icon("M3,3L12,10.5L21,3L21,21L12,13.5L3,21Z")
}

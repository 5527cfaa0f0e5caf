/*
 * Draws a rounded day label and reports its position in dp back to DayPillState, with opacity
 * driven either by a 200 ms animation or by visibility directly, depending on state.fades.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vellabex.app.ui.theme.Truchi

/**
 * Day-separator pill. Reports its top and height in dp to [state], and fades in and out with
 * the state's visibility when it fades, otherwise shows or hides at once.
 *
 * @param [state] the day-pill state.
 * @param [modifier] the pill's placement.
 */
@Composable
fun DayPill(state: DayPillState, modifier: Modifier = Modifier) {
    // Pixels per dp, used to turn root pixel positions into dp.
    val density = LocalDensity.current.density
    // snap jumps to the target at once; the animated value is only read when fades is true.
    val fade by animateFloatAsState(targetValue = (if (state.visible) 1.0f else 0.0f), animationSpec = (if (state.fades) tween(200) else snap()), label = "fade", finishedListener = null)
    // One shape shared by shadow and clip so both follow the same 12 dp corners.
    val shape = RoundedCornerShape((12).dp)
    val m = modifier.padding((0).dp, (8).dp, (0).dp, (0).dp)
    // Example: top at 300 px and height 48 px with density 2.0 give 150 dp and 24 dp.
    val positioned = m.onGloballyPositioned { coordinates ->
        val top = coordinates.localToRoot(Offset.Zero).y.toDouble()
        state.pill(top / density, coordinates.size.height / density.toDouble())
    }
    // An empty label becomes a space so the pill keeps one line's height; clearAndSetSemantics
    // hides it from accessibility services.
    Text(
        text = state.label.ifEmpty { " " },
        modifier = positioned.graphicsLayer { alpha = if (state.fades) fade else if (state.visible) 1.0f else 0.0f }.shadow((2).dp, shape).clip(shape).background(color = Truchi.colors.chip, shape = RectangleShape).padding((12).dp, (4).dp, (12).dp, (4).dp).clearAndSetSemantics { },
        color = Truchi.colors.secondaryLabel,
        fontSize = (14).sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1
    )
}

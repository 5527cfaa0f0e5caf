package com.vellabex.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vellabex.app.ui.screens.Delivery
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

// The message-detail delivery status: three dots while SENDING, a single tick
// for SENT, double ticks for DELIVERED, a filled disc with double ticks for
// READ, and a warning disc for FAILED.
private val SEEN_FILL = Color(red = 0.33f, green = 0.73f, blue = 0.96f)
/**
 * Both seen colours are fixed rather than taken from the theme, so READ looks the same in light
 * and dark themes.
 */
private val SEEN_TICK = Color(red = 0.05f, green = 0.28f, blue = 0.35f)

@Composable
fun DeliveryTicks(
    delivery: Delivery,
    modifier: Modifier = Modifier,
    tint: Color = Truchi.colors.secondaryLabel,
    iconSize: Dp = 14.dp,
) {
    // Read here during composition, because the draw block below runs outside it.
    val danger = Truchi.colors.danger
    // Drawn by hand at fractions of the box, so iconSize scales without the
    // look changing shape.
    Canvas(
        modifier
            .size(iconSize)
            // The whole icon speaks its status to screen readers.
            .semantics { contentDescription = deliveryLabel(delivery) },
    ) {
        // Every size below is a fraction of the shorter side. At side = 100 the ring stroke is 8.
        val side = size.minDimension
        val stroke = side * 0.08f
        when (delivery) {
            Delivery.READ -> {
                drawCircle(SEEN_FILL)
                doubleCheck(SEEN_TICK, side)
            }
            Delivery.DELIVERED -> {
                // Insetting the radius by half the stroke keeps the ring inside the box. At side
                // 100 and stroke 8, radius 46 reaches exactly 50.
                drawCircle(
                    tint,
                    radius = side / 2 - stroke / 2,
                    style = Stroke(width = stroke),
                )
                doubleCheck(tint, side)
            }
            Delivery.SENT -> {
                // The single tick: same ring, one check.
                drawCircle(
                    tint,
                    radius = side / 2 - stroke / 2,
                    style = Stroke(width = stroke),
                )
                drawCheck(tint, side, shift = 0f, scale = 1f, stroke = side * 0.11f)
            }
            Delivery.SENDING -> {
                // Three dots in a horizontal row.
                for (i in -1..1) {
                    // i runs -1, 0, 1, so at side 100 dots of radius 7.5 sit at x = 24, 50 and 76.
                    drawCircle(tint, radius = side * 0.075f, center = Offset(side / 2 + i * side * 0.26f, side / 2))
                }
            }
            Delivery.FAILED -> {
                // Radius 0.43 leaves a margin. At side 100 the bar runs from y = 27 to 56 and the
                // dot sits at 72.
                drawCircle(danger, radius = side * 0.43f)
                val white = Color.White
                val cx = side / 2
                drawLine(
                    white,
                    Offset(cx, side * 0.27f),
                    Offset(cx, side * 0.56f),
                    strokeWidth = side * 0.12f,
                    cap = StrokeCap.Round,
                )
                drawCircle(white, radius = side * 0.065f, center = Offset(cx, side * 0.72f))
            }
        }
    }
}

fun deliveryLabel(delivery: Delivery): String =
    when (delivery) {
        Delivery.FAILED -> L("chat.deliveryFailed")
        Delivery.SENDING -> L("chat.deliverySending")
        Delivery.SENT -> L("chat.detailSent")
        Delivery.DELIVERED -> L("chat.deliveryDelivered")
        Delivery.READ -> L("chat.deliveryRead")
    }

// One check mark, centred horizontally at side / 2 + shift and scaled by scale.
private fun DrawScope.drawCheck(color: Color, side: Float, shift: Float, scale: Float, stroke: Float) {
    val center = Offset(side / 2 + shift, side / 2)
    val check = Path().apply {
        // Each point is center plus a fraction of side times scale. At side 100 and scale 1 the
        // check runs (31, 52), then (42, 64), then (65, 26).
        moveTo(checkPoint(center, side, scale, -0.19f, 0.02f).x, checkPoint(center, side, scale, -0.19f, 0.02f).y)
        lineTo(checkPoint(center, side, scale, -0.08f, 0.14f).x, checkPoint(center, side, scale, -0.08f, 0.14f).y)
        lineTo(checkPoint(center, side, scale, 0.15f, -0.24f).x, checkPoint(center, side, scale, 0.15f, -0.24f).y)
    }
    drawPath(check, color, style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

private fun checkPoint(center: Offset, side: Float, scale: Float, dx: Float, dy: Float): Offset =
    Offset(center.x + dx * side * scale, center.y + dy * side * scale)

// Two smaller checks side by side, at the same weight.
private fun DrawScope.doubleCheck(color: Color, side: Float) {
    // Both checks share stroke 0.10 of side, between the ring's 0.08 and the single check's 0.11.
    val stroke = side * 0.10f
    // At side 100 the centres are x = 36 and 64 at 62% size, so they don't overlap. The left tip
    // ends near 45 and the right one starts near 52.
    drawCheck(color, side, shift = -side * 0.14f, scale = 0.62f, stroke = stroke)
    drawCheck(color, side, shift = side * 0.14f, scale = 0.62f, stroke = stroke)
}

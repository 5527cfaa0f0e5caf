package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** A short notice over media that goes by itself after a moment; [onGone] then clears it. */
@Composable
fun FleetingNotice(text: String, onGone: () -> Unit) {
    val gone by rememberUpdatedState(onGone)
    // A new text starts the wait again.
    LaunchedEffect(text) {
        delay(2_500)
        gone()
    }
    Text(
        text, Modifier.clip(RoundedCornerShape(12.dp)).background(Color.Black.copy(alpha = 0.65f)).padding(horizontal = 14.dp, vertical = 10.dp),
        color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center,
    )
}

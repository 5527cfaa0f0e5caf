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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** How long a fleeting notice stays up. */
private const val FLEETING_MS = 2_500L

/** A short message on a dark pill over a media screen; it goes by itself and then [onDone] runs. */
@Composable
fun FleetingNotice(text: String, onDone: () -> Unit) {
    val done by rememberUpdatedState(onDone)
    LaunchedEffect(text) {
        delay(FLEETING_MS)
        done()
    }
    Text(
        text, Modifier.clip(RoundedCornerShape(18.dp)).background(Color.Black.copy(alpha = 0.7f)).padding(horizontal = 16.dp, vertical = 10.dp),
        color = Color.White, fontSize = 15.sp,
    )
}

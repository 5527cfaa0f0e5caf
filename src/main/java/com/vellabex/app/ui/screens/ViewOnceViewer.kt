/*
 * Renders a full-screen black viewer for one-time media: a fixed top bar with a title and close
 * button sits above a content area that shows a video, a photo or an error message. The system
 * back gesture and the close button call the same onClose callback, so dismissal is left to the
 * caller. The only state kept here is the remembered video data source, keyed on the byte array.
 */
package com.vellabex.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.RotatesWithDevice
import com.vellabex.app.ui.SecureWindow
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ViewOnce

/**
 * Opaque viewer for view-once items. [bytes] != null plays a video in an on-device surface;
 * otherwise [bitmap] is shown as a photo, or an error text when it is null. The window is kept
 * secure while this screen is shown.
 */
@Composable
fun ViewOnceViewer(bitmap: ImageBitmap?, onClose: () -> Unit, bytes: ByteArray? = null, controls: Boolean = false) {
    // Registered while this screen is composed, so back closes the viewer instead of reaching
    // handlers registered earlier.
    BackHandler(onBack = onClose)
    // Let the viewer follow the device rotation while it is shown.
    RotatesWithDevice()
    SecureWindow()
    // Light system bar icons over the black background.
    DarkSystemBars(dark = false)
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        // Padding comes after the background and before the height, so the grey fill also covers
        // the status bar and the bar grows by the top inset: with a 24dp inset it is 76dp tall.
        // Bottom insets are left to the content box.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF1C1C1E))
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top))
                .height(52.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Centered over the full bar width regardless of the close button, and marked as a
            // heading for accessibility.
            Text(
                ViewOnce.VIEWER_TITLE, color = Color.White, fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.Center).semantics { heading() },
            )
            TextButton(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = 4.dp),
            ) { Text(L("common.close"), color = Color.White) }
        }
        // weight(1f) gives this box all the height left under the bar. It pads only the horizontal
        // and bottom insets because the bar already took the top.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)),
            contentAlignment = Alignment.Center,
        ) {
            // Order matters: bytes win even when a bitmap is also passed, and the error text shows
            // only when both are null.
            when {
                bytes != null -> {
                    // Rebuilt when the bytes change.
                    val dataSource = remember(bytes) {
                        // Each request builds a fresh source over the same captured array, so
                        // every open by the player reads the in-memory bytes.
                        DataSource.Factory {
                            ByteArrayDataSource(bytes)
                        }
                    }
                    VideoSurface(dataSource, Modifier, controls = controls)
                }
                // With no bytes and no bitmap, a localized failure message is shown rather than an
                // empty black area.
                bitmap == null -> Text(L("attach.showPhotoFailed"), color = Color.White, fontSize = 17.sp)
                else -> Image(
                    bitmap = bitmap,
                    contentDescription = L("viewOnce.photoOpening"),
                    modifier = Modifier.fillMaxSize().padding(12.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

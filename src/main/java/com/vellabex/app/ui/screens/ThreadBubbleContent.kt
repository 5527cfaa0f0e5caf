/*
 * Draws one thread message as a Bubble whose long-press, open and voice handlers are all shared
 * no-op lambdas. Only the thumbnail, cachedThumbnail, download progress, voice state and peer name
 * come from the caller. Because the class is itself a @Composable () -> Unit, an instance can be
 * passed wherever such a slot is expected.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

private class ThreadBubbleContent(
    private val item: ThreadItem,
    private val thumbnail: @Composable () -> Unit,
    private val cachedThumbnail: (String) -> Unit,
    private val progress: StateFlow<*>,
    private val voice: StateFlow<*>,
    private val peerName: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The item must be a ThreadItem.Message; the unchecked cast throws for any other kind.
        val message = (item as ThreadItem.Message).message
        Bubble(
            msg = message,
            onLongPress = NoopMessageFirst,
            thumbnail = thumbnail,
            cachedThumbnail = cachedThumbnail,
            onOpenPhoto = NoopStringSecond,
            onOpenAttachment = NoopMessageThird,
            onOpenViewOnce = NoopMessageFourth,
            onOpenVideo = NoopMessageFifth,
            downloadProgress = progress,
            voice = voice,
            onVoiceToggle = NoopStringSixth,
            onVoiceSeek = NoopFloatSeventh,
            onVoiceRate = NoopFloatEighth,
            peerName = peerName,
        )
    }
}

package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.vellabex.core.protocol.QuickVoiceReply
import kotlinx.coroutines.flow.StateFlow

/**
 * Draws a fully interactive bubble; quick voice reply and highlight depend on shared state.
 */
private class ThreadBubbleWithQuickReply(
    private val item: ThreadItem,
    private val onLongPress: (MessageUi) -> Unit,
    private val thumbnail: @Composable () -> Unit,
    private val cachedThumbnail: (String) -> Unit,
    private val onOpenPhoto: (String) -> Unit,
    private val onOpenAttachment: (MessageUi) -> Unit,
    private val onOpenViewOnce: (MessageUi) -> Unit,
    private val onOpenVideo: (MessageUi) -> Unit,
    private val progress: StateFlow<*>,
    private val voice: StateFlow<*>,
    private val onVoiceToggle: (String) -> Unit,
    private val onVoiceSeek: (Float) -> Unit,
    private val onVoiceRate: (Float) -> Unit,
    private val peerName: String,
    private val openQuote: (MessageUi) -> Unit,
    private val onRetry: (MessageUi) -> Unit,
    private val onReact: (MessageUi, String) -> Unit,
    private val onQuickVoiceReply: ((MessageUi) -> Unit)?,
    private val highlightedState: MutableState<String?>,
    private val lastHeardVoiceId: String,
    private val micFree: Boolean,
    private val quietReplyIdState: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The cast throws ClassCastException unless item is a ThreadItem.Message.
        val message = (item as ThreadItem.Message).message
        // Only the bubble whose id equals the shared highlighted id is highlighted; null
        // highlights none.
        val isHighlighted = highlightedState.value == message.id
        // Quick voice reply is only offered on voice messages that pass the protocol check
        val quickReply = if (onQuickVoiceReply != null &&
            message.voice != null &&
            QuickVoiceReply.shows(
                mine = message.mine,
                deleted = message.deleted,
                messageId = message.id,
                lastVoiceId = lastHeardVoiceId,
                micFree = micFree,
            )
        ) {
            onQuickVoiceReply
        } else {
            // If any check fails, Bubble gets a null callback for quick voice reply.
            null
        }
        Bubble(
            msg = message,
            onLongPress = onLongPress,
            thumbnail = thumbnail,
            cachedThumbnail = cachedThumbnail,
            onOpenPhoto = onOpenPhoto,
            onOpenAttachment = onOpenAttachment,
            onOpenViewOnce = onOpenViewOnce,
            onOpenVideo = onOpenVideo,
            downloadProgress = progress,
            voice = voice,
            onVoiceToggle = onVoiceToggle,
            onVoiceSeek = onVoiceSeek,
            onVoiceRate = onVoiceRate,
            peerName = peerName,
            highlighted = isHighlighted,
            openQuote = openQuote,
            onRetry = onRetry,
            onReact = onReact,
            onQuickVoiceReply = quickReply?.let { reply ->
                remember(item, reply) {
                    {
                        // The wrapper is remembered per item and reply callback; the quiet id is
                        // set before reply runs, so reply already sees it.
                        quietReplyIdState.value = message.id
                        reply(message)
                    }
                }
            },
        )
    }
}

/*
 * Draws one thread message through ChatMessage, working out its highlight and whether a quick
 * voice reply is offered. Reading highlightedState.value inside invoke makes the bubble recompose
 * when the highlighted id changes. A quick reply is passed on only when a handler was supplied,
 * the message has voice, and QuickVoiceReply.shows accepts mine, deleted, the id, lastHeardVoiceId
 * and micFree. The chosen handler is wrapped in a QuietReplyAction, remembered per item and
 * handler and sharing quietReplyIdState.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.vellabex.core.protocol.QuickVoiceReply
import com.vellabex.core.session.ReactionChip
import kotlinx.coroutines.flow.StateFlow

internal class ThreadBubbleWithQuickReply(
    private val item: ThreadItem,
    private val selected: Boolean?,
    private val onTap: () -> Unit,
    private val onLongPress: () -> Unit,
    private val openQuote: (String) -> Unit,
    private val quoteTarget: String?,
    private val onReact: (ReactionChip) -> Unit,
    private val onRetry: () -> Unit,
    private val voiceNote: @Composable (VoiceNoteUi, String) -> Unit,
    private val media: ThreadMedia,
    private val progress: StateFlow<Map<String, Float>>,
    private val onQuickVoiceReply: ((MessageUi) -> Unit)?,
    private val highlightedState: MutableState<String?>,
    private val lastHeardVoiceId: String?,
    private val micFree: Boolean,
    private val quietReplyIdState: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        // The item must be a ThreadItem.Message, or the cast throws.
        val message = (item as ThreadItem.Message).message
        // Example: if highlightedState holds "m1" and this message's id is "m1", the bubble is
        // highlighted; any other held id leaves it plain.
        val isHighlighted = highlightedState.value == message.id
        // Quick voice reply is only offered on voice messages that pass the protocol check
        val quickReply = if (onQuickVoiceReply != null &&
            message.voice != null &&
            QuickVoiceReply.shows(message.mine, message.deleted, message.id, lastHeardVoiceId, micFree)
        ) {
            onQuickVoiceReply
        } else {
            // If any check fails, ChatMessage gets a null callback for quick voice reply.
            null
        }
        ChatMessage(
            m = message,
            highlighted = isHighlighted,
            selected = selected,
            onTap = onTap,
            onLongPress = onLongPress,
            openQuote = openQuote,
            quoteTarget = quoteTarget,
            onReact = onReact,
            onRetry = onRetry,
            voiceNote = voiceNote,
            media = media,
            downloadProgress = progress,
            // The quiet id is set before reply runs, so reply already sees it.
            onQuickVoiceReply = quickReply?.let { reply -> remember(item, reply) { QuietReplyAction(item, reply, quietReplyIdState) } },
        )
    }
}

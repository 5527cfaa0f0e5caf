/*
 * Draws one thread message as a Bubble. The message's id is compared with the shared highlighted
 * state to set the highlight. A tap callback is built only when a reply handler exists, and the id
 * it writes to quietReplyId is shared with whatever else reads that state.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.vellabex.core.protocol.QuickVoiceReply
import kotlinx.coroutines.flow.StateFlow

/**
 * The lazy-list body for one [ThreadItem.Message]: renders its [Bubble], highlighted while it is the quote target.
 * The quick voice reply is offered only on a voice message that [QuickVoiceReply.shows] allows.
 */
internal class MessageBubbleContent(private val item: ThreadItem, private val onLongPress: (MessageUi) -> Unit, private val thumbnail: (Message, String) -> Unit, private val cachedThumbnail: (String) -> ByteArray?, private val onOpenPhoto: (MessageUi) -> Unit, private val onOpenAttachment: (MessageUi) -> Unit, private val onOpenViewOnce: (MessageUi) -> Unit, private val onOpenVideo: (MessageUi) -> Unit, private val progress: StateFlow<Map<String, Float>>, private val voice: StateFlow<VoiceNotePlayback?>, private val onVoiceToggle: (VoicePart) -> Unit, private val onVoiceSeek: (VoicePart) -> Unit, private val onVoiceRate: (String) -> Unit, private val peerName: String, private val openQuote: (MessageUi) -> Unit, private val onRetry: (MessageUi) -> Unit, private val onReact: (String, String) -> Unit, private val onQuickVoiceReply: ((MessageUi) -> Unit)?, private val highlighted: MutableState<String?>, private val lastHeardVoiceId: String?, private val micFree: Boolean, private val quietReplyId: MutableState<String?>) {
  @Composable
  operator fun invoke() {
    // The cast throws for any other ThreadItem kind, so this body must be attached only to message
    // items.
    val msg = (this.item as ThreadItem.Message).message
    val hit = highlighted.value == (this.item as ThreadItem.Message).message.id
    // When the handler is null, takeIf never runs and reply stays null. Otherwise reply is null
    // unless the message has voice and shows accepts it.
    val reply = onQuickVoiceReply?.takeIf { msg.voice != null && QuickVoiceReply.shows(msg.mine, msg.deleted, msg.id, lastHeardVoiceId, micFree) }
    // Keyed on item and reply, so the Bubble keeps the same lambda across recompositions. The id
    // is stored before the handler runs.
    val quiet = if (reply == null) null else remember(item, reply) { { quietReplyId.value = msg.id; reply(msg) } }
    Bubble(msg, onLongPress, thumbnail, cachedThumbnail, onOpenPhoto, onOpenAttachment, onOpenViewOnce, onOpenVideo, progress, voice, onVoiceToggle, onVoiceSeek, onVoiceRate, peerName, hit, openQuote, onRetry, onReact, quiet)
  }
}

/*
 * Renders one entry of a message thread list by index and picks the row by the ThreadItem kind: a
 * day chip, a message or a notice. Day chips write the shared dayPill state in two ways. They set
 * it when they enter composition, and their scroll callback sets it again, so the pill follows the
 * day at the top. Message rows use a selectable wrapper while a selection set exists and a swipe
 * wrapper otherwise. Every callback and state holder is passed down unchanged.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.StateFlow

/**
 * Because it implements a composable function type of item scope and index, an instance can be
 * passed wherever such a lambda is expected.
 */
private class ThreadItemContent(
    private val items: List<ThreadItem>,
    private val previousDay: HashMap<Long, Long>,
    private val dayPill: DayPillState,
    private val selected: Set<String>?,
    private val onToggleSelected: (String) -> Unit,
    private val editing: MessageUi?,
    private val blocked: Boolean,
    private val peerAccountDeleted: Boolean,
    private val onReply: (MessageUi) -> Unit,
    private val onDetails: (MessageUi) -> Unit,
    private val thumbnail: suspend (String) -> Any?,
    private val cachedThumbnail: (String) -> Any?,
    private val progress: StateFlow<Map<String, Int>>,
    private val voice: StateFlow<VoiceInfo?>,
    private val peerName: String,
    private val onLongPress: (MessageUi) -> Unit,
    private val onOpenPhoto: (String) -> Unit,
    private val onOpenAttachment: (MessageUi) -> Unit,
    private val onOpenViewOnce: (String) -> Unit,
    private val onOpenVideo: (String) -> Unit,
    private val onVoiceToggle: (String) -> Unit,
    private val onVoiceSeek: (Float) -> Unit,
    private val onVoiceRate: (String) -> Unit,
    private val openQuote: (String) -> Unit,
    private val onRetry: (String) -> Unit,
    private val onReact: (ChatMessage, String) -> Unit,
    private val onQuickVoiceReply: ((MessageUi) -> Unit)?,
    /** Id of the highlighted message. */
    private val highlighted: MutableState<String?>,
    private val lastHeardVoiceId: String?,
    private val micFree: Boolean,
    private val quietReplyId: MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
                    when (val item = items[index]) {
                        is ThreadItem.Day -> {
                            // When previousDay has no entry for this day, the lookup yields null
                            // and the pill is cleared.
                            DayChip(item.label) { scrolledPast ->
                                // Below the top again, the pill falls back to the day before this one.
                                dayPill.value = if (scrolledPast) item.day else previousDay[item.day]
                            }
                            DisposableEffect(item.day) {
                                dayPill.value = item.day
                                // The pill is cleared only if it still shows this day, so a chip
                                // that leaves composition does not erase a day set by another chip
                                // in the meantime. With chips for days 5 and 6 and the pill at 6,
                                // disposing 5 leaves 6.
                                onDispose { if (dayPill.value == item.day) dayPill.value = null }
                            }
                        }
                        is ThreadItem.Message -> {
                            // Selection mode: the row toggles selection
                            // instead of offering the swipe gestures.
                            val sel = selected
                            // An empty set still means selection mode. Outside it, swiping works
                            // only for quotable messages, while nothing is being edited and the
                            // peer is neither blocked nor deleted. Deleted messages get no quote
                            // action.
                            if (sel != null) SelectableRow(sel.contains(item.message.id), { onToggleSelected(item.message.id) }) {
                                ThreadMessageContent(item, thumbnail, cachedThumbnail, progress, voice, peerName)
                            } else MessageSwipe(
                                enabled = item.message.asQuote != null &&
                                    editing == null && !blocked && !peerAccountDeleted,
                                canCreateQuote = !item.message.deleted,
                                onReply = { onReply(item.message) },
                                onCreateQuote = { onDetails(item.message) },
                            ) {
                                ThreadMessageBody(item, onLongPress, thumbnail, cachedThumbnail, onOpenPhoto, onOpenAttachment, onOpenViewOnce, onOpenVideo, progress, voice, onVoiceToggle, onVoiceSeek, onVoiceRate, peerName, openQuote, onRetry, onReact, onQuickVoiceReply, highlighted, lastHeardVoiceId, micFree, quietReplyId)
                            }
                        }
                        is ThreadItem.Notice -> NoticeChip(item)
                    }
    }
}

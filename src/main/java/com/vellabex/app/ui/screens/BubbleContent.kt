/*
 * Adapts a thread message into a composable lambda that can go wherever a @Composable () -> Unit
 * is expected, drawing its Bubble from the held thumbnail, progress, voice state and peer name.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable

import kotlinx.coroutines.flow.StateFlow

/**
 * The rendered bubble: a [Bubble] for [item]'s message whose callbacks are all no-ops.
 */
private class BubbleContent(private val item: ThreadItem.Message, private val thumbnail: @Composable () -> Unit, private val cachedThumbnail: ((String) -> Any?)?, private val progress: StateFlow<Int>?, private val voice: StateFlow<VoiceState>?, private val peerName: String) : @Composable () -> Unit {
    /**
     * The arguments are positional, so their order must match Bubble's parameter list; the empty
     * lambdas fill the slots around thumbnail, cachedThumbnail, progress, voice and peerName.
     */
    @Composable
    override fun invoke() = Bubble(
        item.message,
        { },
        thumbnail,
        cachedThumbnail,
        { },
        { },
        { },
        { },
        progress,
        voice,
        { },
        { },
        { },
        peerName,
    )
}

package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Drops the staged video.
private fun discardStagedVideoAction(engine: ChatEngine): () -> Unit = engine::discardStagedVideo

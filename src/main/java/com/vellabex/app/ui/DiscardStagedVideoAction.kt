package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.discardStagedVideo

// Drops the staged video.
private fun discardStagedVideoAction(engine: ChatEngine): () -> Unit = engine::discardStagedVideo

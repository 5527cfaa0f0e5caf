package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Cancels the pending invite.
private fun cancelSentInviteAction(engine: ChatEngine): () -> Unit = engine::cancelInvite

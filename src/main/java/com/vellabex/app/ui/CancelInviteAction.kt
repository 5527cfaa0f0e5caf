package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Cancels the pending invite.
private fun cancelInviteAction(engine: ChatEngine): () -> Unit = engine::cancelInvite

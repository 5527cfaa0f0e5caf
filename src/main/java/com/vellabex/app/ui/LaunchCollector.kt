package com.vellabex.app.ui

import android.content.Context
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.Launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Starts the intents of a launch until one opens; reports the launch's missing message if none does. */
internal class LaunchCollector(
    private val engine: ChatEngine,
    private val scope: CoroutineScope,
    private val activity: Context,
) : FlowCollector<Launch> {
    override suspend fun emit(value: Launch) {
        val intents = value.intents
        // Intents are tried in order and none stops at the first that starts; runCatching turns a
        // failed start into trying the next.
        if (intents.isEmpty() || intents.none { runCatching { activity.startActivity(it) }.isSuccess }) {
            engine.notify(value.missing)
        }
    }
}

package com.vellabex.app.data

/** Acknowledges the call log. */
internal suspend fun ChatEngine.acknowledgeCallsTab() = callLogStore.acknowledge()

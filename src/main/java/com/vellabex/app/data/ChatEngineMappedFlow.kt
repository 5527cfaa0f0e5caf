package com.vellabex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each item of [upstream] through a [MappingCollector] as it is collected. */
private class ChatEngineMappedFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect wraps its own collector, so mapping runs per item as it arrives.
        upstream.collect(MappingCollector(collector))
    }
}

/*
 * Builds a collector that reads the state's callback for each page, so a replaced callback applies
 * immediately.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal fun currentPageListener(pageDelegate: State<(Int) -> Unit>): FlowCollector<Int> =
    FlowCollector { page -> pageDelegate.value(page) }

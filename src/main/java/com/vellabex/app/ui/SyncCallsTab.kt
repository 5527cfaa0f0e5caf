package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.HomeTab

import kotlinx.coroutines.CoroutineScope

// Tells the engine whether the Calls tab is showing.
internal suspend fun CoroutineScope.syncCallsTab(engine: ChatEngine, homeTab: MutableState<HomeTab>) {
    // Sends true only for CALLS; every other tab sends false.
    engine.showCallsTab(homeTab.value == HomeTab.CALLS)
}

package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.ui.screens.ChatRowUi

import kotlinx.coroutines.CoroutineScope

// Closes the archived section once no archived chats are left.
private suspend fun CoroutineScope.collapseArchivedIfEmpty(
    archivedRows: List<ChatRowUi>,
    archivedOpen: MutableState<Boolean>,
) {
    // Only closes; a non-empty list never reopens the section or changes it.
    if (archivedRows.isEmpty()) archivedOpen.value = false
}

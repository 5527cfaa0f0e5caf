package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.ui.screens.ChatRowUi

/** Si el archivo ya no tiene chats, volvemos a la lista. */
internal fun closeEmptyArchive(archivedRows: List<ChatRowUi>, archivedOpen: MutableState<Boolean>) {
    // This only closes the archive; a non-empty list never changes the flag.
    if (archivedRows.isEmpty()) archivedOpen.value = false
}

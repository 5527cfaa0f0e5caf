/*
 * Trims and checks a new display name, sends it to the server, then stores and shows the name the
 * server returned, reporting each outcome through the state's notice.
 */
package com.vellabex.app.data

import com.vellabex.core.i18n.L
import java.io.IOException
import kotlinx.coroutines.flow.update

/** Change the visible name. Empty input and an unchanged name are no-ops. */
suspend fun ChatEngine.renameAccount(name: String) {
    val trimmed = name.trim()
    if (trimmed.isEmpty()) {
        _state.update { it.copy(notice = L("account.nameEmpty")) }
        return
    }
    if (trimmed == saved.account?.displayName) return
    val result = try {
        api.rename(trimmed)
    } catch (error: IOException) {
        _state.update { it.copy(notice = userFacing(error, L("account.renameFailed"))) }
        return
    }
    // If the account disappeared while the request was in flight, the result is dropped and no
    // notice is shown.
    val self = saved.account ?: return
    // Stores the server's returned name rather than the trimmed input.
    saved = saved.copy(account = self.copy(displayName = result.displayName))
    persistState()
    _state.update { it.copy(displayName = result.displayName, notice = L("account.nameUpdated")) }
}

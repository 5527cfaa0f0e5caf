/*
 * Adapts an AppUpdater to a no-argument callback that calls its close method.
 */
package com.vellabex.app.ui

import com.vellabex.app.update.AppUpdater

internal class ActiveAppUpdaterClose(
    private val receiver: AppUpdater,
) : Function0<Unit> {

    override fun invoke() {
        receiver.close()
    }
}

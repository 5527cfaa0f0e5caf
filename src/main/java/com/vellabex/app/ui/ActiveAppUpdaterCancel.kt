/*
 * Adapts an AppUpdater to a no-argument callback that calls its cancel method.
 */
package com.vellabex.app.ui

import com.vellabex.app.update.AppUpdater

internal class ActiveAppUpdaterCancel(
    private val receiver: AppUpdater,
) : Function0<Unit> {

    override fun invoke() {
        receiver.cancel()
    }
}

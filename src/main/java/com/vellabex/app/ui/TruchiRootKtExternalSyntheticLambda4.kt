/*
 * Holds an updater, a box scope and an activity so one object can serve as either update action:
 * kind 0 calls onUpdateConfirmed, and any other value calls onUpdateDismissed, each with the same
 * three values.
 */
package com.vellabex.app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.BoxScope

import com.vellabex.app.update.AppUpdater

/** Shared body for the update actions; [kind] selects which one runs. */
class TruchiRootKtExternalSyntheticLambda4 : () -> Unit {
    val kind: Byte
    val updater: AppUpdater
    val scope: BoxScope
    val activity: ComponentActivity

    constructor(updater: AppUpdater, scope: BoxScope, activity: ComponentActivity, kind: Byte) {
        this.kind = kind
        this.updater = updater
        this.scope = scope
        this.activity = activity
    }

    override fun invoke() {
        when (kind.toInt()) {
            0 -> return onUpdateConfirmed(updater, scope, activity)
            else -> return onUpdateDismissed(updater, scope, activity)
        }
    }
}

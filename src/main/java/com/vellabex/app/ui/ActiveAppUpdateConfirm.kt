/*
 * Checks the update step first, then the lock; only a Confirm step with the lock off launches the
 * step's intent from host and reports the outcome to the updater.
 */
package com.vellabex.app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.State

import com.vellabex.app.lock.AppLockState

import com.vellabex.app.update.AppUpdater
import com.vellabex.app.update.UpdateStep

// Opens the update confirmation screen when an update needs confirmation and the app lock is not showing.
internal suspend fun activeAppUpdateConfirm(
    updater: AppUpdater?,
    updateStep: State<UpdateStep>,
    lock: State<AppLockState>,
    host: ComponentActivity,
) {
    val confirm = currentUpdateStep(updateStep) as? UpdateStep.Confirm ?: return
    if (currentLockState(lock).locked) return
    if (updater != null) {
        // runCatching turns any exception from startActivity into a failure, so confirmShown
        // receives false rather than the exception escaping this coroutine.
        val failed = runCatching { host.startActivity(confirm.intent) }.isFailure
        updater.confirmShown(!failed)
    }
}

private fun currentUpdateStep(step: State<UpdateStep>): UpdateStep = step.value

private fun currentLockState(lock: State<AppLockState>): AppLockState = lock.value

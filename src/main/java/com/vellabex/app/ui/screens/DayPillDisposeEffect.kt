package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * The day-divider composition's disposal hook: when its [item] leaves the composition, it removes
 * its day from [dayPill].
 */
internal class DayPillDisposeEffect(private val dayPill: DayPillState, private val item: ThreadItem.Day) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The day leaves dayPill only on disposal; a divider still composed keeps it there.
     */
    override fun invoke(dev: DisposableEffectScope): DisposableEffectResult =
        dev.onDispose { dayPill.remove(item.day) }
}

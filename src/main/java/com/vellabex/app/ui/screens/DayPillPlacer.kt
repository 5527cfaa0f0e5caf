package com.vellabex.app.ui.screens

/**
 * Places [dayPill] for [item]'s day at the given offset, passing along the previous day (and its
 * label) looked up in [previousDay].
 */
internal class DayPillPlacer(
    private val previousDay: Map<Long, ThreadItem.Day?>,
    private val item: ThreadItem.Day,
    private val dayPill: DayPillState,
) : (Double) -> Unit {
    override fun invoke(y: Double) {
        // A missing key and a stored null both give no previous day, so both previous values are
        // null.
        val prev = previousDay[item.day]
        dayPill.place(item.day, prev?.day, y, item.label, prev?.label)
    }
}

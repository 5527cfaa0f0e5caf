package com.vellabex.app.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.vellabex.core.session.ChatDays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The floating day pill's state. Tracked separators and their labels are kept
// per day; the pill is shown only while the list moves or lingers after moving.
class DayPillState {

    private val separators = HashMap<Long, ChatDays.Separator>()
    private val labels = HashMap<Long, String>()

    private var pillTop = 0.0
    private var pillHeight = 0.0

    /** The day preferred for the pill, kept while no separator is tracked. */
    private var topDay: Long? = null
    private var watchJob: Job? = null
    private var hideJob: Job? = null
    private var wasActive = false
    private var moving = false
    private var lingering = false

    var label by mutableStateOf("")
        private set
    var visible by mutableStateOf(false)
        private set
    var fades by mutableStateOf(true)
        private set

    private fun refresh() {
        val all = separators.values.toList()
        if (all.isNotEmpty()) {
            // Nearest separator at or above the pill, else the day before the
            // nearest one below it.
            val above = all.filter { it.top <= pillTop }.maxByOrNull { it.top }
            val passing = all.filter { it.top > pillTop }.minByOrNull { it.top }
            // Without a tracked separator, topDay keeps its last value, which may be the day
            // seeded by initialPill.
            topDay = above?.day ?: passing?.previous
        }

        val day = ChatDays.pillDay(all, topDay, pillTop, pillHeight)
        val base = day?.let(labels::get)

        val active = moving || lingering
        // A height of zero means the pill is not measured yet, so it stays hidden.
        val nextVisible = active && base != null && pillHeight > 0
        // The label only changes while the pill is shown, so it keeps its old text while fading
        // out.
        if (nextVisible && base != null && base != label) label = base
        if (nextVisible != visible) {
            // Fade unless the pill stays active across this change.
            val fading = !(active == wasActive && active)
            if (fading != fades) fades = fading
            visible = nextVisible
        }
        wasActive = active
    }

    /** Refreshes only when the pill's position or height changed. */
    fun pill(top: Double, height: Double) {
        if (top == pillTop && height == pillHeight) return
        pillTop = top; pillHeight = height
        refresh()
    }

    fun place(day: Long, previous: Long?, top: Double, label: String, prevLabel: String?) {
        separators[day] = ChatDays.Separator(day, previous, top)
        labels[day] = label
        // Stores the previous day's label so the pill can name the day before a separator that
        // sits below it.
        if (previous != null && prevLabel != null) labels[previous] = prevLabel
        refresh()
    }

    fun remove(day: Long) {
        // Labels are kept after removal, and unknown days cause no refresh.
        if (separators.remove(day) != null) refresh()
    }

    fun stop() {
        watchJob?.cancel()
        hideJob?.cancel()
        moving = false
        lingering = false
        // Clearing topDay lets the next scroll seed it again.
        topDay = null
        refresh()
    }

    /**
     * Keeps the pill shown while [scrolling] reports motion, then lets it linger
     * for 1.5 s before hiding it.
     *
     * Seeds the pill from [initialPill] when no separator is tracked.
     */
    fun userScrolled(
        scope: CoroutineScope,
        scrolling: () -> Boolean,
        initialPill: () -> Pair<Long, String>?,
    ) {
        hideJob?.cancel()
        lingering = false
        // While already moving, only the linger is cancelled, and the running watch keeps polling.
        if (!moving) {
            if (separators.isEmpty()) {
                initialPill()?.let { (day, label) ->
                    topDay = day
                    labels[day] = label
                }
            }
            moving = true
            watchJob?.cancel()
            watchJob = scope.launch {
                // Motion ends after two consecutive still checks.
                var stillFrames = 0
                while (true) {
                    delay(100)
                    // Any motion resets the count, so the pill lingers only after about 200 ms of
                    // stillness.
                    stillFrames = if (scrolling()) 0 else stillFrames + 1
                    if (stillFrames >= 2) break
                }
                moving = false
                lingering = true
                refresh()
                // A new scroll cancels this job, which restarts the linger.
                hideJob = scope.launch {
                    delay(1500)
                    lingering = false
                    refresh()
                }
            }
        }
        refresh()
    }
}

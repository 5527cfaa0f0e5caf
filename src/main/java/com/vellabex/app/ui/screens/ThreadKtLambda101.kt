/*
 * Holds a selection flag, a cancel callback, a content lambda and changed flags, then replays them
 * into one of three composable functions. That happens when Compose calls it with a Composer and
 * an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/**
 * The primary constructor is private, so classId can only be set through the two public
 * constructors below.
 */
class ThreadKtLambda101 private constructor(
    val classId: Byte,
    val selectionMode: Boolean,
    val onCancelSelection: Function0<Unit>,
    val content: Function2<Composer, Int, Unit>,
    val changedFlags: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as Composer
        val changed = p1 as Int
        // Only 0 and 1 are matched, and any other id goes to chatInfoContent2.
        return when (classId) {
            0.toByte() -> threadSelectionContent(selectionMode, onCancelSelection, content, changedFlags, composer, changed)
            1.toByte() -> chatInfoContent1(selectionMode, onCancelSelection, content, changedFlags, composer, changed)
            else -> chatInfoContent2(selectionMode, onCancelSelection, content, changedFlags, composer, changed)
        }
    }

    /**
     * Fixes classId to 0, so instances built this way always call threadSelectionContent.
     */
    constructor(selectionMode: Boolean, onCancelSelection: Function0<Unit>, content: Function2<Composer, Int, Unit>, changedFlags: Int) : this(0, selectionMode, onCancelSelection, content, changedFlags)

    /**
     * This constructor takes content before onCancelSelection, plus an explicit classId. It is the
     * only way to reach ids 1 and 2, and its five-argument count keeps it distinct from the
     * four-argument overload.
     */
    constructor(selectionMode: Boolean, content: Function2<Composer, Int, Unit>, onCancelSelection: Function0<Unit>, changedFlags: Int, classId: Byte) : this(classId, selectionMode, onCancelSelection, content, changedFlags)
}

/*
 * Carries one of two sets of captured values, chosen by which constructor built it. The list
 * constructor sets id 0 and stores a list, an int, a function and an action. The voice-disguise
 * constructor sets id 1 and stores an int, a preview state, a function and a preview. The fields
 * f$0 and f$3 are untyped and shared by both sets, so invoke casts them back according to the id.
 * When invoked with a column scope, a composer and an int, it forwards to a thread-screen body for
 * id 0 or a chat-info body otherwise.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.vellabex.app.data.VoiceDisguisePreview
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Shared column-content lambda; each constructor fixes the class id that selects the body.
class `ThreadKt$$ExternalSyntheticLambda171` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only the two constructors set it, to 0 or 1, so the else branch in invoke is reached only by
     * id 1.
     */
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: Int

    /**
     * Holds the list for id 0 and the preview state for id 1; the cast in invoke matches whichever
     * constructor set the id.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Function1<*, *>?

    @JvmField
    val `f$3`: Any?

    constructor(list: List<*>?, number: Int, function: Function1<*, *>?, action: Function0<*>?) {
        // Id 0 routes invoke to the thread-screen branch, which reads f$0 as a list and f$3 as an
        // action.
        `$r8$classId` = 0
        `f$0` = list
        `f$1` = number
        `f$2` = function
        `f$3` = action
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Both branches cast p1 to ColumnScope, so this content only runs inside a column.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val list = `f$0` as List<*>?
                val action = `f$3` as Function0<*>?
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // The int f$1 goes second here but first in the chat-info branch below, so each
                // target gets its own parameter order.
                ThreadKt.`$r8$lambda$hdme_epXdwJGApn1NxCNcSqYyPA`(list, `f$1`, `f$2`, action, scope, composer, intValue)
            }
            else -> {
                val state = `f$0` as VoiceDisguisePreview.State?
                val preview = `f$3` as VoiceDisguisePreview?
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // f$1 leads here, ahead of the state, unlike the thread-screen call above.
                ChatInfoKt.`$r8$lambda$FsnIq5VFb0l1H84T14HDzwgVm7o`(`f$1`, state, `f$2`, preview, scope, composer, intValue)
            }
        }
    }

    /**
     * Takes the int before the state, but stores the state in f$0, the slot where the other
     * constructor keeps its list.
     */
    constructor(
        number: Int,
        state: VoiceDisguisePreview.State?,
        function: Function1<*, *>?,
        preview: VoiceDisguisePreview?
    ) {
        // Id 1 makes invoke read f$0 as a preview state and f$3 as a preview.
        `$r8$classId` = 1
        `f$1` = number
        `f$0` = state
        `f$2` = function
        `f$3` = preview
    }
}

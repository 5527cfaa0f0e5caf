/*
 * Turns one stored byte into a choice among thirty handlers from the thread, settings and
 * share-picker screens, so one one-argument function type can stand in for each of them. invoke
 * casts its untyped argument to the chosen handler's parameter type and returns that handler's
 * result unchanged.
 */
package com.vellabex.app.ui.screens

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * classId is set once and never changes, so a given instance always routes to the same handler.
 */
class ThreadKtExternalSyntheticLambda1(@JvmField val classId: Byte) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // A byte holds -128 to 127, but only 0 to 28 are matched; every other value, negative ones
        // included, falls through to the last branch, which casts obj to MessageUi.
        return when (classId.toInt()) {
            // Each cast runs before its handler, so an argument of the wrong type, or null, throws
            // instead of reaching the handler.
            0 -> ThreadKt.`ComposeImageThumb$lambda$34`(obj as SemanticsPropertyReceiver)
            1 -> SettingsKt.`SettingsScreen$lambda$4`(obj as String)
            2 -> SettingsKt.`SettingsScreen$lambda$5`(obj as String)
            3 -> SettingsKt.`SettingsScreen$lambda$6`(obj as Boolean)
            4 -> SettingsKt.`SettingsScreen$lambda$7`(obj as Boolean)
            5 -> SettingsKt.`SettingsScreen$lambda$8`(obj as Boolean)
            6 -> SettingsKt.`SettingsScreen$lambda$9`(obj as Boolean)
            7 -> SettingsKt.`SettingsScreen$lambda$10`(obj as String)
            8 -> SettingsKt.`SettingsScreen$lambda$11`(obj as String)
            9 -> SettingsKt.`SettingsScreen$lambda$12`(obj as Boolean)
            10 -> SettingsKt.`SettingsScreen$lambda$32`(obj as AppInfoTab)
            11 -> SettingsKt.`SettingsScreen$lambda$53`(obj as Uri)
            // Example: an instance built with 12 casts obj to ByteArray and passes it to
            // SettingsScreen$lambda$55.
            12 -> SettingsKt.`SettingsScreen$lambda$55`(obj as ByteArray)
            13 -> SharePickerKt.`access$SharePickerScreen$lambda$2`(obj as ForwardTarget)
            14 -> SharePickerKt.`access$SharePickerScreen$lambda$3`(obj as ForwardTarget)
            15 -> ThreadKt.`PollEmbed$lambda$43`(obj as SemanticsPropertyReceiver)
            16 -> ThreadKt.`ComposeImageThumb$lambda$19`(obj as SemanticsPropertyReceiver)
            17 -> ThreadKt.`access$ThreadScreen$lambda$35`(obj as MessageUi)
            18 -> ThreadKt.`MessageActions$lambda$46`(obj as SemanticsPropertyReceiver)
            19 -> ThreadKt.`access$MessageActions$lambda$61`(obj as ForwardTarget)
            20 -> ThreadKt.`PinnedBanner$lambda$59`(obj as SemanticsPropertyReceiver)
            21 -> ThreadKt.`PollEmbed$lambda$22`(obj as SemanticsPropertyReceiver)
            22 -> ThreadKt.`VoiceNotePlayer$lambda$24`(obj as SemanticsPropertyReceiver)
            23 -> ThreadKt.`VoiceNotePlayer$lambda$4`(obj as SemanticsPropertyReceiver)
            24 -> ThreadKt.`MessageBubble$lambda$32`(obj as SemanticsPropertyReceiver)
            25 -> ThreadKt.`access$BuildThreadList$lambda$9`(obj as ThreadItem)
            26 -> ThreadKt.`DeletedPlaceholderBubble$lambda$13`(obj as MessageUi)
            27 -> ThreadKt.`BuildOverlays$lambda$1`(obj as String)
            28 -> ThreadKt.`BuildOverlays$lambda$2`(obj as String)
            else -> ThreadKt.`access$OneTimeEventBubble$lambda$16`(obj as MessageUi)
        }
    }
}

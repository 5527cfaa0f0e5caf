/*
 * Binds a string and forwards it, with three cast arguments, to one of four handlers chosen by
 * classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class ThreadKtExternalSyntheticLambda127(
    @JvmField val text: String,
    @JvmField val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val str = text
        // Only id 1 casts p0 to RowScope; 0, 2 and every other value cast it to Function2, so
        // callers must pass the type that matches the instance's id.
        return when (classId.toInt()) {
            0 -> ThreadKt.`MessageBubble$lambda$29`(str, p0 as Function2<*, *, *>, p1 as Composer, p2 as Int)
            1 -> ChatInfoKt.`ChatInfoScreen$lambda$15`(str, p0 as RowScope, p1 as Composer, p2 as Int)
            2 -> PhotoComposerKt.`PhotoComposer$lambda$19`(str, p0 as Function2<*, *, *>, p1 as Composer, p2 as Int)
            else -> SharePickerKt.`access$ShareTargetCard$lambda$12`(str, p0 as Function2<*, *, *>, p1 as Composer, p2 as Int)
        }
    }
}

/*
 * Packs the captured state of two different composable bodies into one class with eight shared
 * fields and a byte tag. Because the primary constructor is private, the two secondary
 * constructors are the only way in. The first fills the fields for a row entry and sets tag 0. The
 * second fills them for share picker content and sets tag 1. invoke reads the tag, casts the
 * untyped fields back to the types that constructor stored, and calls the matching body with them
 * plus the Composer and Int supplied at call time.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Shared composable content with captured state; [classId] 0 renders a row entry,
 * 1 renders share picker content.
 */
class CallsKtExternalSyntheticLambda4 private constructor(
    @JvmField val classId: Byte,
    @JvmField val target: Any,
    @JvmField val text: String,
    @JvmField val payload: Any,
    @JvmField val value: Int,
    @JvmField val flag: Boolean,
    @JvmField val callback: Function<*>,
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {

    constructor(
        scope: RowScope,
        text: String,
        vector: ImageVector,
        value: Int,
        flag: Boolean,
        function: Function0<*>,
        changed: Int,
    ) : this(0, scope, text, vector, value, flag, function, changed)

    /**
     * Here otherText, not text, goes into target, while text keeps the text field; invoke then
     * passes them back in this constructor's parameter order.
     */
    constructor(
        text: String,
        flag: Boolean,
        otherText: String,
        values: PaddingValues,
        function: Function1<*, *>,
        value: Int,
        changed: Int,
    ) : this(1, otherText, text, values, value, flag, function, changed)

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val scope = target as RowScope
                val vector = payload as ImageVector
                val function1 = callback as Function0<*>
                val composer = o as Composer
                val intValue = o1 as Int
                return CallsKt.`$r8$lambda$j_Sf_eLY0rVLh3V3trltlwRLg6Y`(
                    scope, text, vector, value, flag, function1, changed, composer, intValue
                )
            }
            else -> {
                val s = target as String
                val values = payload as PaddingValues
                val function1 = callback as Function1<*, *>
                val composer = o as Composer
                val intValue = o1 as Int
                return SharePickerKt.`$r8$lambda$HPg6vKKSmcMfjWMuBBn6gZmbyYQ`(
                    text, flag, s, values, function1, value, changed, composer, intValue
                )
            }
        }
    }
}

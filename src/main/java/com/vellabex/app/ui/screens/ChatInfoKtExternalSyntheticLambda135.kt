/*
 * Carries an icon vector, a label, two flags, an action and two Ints into one of two composable
 * functions when invoked with a Composer and an Int. Id 0 targets ChatInfoKt and the other id
 * targets EditorControlsKt. The two constructors take the same seven values and differ only in
 * whether the vector or the label comes first, which is how the id is chosen.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.vellabex.app.ui.screens.editor.EditorControlsKt

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda135 : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: ImageVector

    @JvmField
    val `f$0`: String

    @JvmField
    val `f$2`: Boolean

    @JvmField
    val `f$3`: Boolean

    @JvmField
    val `f$4`: Function0<*>

    @JvmField
    val `f$5`: Int

    @JvmField
    val `f$6`: Int

    /**
     * Vector first selects id 1, the EditorControlsKt target.
     */
    constructor(
        vector: ImageVector,
        label: String,
        flag: Boolean,
        secondFlag: Boolean,
        action: Function0<*>,
        value: Int,
        secondValue: Int,
    ) {
        `$r8$classId` = 1
        `f$1` = vector
        `f$0` = label
        `f$2` = flag
        `f$3` = secondFlag
        `f$4` = action
        `f$5` = value
        `f$6` = secondValue
    }

    /**
     * Label first selects id 0, the ChatInfoKt target. The stored fields end up the same either
     * way.
     */
    constructor(
        label: String,
        vector: ImageVector,
        flag: Boolean,
        secondFlag: Boolean,
        action: Function0<*>,
        value: Int,
        secondValue: Int,
    ) {
        `$r8$classId` = 0
        `f$0` = label
        `f$1` = vector
        `f$2` = flag
        `f$3` = secondFlag
        `f$4` = action
        `f$5` = value
        `f$6` = secondValue
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                // Both branches pass f$1 (the vector) before f$0 (the label). This is the reverse
                // of the field names' numbering, and the order the targets expect.
                ChatInfoKt.`$r8$lambda$2ewXzdwGJz4o4ykxUvZPq2K36XQ`(`f$1`, `f$0`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                EditorControlsKt.`$r8$lambda$wDHveQMuj1ID9fk_0jSVyY2X4RQ`(`f$1`, `f$0`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, intValue)
            }
        }
    }
}

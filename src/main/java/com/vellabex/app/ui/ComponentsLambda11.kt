/*
 * Captures the arguments of one of two composables so they can be re-run as a (Composer, Int)
 * function. Each constructor fixes classId and stores its arguments in shared slots, and invoke
 * casts the slots back in the order its target expects. Because the slots hold different types per
 * constructor, classId must match how the object was built.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.vellabex.app.ui.screens.`$r8$lambda$wGFIUkxQdfk4FCmvmydT0udumTc`

class ComponentsLambda11 : Function2<Any?, Any?, Any?> {
    /**
     * 0 is set by the constructor taking text and label strings, and 1 by the one taking a content
     * function; invoke sends any non-zero value down the second path.
     */
    @JvmField val classId: Byte
    @JvmField val first: Any?
    @JvmField val second: Function1<Any?, Any?>
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val flag: Boolean
    @JvmField val flag2: Boolean
    @JvmField val callback: Function0<Any?>
    /**
     * primary and secondary reach either target unchanged, after the captured values and before
     * the Composer.
     */
    @JvmField val primary: Int
    @JvmField val secondary: Int

    constructor(
        text: String,
        onValueChange: Function1<Any?, Any?>,
        label: String,
        modifier: Modifier,
        flag: Boolean,
        flag2: Boolean,
        callback: Function0<Any?>,
        primary: Int,
        secondary: Int,
    ) {
        classId = 0
        first = text
        second = onValueChange
        this.third = label
        this.fourth = modifier
        this.flag = flag
        this.flag2 = flag2
        this.callback = callback
        this.primary = primary
        this.secondary = secondary
    }

    constructor(
        content: Function2<Any?, Any?, Any?>,
        onValueChange: Function1<Any?, Any?>,
        onClick: Function0<Any?>,
        onDismiss: Function0<Any?>,
        leadingIcon: Function1<Any?, Any?>,
        flag: Boolean,
        flag2: Boolean,
        primary: Int,
        secondary: Int,
    ) {
        // onClick goes into callback and onDismiss into third. The id 1 branch passes callback
        // before third, so swapping these two slots would swap the two handlers at the target.
        classId = 1
        first = content
        second = onValueChange
        this.callback = onClick
        this.third = onDismiss
        this.fourth = leadingIcon
        this.flag = flag
        this.flag2 = flag2
        this.primary = primary
        this.secondary = secondary
    }

    override fun invoke(value1: Any?, value2: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$0AJZxNIyFXsuRDoXYsO5uU5Jxho`(
                first as String,
                second,
                third as String,
                fourth as Modifier,
                flag,
                flag2,
                callback,
                primary,
                secondary,
                value1 as Composer,
                value2 as Int,
            )
            else -> `$r8$lambda$wGFIUkxQdfk4FCmvmydT0udumTc`(
                first as Function2<Any?, Any?, Any?>,
                second,
                callback,
                third as Function0<Any?>,
                fourth as Function1<Any?, Any?>,
                flag,
                flag2,
                primary,
                secondary,
                value1 as Composer,
                value2 as Int,
            )
        }
}

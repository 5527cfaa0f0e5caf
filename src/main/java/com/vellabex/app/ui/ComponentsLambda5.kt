/*
 * Stores the arguments of one of two composables so they can later run as a (Composer, Int)
 * function. Each constructor sets classId and fills shared slots. For id 0, third, fourth and
 * fifth hold a Modifier, a PillStyle and an ImageVector; for id 1 they hold a value-change
 * function, a subtitle String and a handler. invoke casts them back by classId.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.vellabex.app.ui.screens.`$r8$lambda$m_2lVxKh8dyQ5vXTXwPxsUh3BKA`

class ComponentsLambda5 : Function2<Any?, Any?, Any?> {
    /**
     * The constructors set only 0 or 1, and invoke sends any non-zero id down the id 1 path.
     */
    @JvmField val classId: Byte
    @JvmField val label: String
    @JvmField val onClick: Function0<Any?>
    @JvmField val third: Any?
    @JvmField val flag: Boolean
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val primary: Int
    @JvmField val secondary: Int

    constructor(
        label: String,
        onClick: Function0<Any?>,
        modifier: Modifier,
        flag: Boolean,
        style: PillStyle,
        vector: ImageVector,
        primary: Int,
        secondary: Int,
    ) {
        classId = 0
        this.label = label
        this.onClick = onClick
        this.third = modifier
        this.flag = flag
        this.fourth = style
        this.fifth = vector
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * onValueChange goes into third while onClick keeps its own field, so the id 1 target receives
     * label, onValueChange and onClick in that order.
     */
    constructor(
        label: String,
        onValueChange: Function1<Any?, Any?>,
        onClick: Function0<Any?>,
        flag: Boolean,
        subtitle: String,
        handler: Function1<Any?, Any?>,
        primary: Int,
        secondary: Int,
    ) {
        classId = 1
        this.label = label
        this.third = onValueChange
        this.onClick = onClick
        this.flag = flag
        this.fourth = subtitle
        this.fifth = handler
        this.primary = primary
        this.secondary = secondary
    }

    override fun invoke(value1: Any?, value2: Any?): Any? {
        // The slots are read once into locals before branching; if classId does not match the slot
        // types, a ClassCastException is thrown at the casts below.
        val fifthValue = this.fifth
        val fourthValue = this.fourth
        val thirdValue = this.third
        return when (classId) {
            0 -> `$r8$lambda$twtX_4ANzxvGK7ikHLVBOiaPoMY`(
                label,
                onClick,
                thirdValue as Modifier,
                flag,
                fourthValue as PillStyle,
                fifthValue as ImageVector,
                primary,
                secondary,
                value1 as Composer,
                value2 as Int,
            )
            else -> `$r8$lambda$m_2lVxKh8dyQ5vXTXwPxsUh3BKA`(
                label,
                thirdValue as Function1<Any?, Any?>,
                onClick,
                flag,
                fourthValue as String,
                fifthValue as Function1<Any?, Any?>,
                primary,
                secondary,
                value1 as Composer,
                value2 as Int,
            )
        }
    }
}

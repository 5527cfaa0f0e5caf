/*
 * Captures a string, a float, an ImageBitmap and two ints so that one of three composable targets
 * can later be invoked with a Composer and an Int.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.ImageBitmap

class ComponentsLambda20(
    @JvmField val text: String,
    @JvmField val weight: Float,
    @JvmField val image: ImageBitmap,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * All three branches pass the same arguments in the same order and differ only in their
     * target; ids 0 and 1 are exact matches, and every other byte value reaches the third.
     */
    override fun invoke(value1: Any?, value2: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$AbkVzGrQ3ked_jiI8v_DRqtXJow`(
                text,
                weight,
                image,
                width,
                height,
                value1 as Composer,
                value2 as Int,
            )
            1 -> `$r8$lambda$cOT5RJamuKhGntGyNHIq0Ez81_g`(
                text,
                weight,
                image,
                width,
                height,
                value1 as Composer,
                value2 as Int,
            )
            else -> `$r8$lambda$AsWrXbYqBkJSs_J016ukmdJPUqI`(
                text,
                weight,
                image,
                width,
                height,
                value1 as Composer,
                value2 as Int,
            )
        }
}

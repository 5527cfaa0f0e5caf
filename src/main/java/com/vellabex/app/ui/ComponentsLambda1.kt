/*
 * Binds a boolean and an index into a two-argument function taking a Composer and an Int, and
 * classId chooses which of six targets runs with them.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import com.vellabex.app.ui.screens.`$r8$lambda$fH8X4kNglAfUU2gFu0C8KY9iNRI`
import com.vellabex.app.ui.screens.`$r8$lambda$HlndfCUScpptGJh8HzshHMnzCII`

class ComponentsLambda1(
    @JvmField val flag: Boolean,
    @JvmField val index: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch passes flag and index first, then the cast Composer and Int; ids 0 to 4 are
     * matched exactly, and any other byte value, including 5 or a negative, reaches the last
     * target.
     */
    override fun invoke(value1: Any?, value2: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$m_BcDaieKXIKjA_Pz2uCnZRmqjA`(flag, index, value1 as Composer, value2 as Int)
            1 -> `$r8$lambda$jmyHTSyAOUWO_88UFUNV7oBC4u8`(flag, index, value1 as Composer, value2 as Int)
            2 -> `$r8$lambda$pVyuTZaqPtU7GLRRL3yWXZIXEnE`(flag, index, value1 as Composer, value2 as Int)
            3 -> `$r8$lambda$ee8YFp9pmfE3d7ktjJzFGX8LtfE`(flag, index, value1 as Composer, value2 as Int)
            4 -> `$r8$lambda$fH8X4kNglAfUU2gFu0C8KY9iNRI`(flag, index, value1 as Composer, value2 as Int)
            else -> `$r8$lambda$HlndfCUScpptGJh8HzshHMnzCII`(flag, index, value1 as Composer, value2 as Int)
        }
}

/*
 * Acts as a composable content lambda that pairs an index with one captured object, with classId
 * choosing how they are rendered. Modes 1 to 3 render one item of a lazy list, lazy grid or pager:
 * they find the interval holding the index and call that interval's item lambda with a local
 * index. The other modes forward the object, the index, the composer and the changed mask to a
 * rootLambda_ function, and that function's parameter type fixes the cast applied to content.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.pager.PagerIntervalContent
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.OutgoingVideoUi
import com.vellabex.app.ui.screens.ThreadItem
import com.vellabex.app.ui.screens.editor.EditorState
import com.vellabex.app.ui.screens.editor.rootLambda_cdka5VG254qROUyfEkXHhOdoUjU
import com.vellabex.app.ui.screens.rootLambda_9hlJxlgkX4WDpG6sutTKNO6W_mc
import com.vellabex.app.ui.screens.rootLambda_EgZWTu1bTXNE3p0pG5JsBcAPT5s
import com.vellabex.app.ui.screens.rootLambda_TZLvFqO587hTciRdjypctbT21ZE
import com.vellabex.app.ui.screens.rootLambda_YZAyxpa77kR_ZTO_dTgx0izIXJc
import com.vellabex.app.ui.screens.rootLambda_YqSMU5Pemp_R1jzXzN8xAK6Fsw8
import com.vellabex.app.ui.screens.rootLambda_ffQS9J1VGJZ3ljVBGQ_DlTFstwI
import com.vellabex.app.ui.screens.rootLambda_iVhkq7ZHMHLK8T8BIM_YIwxJEeg
import com.vellabex.app.ui.screens.rootLambda_yreiJT5zO_EPQFklBrcj34bxiHM
import com.vellabex.core.info.InfoSection

/**
 * content is stored untyped, and the branch chosen by classId casts it, so content and classId
 * must be set together, as both constructors do.
 */
class TruchiRootLambda7 private constructor() : Function2<Any, Any, Any> {
    private var index: Int = 0
    private var content: Any? = null
    private var classId: Byte = 6

    /**
     * Fixes classId at 6, the branch that casts content to ImageVector and calls
     * rootLambda_EgZWTu1bTXNE3p0pG5JsBcAPT5s with the index first.
     */
    constructor(index: Int, selected: ImageVector) : this() {
        this.index = index
        this.content = selected
        classId = 6
    }

    /**
     * The caller must pass a classId whose branch casts content to the object's actual type, for
     * example 1 with a LazyListItemProviderImpl; a mismatch fails at the cast when invoke runs.
     */
    constructor(content: Any, index: Int, classId: Byte) : this() {
        this.content = content
        this.index = index
        this.classId = classId
    }

    override fun invoke(param0: Any, param1: Any): Any =
        when (classId.toInt()) {
            0 -> rootLambda_KOFy3FDx_pQgeMlKGW0A_mGOV9w(content as ChatEngine, index, param0 as Composer, param1 as Int)
            1 -> {
                val content = content as LazyListItemProviderImpl
                val composer = param0 as GapComposer
                // changed keeps only bit 0 of param1 for shouldExecute, while the skip test reads
                // the low two bits separately, so param1 = 2 may skip and param1 = 3 runs.
                val changed = (param1 as Int) and 1
                if (composer.shouldExecute((param1 and 3) != 2, changed)) {
                    // intervals.get(index) returns the interval containing the global index. With
                    // intervals starting at 0 (size 3) and 3 (size 5), index 4 lands in the second
                    // interval and localIndex becomes 4 - 3 = 1, the position the item lambda
                    // receives.
                    val interval = content.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    val lambda = (interval.value as LazyListInterval).item
                    // List items receive the provider's own itemScope, while the grid and pager
                    // branches below pass the shared LazyGridItemScopeImpl and PagerScopeImpl
                    // objects.
                    val scope = content.itemScope
                    lambda.invoke(scope, localIndex, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val content = content as LazyGridItemProviderImpl
                val composer = param0 as GapComposer
                val changed = (param1 as Int) and 1
                if (composer.shouldExecute((param1 and 3) != 2, changed)) {
                    val interval = content.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    val lambda = (interval.value as LazyGridInterval).item
                    val scope = LazyGridItemScopeImpl
                    lambda.invoke(scope, localIndex, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val content = content as PagerLazyLayoutItemProvider
                val composer = param0 as GapComposer
                val changed = (param1 as Int) and 1
                if (composer.shouldExecute((param1 and 3) != 2, changed)) {
                    val interval = content.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    val lambda = (interval.value as PagerIntervalContent).item
                    val scope = PagerScopeImpl
                    lambda.invoke(scope, localIndex, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Branches 4 to 12 cast content to their target's parameter type and forward index,
            // composer and changed mask unchanged; branch 6 takes index before content.
            4 -> rootLambda__dve5tjn__oW85apmH2NIOzb3Wk(content as PermissionsIntroState, index, param0 as Composer, param1 as Int)
            5 -> rootLambda_YqSMU5Pemp_R1jzXzN8xAK6Fsw8(content as InfoSection, index, param0 as Composer, param1 as Int)
            6 -> rootLambda_EgZWTu1bTXNE3p0pG5JsBcAPT5s(index, content as ImageVector, param0 as Composer, param1 as Int)
            7 -> rootLambda_YZAyxpa77kR_ZTO_dTgx0izIXJc(content as Function2<Any, Any, Any>, index, param0 as Composer, param1 as Int)
            8 -> rootLambda_TZLvFqO587hTciRdjypctbT21ZE(content as Function1<Any, Any>, index, param0 as Composer, param1 as Int)
            9 -> rootLambda_yreiJT5zO_EPQFklBrcj34bxiHM(content as Modifier, index, param0 as Composer, param1 as Int)
            10 -> rootLambda_9hlJxlgkX4WDpG6sutTKNO6W_mc(
            content as OutgoingVideoUi,
            index,
            param0 as Composer,
            param1 as Int
        )
            11 -> rootLambda_ffQS9J1VGJZ3ljVBGQ_DlTFstwI(content as Float, index, param0 as Composer, param1 as Int)
            // Any classId outside 0 to 12 falls through to the EditorState target after this
            // branch.
            12 -> rootLambda_iVhkq7ZHMHLK8T8BIM_YIwxJEeg(
            content as ThreadItem.Notice,
            index,
            param0 as Composer,
            param1 as Int
        )
            else -> rootLambda_cdka5VG254qROUyfEkXHhOdoUjU(content as EditorState, index, param0 as Composer, param1 as Int)
        }
}

/*
 * Stores two captured values and replays one of nine composable calls when invoked with a
 * receiver, a Composer and an Int of change flags. Kinds 0 to 7 each name one target, and any
 * other value falls to editorToolbar. In most branches value1 is a ColumnScope, but kind 4 takes a
 * composable lambda there and the default branch takes a RowScope. Each cast throws
 * ClassCastException if the caller paired a kind with values of other types.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.TextStyle

import com.vellabex.app.ui.screens.editor.EditorState
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.protocol.DisappearingOption

/** Shared scoped content lambda; [kind] selects which composable is invoked. */
class AppInfoLambda11(
    val first: Any?,
    val second: Any?,
    val kind: Byte
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Fixes kind 5 and stores text in first and state in second, the reverse of the parameter
     * order; the kind 5 branch undoes the swap by passing second before first.
     */
    constructor(state: MutableState<*>, text: String) : this(text, state, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value1: Any?, value2: Any?, value3: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                return textSection(
                    first as String,
                    second as String,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            1 -> {
                return catalogLinks(
                    first as AppInfoCatalog,
                    second as UriHandler,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            2 -> {
                return avatarPickerContent(
                    first as (Any?) -> Unit,
                    second as () -> Unit,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            3 -> {
                // The cast checks only that second is a List, not its element type, so wrong
                // elements surface later inside memberList.
                return memberList(
                    first as MutableState<*>,
                    second as List<*>,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            4 -> {
                // Here value1 is a composable lambda taking a Composer and an Int, passed to
                // styledLabel as content, rather than a layout scope.
                return styledLabel(
                    first as String,
                    second as TextStyle,
                    value1 as (Composer, Int) -> Unit,
                    value2 as Composer,
                    value3 as Int
                )
            }
            5 -> {
                return stateSection(
                    second as MutableState<*>,
                    first as String,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            6 -> {
                return disappearingOptionItem(
                    first as MutableState<*>,
                    second as DisappearingOption,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            7 -> {
                return disappearingOptionMenuItem(
                    first as (Any?) -> Unit,
                    second as DisappearingOption,
                    value1 as ColumnScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
            else -> {
                // Reached for kind 8 and any other unlisted value; value1 must be a RowScope here.
                return editorToolbar(
                    first as EditorState,
                    second as MutableState<*>,
                    value1 as RowScope,
                    value2 as Composer,
                    value3 as Int
                )
            }
        }
    }
}

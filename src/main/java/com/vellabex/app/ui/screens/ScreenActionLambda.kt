/*
 * Holds the arguments of one of two zero-argument actions and runs that action when invoked. A
 * ChatDeletion constructor sets kind 0, which calls confirmChatDeletion. A CoroutineScope
 * constructor sets kind 1, which calls threadScrollTo. Each constructor puts its MutableState
 * argument into state and its other four arguments into first through fourth.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/** Acción sin argumentos: confirma el borrado de un chat o mueve la lista del hilo, según el constructor usado. */
class ScreenActionLambda private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val state: MutableState<*>,
) : () -> Any? {
    /**
     * pending goes into state and is passed last, which matches its position here.
     */
    constructor(
        deletion: ChatDeletion,
        onDelete: Function2<*, *, *>,
        conversationId: String,
        onDeleted: Function1<*, *>,
        pending: MutableState<*>,
    ) : this(0, deletion, onDelete, conversationId, onDeleted, pending)

    /**
     * flag goes into state and listState into fourth, so invoke passes state before fourth to
     * restore this order.
     */
    constructor(
        scope: CoroutineScope,
        observed: State<*>,
        index: MutableIntState,
        flag: MutableState<*>,
        listState: LazyListState,
    ) : this(1, scope, observed, index, listState, flag)

    /**
     * Only kind 0 confirms a deletion; any other kind scrolls the thread.
     */
    override fun invoke(): Any? =
        when (kind.toInt()) {
            0 -> confirmChatDeletion(
                first as ChatDeletion,
                second as Function2<*, *, *>,
                third as String,
                fourth as Function1<*, *>,
                state,
            )
            else -> threadScrollTo(
                first as CoroutineScope,
                second as State<*>,
                third as MutableIntState,
                state,
                fourth as LazyListState,
            )
        }
}

/*
 * Stores the arguments of a labeled action composable and replays them when called with a Composer
 * and an Int. The two public constructors take the same values but place enabled and onClick in a
 * different order. That order alone sets kind, and invoke switches on kind to choose the chats
 * variant or the thread variant.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Relanza un composable de acción con etiqueta (pantalla de chats o de hilo) con sus argumentos capturados. */
class LabeledActionContentLambda private constructor(
    val kind: Byte,
    val label: String,
    val color: Long,
    val onClick: () -> Unit,
    val enabled: Boolean,
    val changed: Int,
    val default: Int,
) : (Composer, Int) -> Any? {
    /**
     * With onClick before enabled, kind is set to 1, which selects the thread variant.
     */
    constructor(
        label: String,
        color: Long,
        onClick: () -> Unit,
        enabled: Boolean,
        changed: Int,
        default: Int,
    ) : this(1, label, color, onClick, enabled, changed, default)

    /**
     * With enabled before onClick, kind is set to 0, which selects the chats variant.
     */
    constructor(
        label: String,
        color: Long,
        enabled: Boolean,
        onClick: () -> Unit,
        changed: Int,
        default: Int,
    ) : this(0, label, color, onClick, enabled, changed, default)

    override fun invoke(
        p1: Composer,
        p2: Int,
    ): Any? =
        when (kind.toInt()) {
            // Only kind 0 reaches the chats variant; any other value goes to the thread variant.
            0 -> chatsLabeledActionContent(label, color, onClick, enabled, changed, default, p1, p2)
            else -> threadLabeledActionContent(label, color, onClick, enabled, changed, default, p1, p2)
        }
}

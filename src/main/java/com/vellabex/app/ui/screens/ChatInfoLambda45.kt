package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Composable body shared by the chat info and photo composer screens; [classId] picks which one renders. */
class ChatInfoLambda45(private val label: String, private val onClick: (Int) -> Unit, private val index: Int, private val classId: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Id 0 renders the chat info body; any other id renders the photo composer body with the
        // same arguments.
        when (classId.toInt()) {
            0 -> chatInfoContent45(label, onClick, index, composer, changed)
            else -> photoComposerContent(label, onClick, index, composer, changed)
        }
    }
}

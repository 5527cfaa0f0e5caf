package com.vellabex.app.ui.screens

/** Single-flag action closures over a `(Boolean) -> Unit` callback, selected by `classId`;
 *  `1` passes the inverted flag to the callback. */
internal fun cameraScreenFlagAction(classId: Byte, function: (Boolean) -> Unit, flag: Boolean): () -> Unit = when (classId) {
    0.toByte() -> {
        { cameraScreenFlagClicked(function, flag) }
    }
    // Unlike the other branches, this one calls the callback directly with the flag inverted.
    1.toByte() -> {
        { function(!flag) }
    }
    else -> {
        { cameraScreenFlagSelected(function, flag) }
    }
}

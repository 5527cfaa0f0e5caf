package com.vellabex.app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.vellabex.app.ui.screens.editor.editorControlsSemantics

/** Semantics lambda over a label and a flag: `0` is the CameraScreen one, any other
 *  value the editor controls one. */
internal fun cameraScreenSemanticsAction(classId: Byte, label: String, flag: Boolean): (SemanticsPropertyReceiver) -> Unit = when (classId) {
    // Only classId 0 maps to cameraScreenSemantics; every other value, not just 1, gets the editor
    // controls semantics.
    0.toByte() -> {{ receiver: SemanticsPropertyReceiver -> cameraScreenSemantics(label, flag, receiver) }}
    else -> {{ receiver: SemanticsPropertyReceiver -> editorControlsSemantics(label, flag, receiver) }}
}

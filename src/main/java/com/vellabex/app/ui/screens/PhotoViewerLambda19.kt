/*
 * Runs photoViewerFirst for classId 0, or photoViewerSecond otherwise, with the captured action
 * and callback.
 */
package com.vellabex.app.ui.screens

class PhotoViewerLambda19(private val action: () -> Any?, private val callback: (Any?) -> Any?, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> photoViewerFirst(action, callback)
        else -> photoViewerSecond(action, callback)
    }
}

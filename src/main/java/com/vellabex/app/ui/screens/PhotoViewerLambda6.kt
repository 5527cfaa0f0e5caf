/*
 * Returns photoViewerSize for classId 0, or documentViewerSize otherwise, over the captured items.
 */
package com.vellabex.app.ui.screens

class PhotoViewerLambda6(private val items: List<Any?>, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> photoViewerSize(items)
        else -> documentViewerSize(items)
    }
}

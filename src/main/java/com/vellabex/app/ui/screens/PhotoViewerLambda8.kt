/*
 * Passes an Int argument and items to photoViewerItemAt for classId 0, or to documentViewerItemAt
 * otherwise. A non-Int argument throws ClassCastException.
 */
package com.vellabex.app.ui.screens

class PhotoViewerLambda8(private val items: List<Any?>, private val classId: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> photoViewerItemAt(p1 as Int, items)
        else -> documentViewerItemAt(p1 as Int, items)
    }
}

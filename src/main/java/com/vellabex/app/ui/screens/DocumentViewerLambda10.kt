/*
 * Holds a fixed set of viewer arguments and, on each invoke, hands them unchanged to
 * DocumentViewerContent with the Composer and int it is given.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/**
 * All fields are set once at construction, so every invoke repeats the same call; changed stays
 * fixed while the int p2 varies per call.
 */
internal class DocumentViewerLambda10(
    private val document: ViewerDocument,
    private val isActive: Boolean,
    private val chatPages: Function2<*, *, *>,
    private val onFailedChanged: Function2<*, *, *>,
    private val dragStartOffset: Function1<*, *>,
    private val longPressStart: Function1<*, *>,
    private val contentRevision: Function0<*>,
    private val extractPageText: Function1<*, *>,
    private val reportPageChange: Function1<*, *>,
    private val pagesLoader: Function0<*>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The argument order must match DocumentViewerContent's parameters: captured values first,
        // then the Composer and int.
        DocumentViewerContent(
            document,
            isActive,
            chatPages,
            onFailedChanged,
            dragStartOffset,
            longPressStart,
            contentRevision,
            extractPageText,
            reportPageChange,
            pagesLoader,
            changed,
            p1,
            p2
        )
    }

}

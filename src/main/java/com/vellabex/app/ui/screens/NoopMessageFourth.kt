/*
 * Do-nothing MessageUi callback, passed as onOpenViewOnce by ThreadBubbleContent.
 */
package com.vellabex.app.ui.screens

val NoopMessageFourth: (MessageUi) -> Unit = {}

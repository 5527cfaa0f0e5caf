/*
 * Captures a one-argument callback and a MessageUi so that a no-argument action can pass both to
 * one of seven handlers: six under MessageContent and one under BubbleContextMenu.
 */
package com.vellabex.app.ui.screens

class ThreadKtExternalSyntheticLambda13(
    @JvmField val callback: Function1<*, *>,
    @JvmField val message: MessageUi,
    @JvmField val classId: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        val messageUi = message
        val function1 = callback
        // Both values are passed callback first and message second; ids 0 to 5 are matched, and
        // every other byte value reaches the BubbleContextMenu handler.
        return when (classId.toInt()) {
            0 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$48$lambda$47`(function1, messageUi)
            1 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$50$lambda$49`(function1, messageUi)
            2 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$53`(function1, messageUi)
            3 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$55$lambda$54`(function1, messageUi)
            4 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$57`(function1, messageUi)
            5 -> ThreadKt.`MessageContent$lambda$56$lambda$52$lambda$59`(function1, messageUi)
            else -> ThreadKt.`BubbleContextMenu$lambda$12$lambda$11$lambda$5`(function1, messageUi)
        }
    }
}

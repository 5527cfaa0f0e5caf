/*
 * Wraps a stored no-argument action and, on invoke, passes it to one of nine handlers picked by
 * classId, returning that handler's result.
 */
package com.vellabex.app.ui.screens

class ThreadKtExternalSyntheticLambda123(
    @JvmField val action: Function0<*>,
    @JvmField val classId: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        val function = action
        // Ids 0 through 7 are matched; any other value, such as 8 or a negative byte, reaches
        // VideoPlayer$lambda$16.
        return when (classId.toInt()) {
            0 -> ThreadKt.`MessageBubble$lambda$20`(function)
            1 -> ChatInfoKt.`ChatInfoScreen$lambda$11`(function)
            2 -> ContactSheetKt.`ContactSheet$lambda$3`(function)
            3 -> LocationScreenKt.`LocationScreen$lambda$5`(function)
            4 -> ThreadKt.`access$MessageActions$lambda$22`(function)
            5 -> ThreadKt.`access$MessageActions$lambda$24`(function)
            6 -> ThreadKt.`BubbleContextMenu$lambda$14`(function)
            7 -> ThreadKt.`BubbleContextMenu$lambda$16`(function)
            else -> VideoPlayerKt.`VideoPlayer$lambda$16`(function)
        }
    }
}

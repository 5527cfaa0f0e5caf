/*
 * Turns a message action and one message into a no-argument callback, where classId selects which
 * of seven functions receives that pair.
 */
package com.vellabex.app.ui.screens

class ThreadKtLambda12(
    val onAction: Function1<MessageUi, Unit>,
    val message: MessageUi,
    val classId: Byte,
) : Function0<Unit> {
    /**
     * Ids 6 and above, and all negative ids, go to threadMessageCallback7.
     */
    override fun invoke() = when (classId) {
        0.toByte() -> threadMessageCallback1(onAction, message)
        1.toByte() -> threadMessageCallback2(onAction, message)
        2.toByte() -> threadMessageCallback3(onAction, message)
        3.toByte() -> threadMessageCallback4(onAction, message)
        4.toByte() -> threadMessageCallback5(onAction, message)
        5.toByte() -> threadMessageCallback6(onAction, message)
        else -> threadMessageCallback7(onAction, message)
    }
}

package com.vellabex.core.protocol

/**
 * Intenciones de las llamadas; [wire] es el nombre con que viaja cada una.
 */
enum class CallAction(val wire: String) {
    INVITE("invite"),
    RINGING("ringing"),
    ACCEPT("accept"),
    REJECT("reject"),
    HANGUP("hangup"),
    SIGNAL("signal"),
    UNAVAILABLE("unavailable"),
    MISSED("missed"),
    ;

    companion object {
        /**
         * An unknown wire name yields null instead of throwing.
         */
        fun parse(wire: String): CallAction? = entries.firstOrNull { it.wire == wire }
    }
}

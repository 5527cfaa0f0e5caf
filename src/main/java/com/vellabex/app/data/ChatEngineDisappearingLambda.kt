package com.vellabex.app.data

import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.session.PeerSettings

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineDisappearingLambda(
    val option: DisappearingOption,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * p1 must be PeerSettings in both branches; only classId 0 uses applyDisappearing, and other
     * values use updateSettings.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.applyDisappearing(option, p1 as PeerSettings)
        else -> ChatEngineSetDisappearing.updateSettings(option, p1 as PeerSettings)
    }
}

/*
 * Applies a disappearing-message option to peer settings, with classId choosing the helper: 0
 * calls the one on ChatEngine, and any other value calls the one on ChatEngineSetDisappearing1.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.session.PeerSettings

class ChatEngineExternalSyntheticLambda74(
    private val option: DisappearingOption, private val classId: Byte,
) : Function1<PeerSettings, Any?> {
    override fun invoke(settings: PeerSettings): Any? {
        return if (classId == 0.toByte()) {
            ChatEngine.applyDisappearing(option, settings)
        } else {
            ChatEngineSetDisappearing1.applyDisappearing(option, settings)
        }
    }
}

/*
 * Turns a captured flag into a one-argument function. Ids 0, 2 and any id above 2 pass the flag
 * with a PeerSettings input to a settings helper.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda22(
    private val classId: Byte,
    private val flag: Boolean,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.copySettingsWithFlag(
                flag,
                input as PeerSettings,
            )

            // Only this branch accepts a null input, since the count is cast to Int?.
            1 -> ChatEngineMaintainPrekeys2.prekeyCount(
                input as Int?,
                flag,
            )

            2 -> ChatEngineSetNotifications1.withNotifications(
                flag,
                input as PeerSettings,
            )

            else -> ChatEngineSetSounds1.withSounds(
                flag,
                input as PeerSettings,
            )
        }
    }
}

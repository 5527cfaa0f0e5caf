/*
 * Holds one VoiceDisguisePreview and a fixed id so that a single no-argument callable can stand
 * for four different ChatInfoKt functions. Each of those functions receives the same preview. Both
 * fields are set once at construction, so an instance forwards to the same target on every call.
 */
package com.vellabex.app.ui.screens

import com.vellabex.app.data.VoiceDisguisePreview

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda1(
    preview: VoiceDisguisePreview,
    classId: Byte,
) : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: VoiceDisguisePreview = preview

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val preview = `f$0`
        // Ids 0, 1 and 2 each pick their own target. Any other byte, including negative values,
        // falls through to the last branch.
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$DSP_2r4nHPbsiEB9l_t44UO_dL0`(preview)
            1 -> ChatInfoKt.`$r8$lambda$EZ02GBsASlkhNOXbMNYXEMlELmc`(preview)
            2 -> ChatInfoKt.`$r8$lambda$N7BO5XFf3i1embImIHx4VL7OnSU`(preview)
            else -> ChatInfoKt.`$r8$lambda$4WNj0szlomr2rFHY_sNSCXmYeyc`(preview)
        }
    }
}

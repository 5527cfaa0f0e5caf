/*
 * Pairs a captured Function0 with a Compose MutableState. When invoked with no arguments, it
 * passes both to one of thirteen targets selected by the class id and returns that target's
 * result. Every target receives the same two values in the same order, so the id is the only thing
 * that varies between instances sharing a function and a state.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

// Shared no-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda6` : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Function0<*>
    @JvmField val `f$1`: MutableState<*>

    constructor(function: Function0<*>, state: MutableState<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = function
        `f$1` = state
    }

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val state = `f$1`
        val function = `f$0`
        // Ids 0 to 11 map one to one, while id 12 and any other value go to the final target. Both
        // fields are read into locals once, before the switch, and neither is cast.
        when (classId.toInt()) {
            0 -> return `$r8$lambda$m_XFdxrYbWZHUsGFZNIiCtoeP5s`(function, state)
            1 -> return `$r8$lambda$hFcm8LQH5crA9YWs2Hae5gorpEA`(function, state)
            2 -> return `$r8$lambda$L2fpyqZ7MtL_AgASRFyd3SGUOCU`(function, state)
            3 -> return `$r8$lambda$iuLZTeA8_lyk7yin7j83__oBHCA`(function, state)
            4 -> return `$r8$lambda$IPCs22Ywt24rknKUT7VJjpqrPoQ`(function, state)
            5 -> return `$r8$lambda$7tMa7kxwlRYyKHdR95a1Joxa9RQ`(function, state)
            6 -> return `$r8$lambda$c1yvo88xQBlhobo57kpeVXiWS0I`(function, state)
            7 -> return `$r8$lambda$ZgAkb_Se8_eI3u3ojuGmptC30Zo`(function, state)
            8 -> return `$r8$lambda$ekZdwv0manfzK8VjnIgfX5PnYPs`(function, state)
            9 -> return `$r8$lambda$EPB1bMAhLJ7y6P5_Do3q65oud4E`(function, state)
            10 -> return `$r8$lambda$lnTgi_5gHCG_OqxxTs_R2C0TNA0`(function, state)
            11 -> return `$r8$lambda$v56yuH3315J_YcW9x7C6uEkvVNc`(function, state)
            else -> return `$r8$lambda$xaA_mRkFmowVY8OkXCCUXCboC7c`(function, state)
        }
    }
}

package com.vellabex.app.ui

import com.vellabex.app.data.UpdateNotice

/** Cierra el aviso de actualización. */
internal class DismissUpdateNoticeAction(private val notice: UpdateNotice) : () -> Unit {
    override fun invoke() {
        // Acts on the notice given at construction, not on the engine.
        notice.dismiss()
    }
}

package com.vellabex.app.ui.screens

import android.content.Context

/** Link handler bound to a [Context]; [kind] selects the target. */
class AppInfoLambda9(
    val context: Context,
    val kind: Byte
) : (Any?) -> Any? {
    /**
     * value1 may be null and is passed on unchanged. Kind 0 uses openLink and any other kind
     * openPage.
     */
    override fun invoke(value1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                return openLink(context, value1 as String?)
            }
            else -> {
                return OnboardingWebPagesLambda.openPage(context, value1 as String?)
            }
        }
    }
}

package com.vellabex.app.ui.screens

import android.net.Uri

// Shared lambda body: [id] selects the image (Uri) or the symbol (String) handler.
class AvatarPickerKtExternalSyntheticLambda17(
    private val action: () -> Unit,
    private val callback: (ByteArray?) -> Unit,
    private val id: Byte,
) : (Any?) -> Any? {

    /**
     * Any id other than 0 takes the String branch; a value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        return when (id.toInt()) {
            0 -> `AvatarBottomSheet$lambda$80`(action, callback, value as Uri)
            else -> `AvatarBottomSheet$lambda$95`(action, callback, value as String)
        }
    }
}

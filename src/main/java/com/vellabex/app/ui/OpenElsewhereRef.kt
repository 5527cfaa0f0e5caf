/*
 * Binds the imported openElsewhere extension to one ChatEngine and forwards each key string
 * unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.openElsewhere

class OpenElsewhereRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(key: String) = receiver.openElsewhere(key)
}

/*
 * Forwards a key string to share on the bound ChatEngine as a callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.share

class ShareRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(key: String) = receiver.share(key)
}

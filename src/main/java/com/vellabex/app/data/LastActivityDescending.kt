/*
 * Orders stored conversations by the engine's last-activity value, comparing b against a so larger
 * values sort earlier.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

// newest activity first
internal class LastActivityDescending(private val engine: ChatEngine) : Comparator<StoredConversation> {
    override fun compare(a: StoredConversation, b: StoredConversation): Int =
        engine.lastActivity(b).compareTo(engine.lastActivity(a))
}

package com.vellabex.app.data

import com.vellabex.core.protocol.LocationPin
import com.vellabex.core.protocol.Locations
import com.vellabex.core.session.StoredAttachment

/**
 * Sends a location as an unnamed pin: its JSON body goes out through [sendAttachment], quoting
 * the held reply if there is one. On success the held reply's handoff is released.
 */
internal suspend fun ChatEngine.sendLocationBody(lat: Double, lng: Double,
                                                  conversationId: String, held: ChatEngine.HeldReply?) {
    // The pin carries no name, only the coordinates.
    val pin = LocationPin(lat = lat, lng = lng, name = "")
    val bytes = Locations.json(pin)
    // The held reply's handoff is released only when sendAttachment returns true. After a failed
    // send it stays held.
    if (
        sendAttachment(
            conversationId = conversationId,
            plain = bytes,
            null,
            held?.quote,
            stored = { quote ->
                StoredAttachment(
                    mime = "location", t = Locations.title(pin.name), size = bytes.size,
                    lat = lat, lng = lng, quote = quote, status = "ready",
                )
            },
        )
    ) { held?.handoff?.release?.invoke() }
}

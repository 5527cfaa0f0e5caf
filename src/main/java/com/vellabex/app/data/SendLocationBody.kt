package com.vellabex.app.data

import android.content.Intent
import android.net.Uri
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.LocationPin
import com.vellabex.core.protocol.Locations
import com.vellabex.core.session.StoredAttachment
import kotlinx.coroutines.launch

/** Sends the pin at [lat], [lng] to [conversationId]. */
fun ChatEngine.sendLocation(conversationId: String, lat: Double, lng: Double) {
    scope.launch { guard("Ubicación") { sendLocationBody(lat, lng, conversationId, null) } }
}

/** Opens the pin at [lat], [lng] in a maps app, or in the browser when there is none. */
fun ChatEngine.openLocation(lat: Double, lng: Double) {
    val intents = listOf(Uri.parse(Locations.geoUri(lat, lng, Locations.title(""))), Uri.parse(Locations.webUrl(lat, lng)))
        .map { Intent(Intent.ACTION_VIEW, it) }
    _launches.tryEmit(Launch(intents, L("notice.noMapsApp")))
}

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
            stored = { key ->
                StoredAttachment(
                    kind = FileMeta.LOCATION, name = Locations.title(pin.name), key = key, size = bytes.size.toLong(),
                    lat = lat, lng = lng,
                )
            },
        )
    ) { held?.handoff?.release?.invoke() }
}

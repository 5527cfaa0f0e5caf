/*
 * Feeds raw JSON text to parseRelayFrame and checks the RelayEvent it gives back. A frame with
 * nothing to act on gives null, an unknown type gives Other, and a broken one gives Error with a
 * reason code. It also builds outgoing send and call frames and reads them back, so the builders
 * and the parser agree on field names and order.
 */
package com.vellabex.core.relay

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.EnvelopeWire
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

// Relay frames: what the client reads from the socket and what it writes to it.
class RelayFramesTest {
    private val alice = BoxCrypto.generateIdentity()
    /**
     * One envelope, sealed from Alice to her own key, is reused in the message, send and call
     * frames.
     */
    private val env = BoxCrypto.encrypt("hi".toByteArray(), alice.publicKey, alice.privateKey, "a", "b", conversationId = "c1")

    @Test
    fun parsesGoodFrames() {
        val hello = parseRelayFrame("""{"type":"hello","deviceId":"d","protocol":3,"prekeys":7,"features":["x"],"prekeyIds":[1,2],"kemPrekeyId":null}""")
        // kemPrekeyId is present but null, yet kemPrekeyReported is true: the key being there
        // counts, not its value.
        assertEquals(RelayEvent.Hello("d", 3, 7, null, listOf("x"), livePrekeyIds = listOf(1, 2), kemPrekeyReported = true), hello)
        val message = parseRelayFrame("""{"type":"message","messageId":"m","conversationId":"c1","senderId":"a","envelope":${EnvelopeWire.INSTANCE.encode(env)}}""")
        assertEquals(IncomingMessage("m", "c1", "a", env, null), (message as RelayEvent.Message).message)
        // The string "true" in the on field is read as the boolean true.
        assertEquals(RelayEvent.Typing("c1", "a", true), parseRelayFrame("""{"type":"typing","conversationId":"c1","fromDeviceId":"a","on":"true"}"""))
        // pong yields null, while an unknown type such as account_revoked still yields Other.
        assertNull(parseRelayFrame("""{"type":"pong"}"""))
        assertTrue(parseRelayFrame("""{"type":"account_revoked"}""") is RelayEvent.Other)
    }

    @Test
    fun refusesMalformedFrames() {
        // Unparseable text, a top-level array and a non-string type all give the same bad_ws_json.
        assertEquals(RelayEvent.Error("bad_ws_json"), parseRelayFrame("{nope"))
        assertEquals(RelayEvent.Error("bad_ws_json"), parseRelayFrame("""[{"type":"hello"}]"""))
        assertEquals(RelayEvent.Error("bad_ws_json"), parseRelayFrame("""{"type":5}"""))
        assertEquals(RelayEvent.Error("bad_message_payload"), parseRelayFrame("""{"type":"message","messageId":"m","envelope":{}}"""))
        assertEquals(RelayEvent.Error("bad_call_payload"), parseRelayFrame("""{"type":"call","action":"invite"}"""))
        // A typing frame without its fields is dropped as null, unlike a bad message or call
        // frame, which gives an Error.
        assertNull(parseRelayFrame("""{"type":"typing","conversationId":"c1"}"""))
        // A prekey count sent as a string and an id list with a string in it give null fields
        // rather than an Error, and a missing kemPrekeyId gives false.
        val hello = parseRelayFrame("""{"type":"hello","deviceId":"d","prekeys":"7","prekeyIds":[1,"2"]}""") as RelayEvent.Hello
        assertNull(hello.livePrekeys)
        assertNull(hello.livePrekeyIds)
        assertFalse(hello.kemPrekeyReported)
    }

    @Test
    fun buildsFramesTheParserReadsBack() {
        // When silent is false, the key is left out of the frame entirely.
        assertFalse("silent" in sendFrame("c1", env, "k1", silent = false))
        val send = sendFrame("c1", env, "k1", silent = true)
        assertEquals(JsonPrimitive(true), send["silent"])
        assertEquals(env, EnvelopeWire.INSTANCE.decode(send["envelope"] as JsonObject))
        val call = parseRelayFrame(callFrame("invite", "c1", "call_1", "video", "b", env).toString()) as RelayEvent.Call
        // callFrame takes the media after the call id, but CallFrame holds it after the target,
        // with an empty string in the fourth place.
        assertEquals(CallFrame("invite", "c1", "call_1", "", "b", "video", env), call.frame)
    }
}

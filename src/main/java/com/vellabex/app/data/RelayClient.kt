package com.vellabex.app.data

import com.vellabex.core.net.TruchiHttp
import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.relay.parseRelayFrame
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The relay WebSocket: `GET <base>/v1/ws` with `Authorization: Bearer <token>`. Every frame is
 * parsed by [parseRelayFrame] and handed to [onEvent] on OkHttp's thread; the end of a socket
 * becomes [RelayEvent.Closed] (server close code and reason) or [RelayEvent.Disconnected].
 */
class RelayClient(private val onEvent: (RelayEvent) -> Unit) {
    // No read timeout on the long-lived socket; WebSocket pings find a dead link instead.
    private val http = TruchiHttp.client().newBuilder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    @Volatile
    private var socket: WebSocket? = null

    @Volatile
    private var ready = false

    /** The socket is open (hello may still be on its way). */
    @Volatile
    var isConnected = false
        private set

    /** The relay said hello on the current socket. */
    fun isReady(): Boolean = ready

    /** Opens a new socket, dropping any current one. */
    fun connect(baseUrl: HttpUrl, token: String) {
        disconnect()
        val request = Request.Builder()
            .url(baseUrl.newBuilder().addPathSegments("v1/ws").build())
            .header("Authorization", "Bearer $token")
            .build()
        // Its callbacks wait for this: a refused connection fails on OkHttp's thread at once,
        // before `socket` would be set, and its end would go unreported (no reconnect follows).
        synchronized(this) { socket = http.newWebSocket(request, Listener()) }
    }

    /** Sends one frame; false when there is no open socket or it is closing. */
    fun send(frame: JsonObject): Boolean = socket?.send(frame.toString()) ?: false

    /** Closes the current socket; its later callbacks are ignored. */
    fun disconnect() {
        val old = socket ?: return
        socket = null
        isConnected = false
        ready = false
        old.close(1000, null)
    }

    private inner class Listener : WebSocketListener() {
        // Callbacks of a socket that was replaced or closed by us report nothing.
        private fun current(ws: WebSocket) = synchronized(this@RelayClient) { ws === socket }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (current(webSocket)) isConnected = true
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!current(webSocket)) return
            val event = parseRelayFrame(text) ?: return
            if (event is RelayEvent.Hello) ready = true
            onEvent(event)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            if (ended(webSocket)) onEvent(RelayEvent.Closed(code, reason))
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (ended(webSocket)) onEvent(RelayEvent.Disconnected(t.javaClass.simpleName))
        }

        /** Forgets [ws] if it is the current socket; true when it was. */
        private fun ended(ws: WebSocket): Boolean = synchronized(this@RelayClient) {
            if (!current(ws)) return false
            socket = null
            isConnected = false
            ready = false
            true
        }
    }
}

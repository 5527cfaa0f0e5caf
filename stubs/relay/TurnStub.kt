// Stand-in for the relay's TURN server, which the relay's ICE list names (`turn:`) when
// RelayStub.turnEnabled is on. Plain-text datagrams on loopback, spoken by the WebRTC stand-in
// (stubs/webrtc): "ALLOCATE" opens a relayed UDP socket for the client and answers
// "ALLOCATED <port>"; "SEND <host> <port> <payload>" sends the payload from that socket; what the
// relayed socket receives goes back to the client as "DATA <host> <port> <payload>".
package stubs.relay

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class TurnStub {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    private val allocations = ConcurrentHashMap<SocketAddress, DatagramSocket>()

    val port: Int get() = socket.localPort

    /** Datagrams relayed either way so far. */
    val relayed = AtomicLong()

    fun start() {
        read(socket, "turn-stand-in") { text, from -> onClient(text, from) }
    }

    fun stop() {
        socket.close()
        allocations.values.forEach { it.close() }
    }

    private fun onClient(text: String, from: SocketAddress) {
        if (text == "ALLOCATE") {
            val relay = allocations.getOrPut(from) {
                DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).also { relay ->
                    read(relay, "turn-stand-in-relay") { data, peer ->
                        val address = peer as InetSocketAddress
                        forward(socket, "DATA ${address.hostString} ${address.port} $data", from)
                    }
                }
            }
            return forward(socket, "ALLOCATED ${relay.localPort}", from, count = false)
        }
        val parts = text.split(' ', limit = 4)
        if (parts[0] != "SEND" || parts.size < 4) return
        val relay = allocations[from] ?: return
        val port = parts[2].toIntOrNull() ?: return
        forward(relay, parts[3], InetSocketAddress(parts[1], port))
    }

    private fun forward(through: DatagramSocket, text: String, to: SocketAddress, count: Boolean = true) {
        val bytes = text.toByteArray()
        runCatching { through.send(DatagramPacket(bytes, bytes.size, to)) }.onSuccess { if (count) relayed.incrementAndGet() }
    }

    /** Reads [s]'s datagrams on a daemon thread until it closes. */
    private fun read(s: DatagramSocket, name: String, onDatagram: (String, SocketAddress) -> Unit) {
        Thread({
            val buffer = ByteArray(1024)
            while (!s.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { s.receive(packet) } catch (_: Exception) { break }
                onDatagram(String(packet.data, 0, packet.length), packet.socketAddress)
            }
        }, name).apply { isDaemon = true }.start()
    }
}

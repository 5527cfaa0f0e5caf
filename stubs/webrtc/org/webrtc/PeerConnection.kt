// Stand-in for WebRTC's PeerConnection and its factory (org.webrtc), whose native engine cannot
// load on the JVM. Only the members the app calls. Descriptions are plain SDP text with the
// media sections the tracks and constraints ask for; each connection gathers one host candidate
// on a loopback UDP socket, or under the RELAY transport policy a relayed one from the configured
// `turn:` server (the relay's TURN stand-in, stubs/relay/TurnStub.kt, speaks its plain-text
// datagrams); it checks the peer's candidates with ping/pong datagrams carrying the ICE
// user fragments, under RELAY only through the TURN server, and reports CHECKING, then CONNECTED
// (or FAILED) through its Observer.
// No audio or video is carried; the stats count the datagrams really sent and received.
package org.webrtc

import android.content.Context
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import org.webrtc.audio.AudioDeviceModule

class SessionDescription(@JvmField val type: Type, @JvmField val description: String) {
    enum class Type { OFFER, PRANSWER, ANSWER, ROLLBACK }
}

class IceCandidate(@JvmField val sdpMid: String?, @JvmField val sdpMLineIndex: Int, @JvmField val sdp: String)

class MediaConstraints {
    class KeyValuePair(val key: String, val value: String)
    @JvmField val mandatory: MutableList<KeyValuePair> = ArrayList()
    @JvmField val optional: MutableList<KeyValuePair> = ArrayList()
}

class RTCStats(val timestampUs: Long, val type: String, val id: String, val members: Map<String, Any>)

class RTCStatsReport(val timestampUs: Long, val statsMap: Map<String, RTCStats>)

fun interface RTCStatsCollectorCallback {
    fun onStatsDelivered(report: RTCStatsReport)
}

class MediaStream(val id: String)

class DataChannel

class RtpReceiver internal constructor(internal var track: MediaStreamTrack?) {
    fun track(): MediaStreamTrack? = track
}

class RtpParameters(val encodings: List<Encoding>) {
    enum class DegradationPreference { DISABLED, MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION, BALANCED }
    class Encoding {
        @JvmField var active: Boolean = true
        @JvmField var maxBitrateBps: Int? = null
        @JvmField var maxFramerate: Int? = null
    }
    @JvmField var degradationPreference: DegradationPreference? = null
}

class RtpSender internal constructor(internal var track: MediaStreamTrack?) {
    private val id = UUID.randomUUID().toString()
    private var current = RtpParameters(listOf(RtpParameters.Encoding()))
    val parameters: RtpParameters get() = current
    fun setParameters(parameters: RtpParameters): Boolean { current = parameters; return true }
    fun track(): MediaStreamTrack? = track
    fun id(): String = id
}

class RtpCapabilities(val codecs: List<CodecCapability>) {
    class CodecCapability(@JvmField val name: String, @JvmField val kind: MediaStreamTrack.MediaType)
}

class RtpTransceiver internal constructor(internal val kind: String, val sender: RtpSender, val receiver: RtpReceiver) {
    enum class RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE, STOPPED }
    internal var negotiatedMid: String? = null
    internal var negotiated: RtpTransceiverDirection? = null
    val mid: String? get() = negotiatedMid
    val currentDirection: RtpTransceiverDirection? get() = negotiated
    var codecPreferences: List<RtpCapabilities.CodecCapability> = emptyList()
        private set
    fun setCodecPreferences(codecs: List<RtpCapabilities.CodecCapability>) { codecPreferences = codecs }
}

class PeerConnection internal constructor(
    private var config: RTCConfiguration,
    private val observer: Observer,
) {
    enum class SdpSemantics { PLAN_B, UNIFIED_PLAN }
    enum class ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }
    enum class BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
    enum class RtcpMuxPolicy { NEGOTIATE, REQUIRE }
    enum class TcpCandidatePolicy { ENABLED, DISABLED }
    enum class IceTransportsType { NONE, RELAY, NOHOST, ALL }
    enum class SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
    enum class IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    enum class PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
    enum class IceGatheringState { NEW, GATHERING, COMPLETE }

    class IceServer(val urls: List<String>, val username: String, val password: String) {
        class Builder(private val urls: List<String>) {
            private var username = ""
            private var password = ""
            fun setUsername(value: String) = apply { username = value }
            fun setPassword(value: String) = apply { password = value }
            fun createIceServer() = IceServer(urls, username, password)
        }
        companion object {
            @JvmStatic fun builder(url: String) = Builder(listOf(url))
            @JvmStatic fun builder(urls: List<String>) = Builder(urls)
        }
    }

    class RTCConfiguration(@JvmField var iceServers: List<IceServer>) {
        @JvmField var sdpSemantics = SdpSemantics.UNIFIED_PLAN
        @JvmField var continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE
        @JvmField var bundlePolicy = BundlePolicy.BALANCED
        @JvmField var rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE
        @JvmField var tcpCandidatePolicy = TcpCandidatePolicy.ENABLED
        @JvmField var audioJitterBufferMaxPackets = 200
        @JvmField var audioJitterBufferFastAccelerate = false
        @JvmField var iceTransportsType = IceTransportsType.ALL
    }

    interface Observer {
        fun onSignalingChange(newState: SignalingState)
        fun onIceConnectionChange(newState: IceConnectionState)
        fun onConnectionChange(newState: PeerConnectionState) {}
        fun onIceConnectionReceivingChange(receiving: Boolean)
        fun onIceGatheringChange(newState: IceGatheringState)
        fun onIceCandidate(candidate: IceCandidate)
        fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>)
        fun onAddStream(stream: MediaStream)
        fun onRemoveStream(stream: MediaStream)
        fun onDataChannel(channel: DataChannel)
        fun onRenegotiationNeeded()
        fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {}
        fun onTrack(transceiver: RtpTransceiver) {}
    }

    private val lock = Any()
    private val ufrag = UUID.randomUUID().toString().take(8)
    private val session = System.nanoTime() and 0xffffffffL
    private var version = 1
    private var signaling = SignalingState.STABLE
    private var ice = IceConnectionState.NEW
    private var socket: DatagramSocket? = null
    private var remoteUfrag: String? = null
    private val remoteAddresses = LinkedHashSet<InetSocketAddress>()
    private val remoteRelays = HashSet<InetSocketAddress>()
    /** The TURN server that gave this connection its relayed address. */
    @Volatile private var turn: InetSocketAddress? = null
    private val allocated = java.util.concurrent.CompletableFuture<Int>()
    private var selected: InetSocketAddress? = null
    private val sent = AtomicLong()
    private val received = AtomicLong()
    private var recording = true
    private var playout = true
    private val list = ArrayList<RtpTransceiver>()
    private var closed = false

    var localDescription: SessionDescription? = null
        private set
    var remoteDescription: SessionDescription? = null
        private set
    val transceivers: List<RtpTransceiver> get() = synchronized(lock) { list.toList() }

    fun signalingState(): SignalingState = synchronized(lock) { signaling }
    fun iceConnectionState(): IceConnectionState = synchronized(lock) { ice }

    fun setAudioRecording(value: Boolean) { recording = value }
    fun setAudioPlayout(value: Boolean) { playout = value }

    fun setConfiguration(value: RTCConfiguration): Boolean { config = value; return true }

    fun addTrack(track: MediaStreamTrack, streamIds: List<String>): RtpSender = synchronized(lock) {
        // A receive-only section of the same kind takes the track; otherwise a new section.
        val t = list.firstOrNull { it.sender.track == null && it.kind == track.kind() }
            ?: RtpTransceiver(track.kind(), RtpSender(null), RtpReceiver(null)).also { list.add(it) }
        t.sender.track = track
        t.sender
    }

    /**
     * Builds the offer and calls observer.onCreateSuccess on the calling thread before returning,
     * whereas the library answers asynchronously on its signaling thread.
     */
    fun createOffer(observer: SdpObserver, constraints: MediaConstraints) {
        val wants = constraints.mandatory.associate { it.key to it.value }
        val sdp = synchronized(lock) {
            if (list.none { it.kind == "audio" } && wants["OfferToReceiveAudio"] == "true") addReceiveOnly("audio")
            if (list.none { it.kind == "video" } && wants["OfferToReceiveVideo"] == "true") addReceiveOnly("video")
            list.forEachIndexed { i, t -> if (t.negotiatedMid == null) t.negotiatedMid = i.toString() }
            describe(list)
        }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.OFFER, sdp))
    }

    fun createAnswer(observer: SdpObserver, constraints: MediaConstraints) {
        val remote = remoteDescription
        if (remote == null || signaling != SignalingState.HAVE_REMOTE_OFFER) {
            observer.onCreateFailure("no remote offer")
            return
        }
        val sdp = synchronized(lock) { describe(list.filter { it.negotiatedMid != null }) }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.ANSWER, sdp))
    }

    private fun addReceiveOnly(kind: String): RtpTransceiver =
        RtpTransceiver(kind, RtpSender(null), RtpReceiver(null)).also { list.add(it) }

    /** One m-line a section, in mid order. Call under [lock]. */
    private fun describe(sections: List<RtpTransceiver>): String {
        val port = ensureSocket()
        val lines = mutableListOf(
            "v=0", "o=- $session ${version++} IN IP4 127.0.0.1", "s=-", "t=0 0",
            "a=group:BUNDLE " + sections.joinToString(" ") { it.negotiatedMid.orEmpty() },
        )
        for (t in sections) {
            val kind = t.kind
            val direction = if (t.sender.track() != null) "sendrecv" else "recvonly"
            if (kind == "audio") {
                lines += "m=audio $port UDP/TLS/RTP/SAVPF 111"
            } else {
                lines += "m=video $port UDP/TLS/RTP/SAVPF 96"
            }
            lines += "c=IN IP4 127.0.0.1"
            lines += "a=mid:${t.negotiatedMid}"
            lines += "a=ice-ufrag:$ufrag"
            lines += "a=ice-pwd:${ufrag}pwd"
            lines += "a=$direction"
            lines += if (kind == "audio") "a=rtpmap:111 opus/48000/2" else "a=rtpmap:96 H264/90000"
            if (kind == "video") lines += "a=fmtp:96 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"
        }
        return lines.joinToString("\r\n", postfix = "\r\n")
    }

    fun setLocalDescription(observer: SdpObserver, description: SessionDescription) {
        synchronized(lock) {
            when (description.type) {
                SessionDescription.Type.ROLLBACK -> {
                    if (signaling != SignalingState.HAVE_LOCAL_OFFER) { observer.onSetFailure("nothing to roll back"); return }
                    localDescription = null
                    signaling = SignalingState.STABLE
                }
                SessionDescription.Type.OFFER -> {
                    if (signaling != SignalingState.STABLE) { observer.onSetFailure("wrong state $signaling"); return }
                    localDescription = description
                    signaling = SignalingState.HAVE_LOCAL_OFFER
                }
                else -> {
                    if (signaling != SignalingState.HAVE_REMOTE_OFFER) { observer.onSetFailure("wrong state $signaling"); return }
                    localDescription = description
                    signaling = SignalingState.STABLE
                    settle()
                }
            }
        }
        this.observer.onSignalingChange(signalingState())
        observer.onSetSuccess()
        // Gathering runs here on the calling thread. Under RELAY it blocks for up to 2 s waiting
        // for the TURN server's ALLOCATED reply, whereas the library gathers in the background.
        if (description.type != SessionDescription.Type.ROLLBACK) gather()
        check()
    }

    fun setRemoteDescription(observer: SdpObserver, description: SessionDescription) {
        val added = ArrayList<RtpTransceiver>()
        synchronized(lock) {
            val sections = description.description.split("m=").drop(1)
            remoteUfrag = Regex("a=ice-ufrag:(\\S+)").find(description.description)?.groupValues?.get(1)
            when (description.type) {
                SessionDescription.Type.OFFER -> {
                    if (signaling != SignalingState.STABLE) { observer.onSetFailure("wrong state $signaling"); return }
                    for (section in sections) {
                        val kind = section.substringBefore(' ')
                        val mid = Regex("a=mid:(\\S+)").find(section)?.groupValues?.get(1)
                        val t = list.firstOrNull { it.negotiatedMid == mid }
                            ?: list.firstOrNull { it.negotiatedMid == null && it.kind == kind }
                            ?: addReceiveOnly(kind)
                        t.negotiatedMid = mid
                        if (t.receiver.track() == null && "a=sendrecv" in section) added += replaceReceiver(t, kind)
                    }
                    signaling = SignalingState.HAVE_REMOTE_OFFER
                }
                SessionDescription.Type.ANSWER -> {
                    if (signaling != SignalingState.HAVE_LOCAL_OFFER) { observer.onSetFailure("wrong state $signaling"); return }
                    for (section in sections) {
                        val kind = section.substringBefore(' ')
                        val mid = Regex("a=mid:(\\S+)").find(section)?.groupValues?.get(1)
                        val t = list.firstOrNull { it.negotiatedMid == mid } ?: continue
                        if (t.receiver.track() == null && "a=sendrecv" in section) added += replaceReceiver(t, kind)
                    }
                    signaling = SignalingState.STABLE
                    settle()
                }
                else -> { observer.onSetFailure("unsupported ${description.type}"); return }
            }
            remoteDescription = description
        }
        this.observer.onSignalingChange(signalingState())
        // Only onTrack is called for new remote tracks, whereas under Unified Plan the library
        // also calls onAddTrack.
        added.forEach { this.observer.onTrack(it) }
        observer.onSetSuccess()
        check()
    }

    /** The peer sends on [t]: a remote track of [kind] appears on its receiver. Call under [lock]. */
    private fun replaceReceiver(t: RtpTransceiver, kind: String): RtpTransceiver {
        t.receiver.track = if (kind == "video") VideoTrack("remote-video-${t.mid}") else AudioTrack("remote-audio-${t.mid}")
        return t
    }

    /** Offer and answer met: each negotiated section gets its direction. Call under [lock]. */
    private fun settle() {
        for (t in list) if (t.negotiatedMid != null) {
            t.negotiated = when {
                t.sender.track() != null && t.receiver.track() != null -> RtpTransceiver.RtpTransceiverDirection.SEND_RECV
                t.sender.track() != null -> RtpTransceiver.RtpTransceiverDirection.SEND_ONLY
                t.receiver.track() != null -> RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
                else -> RtpTransceiver.RtpTransceiverDirection.INACTIVE
            }
        }
    }

    fun addIceCandidate(candidate: IceCandidate): Boolean {
        // "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"
        val parts = candidate.sdp.removePrefix("a=").split(' ')
        val host = parts.getOrNull(4) ?: return false
        val port = parts.getOrNull(5)?.toIntOrNull() ?: return false
        synchronized(lock) {
            if (remoteDescription == null || closed) return false
            remoteAddresses += InetSocketAddress(host, port)
            if (" typ relay" in candidate.sdp) remoteRelays += InetSocketAddress(host, port)
        }
        check()
        return true
    }

    /**
     * Reports fixed ids and only audio RTP entries, whose counts are the check and keepalive
     * datagrams. packetsLost is always 0, and the callback runs on the calling thread before
     * returning rather than asynchronously as in the library.
     */
    fun getStats(callback: RTCStatsCollectorCallback) {
        val now = System.currentTimeMillis() * 1000
        val map = LinkedHashMap<String, RTCStats>()
        fun put(type: String, id: String, members: Map<String, Any>) { map[id] = RTCStats(now, type, id, members) }
        val pair = synchronized(lock) { selected }
        put("outbound-rtp", "OA", mapOf("kind" to "audio", "packetsSent" to sent.get()))
        put("inbound-rtp", "IA", mapOf("kind" to "audio", "packetsReceived" to received.get(), "packetsLost" to 0L))
        if (pair != null) {
            put("local-candidate", "L1", mapOf("candidateType" to if (relayOnly) "relay" else "host", "protocol" to "udp"))
            put("remote-candidate", "R1", mapOf("candidateType" to if (pair in remoteRelays) "relay" else "host", "protocol" to "udp"))
            put("candidate-pair", "P1", mapOf("state" to "succeeded", "nominated" to true, "localCandidateId" to "L1", "remoteCandidateId" to "R1"))
            put("transport", "T1", mapOf("selectedCandidatePairId" to "P1"))
        }
        callback.onStatsDelivered(RTCStatsReport(now, map))
    }

    fun close() = dispose()

    fun dispose() {
        val s = synchronized(lock) {
            if (closed) return
            closed = true
            signaling = SignalingState.CLOSED
            ice = IceConnectionState.CLOSED
            socket.also { socket = null }
        }
        s?.close()
    }

    /** The loopback socket and its reader; its port is the host candidate's. Call under [lock]. */
    private fun ensureSocket(): Int {
        socket?.let { return it.localPort }
        val s = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        socket = s
        Thread({ read(s) }, "webrtc-stand-in-ice").apply { isDaemon = true }.start()
        return s.localPort
    }

    private var gathered = false

    /** Hands the one host candidate to the observer, once. */
    private fun gather() {
        val port = synchronized(lock) {
            if (gathered || closed) return
            gathered = true
            ensureSocket()
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING)
        // A relay-only policy has no host candidate to give, only its TURN server's.
        if (!relayOnly) {
            observer.onIceCandidate(IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 $port typ host generation 0 ufrag $ufrag"))
        } else allocate()?.let { relayed ->
            observer.onIceCandidate(IceCandidate("0", 0, "candidate:2 1 udp 41885439 127.0.0.1 $relayed typ relay raddr 127.0.0.1 rport $port generation 0 ufrag $ufrag"))
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE)
    }

    /**
     * Only RELAY changes anything here, so NONE and NOHOST still gather and check the loopback
     * host candidate, whereas the library gathers no candidates under NONE and no host ones under
     * NOHOST.
     */
    private val relayOnly: Boolean get() = config.iceTransportsType == IceTransportsType.RELAY

    /** Asks the configured `turn:` server for a relayed address; its port, or null (none, or no answer in 2 s). */
    private fun allocate(): Int? {
        val url = config.iceServers.flatMap { it.urls }.firstOrNull { it.startsWith("turn:") } ?: return null
        val hostPort = url.removePrefix("turn:").substringBefore('?')
        val server = InetSocketAddress(hostPort.substringBeforeLast(':'), hostPort.substringAfterLast(':').toIntOrNull() ?: 3478)
        val s = synchronized(lock) { socket } ?: return null
        turn = server
        val bytes = "ALLOCATE".toByteArray()
        runCatching { s.send(DatagramPacket(bytes, bytes.size, server)) }
        return runCatching { allocated.get(2, java.util.concurrent.TimeUnit.SECONDS) }.getOrNull()
    }

    private var checking: Thread? = null

    /** Starts the connectivity checks once both descriptions and a remote candidate are there. */
    private fun check() {
        synchronized(lock) {
            if (checking != null || closed || remoteDescription == null || localDescription == null || remoteAddresses.isEmpty()) return
            ice = IceConnectionState.CHECKING
            checking = Thread({ ping() }, "webrtc-stand-in-check").apply { isDaemon = true }
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING)
        observer.onConnectionChange(PeerConnectionState.CONNECTING)
        checking?.start()
    }

    private fun ping() {
        // Up to 10 s of checks, every 100 ms, then FAILED; keepalives each second once connected.
        var tries = 0
        while (true) {
            val (s, targets, state) = synchronized(lock) { Triple(socket, remoteAddresses.toList(), ice) }
            if (s == null || state == IceConnectionState.CLOSED) return
            if (state == IceConnectionState.CHECKING && ++tries > 100) {
                synchronized(lock) { ice = IceConnectionState.FAILED }
                observer.onIceConnectionChange(IceConnectionState.FAILED)
                observer.onConnectionChange(PeerConnectionState.FAILED)
                return
            }
            val to = synchronized(lock) { selected }?.let { listOf(it) } ?: targets
            for (address in to) send(s, "PING ${remoteUfrag}:$ufrag", address)
            Thread.sleep(if (state == IceConnectionState.CHECKING) 100 else 1000)
        }
    }

    private fun send(s: DatagramSocket, text: String, to: InetSocketAddress) {
        // Under RELAY everything goes through the TURN allocation, and nothing without one.
        val via = if (relayOnly) turn?.takeIf { allocated.isDone } ?: return else null
        val bytes = (if (via == null) text else "SEND ${to.hostString} ${to.port} $text").toByteArray()
        runCatching { s.send(DatagramPacket(bytes, bytes.size, via ?: to)); sent.incrementAndGet() }
    }

    private fun read(s: DatagramSocket) {
        val buffer = ByteArray(512)
        while (!s.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try { s.receive(packet) } catch (_: Exception) { return }
            received.incrementAndGet()
            var text = String(packet.data, 0, packet.length)
            var from = packet.socketAddress as InetSocketAddress
            // The TURN server answers an allocation, or hands over what reached the relayed address.
            if (from == turn) {
                val parts = text.split(' ', limit = 4)
                if (parts[0] == "ALLOCATED") parts.getOrNull(1)?.toIntOrNull()?.let { allocated.complete(it) }
                if (parts[0] != "DATA" || parts.size < 4) continue
                from = InetSocketAddress(parts[1], parts[2].toIntOrNull() ?: continue)
                text = parts[3]
            }
            // A check names "<receiver>:<sender>" fragments; only ours, from the peer we know, counts.
            val (kind, names) = text.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            val (to, by) = names.split(':').let { it[0] to it.getOrElse(1) { "" } }
            val known = synchronized(lock) { to == ufrag && by == remoteUfrag }
            if (!known) continue
            if (kind == "PING") send(s, "PONG $by:$ufrag", from)
            // Either direction answering proves the path; the first one connects.
            val connect = synchronized(lock) {
                if (ice != IceConnectionState.CHECKING) false
                else { selected = from; ice = IceConnectionState.CONNECTED; true }
            }
            if (connect) {
                observer.onIceConnectionChange(IceConnectionState.CONNECTED)
                observer.onConnectionChange(PeerConnectionState.CONNECTED)
            }
        }
    }
}

class PeerConnectionFactory private constructor() {
    class InitializationOptions private constructor() {
        class Builder internal constructor() {
            fun createInitializationOptions() = InitializationOptions()
        }
        companion object {
            @JvmStatic fun builder(context: Context) = Builder()
        }
    }

    class Builder internal constructor() {
        /**
         * The audio module and codec factories are ignored here, since no media is encoded or
         * decoded.
         */
        fun setAudioDeviceModule(module: AudioDeviceModule) = this
        fun setVideoEncoderFactory(factory: VideoEncoderFactory) = this
        fun setVideoDecoderFactory(factory: VideoDecoderFactory) = this
        fun createPeerConnectionFactory() = PeerConnectionFactory()
    }

    /**
     * Never null here, whereas the library returns null when it cannot create the native
     * connection.
     */
    fun createPeerConnection(config: PeerConnection.RTCConfiguration, observer: PeerConnection.Observer): PeerConnection? =
        PeerConnection(config, observer)

    fun createAudioSource(constraints: MediaConstraints) = AudioSource()
    fun createAudioTrack(id: String, source: AudioSource) = AudioTrack(id)
    fun createVideoSource(isScreencast: Boolean) = VideoSource()
    fun createVideoTrack(id: String, source: VideoSource) = VideoTrack(id).also { source.capturerObserver.sinks = it }

    /**
     * A fixed codec list here (VP8 and H264 for video, opus for audio) rather than the device's
     * real encoders.
     */
    fun getRtpSenderCapabilities(type: MediaStreamTrack.MediaType): RtpCapabilities = RtpCapabilities(
        if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) listOf("VP8", "H264").map { RtpCapabilities.CodecCapability(it, type) }
        else listOf(RtpCapabilities.CodecCapability("opus", type)),
    )

    fun dispose() = Unit

    companion object {
        /**
         * Does nothing here, whereas the library loads and initializes its native code.
         */
        @JvmStatic fun initialize(options: InitializationOptions) = Unit
        @JvmStatic fun builder() = Builder()
    }
}

interface VideoEncoderFactory
interface VideoDecoderFactory

class DefaultVideoEncoderFactory(context: EglBase.Context?, intelVp8: Boolean, h264HighProfile: Boolean) : VideoEncoderFactory
class DefaultVideoDecoderFactory(context: EglBase.Context?) : VideoDecoderFactory

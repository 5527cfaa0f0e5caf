// Stand-in for the relay server: a small working replacement written for this project's tests and
// start command, from the client's own calls (core/api/ApiClient.kt, core/api/ResumableUpload.kt,
// core/relay/RelayClient.kt, app/data/MapTiles.kt). It keeps everything in memory and serves
// REST under /v1, the relay WebSocket at /v1/ws, generated map tiles and the release files a test
// hands in on one loopback port.
package stubs.relay

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receive
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.toByteArray
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import com.vellabex.core.protocol.PushMeta
import stubs.push.PushProvider

/**
 * The relay stand-in. [start] binds 127.0.0.1 (port 0 picks a free one) and returns the port;
 * [baseUrl] is then `http://127.0.0.1:PORT`, the socket `ws://127.0.0.1:PORT/v1/ws`.
 */
class RelayStub {
    /** The release `GET /v1/app/gos-release` and the `hello` frame report; null answers `{}`. */
    @Volatile
    var gosRelease: JsonObject? = null

    /** Files served at `GET /descargas/{name}` (a release's APK), by name, as the test hands them in. */
    val downloads: MutableMap<String, ByteArray> = java.util.concurrent.ConcurrentHashMap()

    var port: Int = 0
        private set

    /** Whether the ICE list offers the relay's TURN server ([TurnStub]); a test turns it on. */
    @Volatile
    var turnEnabled = false

    /** The TURN server, while the relay runs. */
    var turn: TurnStub? = null
        private set

    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Reports received through `POST /v1/reports`, oldest first. */
    val reports: List<JsonObject> get() = synchronized(lock) { reportList.toList() }

    /** Whether [deviceId] has an open socket. */
    fun connected(deviceId: String): Boolean = synchronized(lock) { sockets[deviceId].orEmpty().isNotEmpty() }

    /** The last `PUT /v1/push-token` body of each device, by device id. */
    val pushTokens: Map<String, JsonObject> get() = synchronized(lock) {
        devices.values.mapNotNull { d -> d.pushToken?.let { d.id to it } }.toMap()
    }

    /** [deviceId] registers again with a new identity key (a reinstall that keeps its account), as a test asks. */
    fun reRegister(deviceId: String, identityPublicKey: String) {
        synchronized(lock) { devices.getValue(deviceId).identityKey = identityPublicKey }
    }

    private class Device(
        val id: String,
        val token: String,
        var name: String,
        var identityKey: String,
        var signingKey: String,
        val createdAt: String,
    ) {
        /** Live one-time prekeys by key id. */
        val prekeys = sortedMapOf<Int, JsonObject>()
        var highWater = 0
        var signedPrekey: JsonObject? = null
        var kemPrekey: JsonObject? = null
        var avatar: ByteArray? = null
        var avatarSymbol: String? = null
        var avatarUpdatedAt: String? = null
        var pushToken: JsonObject? = null
        /** Messages kept for this device until acknowledged, by message id. */
        val inbox = LinkedHashMap<String, JsonObject>()
        /** Call frames that found no open socket, handed over when one opens. */
        val pendingCalls = ArrayList<JsonObject>()
    }

    private class Conversation(val id: String, val createdAt: String) {
        /** Member device id to the time it joined. */
        val members = LinkedHashMap<String, String>()
        /** Set once a second device joined; only joined conversations are listed. */
        var joined = false
        val muted = HashSet<String>()
    }

    private class Invite(val code: String, val inviter: String, val conversationId: String, val expiresAt: Instant) {
        var usedBy: String? = null
    }

    private class Upload(val id: String, val owner: String, val size: Long) {
        var data = ByteArray(minOf(size, 1L shl 20).toInt())
        var received = 0L
    }

    private class Fail(val status: HttpStatusCode, val error: String, val nextKeyId: Int? = null) : Exception(error)

    /** A raw, non-JSON answer. */
    private class Bytes(val bytes: ByteArray, val type: ContentType)

    private val lock = Any()
    private val devices = HashMap<String, Device>()
    private val byToken = HashMap<String, Device>()
    private val deletedTokens = HashSet<String>()
    private val conversations = LinkedHashMap<String, Conversation>()
    private val invites = HashMap<String, Invite>()
    private val uploads = HashMap<String, Upload>()

    /** The offset of each upload chunk that came, in order (tests read it). */
    val chunkOffsets: MutableList<Long> = java.util.Collections.synchronizedList(ArrayList())

    /** A test sets it to refuse the chunk at that offset once, as a server that drops it; the session keeps what it had. */
    @Volatile var refuseChunkAt: Long? = null

    /** A test sets it to fail the next invite cancel once, as a server out of reach. */
    @Volatile var refuseInviteCancel = false

    /** A test sets how many of the next sockets get no hello, as a relay that doesn't answer; they stay open, unused. */
    @Volatile var silentSockets = 0
    private val blobs = HashMap<String, ByteArray>()
    /** The sender's client id of each message still waiting for its receipt. */
    private val clientIds = HashMap<String, String>()
    private val reportList = ArrayList<JsonObject>()
    private val sockets = HashMap<String, MutableList<DefaultWebSocketServerSession>>()
    private val random = SecureRandom()
    private var server: EmbeddedServer<*, *>? = null

    fun start(port: Int = 0): Int {
        val s = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing { routes() }
        }
        s.start(wait = false)
        server = s
        turn = TurnStub().apply { start() }
        this.port = runBlocking { s.engine.resolvedConnectors().first().port }
        return this.port
    }

    fun stop() {
        server?.stop(0, 500)
        server = null
        turn?.stop()
    }

    // ---- plumbing -------------------------------------------------------------------------------

    private inner class Req(val call: ApplicationCall, private val device: Device?) {
        val me: Device get() = device!!

        fun param(name: String): String = call.parameters[name] ?: throw Fail(HttpStatusCode.BadRequest, "bad_request")

        suspend fun body(): JsonObject =
            runCatching { Json.parseToJsonElement(call.receiveText()) as JsonObject }
                .getOrElse { throw Fail(HttpStatusCode.BadRequest, "bad_request") }

        /** The multipart parts: name (null for a nameless part) to bytes. */
        suspend fun parts(): List<Pair<String?, ByteArray>> {
            val out = ArrayList<Pair<String?, ByteArray>>()
            call.receiveMultipart(formFieldLimit = Long.MAX_VALUE).forEachPart { part ->
                val bytes = when (part) {
                    is PartData.FileItem -> part.provider().toByteArray()
                    is PartData.FormItem -> part.value.encodeToByteArray()
                    else -> null
                }
                if (bytes != null) out += part.name to bytes
                part.dispose()
            }
            return out
        }
    }

    /** Registers [method] [path]; [block] answers a [JsonElement] (sent as JSON) or [Bytes]. */
    private fun Route.api(method: HttpMethod, path: String, auth: Boolean = true, block: suspend Req.() -> Any) {
        route(path, method) {
            handle {
                try {
                    val device = if (!auth) null else synchronized(lock) {
                        call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()?.let { byToken[it] }
                    } ?: throw Fail(HttpStatusCode.Unauthorized, "invalid_token")
                    when (val out = Req(call, device).block()) {
                        is Bytes -> call.respondBytes(out.bytes, out.type)
                        else -> call.respondText(out.toString(), ContentType.Application.Json)
                    }
                } catch (f: Fail) {
                    val body = buildJsonObject {
                        put("error", f.error)
                        f.nextKeyId?.let { put("nextKeyId", it) }
                    }
                    call.respondText(body.toString(), ContentType.Application.Json, f.status)
                }
            }
        }
    }

    private fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

    private fun token(): String {
        val b = ByteArray(32).also(random::nextBytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    }

    private fun ok(): JsonObject = buildJsonObject { put("ok", true) }

    private fun notFound(what: String): Nothing = throw Fail(HttpStatusCode.NotFound, "${what}_not_found")

    private fun badRequest(): Nothing = throw Fail(HttpStatusCode.BadRequest, "bad_request")

    /** The conversation [id] if [device] is a member of it. Call under [lock]. */
    private fun memberOf(id: String, device: Device): Conversation =
        conversations[id]?.takeIf { device.id in it.members } ?: notFound("conversation")

    /**
     * A call frame for [deviceId] while it has no open socket: kept for its next socket, and an
     * invite wakes it through its push token (sealed with its push key, the call's wake fields).
     * False when the device is connected.
     */
    private fun callAway(deviceId: String, frame: JsonObject): Boolean {
        val registered = synchronized(lock) {
            if (sockets[deviceId].orEmpty().isNotEmpty()) return false
            val device = devices[deviceId] ?: return true
            device.pendingCalls += frame
            device.pushToken
        }
        val token = registered?.str("token")
        val key = registered?.str("pushKey")
        if (frame.str("action") == "invite" && token != null && key != null) {
            val wake = mapOf(
                "k" to frame.str("callId").orEmpty(), "c" to frame.str("conversationId").orEmpty(),
                "s" to frame.str("fromDeviceId").orEmpty(), "m" to frame.str("media").orEmpty(), "d" to "VellaBex",
            )
            // The push service is the in-process push stand-in; run by itself, the relay has none.
            runCatching { PushProvider.deliver(token, mapOf("kind" to "call", "pm" to PushMeta.seal(key, wake))) }
        }
        return true
    }

    /** Sends [frame] to every open socket of [deviceId]. */
    private suspend fun push(deviceId: String, frame: JsonObject) {
        val open = synchronized(lock) { sockets[deviceId]?.toList().orEmpty() }
        for (s in open) runCatching { s.send(Frame.Text(frame.toString())) }
    }

    private suspend fun pushAll(frames: List<Pair<String, JsonObject>>) {
        for ((to, frame) in frames) push(to, frame)
    }

    /** [d] took [ids]: they leave its inbox and each sender gets a `delivered` receipt. */
    private suspend fun acked(d: Device, ids: List<String>) {
        val receipts = synchronized(lock) {
            ids.mapNotNull { id ->
                val m = d.inbox.remove(id) ?: return@mapNotNull null
                m.str("senderId").orEmpty() to buildJsonObject {
                    put("type", "receipt")
                    put("messageId", id)
                    put("kind", "delivered")
                    clientIds.remove(id)?.let { put("clientMsgId", it) }
                }
            }
        }
        pushAll(receipts)
    }

    private fun avatarMeta(d: Device): JsonObject = buildJsonObject {
        d.avatarUpdatedAt?.let { put("avatarUpdatedAt", it) }
        d.avatarSymbol?.let { put("avatarSymbol", it) }
        put("hasPhoto", d.avatar != null)
    }

    private fun JsonObject.str(k: String): String? = (this[k] as? JsonPrimitive)?.takeIf { it.isString }?.content
    private fun JsonObject.int(k: String): Int? = (this[k] as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull
    private fun JsonObject.long(k: String): Long? = (this[k] as? JsonPrimitive)?.takeUnless { it.isString }?.longOrNull
    private fun JsonObject.bool(k: String): Boolean? = (this[k] as? JsonPrimitive)?.booleanOrNull
    private fun JsonObject.objects(k: String): List<JsonObject> =
        (this[k] as? JsonArray)?.map { it as? JsonObject ?: badRequest() }.orEmpty()

    // ---- routes ---------------------------------------------------------------------------------

    private fun Route.routes() {
        accounts()
        prekeys()
        invitesAndConversations()
        inbox()
        blobs()
        avatars()
        api(HttpMethod.Get, "/v1/calls/ice") {
            buildJsonObject {
                put("iceServers", buildJsonArray {
                    add(buildJsonObject { put("urls", buildJsonArray { add(JsonPrimitive("stun:127.0.0.1:$port")) }) })
                    val turn = turn?.takeIf { turnEnabled }
                    if (turn != null) add(buildJsonObject { put("urls", buildJsonArray { add(JsonPrimitive("turn:127.0.0.1:${turn.port}")) }) })
                })
                put("turnEnabled", turnEnabled)
            }
        }
        api(HttpMethod.Get, "/v1/app/gos-release", auth = false) {
            buildJsonObject { gosRelease?.let { put("release", it) } }
        }
        get("/descargas/{name}") {
            val bytes = call.parameters["name"]?.let { downloads[it] }
            if (bytes == null) call.respondText("", status = HttpStatusCode.NotFound)
            else call.respondBytes(bytes, ContentType.Application.OctetStream)
        }
        get("/tiles/{z}/{x}/{y}.png") {
            val z = call.parameters["z"]?.toIntOrNull()
            val x = call.parameters["x"]?.toIntOrNull()
            val y = call.parameters["y"]?.toIntOrNull()
            if (z == null || x == null || y == null) call.respondText("", status = HttpStatusCode.NotFound)
            else call.respondBytes(tilePng(z, x, y), ContentType.Image.PNG)
        }
        webSocket("/v1/ws") { relay(this) }
    }

    private fun Route.accounts() {
        api(HttpMethod.Post, "/v1/register", auth = false) {
            val b = body()
            val name = b.str("displayName") ?: badRequest()
            val identity = b.str("identityPublicKey") ?: badRequest()
            val signing = b.str("signingPublicKey") ?: badRequest()
            val prekeys = b.objects("prekeys")
            val d = Device(UUID.randomUUID().toString(), token(), name, identity, signing, now())
            for (p in prekeys) {
                val id = p.int("keyId") ?: badRequest()
                d.prekeys[id] = p
                d.highWater = maxOf(d.highWater, id)
            }
            synchronized(lock) {
                devices[d.id] = d
                byToken[d.token] = d
            }
            buildJsonObject {
                put("deviceId", d.id)
                put("authToken", d.token)
                put("createdAt", d.createdAt)
                put("isAdmin", false)
                put("status", "active")
            }
        }
        fun me(d: Device) = buildJsonObject {
            put("deviceId", d.id)
            put("displayName", d.name)
            put("isAdmin", false)
            put("createdAt", d.createdAt)
        }
        api(HttpMethod.Get, "/v1/me") { synchronized(lock) { me(me) } }
        api(HttpMethod.Put, "/v1/me") {
            val name = body().str("displayName") ?: badRequest()
            synchronized(lock) { me.name = name; me(me) }
        }
        api(HttpMethod.Get, "/v1/registration/status") { buildJsonObject { put("status", "active") } }
        api(HttpMethod.Put, "/v1/push-token") {
            val b = body()
            if (b.str("provider") == null || b.str("token") == null) badRequest()
            synchronized(lock) { me.pushToken = b }
            ok()
        }
        api(HttpMethod.Post, "/v1/account/delete") {
            val d = me
            val at = now()
            val (frames, open) = synchronized(lock) {
                val frames = ArrayList<Pair<String, JsonObject>>()
                for (c in conversations.values.filter { d.id in it.members }) {
                    for (peer in c.members.keys - d.id) {
                        frames += peer to buildJsonObject {
                            put("type", "peer_account_deleted")
                            put("conversationId", c.id)
                            put("deviceId", d.id)
                            put("displayName", d.name)
                            put("occurredAt", at)
                        }
                    }
                    c.members.remove(d.id)
                    if (c.members.isEmpty()) conversations.remove(c.id)
                }
                invites.values.removeAll { it.inviter == d.id }
                uploads.values.removeAll { it.owner == d.id }
                devices.remove(d.id)
                byToken.remove(d.token)
                deletedTokens += d.token
                frames to sockets.remove(d.id).orEmpty()
            }
            pushAll(frames)
            for (s in open) runCatching { s.close(CloseReason(4002, "account_deleted")) }
            ok()
        }
    }

    private fun Route.prekeys() {
        api(HttpMethod.Post, "/v1/prekeys") {
            val b = body()
            val oneTime = b.objects("prekeys")
            val signed = b["signedPrekey"] as? JsonObject
            val kem = b["kemPrekey"] as? JsonObject
            synchronized(lock) {
                val d = me
                val ids = oneTime.map { it.int("keyId") ?: badRequest() } + listOfNotNull(signed?.let { it.int("keyId") ?: badRequest() })
                if (ids.toSet().size != ids.size || ids.any { it <= d.highWater }) {
                    throw Fail(HttpStatusCode.Conflict, "prekeys_replayed", nextKeyId = d.highWater + 1)
                }
                oneTime.forEach { d.prekeys[it.int("keyId")!!] = it }
                ids.maxOrNull()?.let { d.highWater = it }
                b.str("signingPublicKey")?.let { d.signingKey = it }
                signed?.let { d.signedPrekey = it }
                kem?.let { d.kemPrekey = it }
                buildJsonObject {
                    put("ok", true)
                    put("count", oneTime.size)
                    put("live", d.prekeys.size)
                    signed?.let { put("signedPrekey", true) }
                    kem?.let { put("kemPrekey", true) }
                }
            }
        }
        api(HttpMethod.Get, "/v1/devices/{id}/keys") {
            val want = call.request.queryParameters["prekeys"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            synchronized(lock) {
                val d = devices[param("id")] ?: notFound("device")
                val claimed = d.prekeys.keys.take(want).map { d.prekeys.remove(it)!! }
                buildJsonObject {
                    put("deviceId", d.id)
                    put("displayName", d.name)
                    put("identityPublicKey", d.identityKey)
                    put("signingPublicKey", d.signingKey)
                    put("prekeys", JsonArray(claimed))
                    d.signedPrekey?.let { put("signedPrekey", it) }
                    d.kemPrekey?.let { put("kemPrekey", it) }
                }
            }
        }
    }

    private fun Route.invitesAndConversations() {
        api(HttpMethod.Post, "/v1/invites") {
            val ttl = body().int("ttlMins") ?: 2
            val alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
            synchronized(lock) {
                var code: String
                do {
                    code = String(CharArray(8) { alphabet[random.nextInt(alphabet.length)] })
                } while (code in invites)
                val c = Conversation(UUID.randomUUID().toString(), now())
                c.members[me.id] = c.createdAt
                conversations[c.id] = c
                val invite = Invite(code, me.id, c.id, Instant.now().plus(ttl.toLong(), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS))
                invites[code] = invite
                buildJsonObject {
                    put("code", code)
                    put("qrPayload", "vellabex://invite/$code")
                    put("conversationId", c.id)
                    put("expiresAt", invite.expiresAt.toString())
                }
            }
        }
        api(HttpMethod.Post, "/v1/invites/accept") {
            val code = body().str("code")?.trim()?.uppercase() ?: badRequest()
            val (answer, frames) = synchronized(lock) {
                val invite = invites[code] ?: notFound("invite")
                val c = conversations[invite.conversationId] ?: notFound("invite")
                when {
                    invite.inviter == me.id -> throw Fail(HttpStatusCode.Forbidden, "own_invite")
                    me.id in c.members -> throw Fail(HttpStatusCode.Conflict, "already_member")
                    invite.usedBy != null -> throw Fail(HttpStatusCode.Conflict, "invite_already_used")
                    !Instant.now().isBefore(invite.expiresAt) -> throw Fail(HttpStatusCode.Gone, "invite_expired")
                    c.members.size >= 2 -> throw Fail(HttpStatusCode.Conflict, "conversation_full")
                }
                invite.usedBy = me.id
                c.members[me.id] = now()
                c.joined = true
                val answer = buildJsonObject {
                    put("conversationId", c.id)
                    put("alreadyMember", false)
                }
                // The inviter hears of the join as an unmodelled frame and refreshes its list.
                val frame = buildJsonObject {
                    put("type", "conversation_joined")
                    put("conversationId", c.id)
                    put("deviceId", me.id)
                    put("displayName", me.name)
                }
                answer to listOf(invite.inviter to frame)
            }
            pushAll(frames)
            answer
        }
        api(HttpMethod.Post, "/v1/invites/cancel") {
            val code = body().str("code")?.trim()?.uppercase() ?: badRequest()
            if (refuseInviteCancel) {
                refuseInviteCancel = false
                throw Fail(HttpStatusCode.ServiceUnavailable, "unavailable")
            }
            synchronized(lock) {
                val invite = invites[code]
                if (invite != null && invite.inviter == me.id) {
                    invites.remove(code)
                    if (invite.usedBy == null) conversations.remove(invite.conversationId)
                }
            }
            ok()
        }
        api(HttpMethod.Get, "/v1/conversations") {
            synchronized(lock) {
                val list = conversations.values.filter { it.joined && me.id in it.members }.map { c ->
                    buildJsonObject {
                        put("id", c.id)
                        put("createdAt", c.createdAt)
                        put("memberIds", buildJsonArray { c.members.keys.forEach { add(JsonPrimitive(it)) } })
                    }
                }
                buildJsonObject { put("conversations", JsonArray(list)) }
            }
        }
        api(HttpMethod.Get, "/v1/conversations/{id}/members") {
            synchronized(lock) {
                val c = memberOf(param("id"), me)
                val list = c.members.mapNotNull { (id, joinedAt) ->
                    val d = devices[id] ?: return@mapNotNull null
                    JsonObject(
                        buildJsonObject {
                            put("deviceId", d.id)
                            put("displayName", d.name)
                            put("identityPublicKey", d.identityKey)
                            put("joinedAt", joinedAt)
                        } + avatarMeta(d),
                    )
                }
                buildJsonObject { put("members", JsonArray(list)) }
            }
        }
        api(HttpMethod.Post, "/v1/conversations/{id}/delete") {
            val scope = body().str("scope")
            if (scope != "everyone" && scope != "me") badRequest()
            val at = now()
            val frames = synchronized(lock) {
                val c = memberOf(param("id"), me)
                val peers = c.members.keys - me.id
                // Both scopes drop what is still queued for the conversation; "me" also ends it.
                for (id in c.members.keys) devices[id]?.inbox?.values?.removeAll { it.str("conversationId") == c.id }
                if (scope == "me") {
                    conversations.remove(c.id)
                    invites.values.removeAll { it.conversationId == c.id }
                }
                peers.map { peer ->
                    peer to buildJsonObject {
                        put("type", if (scope == "everyone") "conversation_cleared" else "conversation_deleted")
                        put("conversationId", c.id)
                        put("occurredAt", at)
                    }
                }
            }
            pushAll(frames)
            buildJsonObject {
                put("ok", true)
                put("scope", scope)
                put("conversationId", param("id"))
            }
        }
        api(HttpMethod.Put, "/v1/conversations/{id}/notifications") {
            val muted = body().bool("muted") ?: badRequest()
            synchronized(lock) {
                val c = memberOf(param("id"), me)
                if (muted) c.muted += me.id else c.muted -= me.id
            }
            ok()
        }
        api(HttpMethod.Post, "/v1/reports") {
            val b = body()
            val id = UUID.randomUUID().toString()
            synchronized(lock) {
                reportList += JsonObject(b + mapOf("reportId" to JsonPrimitive(id), "reporterId" to JsonPrimitive(me.id)))
            }
            buildJsonObject {
                put("ok", true)
                put("reportId", id)
            }
        }
    }

    private fun Route.inbox() {
        api(HttpMethod.Get, "/v1/inbox/pending") {
            synchronized(lock) { buildJsonObject { put("messages", JsonArray(me.inbox.values.toList())) } }
        }
        api(HttpMethod.Post, "/v1/inbox/ack") {
            val ids = (body()["messageIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content } ?: badRequest()
            acked(me, ids)
            ok()
        }
    }

    private fun Route.blobs() {
        fun stored(bytes: ByteArray): JsonObject {
            val id = UUID.randomUUID().toString()
            synchronized(lock) { blobs[id] = bytes }
            return buildJsonObject {
                put("blobId", id)
                put("sizeBytes", bytes.size.toLong())
                put("expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
            }
        }
        api(HttpMethod.Post, "/v1/blobs") {
            // The first part is the nameless mime string; the content is the part named "blob".
            val blob = parts().firstOrNull { it.first == "blob" }?.second ?: badRequest()
            stored(blob)
        }
        api(HttpMethod.Post, "/v1/blobs/sessions") {
            val size = body().long("sizeBytes")?.takeIf { it >= 0 } ?: badRequest()
            val u = Upload(UUID.randomUUID().toString(), me.id, size)
            synchronized(lock) { uploads[u.id] = u }
            buildJsonObject {
                put("uploadId", u.id)
                put("received", 0L)
                put("sizeBytes", size)
            }
        }
        fun status(u: Upload) = buildJsonObject {
            put("received", u.received)
            put("sizeBytes", u.size)
        }
        fun Req.upload(): Upload = uploads[param("id")]?.takeIf { it.owner == me.id } ?: notFound("upload")
        api(HttpMethod.Get, "/v1/blobs/sessions/{id}") { synchronized(lock) { status(upload()) } }
        api(HttpMethod.Put, "/v1/blobs/sessions/{id}") {
            val offset = call.request.headers["X-Upload-Offset"]?.toLongOrNull()?.takeIf { it >= 0 } ?: badRequest()
            val chunk = call.receive<ByteArray>()
            chunkOffsets += offset
            if (offset == refuseChunkAt) {
                refuseChunkAt = null
                throw Fail(HttpStatusCode.Forbidden, "upload_refused")
            }
            synchronized(lock) {
                val u = upload()
                // A repeated or overlapping chunk is written again; one past the received bytes
                // would leave a gap.
                if (offset > u.received) throw Fail(HttpStatusCode.Conflict, "upload_offset_mismatch")
                val end = offset + chunk.size
                if (end > u.size) throw Fail(HttpStatusCode.BadRequest, "upload_too_large")
                if (end > u.data.size) u.data = u.data.copyOf(maxOf(end, minOf(u.size, u.data.size * 2L)).toInt())
                chunk.copyInto(u.data, offset.toInt())
                u.received = maxOf(u.received, end)
                status(u)
            }
        }
        api(HttpMethod.Post, "/v1/blobs/sessions/{id}/finish") {
            val bytes = synchronized(lock) {
                val u = upload()
                if (u.received < u.size) throw Fail(HttpStatusCode.Conflict, "upload_incomplete")
                uploads.remove(u.id)
                u.data.copyOf(u.size.toInt())
            }
            stored(bytes)
        }
        api(HttpMethod.Delete, "/v1/blobs/sessions/{id}") {
            synchronized(lock) { uploads.remove(upload().id) }
            ok()
        }
        api(HttpMethod.Get, "/v1/blobs/{id}") {
            val bytes = synchronized(lock) { blobs[param("id")] } ?: notFound("blob")
            Bytes(bytes, ContentType.Application.OctetStream)
        }
    }

    private fun Route.avatars() {
        api(HttpMethod.Put, "/v1/me/avatar") {
            val jpeg = parts().firstOrNull { it.first == "avatar" }?.second ?: badRequest()
            synchronized(lock) {
                me.avatar = jpeg
                me.avatarSymbol = null
                me.avatarUpdatedAt = now()
                avatarMeta(me)
            }
        }
        api(HttpMethod.Put, "/v1/me/avatar-symbol") {
            val symbol = body().str("symbol") ?: badRequest()
            synchronized(lock) {
                me.avatar = null
                me.avatarSymbol = symbol
                me.avatarUpdatedAt = now()
                avatarMeta(me)
            }
        }
        api(HttpMethod.Delete, "/v1/me/avatar") {
            synchronized(lock) {
                me.avatar = null
                me.avatarSymbol = null
                me.avatarUpdatedAt = now()
                avatarMeta(me)
            }
        }
        api(HttpMethod.Get, "/v1/devices/{id}/avatar") {
            val jpeg = synchronized(lock) { devices[param("id")]?.avatar } ?: notFound("avatar")
            Bytes(jpeg, ContentType.Image.JPEG)
        }
    }

    // ---- the relay socket -----------------------------------------------------------------------

    private suspend fun relay(session: DefaultWebSocketServerSession) {
        val token = session.call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
        val (d, deleted) = synchronized(lock) { token?.let { byToken[it] } to (token in deletedTokens) }
        if (d == null) {
            session.close(if (deleted) CloseReason(4002, "account_deleted") else CloseReason(4001, "invalid_token"))
            return
        }
        if (synchronized(lock) { silentSockets > 0 && silentSockets-- > 0 }) {
            for (frame in session.incoming) Unit
            return
        }
        // hello is queued while the socket is registered, so it comes before any live frame.
        synchronized(lock) {
            session.outgoing.trySend(Frame.Text(hello(d).toString()))
            d.pendingCalls.forEach { session.outgoing.trySend(Frame.Text(it.toString())) }
            d.pendingCalls.clear()
            sockets.getOrPut(d.id) { ArrayList() } += session
        }
        try {
            for (frame in session.incoming) {
                if (frame !is Frame.Text) continue
                val f = runCatching { Json.parseToJsonElement(frame.readText()) as JsonObject }.getOrNull()
                val reply = if (f == null) errorFrame("bad_ws_json") else onFrame(d, f)
                if (reply != null) session.send(Frame.Text(reply.toString()))
            }
        } finally {
            synchronized(lock) { sockets[d.id]?.remove(session) }
        }
    }

    private fun errorFrame(code: String) = buildJsonObject {
        put("type", "error")
        put("error", code)
    }

    private fun hello(d: Device): JsonObject = synchronized(lock) {
        val release = gosRelease
        buildJsonObject {
            put("type", "hello")
            put("deviceId", d.id)
            put("protocol", 3)
            put("prekeys", d.prekeys.size)
            release?.str("name")?.let { put("latestVersion", it) }
            put("features", JsonArray(emptyList()))
            release?.let { put("gosRelease", it) }
            put("prekeyIds", buildJsonArray { d.prekeys.keys.forEach { add(JsonPrimitive(it)) } })
            put("prekeyHighWater", d.highWater)
            d.kemPrekey?.int("keyId")?.let { put("kemPrekeyId", it) }
        }
    }

    /** Handles one client frame from [d]; returns the answer to send back on the same socket. */
    private suspend fun onFrame(d: Device, f: JsonObject): JsonObject? {
        val at = now()
        return when (f.str("type")) {
            "ping" -> buildJsonObject { put("type", "pong") }
            "ack" -> {
                val ids = (f["messageIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
                acked(d, ids)
                buildJsonObject {
                    put("type", "acked")
                    put("messageIds", JsonArray(ids.map(::JsonPrimitive)))
                }
            }
            "typing" -> {
                val peers = synchronized(lock) {
                    conversations[f.str("conversationId")]?.members?.keys?.takeIf { d.id in it }?.minus(d.id)
                } ?: return errorFrame("conversation_not_found")
                val frame = buildJsonObject {
                    put("type", "typing")
                    put("conversationId", f.str("conversationId"))
                    put("fromDeviceId", d.id)
                    put("on", (f["on"] as? JsonPrimitive)?.content == "true")
                }
                peers.forEach { push(it, frame) }
                null
            }
            "call" -> {
                val targets = synchronized(lock) {
                    val members = conversations[f.str("conversationId")]?.members?.keys?.takeIf { d.id in it }
                    val to = f.str("toDeviceId")
                    when {
                        members == null -> null
                        to == null -> members - d.id
                        to in members -> setOf(to)
                        else -> null
                    }
                } ?: return errorFrame("conversation_not_found")
                val frame = JsonObject(f + mapOf("fromDeviceId" to JsonPrimitive(d.id), "occurredAt" to JsonPrimitive(at)))
                targets.forEach { if (!callAway(it, frame)) push(it, frame) }
                null
            }
            "send" -> {
                val conversationId = f.str("conversationId") ?: return errorFrame("bad_send_payload")
                val envelope = f["envelope"] as? JsonObject ?: return errorFrame("bad_send_payload")
                // An ephemeral envelope only goes to a connected peer and is never queued.
                val ephemeral = envelope.str("kind") == "ephemeral"
                val messageId = UUID.randomUUID().toString()
                val message = buildJsonObject {
                    put("messageId", messageId)
                    put("conversationId", conversationId)
                    put("senderId", d.id)
                    put("envelope", envelope)
                    put("createdAt", at)
                }
                val (peers, wakes) = synchronized(lock) {
                    val c = conversations[conversationId]?.takeIf { d.id in it.members } ?: return errorFrame("conversation_not_found")
                    val peers = c.members.keys - d.id
                    if (!ephemeral) peers.forEach { devices[it]?.inbox?.put(messageId, message) }
                    f.str("clientMsgId")?.let { clientIds[messageId] = it }
                    val asleep = peers.filter { !ephemeral && sockets[it].isNullOrEmpty() && it !in c.muted }
                    peers to asleep.mapNotNull { devices[it]?.pushToken?.str("token") }
                }
                // A closed socket gets a message wake through the in-process push stand-in.
                wakes.forEach { runCatching { PushProvider.deliver(it, mapOf("kind" to "message")) } }
                val live = JsonObject(mapOf("type" to JsonPrimitive("message")) + message)
                peers.forEach { push(it, live) }
                buildJsonObject {
                    put("type", "sent")
                    put("messageId", messageId)
                    f.str("clientMsgId")?.let { put("clientMsgId", it) }
                    put("conversationId", conversationId)
                    put("createdAt", at)
                    put("ephemeral", ephemeral)
                }
            }
            else -> errorFrame("unknown_frame")
        }
    }

    companion object {
        /** Runs the stand-in on the port given as the first argument (8080 by default) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = RelayStub()
            stub.start(args.firstOrNull()?.toInt() ?: 8080)
            println("Relay stand-in listening on ${stub.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

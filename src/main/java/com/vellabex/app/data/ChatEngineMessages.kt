package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.PeerPayload
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.ratchet.RatchetCourier
import com.vellabex.core.ratchet.RatchetPolicy
import com.vellabex.core.relay.IncomingMessage
import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.relay.sendFrame
import com.vellabex.core.session.ChatForward
import com.vellabex.core.session.ChatReply
import com.vellabex.core.session.IdentityChangedException
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.SealTargetResolver
import com.vellabex.core.session.SendRetry
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.StoredReply
import com.vellabex.core.session.SystemLines
import com.vellabex.core.session.Undecrypted
import com.vellabex.core.truchiJson
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import java.util.UUID
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/*
 * The thread's transport: messages are sealed for the chat's peer (the double ratchet once the
 * peer speaks v3, else a sealed box to its prekey or identity), handed to the relay, and opened,
 * applied and acknowledged as they arrive, live or from the inbox.
 */

// ---- The threads in memory and on disk ----

internal fun ChatEngine.writeSealed(name: String, bytes: ByteArray, chatId: String) {
    files.write(name, bytes, chatId = chatId)
}

/** Applies [change] to the thread of [conversationId], shows it and seals it to disk. */
internal suspend fun ChatEngine.updateMessages(conversationId: String, change: (List<StoredMessage>) -> List<StoredMessage>) {
    withThreads {
        val before = _state.value.threads[conversationId].orEmpty()
        val after = change(before)
        if (after != before) {
            _state.update { it.copy(threads = it.threads + (conversationId to after)) }
            ThreadWriter(this, conversationId, after)()
        }
    }
}

internal suspend fun ChatEngine.updateMessage(conversationId: String, messageId: String, change: (StoredMessage) -> StoredMessage) =
    updateMessages(conversationId) { list -> list.map { if (it.id == messageId) change(it) else it } }

internal suspend fun ChatEngine.updateMessageByClientId(conversationId: String, clientMsgId: String, change: (StoredMessage) -> StoredMessage) =
    updateMessages(conversationId) { list -> list.map { if (it.mine && it.clientMsgId == clientMsgId) change(it) else it } }

internal fun ChatEngine.findMessage(conversationId: String, messageId: String): StoredMessage? =
    _state.value.threads[conversationId]?.firstOrNull { it.id == messageId }

/** Deletes the sealed local copy of an attachment and its thumbnail; a message without a key has none. */
internal fun ChatEngine.deleteAttachmentFiles(key: String?) {
    if (key == null) return
    files.delete(ChatEngine.attachmentFile(key))
    // A video or large file is kept in chunks, with its header (and ours with the sealed header sent) and poster.
    val chunks = chunksName(key)
    videoFile(chunks).delete()
    files.delete(ChatEngine.videoHeaderFile(chunks))
    files.delete("pre-$chunks.bin")
    files.delete(ChatEngine.thumbFile(key))
    thumbs.remove(key)
}

internal fun ChatEngine.peerSettings(peerId: String): PeerSettings = saved.peers[peerId] ?: PeerSettings()

internal suspend fun ChatEngine.appendMessage(conversationId: String, message: StoredMessage) =
    AppendMessageJob(this, conversationId, message)()

/** A system line in the thread (timer changes, undecrypted messages, SystemLines' notices). */
internal suspend fun ChatEngine.appendNotice(conversationId: String, text: String, atMs: Long, id: String = "sys-${UUID.randomUUID()}") =
    appendMessage(conversationId, StoredMessage(id = id, mine = false, text = text, sentAt = atMs, system = true))

/** The message reads as deleted on this phone; its text and reactions go. [here]: deleted for me, it leaves the thread. */
internal suspend fun ChatEngine.markDeleted(conversationId: String, messageId: String, here: Boolean = false) {
    deleteAttachmentFiles(findMessage(conversationId, messageId)?.attachment?.key)
    updateMessage(conversationId, messageId) {
        it.copy(text = "", deleted = true, locallyDeleted = here || it.locallyDeleted, myReaction = null, theirReaction = null, attachment = null, reply = null)
    }
}

internal fun ChatEngine.conversation(conversationId: String): StoredConversation? =
    saved.conversations.firstOrNull { it.id == conversationId }

// ---- Sending ----

/** The payload of a text: the timer's ttl, the quoted message and the resend carry when given. */
internal fun ChatEngine.textPayload(
    text: String,
    ttl: Int?,
    reply: StoredReply?,
    resendOf: String? = null,
    more: List<String>? = null,
    messageId: String? = null,
) = TextMessagePayload(
    body = text, ttlSeconds = ttl, replyId = reply?.id, replyPreview = reply?.preview, replyIsMine = reply?.mine,
    resendOf = resendOf ?: messageId, resendOfMore = more?.takeIf { it.isNotEmpty() },
)

/**
 * Seals [payload] for the peer of [conversationId] and hands it to the relay under [clientMsgId].
 * Every payload announces this account's signing key, which the peer needs for the ratchet.
 * False when it could not go now (relay down, no keys yet); [control] marks payloads that change
 * other messages or state and show no bubble of their own.
 */
internal suspend fun ChatEngine.transmit(
    conversationId: String,
    clientMsgId: String,
    payload: TextMessagePayload,
    control: Boolean = false,
): Boolean = transmitBody(conversationId, clientMsgId, if (control) Envelope.CONTROL_KIND else "text") {
    truchiJson.encodeToString(
        TextMessagePayload.serializer(), payload.copy(sk = payload.sk ?: localKeys().signing.publicKey),
    ).encodeToByteArray()
}

/** Seals the [body] of [kind] for the peer of [conversationId] and hands it to the relay (see transmit). */
internal suspend fun ChatEngine.transmitBody(conversationId: String, clientMsgId: String, kind: String, encode: () -> ByteArray): Boolean {
    val conversation = conversation(conversationId) ?: return false
    val own = saved.account?.deviceId ?: return false
    if (!relay.isReady()) return false
    val body = encode()
    val envelope = when (val seal = ratchet.seal(conversationId, conversation.peerId, conversation.peerIdentity, body, kind, null, false, true)) {
        is RatchetLink.Seal.Sealed -> seal.envelope
        is RatchetLink.Seal.Pending, RatchetLink.Seal.Offline -> return false
        RatchetLink.Seal.NotV3 -> {
            val member = api.members(conversationId).firstOrNull { it.deviceId == conversation.peerId } ?: return false
            val target = SealTargetResolver(api, trust, onKeys = ratchet::learnFromKeys).resolve(member)
            saved = saved.copy(trust = trust.snapshot())
            persistState()
            BoxCrypto.encrypt(
                body, target.publicKey, localKeys().identity.privateKey, own, conversation.peerId,
                kind = kind, prekeyId = target.prekeyId, conversationId = conversationId, peerKey = target.identityPublicKey,
            )
        }
    }
    return relay.send(sendFrame(conversationId, envelope, clientMsgId, false))
}

/** Sends [text] to the chat, quoting [reply]; blank text sends nothing. */
fun ChatEngine.send(conversationId: String, text: String, reply: StoredReply? = null) {
    val body = text.trim()
    if (body.isEmpty()) return
    val conversation = conversation(conversationId) ?: return
    scope.launch {
        guard("Enviar") {
            val clientMsgId = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            val ttl = peerSettings(conversation.peerId).disappearingSeconds.takeIf { it > 0 }
            appendMessage(
                conversationId,
                StoredMessage(
                    id = "local-$clientMsgId", clientMsgId = clientMsgId, mine = true, text = body, sentAt = now,
                    delivery = "sending", reply = reply, expireAt = ttl?.let { now + it * 1000L },
                ),
            )
            // Refused while the relay is up (the peer's keys not in yet): once more, soon.
            if (!deliver(conversationId, clientMsgId, textPayload(body, ttl, reply)) && relay.isReady()) retryPendingSoon(RETRY_SOON_MS)
        }
    }
}

private const val RETRY_SOON_MS = 5_000L

/** Transmits an own message; one that can't go now waits, paused, for the relay to come back. */
private suspend fun ChatEngine.deliver(conversationId: String, clientMsgId: String, payload: TextMessagePayload): Boolean {
    val sent = try {
        transmit(conversationId, clientMsgId, payload)
    } catch (e: IOException) {
        Log.w("VellaBex", "Enviar: ${e.forLog()}")
        false
    } catch (e: IdentityChangedException) {
        // The peer's key changed: nothing goes until the new key is accepted (acceptKey).
        if (conversationId !in _state.value.changedKeys) noteKeyChanged(conversationId)
        _state.update { it.copy(changedKeys = it.changedKeys + conversationId) }
        false
    }
    if (!sent) updateMessageByClientId(conversationId, clientMsgId) { it.copy(delivery = "paused") }
    return sent
}

/** A message's timer in whole seconds, from its send to its expiry; null without one. */
private fun ttlOf(m: StoredMessage): Int? = m.expireAt?.let { ((it - m.sentAt) / 1000).toInt() }?.takeIf { it > 0 }

/** Sends again every own message still unsent (see SendRetry). */
internal suspend fun ChatEngine.resendUnsent() {
    for ((conversationId, messages) in _state.value.threads) {
        for (m in messages.filter { it.id.startsWith("local-") && SendRetry.retryable(it) }) {
            val clientMsgId = m.clientMsgId ?: continue
            updateMessageByClientId(conversationId, clientMsgId) { it.copy(delivery = "sending") }
            if (m.attachment != null) sendAttachment(clientMsgId, conversationId, false)
            else deliver(conversationId, clientMsgId, textPayload(m.text, ttlOf(m), m.reply, m.resendOf, m.resendOfMore))
        }
    }
}

/** The retry badge: the message goes again now. */
fun ChatEngine.retrySend(conversationId: String, messageId: String) {
    val m = findMessage(conversationId, messageId)?.takeIf { it.mine && it.id.startsWith("local-") } ?: return
    val clientMsgId = m.clientMsgId ?: return
    scope.launch {
        guard("Reenvío") {
            if (!relay.isConnected) connectRelay()
            updateMessageByClientId(conversationId, clientMsgId) { it.copy(delivery = "sending") }
            if (m.attachment != null) sendAttachment(clientMsgId, conversationId, true)
            else deliver(conversationId, clientMsgId, textPayload(m.text, ttlOf(m), m.reply, m.resendOf, m.resendOfMore))
        }
    }
}

fun ChatEngine.edit(conversationId: String, messageId: String, text: String) {
    if (text.isBlank()) return
    scope.launch { guard("Editar") { editBody(conversationId, messageId, text.trim()) } }
}

/** Deletes for everyone when [everyone], else only on this phone. */
fun ChatEngine.delete(conversationId: String, messageId: String, everyone: Boolean) {
    if (everyone && !relay.isReady()) notify(L("chat.deleteOffline"))
    scope.launch { guard("Borrar") { if (everyone) deleteBody(conversationId, messageId) else markDeleted(conversationId, messageId, here = true) } }
}

/** Sets this side's reaction; "" takes it back. */
fun ChatEngine.react(conversationId: String, messageId: String, reaction: String) {
    scope.launch { guard("Reacción") { reactBody(messageId, conversationId, reaction) } }
}

/** Sets the chat's disappearing-messages timer here and at the peer (see ChatEngineSetDisappearingLambda). */
fun ChatEngine.setDisappearing(conversationId: String, option: DisappearingOption) {
    scope.launch { guard("Temporales") { ChatEngineSetDisappearingLambda(this@setDisappearing, option, conversationId)() } }
}

/**
 * Sends the chosen messages to other chats as new messages, attachments and captions included
 * (forwardMessage); view-once ones are skipped, and ChatForward's notices tell how it went.
 */
fun ChatEngine.forward(conversationId: String, messageIds: List<String>, targets: List<String>) {
    val chosen = _state.value.threads[conversationId].orEmpty().filter { it.id in messageIds }
    val skipped = chosen.count(ChatForward::isViewOnce)
    val forwardable = chosen.filter(ChatForward::canForward)
    if (forwardable.isEmpty()) return notify(if (skipped > 0) ChatForward.getVIEW_ONCE() else ChatForward.getNOTHING())
    if (!relay.isReady()) return notify(ChatForward.getOFFLINE())
    scope.launch {
        guard("Reenviar") {
            for (target in targets) {
                val chat = conversation(target) ?: continue
                val sent = try {
                    forwardable.count { forwardMessage(conversationId, target, it) }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.w("VellaBex", "Reenviar: ${e.forLog()}")
                    -1
                }
                notify(if (sent < forwardable.size) ChatForward.getFAILED() else ChatForward.done(sent, skipped, peerSettings(chat.peerId).title(chat.peerName)))
            }
        }
    }
}

// ---- Reading and typing ----

/** The chat is on screen: its unread count clears and the peer learns how far it was read. */
fun ChatEngine.markRead(conversationId: String) {
    notifier.cancel(conversationId, false)
    scope.launch {
        guard("Leído") {
            val now = System.currentTimeMillis()
            val last = _state.value.threads[conversationId]?.lastOrNull { !it.mine && !it.system } ?: return@guard
            if (last.readAt == null) MarkIncomingReadBlock(this@markRead, conversationId, now)()
            if (conversation(conversationId)?.unread != 0) markReadConversations(this@markRead, conversationId)
            MarkReadBlock(this@markRead, conversationId)()
        }
    }
}

/** Tells the peer, end to end (`rd`), up to which of its messages this chat was read; once per message. */
internal suspend fun ChatEngine.sendEncryptedRead(conversationId: String) {
    val last = _state.value.threads[conversationId]?.lastOrNull { !it.mine && !it.system } ?: return
    if ((saved.readSent[conversationId] ?: 0L) >= last.sentAt) return
    if (transmit(conversationId, UUID.randomUUID().toString(), TextMessagePayload(body = "", rd = last.sentAt), control = true)) {
        saved = saved.copy(readSent = saved.readSent + (conversationId to last.sentAt))
        persistState()
    }
}

/** The composer is in use or not; the peer sees it as typing while the relay carries it. */
fun ChatEngine.noteComposing(conversationId: String, composing: Boolean) {
    relay.send(buildJsonObject {
        put("type", "typing")
        put("conversationId", conversationId)
        put("on", composing)
    })
}

/** The composer's text of a chat, kept sealed on disk until it is sent or emptied. */
fun ChatEngine.setDraft(conversationId: String, text: String) {
    val drafts = _state.value.drafts.let { if (text.isBlank()) it - conversationId else it + (conversationId to text) }
    if (drafts == _state.value.drafts) return
    _state.update { it.copy(drafts = drafts) }
    scope.launch { writeDrafts(drafts) }
}

internal fun ChatEngine.readDrafts(): Map<String, String> =
    files.read(DRAFTS_FILE)?.let { truchiJson.decodeFromString(ChatEngine.draftsSerializer, it.decodeToString()) } ?: emptyMap()

private const val DRAFTS_FILE = "drafts.bin"

/** The open chat closes; the home shows again. */
fun ChatEngine.closeThread() {
    chatReturn.leftChat()
    _state.update { it.copy(openConversationId = null) }
}

// ---- Receiving ----

/** What the relay reports about messages: arrivals, sends taken and receipts. */
internal suspend fun ChatEngine.onMessageEvent(event: RelayEvent) {
    when (event) {
        is RelayEvent.Message -> if (receive(event.message)) relay.send(buildJsonObject {
            put("type", "ack")
            put("messageIds", JsonArray(listOf(JsonPrimitive(event.message.messageId))))
        })
        is RelayEvent.Sent -> {
            val clientMsgId = event.clientMsgId ?: return
            val conversationId = _state.value.threads.entries
                .firstOrNull { (_, list) -> list.any { it.mine && it.clientMsgId == clientMsgId } }?.key ?: return
            updateMessageByClientId(conversationId, clientMsgId) {
                it.copy(id = event.messageId, delivery = if (it.delivery in RECEIPTS) it.delivery else "sent")
            }
        }
        is RelayEvent.Receipt -> {
            val conversationId = _state.value.threads.entries
                .firstOrNull { (_, list) -> list.any { it.id == event.messageId } }?.key ?: return
            receipt(conversationId, { it.id == event.messageId }, event.kind, System.currentTimeMillis())
        }
        else -> Unit
    }
}

private val RECEIPTS = listOf("delivered", "read")

/** Moves own messages forward to [kind] ("delivered" or "read"); a tick never goes back. */
private suspend fun ChatEngine.receipt(conversationId: String, which: (StoredMessage) -> Boolean, kind: String, at: Long) {
    if (kind !in RECEIPTS) return
    updateMessages(conversationId) { list ->
        list.map { m ->
            if (!m.mine || m.system || !which(m) || m.delivery == "read" || (m.delivery == kind)) m
            else if (kind == "read") m.copy(delivery = "read", readAt = at, deliveredAt = m.deliveredAt ?: at)
            else m.copy(delivery = "delivered", deliveredAt = at)
        }
    }
}

/** Fetches what the relay kept while this phone was away, applies it and acknowledges it. */
internal suspend fun ChatEngine.syncInbox() {
    // Notices of what did not open that could not go before go now.
    noteUnopenedThreads()
    val done = mutableListOf<String>()
    for (m in api.pendingInbox()) syncFromWakeMessage(this, m, done)
    if (done.isNotEmpty()) api.ackInbox(done)
}

/**
 * Opens and applies one arriving message. True when it is done with (applied, a repeat, or
 * refused and noted), so the relay may drop it; false leaves it for a later try.
 */
internal suspend fun ChatEngine.receive(message: IncomingMessage): Boolean = receiving.withLock { receiveOne(message) }

private suspend fun ChatEngine.receiveOne(message: IncomingMessage): Boolean {
    var conversation = conversation(message.conversationId)
    if (conversation == null) {
        refreshConversations()
        conversation = conversation(message.conversationId) ?: return false
    }
    if (message.senderId != conversation.peerId) return true
    // A blocked contact's messages are dropped unread.
    if (peerSettings(conversation.peerId).blocked) return true
    val envelope = message.envelope
    val seen = _state.value.threads[conversation.id].orEmpty().any { it.id == message.messageId }
    if (seen || message.messageId in saved.undecrypted.notified) return true
    var opened: RatchetCourier.Opened? = null
    val plain = try {
        val ratchetEnvelope = envelope.ratchet
        if (ratchetEnvelope != null) {
            when (val outcome = ratchet.open(conversation.peerId, conversation.peerIdentity, ratchetEnvelope)) {
                is RatchetCourier.OpenOutcome.Ok -> outcome.opened.also { opened = it }.plaintext
                is RatchetCourier.OpenOutcome.Failed -> {
                    if (RatchetPolicy.onFailure(outcome.error) == RatchetPolicy.Failure.UNOPENED) {
                        noteUndecrypted(conversation, message, Undecrypted.V3_REASON)
                        ratchet.requestReset(conversation.peerId)
                    }
                    return true
                }
            }
        } else {
            localKeys().open(envelope, conversation.peerIdentity, conversation.id)
        }
    } catch (e: CryptoException) {
        // A message from a newer version gets its line, under the message's id (so once: it is seen).
        Undecrypted.reason(e.reason)?.let { noteUndecrypted(conversation, message, it) }
            ?: appendNotice(conversation.id, SystemLines.unsupportedMessage(), System.currentTimeMillis(), message.messageId)
        return true
    }
    // The signing key first: a send that sees the peer as v3 fetches its keys under that pin.
    trust.noteAuthenticatedSigningKey(conversation.peerId, PeerPayload.INSTANCE.declaredSigningKey(plain))
    // The v2 path notes a v3 peer falling back; what either path opened tells the peer's version.
    if (opened == null) openLearn(message, conversation, plain) else ratchet.learnFromPayload(conversation.peerId, plain)
    saved = saved.copy(trust = trust.snapshot())
    persistState()
    val payload = runCatching { truchiJson.decodeFromString(TextMessagePayload.serializer(), plain.decodeToString()) }.getOrNull()
    val meta = FileTransfer.readMeta(plain)
    if (meta != null) receiveFile(conversation, message, meta) else if (payload != null) apply(conversation, message, payload)
    opened?.let { ratchet.commit(conversation.peerId, conversation.peerIdentity, envelope.ratchet!!, it, message.messageId) }
    return true
}

/** An arrival that did not open: refused, and counted on the chat's "not decrypted" line. */
private suspend fun ChatEngine.noteUndecrypted(conversation: StoredConversation, message: IncomingMessage, reason: String) {
    ratchet.log("refused", reason, message.messageId)
    val now = System.currentTimeMillis()
    val (book, change) = Undecrypted.note(saved.undecrypted, conversation.id, message.senderId, message.messageId, reason, now)
    saved = saved.copy(undecrypted = book)
    persistState()
    applyLine(change, now)
    // The senders hear of what did not open once no more arrive for a while.
    decryptFlush?.cancel()
    decryptFlush = scope.launch { flushDecryptNoticesAfterDelay(Ref.LongRef().apply { element = Undecrypted.WINDOW_MS }) }
}

/** Applies a line change on the chat's "not decrypted" line. */
private suspend fun ChatEngine.applyLine(change: Undecrypted.LineChange?, atMs: Long) {
    when (change) {
        is Undecrypted.LineChange.Append -> appendNotice(change.conversationId, change.text, atMs, change.lineId)
        is Undecrypted.LineChange.Replace -> updateMessage(change.conversationId, change.lineId) { it.copy(text = change.text) }
        is Undecrypted.LineChange.Remove -> updateMessages(change.conversationId) { list -> list.filterNot { it.id == change.lineId } }
        null -> Unit
    }
}

/** Tells each sender which of its messages did not open here (decryptFailedOf), so it sends them again. */
internal suspend fun ChatEngine.flushDecryptNotices() {
    for (notice in saved.undecrypted.notices) {
        val payload = TextMessagePayload(
            body = "", decryptFailedOf = notice.ids.first(), decryptFailedOfMore = notice.ids.drop(1).ifEmpty { null },
            decryptFailedReason = notice.reason,
        )
        if (!transmit(notice.conversationId, UUID.randomUUID().toString(), payload, control = true)) continue
        saved = saved.copy(undecrypted = saved.undecrypted.copy(notices = saved.undecrypted.notices - notice))
        persistState()
    }
}

/**
 * The peer could not open [ids]: a ratchet failure restarts our session with it, our signing key
 * goes first (AnswerResetJob), then each of those messages goes again, naming the one it replaces.
 */
private suspend fun ChatEngine.resendUnopened(conversation: StoredConversation, ids: List<String>, reason: String?) {
    if (reason == Undecrypted.V3_REASON) ratchet.requestReset(conversation.peerId)
    AnswerResetJob(this, conversation)()
    for (m in _state.value.threads[conversation.id].orEmpty().filter { it.mine && it.id in ids && !it.deleted && !it.system }) {
        resendUnopenedMessage(conversation, UUID.randomUUID().toString(), m, ttlOf(m))
    }
}

/** What an opened payload asks: an edit, a delete, a reaction, a read mark, a timer, or a new message. */
private suspend fun ChatEngine.apply(conversation: StoredConversation, message: IncomingMessage, payload: TextMessagePayload) {
    val id = conversation.id
    val theirs = { m: StoredMessage -> !m.mine && !m.system }
    val now = System.currentTimeMillis()
    when {
        payload.editOf != null -> updateMessages(id) { list ->
            list.map { if (it.id == payload.editOf && theirs(it) && !it.deleted) it.copy(text = payload.body, edited = true) else it }
        }
        payload.deleteOf != null -> if (findMessage(id, payload.deleteOf!!)?.let(theirs) == true) markDeleted(id, payload.deleteOf!!)
        payload.reactTo != null -> updateMessage(id, payload.reactTo!!) { it.copy(theirReaction = payload.reaction?.ifEmpty { null }) }
        payload.decryptFailedOf != null ->
            resendUnopened(conversation, listOf(payload.decryptFailedOf!!) + payload.decryptFailedOfMore.orEmpty(), payload.decryptFailedReason)
        payload.safetyVerified != null -> peerVerified(conversation, payload.safetyVerified!!)
        payload.viewOnceOpenedOf != null -> viewOnceOpened(id, payload.viewOnceOpenedOf!!)
        payload.rd != null -> receipt(id, { !it.id.startsWith("local-") && it.sentAt <= payload.rd!! }, "read", now)
        payload.setDisappearingSeconds != null -> {
            val option = DisappearingOption.resolve(payload.setDisappearingSeconds)
            updatePeer(conversation.peerId) { it.copy(disappearingSeconds = option.seconds) }
            appendNotice(id, option.notice(byMe = false), message.envelope.authenticatedSentAt(now) ?: now)
        }
        payload.body.isNotEmpty() -> {
            // A resend of what did not open here settles its "not decrypted" line.
            for (replaced in listOfNotNull(payload.resendOf) + payload.resendOfMore.orEmpty()) {
                val (book, change) = Undecrypted.settle(saved.undecrypted, id, message.senderId, replaced)
                saved = saved.copy(undecrypted = book)
                persistState()
                applyLine(change, now)
            }
            val sentAt = message.envelope.authenticatedSentAt(now) ?: now
            val messages = _state.value.threads[id].orEmpty()
            appendMessage(
                id,
                StoredMessage(
                    id = message.messageId, mine = false, text = payload.body, sentAt = sentAt, deliveredAt = now,
                    reply = ChatReply.incoming(payload, messages), expireAt = payload.ttlSeconds?.let { now + it * 1000L },
                ),
            )
            if (_state.value.openConversationId != id || !foreground) {
                updateConversations { list -> list.map { if (it.id == id) it.copy(unread = it.unread + 1) else it } }
                notifyMessage(id, payload.body)
            } else markRead(id)
        }
    }
}

/**
 * Puts the chat's unread messages on the tray, unless it is muted or kept archived; while the
 * app lock is on, the notification tells only how many came, not what they say.
 */
private fun ChatEngine.notifyMessage(conversationId: String, text: String) {
    val chat = conversation(conversationId) ?: return
    if (serverMuted(conversationId)) return
    val peer = peerSettings(chat.peerId)
    notifier.showMessage(conversationId, peer.title(chat.peerName), text.takeUnless { appLock.state.value.enabled }, chat.unread, peer, foreground)
}

// ---- Disappearing messages ----

/** (Re)starts the wait for the next message whose timer runs out (see scheduleExpiry). */
internal fun ChatEngine.expireLater() {
    expiry?.cancel()
    expiry = scope.launch { scheduleExpiry() }
}

/** Drops the messages whose timer ran out (PurgeExpiredAction): their uploads stop, their files and unread notification go. */
internal suspend fun ChatEngine.expiryAction() = PurgeExpiredAction(this)()

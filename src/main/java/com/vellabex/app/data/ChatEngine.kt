package com.vellabex.app.data

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import android.net.Network
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.vellabex.app.call.CallController
import com.vellabex.app.call.CallState
import com.vellabex.app.call.CallVideo
import org.webrtc.EglBase
import com.vellabex.app.BuildConfig
import com.vellabex.app.R
import com.vellabex.app.forLog
import com.vellabex.app.link.LinkChannel
import com.vellabex.app.lock.AppLock
import com.vellabex.app.push.Notifier
import com.vellabex.app.update.AppUpdater
import com.vellabex.app.update.UpdateChannel
import com.vellabex.core.api.ApiClient
import com.vellabex.core.api.ApiException
import com.vellabex.core.api.PublishPrekeysRequest
import com.vellabex.core.api.PublishPrekeysResponse
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.crypto.Prekey
import com.vellabex.core.i18n.L
import com.vellabex.core.net.TruchiHttp
import com.vellabex.core.relay.ClientInfo
import com.vellabex.core.relay.ConnectionBar
import com.vellabex.core.relay.NetworkReach
import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.session.AccountCheck
import com.vellabex.core.session.BlockLeaves
import com.vellabex.core.session.CallLog
import com.vellabex.core.session.ChatReturn
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.MissingChats
import com.vellabex.core.session.PeerTrust
import com.vellabex.core.session.PrekeyPublisher
import com.vellabex.core.session.StoredAccount
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.StoredReply
import com.vellabex.core.session.StoredState
import com.vellabex.core.truchiJson
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

/**
 * The app's one engine: the account, its sealed state on disk, the relay link and everything
 * the screens read through [state]. Built once by TruchiApp; its jobs run on [scope] (main).
 */
class ChatEngine(context: Context, val scope: CoroutineScope) {
    internal val appContext: Context = context.applicationContext
    internal val dispatcher = Dispatchers.IO

    internal val _state = MutableStateFlow(EngineState())
    val state: StateFlow<EngineState> = _state.asStateFlow()

    /** The relay's base URL: the [SERVER_PROPERTY] system property when set, else production. */
    internal val api = ApiClient(System.getProperty(SERVER_PROPERTY) ?: TruchiHttp.PRODUCTION_BASE_URL)
    /** The map's tiles, from the relay's host (LocationScreen). */
    val mapTiles by lazy { MapTiles(TruchiHttp.client(), api.baseUrl.toString()) }
    internal val clientInfo = ClientInfo(
        BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString(), Build.VERSION.RELEASE, Build.MODEL,
        ClientInfo.osName(Build.VERSION.INCREMENTAL, Build.DISPLAY),
    )

    internal val files = SecureFiles(File(appContext.filesDir, "secure"))
    internal val blobDir = File(appContext.filesDir, "blobs")
    internal val videoDir = File(appContext.filesDir, "videos")
    internal val shares = ShareInbox(appContext)
    internal val resolver = appContext.contentResolver
    val appLock = AppLock(appContext)
    internal val notifier = Notifier(appContext)
    val updater: AppUpdater? = if (UpdateChannel.ENABLED) UpdateChannel.INSTANCE.updater(appContext, scope) else null
    val updateNotice = UpdateNotice(appContext)
    internal val callLogStore = CallLogStore(files)
    val callLog: StateFlow<CallLog> = callLogStore.log
    /** The call engine; ChatEngineCalls.kt is its host. */
    val calls = CallController(appContext, scope, EngineCallHost(this))
    val call: StateFlow<CallState> = calls.state
    val callVideo: StateFlow<CallVideo> = calls.video
    val callEgl: EglBase.Context get() = calls.eglContext
    internal val chatReturn = ChatReturn { SystemClock.elapsedRealtime() }

    // Voice notes: the microphone, the player and what they hold (ChatEngineVoice.kt).
    internal val recorder = VoiceRecorder(appContext) { scope.launch { stopRecording() } }
    internal val player = VoicePlayer(appContext, scope, VoiceFinishedHandler(this), { notify(L("voiceNote.playError")) }, VoiceOverCallProbe(this))
    val voice: StateFlow<VoicePlayback> get() = player.state
    internal val _lastHeardVoice = MutableStateFlow<String?>(null)
    val lastHeardVoice: StateFlow<String?> = _lastHeardVoice.asStateFlow()
    internal var voiceRequest = 0
    internal var voiceConversation: String? = null
    internal var pendingVoiceBytes: ByteArray? = null

    internal var saved = StoredState()
    internal var keys: LocalKeys? = null
    internal fun localKeys(): LocalKeys = checkNotNull(keys) { "no_account" }

    internal val trust = PeerTrust()
    internal val ratchet = RatchetLink(appContext, api, trust, { saved.account?.deviceId }, { keys })

    // Loading and the in-memory threads (see dropThreadsWhenIdle / withThreads).
    internal val loaded = CompletableDeferred<Unit>()
    internal val threadsGate = Mutex()
    internal var threadsDropped = false
    internal var threadsInUse = 0
    internal var droppedNextExpiry: Long? = null

    /** The app's activities between onStart and onStop; the app is in the foreground while any is. */
    private var startedActivities = 0
    internal val foreground: Boolean get() = startedActivities > 0

    /** The wait for the next disappearing message to expire (see expireLater). */
    internal var expiry: Job? = null

    /** The wait before undecrypted notices go to their senders (see flushDecryptNotices). */
    internal var decryptFlush: Job? = null

    /** Arrivals open one at a time, so a message both live and in the inbox is applied once. */
    internal val receiving = Mutex()

    // Push: the provider's token (PushChannel) and whether it went up in this run.
    internal var pushToken: String? = null
    internal var pushUploaded = false

    // Prekey maintenance after each hello (MaintainPrekeysBlock).
    internal var prekeyPublishes = 0
    internal var liveAfterPublish: Int? = null
    internal var kemRefused = false
    internal var kemRotated = false
    private val prekeyPublisher = PrekeyPublisher(object : PrekeyPublisher.Vault {
        override fun nextFreeId() = maxOf(saved.prekeyNextId ?: 0, localKeys().nextPrekeyId)
        override suspend fun reserve(prekeys: List<Prekey>, keyId: Int) {
            localKeys().addPrekeys(prekeys)
            saveKeys(keyId)
        }
        override suspend fun release(ids: List<Int>, nextKeyId: Int?) {
            ids.forEach { localKeys().forgetPrekey(it) }
            saveKeys(nextKeyId ?: saved.prekeyNextId)
        }
    })

    // The relay link. Events are handled one at a time, in arrival order, on [scope].
    private val relayEvents = Channel<RelayEvent>(Channel.UNLIMITED)
    internal val relay = RelayClient { relayEvents.trySend(it) }
    internal var reconnect: Job? = null
    internal var helloAttempts = 0
    /** When the current relay connect began; a hello watch (watchHello) of an older connect lets it be. */
    internal var relayConnectStartedAt = 0L
    private var relayFailed = false
    private val connectionBar = ConnectionBar()
    private var barJob: Job? = null
    private val _network = MutableStateFlow(NetworkReach.UNKNOWN)
    val network: StateFlow<NetworkReach> = _network.asStateFlow()

    // The background link: the relay kept while the app is closed, under a standing notice.
    private val prefs = appContext.getSharedPreferences("ui", Context.MODE_PRIVATE)
    private val _link = MutableStateFlow(LinkSetting(true, prefs.getBoolean(LINK_KEY, false), false))
    val link: StateFlow<LinkSetting> = _link.asStateFlow()

    private var statusPoll: Job? = null
    private var lastStatusAsk: Long? = null

    /** Intents for the activity to start (share sheets, other apps); see LaunchCollector. */
    internal val _launches = MutableSharedFlow<Launch>(extraBufferCapacity = 8)
    val launches: SharedFlow<Launch> = _launches.asSharedFlow()

    /** The chat our accepted invitation opened while it could not be shown (InviteJoin). */
    internal var inviteJoined: String? = null

    /** Blocked chats whose leave at the server may still be pending (BlockPeerJob). */
    internal var blockLeaves = BlockLeaves()

    /** The tone playing on the chat info's sound pages (previewSound). */
    internal var soundPreview: MediaPlayer? = null

    // Attachments: one upload at a time, each upload's retries and job, the progress (0..1) of
    // transfers, thumbnails in memory, and what to do with a file once its download is done.
    internal val uploads = Mutex()
    internal val uploadRetries = HashMap<String, Int>()
    internal val uploadJobs = HashMap<String, Job>()
    internal val _progress = MutableStateFlow<Map<String, Float>>(emptyMap())
    val progress: StateFlow<Map<String, Float>> = _progress.asStateFlow()
    internal val thumbs = ThumbCache()
    internal val pendingActions = HashMap<String, Pair<String, AttachmentAction>>()

    /** Videos arriving in chunks, by attachment key: the viewer plays them while they download (ChunkedVideoSource). */
    internal val videoStreams = java.util.concurrent.ConcurrentHashMap<String, com.vellabex.core.protocol.VideoStream>()

    /** A file picked to send. One too big to read into memory is sealed and sent in chunks (sendLargeFile). */
    sealed interface Picked {
        class Large(val uri: android.net.Uri, val name: String, val mime: String, val size: Long) : Picked
        /** One read whole (pickFile); too big to send; or not readable. */
        class Document(val name: String, val bytes: ByteArray) : Picked
        class TooBig(val name: String, val bytes: Long) : Picked
        object Unreadable : Picked
    }

    /** A message quoted by media being sent; its [handoff] lets the composer let go of it once sent. */
    class HeldReply(val quote: StoredReply?, val handoff: Handoff? = null) {
        class Handoff(val release: (() -> Unit)?)
    }

    /** How many relay lists in a row each known chat was missing from (MissingChats). */
    private var missingStreak: Map<String, Int> = emptyMap()

    init {
        ratchet.signedIds = { saved.allSignedPrekeyIds }
        scope.launch { guard("Carga") { runLoad() } }
        scope.launch { for (event in relayEvents) relayGuarded(event) }
        scope.launch { ChatEnginePhaseFlow(state).distinctUntilChanged().collect(ChatEngineSyncLinkCollector(this@ChatEngine)) }
        scope.launch { ChatEngineLockedFlow(appLock.state).distinctUntilChanged().collect(ChatEngineLockDownCollector(this@ChatEngine)) }
        NetworkWatch(appContext) { reach, net -> notifyNetwork(this, reach, net) }.start()
        showLinkNotice()
        watchCalls()
        scope.launch { call.map { it.active }.distinctUntilChanged().collect(ChatEngineVoiceCallCollector(this@ChatEngine)) }
    }

    // ---- Persistence ----

    /** Reads the sealed state and threads, then moves to the account's phase. */
    internal suspend fun load() {
        val stored = firstLoad { files.read(STATE_FILE) }
        saved = stored?.let { truchiJson.decodeFromString(StoredState.serializer(), it.decodeToString()) } ?: StoredState()
        trust.restore(saved.trust)
        blockLeaves = BlockLeaves.restore(saved.leaving, saved.leavingPeers) { id -> saved.conversations.firstOrNull { it.id == id }?.peerId }
        val account = saved.account
        keys = account?.localKeys()
        api.authToken = account?.authToken
        val threads = firstLoad { readThreads() }
        _state.update {
            it.copy(
                displayName = account?.displayName.orEmpty(), deviceId = account?.deviceId.orEmpty(),
                conversations = saved.conversations, threads = threads, peers = saved.peers, drafts = firstLoad { readDrafts() },
                archived = saved.archived.toSet(), pinned = saved.pinned, keepArchived = saved.keepArchived, hideIp = saved.hideIp,
                avatars = firstLoad { readAvatars() },
            )
        }
        restoreRatchetPeers()
        publishChangedKeys()
        saved.pendingInvite?.let { setPendingInvite(it) }
        callLogStore.restore(threads)
        loaded.complete(Unit)
        expireLater()
        if (account == null) _state.update { it.copy(phase = AccountPhase.NEW) } else applyStatus(saved.status ?: "active")
    }

    /** Seals [saved] to disk. */
    internal fun persistState() {
        files.write(STATE_FILE, truchiJson.encodeToString(StoredState.serializer(), saved).encodeToByteArray())
    }

    /** Applies [change] to the stored conversations, shows them and seals the state. */
    internal fun updateConversations(change: (List<StoredConversation>) -> List<StoredConversation>) {
        saved = saved.copy(conversations = change(saved.conversations))
        _state.update { it.copy(conversations = saved.conversations) }
        persistState()
    }

    internal fun writeSealed(name: String, bytes: ByteArray, conversationId: String?) {
        files.write(name, bytes, chatId = conversationId)
    }

    private fun readThreads(): Map<String, List<StoredMessage>> = saved.conversations.associate { c ->
        c.id to (files.read(threadFile(c.id))?.let { truchiJson.decodeFromString(messagesSerializer, it.decodeToString()) } ?: emptyList())
    }

    /** Runs [block] with the threads in memory, reading them back first if they were dropped. */
    internal suspend fun <T> withThreads(block: suspend () -> T): T {
        threadsGate.withLock {
            if (threadsDropped) {
                val threads = firstLoad { readThreads() }
                _state.update { it.copy(threads = threads) }
                threadsDropped = false
                droppedNextExpiry = null
            }
            threadsInUse++
        }
        try {
            return block()
        } finally {
            withContext(NonCancellable) { threadsGate.withLock { threadsInUse-- } }
        }
    }

    /** Keeps the account's prekeys and the next key id in the sealed state. */
    private fun saveKeys(nextKeyId: Int?) {
        val account = saved.account ?: return
        saved = saved.copy(
            account = StoredAccount.of(account.displayName, account.deviceId, account.authToken, localKeys()),
            prekeyNextId = nextKeyId,
        )
        persistState()
    }

    /** Runs [block], logging what it throws; a 401 makes the engine ask for the account status. */
    internal suspend fun guard(label: String, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("VellaBex", "$label: ${forLog(e)}")
            if (e is ApiException && AccountCheck.asksAfter(e.status)) askStatus()
        }
    }

    internal fun userFacing(error: IOException, fallback: String): String =
        if (error is ApiException) fallback else L("invite.joinOffline")

    // ---- Account ----

    /** Creates the account under [name]; a blank name does nothing (see registerAccount). */
    fun register(name: String) {
        busy("Alta") {
            try {
                registerAccount(name)
            } catch (e: IOException) {
                _state.update { it.copy(notice = userFacing(e, e.message.orEmpty())) }
            }
        }
    }

    fun rename(name: String) {
        scope.launch { guard("Nombre") { renameAccount(name) } }
    }

    /** "Check now" while pending or gone. */
    fun checkStatus() = busy("Estado") { refreshStatus() }

    /**
     * Withdraws a pending sign-up, or deletes the account from Settings: the account is deleted
     * at the server (which tells the contacts), then here.
     */
    fun withdraw() = busy("Retirar") {
        try {
            api.deleteAccount()
            wipe()
        } catch (e: IOException) {
            _state.update { it.copy(notice = userFacing(e, L("account.deleteNotDone"))) }
        }
    }

    /** Wipes this phone's account and data and goes back to the create-account screen. */
    fun startOver() = busy("Empezar de cero") { wipe() }

    internal fun busy(label: String, job: suspend () -> Unit) {
        scope.launch {
            _state.update { it.copy(busy = true, notice = null) }
            try {
                guard(label, job)
            } finally {
                _state.update { it.copy(busy = false) }
            }
        }
    }

    private suspend fun wipe() {
        statusPoll?.cancel()
        reconnect?.cancel()
        relay.disconnect()
        withContext(dispatcher) { wipeLocalData() }
        forgetAllKeys()
        saved = StoredState()
        keys = null
        api.authToken = null
        pushUploaded = false
        prekeyPublishes = 0
        liveAfterPublish = null
        missingStreak = emptyMap()
        inviteJoined = null
        blockLeaves.removeAll()
        callLogStore.reset()
        _state.value = EngineState(phase = AccountPhase.NEW)
    }

    /** Asks the server for the account status and applies it. */
    internal suspend fun refreshStatus() {
        if (saved.account == null) return
        val status = try {
            api.registrationStatus()
        } catch (e: ApiException) {
            AccountCheck.onRejected(saved.status, e.status, e.error) ?: throw e
        }
        if (saved.account == null) return
        saved = saved.copy(status = status)
        persistState()
        applyStatus(status)
    }

    /** Moves to the phase of [status]; a pending account is polled until it changes. */
    internal fun applyStatus(status: String) {
        val phase = when (status) {
            "pending" -> AccountPhase.PENDING
            AccountCheck.DENIED -> AccountPhase.DENIED
            AccountCheck.GONE -> AccountPhase.GONE
            else -> AccountPhase.ACTIVE
        }
        _state.update { it.copy(phase = phase) }
        if (phase == AccountPhase.PENDING && statusPoll?.isActive != true) {
            statusPoll = scope.launch {
                while (_state.value.phase == AccountPhase.PENDING) {
                    delay(AccountCheck.ASK_GAP_MS)
                    guard("Estado") { pollStatus(this@ChatEngine) }
                }
            }
        }
    }

    /** A rejection by the relay or a 401: ask for the status, at most once per gap. */
    private fun askStatus() {
        val now = SystemClock.elapsedRealtime()
        if (!AccountCheck.due(lastStatusAsk, now)) return
        lastStatusAsk = now
        scope.launch {
            delay(AccountCheck.ASK_DELAY_MS)
            guard("Estado") { refreshStatus() }
        }
    }

    // ---- Conversations ----

    /**
     * Fetches the relay's conversations and their members and merges them into the stored ones.
     * Name, identity and avatar time of the peer come from the server; unread and a deleted peer
     * account stay as known here. The peer's identity is pinned on first sight (a different one
     * marks the conversation keyMismatch and stays unpinned); a known chat the list misses
     * MissingChats.LIMIT times in a row is dropped. A server that can't be reached marks the chats
     * unreachable; an error answer reaches the caller.
     */
    internal suspend fun refreshConversations() {
        // One list at a time, and one for all the asks made before it started (the refreshes at
        // activation and at hello come together); an ask during a fetch gets a later list.
        val ask = ++chatAsks
        chatsGate.withLock {
            if (ask <= chatAsksFetched) return
            chatAsksFetched = chatAsks
            fetchConversations()
        }
    }

    private val chatsGate = Mutex()
    private var chatAsks = 0L
    private var chatAsksFetched = 0L

    private suspend fun fetchConversations() {
        val own = saved.account?.deviceId ?: return
        val held = saved.conversations.map { it.id }
        val fetched = try {
            api.conversations().map { it to api.members(it.id) }
        } catch (e: IOException) {
            if (e is ApiException) throw e
            _state.update { it.copy(chatsUnreachable = true) }
            return
        }
        if (saved.account?.deviceId != own) return
        // A chat dropped here while the list was on its way (left, deleted) stays dropped.
        val dropped = held - saved.conversations.map { it.id }.toSet()
        val listed = fetched.filter { it.first.id !in dropped }
        val listedIds = listed.map { it.first.id }.toSet()
        val step = MissingChats.INSTANCE.step(missingStreak, saved.conversations.map { it.id }, listedIds)
        missingStreak = step.streak
        val known = saved.conversations.associateBy { it.id }
        val merged = listed.mapNotNull { (c, members) ->
            val kept = known[c.id]
            // With the peer gone from the members (an account deleted) the local entry stays.
            val peer = members.firstOrNull { it.deviceId != own } ?: return@mapNotNull kept
            StoredConversation(
                c.id, peer.deviceId, peer.displayName, peer.identityPublicKey, c.createdAt,
                unread = kept?.unread ?: 0, peerAvatarAt = peer.avatarUpdatedAt,
                keyMismatch = !trust.pinIdentity(peer.deviceId, peer.identityPublicKey),
                peerAccountDeleted = kept?.peerAccountDeleted ?: false,
            )
        } + saved.conversations.filter { it.id !in listedIds && it.id !in step.condemned }
        for ((c, members) in listed) {
            val peer = members.firstOrNull { it.deviceId != own } ?: continue
            guard("Foto del contacto") { syncPeerAvatar(peer, known[c.id]?.peerAvatarAt) }
        }
        saved = saved.copy(trust = trust.snapshot())
        updateConversations { merged }
        publishChangedKeys()
        _state.update { it.copy(chatsSynced = true, chatsUnreachable = false) }
        inviteListed(listedIds, !appLock.isLocked)
    }

    // ---- Relay link ----

    /** Follows the phase: an active account keeps the relay while wanted; any other drops it. */
    internal fun syncLink(phase: AccountPhase) {
        if (phase == AccountPhase.ACTIVE) {
            if (relayWanted() && !relay.isConnected) connectRelay()
            scope.launch { guard("Push") { registerPushTokenLoop(false) } }
            scope.launch { guard("Chats") { refreshConversations() } }
            scope.launch { guard("Invitación") { openJoinedInvite() } }
        } else {
            dropRelay()
        }
        refreshConnectionBar()
    }

    internal fun relayWanted(): Boolean = _state.value.phase == AccountPhase.ACTIVE && (foreground || _link.value.enabled || callsNeedRelay())

    /**
     * Keeps the relay while the app is closed (or not). Turning it on the first time asks for the
     * explainer; its Continue turns it on again, which settles it.
     */
    fun setBackgroundLink(enabled: Boolean) {
        val before = _link.value
        if (enabled && before.enabled) prefs.edit().putBoolean(LINK_EXPLAINED_KEY, true).apply()
        prefs.edit().putBoolean(LINK_KEY, enabled).apply()
        val explain = enabled && !before.enabled && !prefs.getBoolean(LINK_EXPLAINED_KEY, false)
        _link.value = before.copy(enabled = enabled, explain = explain)
        showLinkNotice()
        if (enabled) {
            if (relayWanted() && !relay.isConnected) connectRelay()
        } else if (!relayWanted()) {
            dropRelay()
        }
    }

    /** The standing notice of the background link, up while it is on. */
    private fun showLinkNotice() {
        val manager = appContext.getSystemService(NotificationManager::class.java)
        if (!_link.value.enabled) return manager.cancel(LINK_NOTICE_ID)
        LinkChannel.relabel(appContext)
        val notice = Notification.Builder(appContext, LinkChannel.CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_message)
            .setContentText(L("push.linkText"))
            .setOngoing(true)
            .build()
        manager.notify(LINK_NOTICE_ID, notice)
    }

    internal fun connectRelay() {
        val token = saved.account?.authToken ?: return
        helloAttempts++
        val started = SystemClock.elapsedRealtime().also { relayConnectStartedAt = it }
        relay.connect(api.baseUrl, token)
        // A connect for a call that hears no hello in time connects again.
        if (callsNeedRelay()) scope.launch { watchHello(CallWakeTimeline.helloDeadlineMs(calls.wakingForRelay, helloAttempts), started) }
        refreshConnectionBar()
    }

    private fun dropRelay() {
        reconnect?.cancel()
        relay.disconnect()
        _state.update { it.copy(relayConnected = false) }
    }

    /** Tries again after a growing pause (1 s, 2 s, 4 s … up to 30 s) while the relay is wanted. */
    private fun scheduleReconnect() {
        if (!relayWanted()) return
        reconnect?.cancel()
        val pause = minOf(RECONNECT_MAX_MS, 1_000L shl minOf(helloAttempts, 5))
        reconnect = scope.launch {
            delay(pause)
            if (relayWanted() && !relay.isConnected) connectRelay()
        }
    }

    /** One relay event, in order (through relayGuarded). */
    internal suspend fun onRelay(event: RelayEvent) {
        when (event) {
            is RelayEvent.Hello -> {
                helloAttempts = 0
                relayFailed = false
                _state.update { it.copy(relayConnected = true) }
                refreshConnectionBar()
                maintainPrekeys(event)
                checkUpdate(event.gosRelease)
                scope.launch { guard("Chats") { refreshConversations() } }
                scope.launch { guard("Buzón") { syncInbox() } }
                scope.launch { guard("Reenvío") { resendUnsent() } }
                calls.relayDidSayHello()
                scope.launch { guard("Una vista") { flushViewOnceAcks() } }
                flushSigningKeyAnnouncesSoon()
                saved.inviteToCancel?.let { scope.launch { guard("Invitación") { retireInvite(it) } } }
                blockLeaves.ids.forEach { scope.launch { guard("Bloquear") { leave(it) } } }
            }
            is RelayEvent.Closed, is RelayEvent.Disconnected -> {
                relayFailed = true
                _state.update { it.copy(relayConnected = false) }
                refreshConnectionBar()
                if (!AccountCheck.asksAfter(event)) scheduleReconnect()
            }
            is RelayEvent.Typing -> _state.update { s ->
                s.copy(typing = if (event.on) s.typing + event.conversationId else s.typing - event.conversationId)
            }
            is RelayEvent.Error -> Log.w("VellaBex", "Relay: ${event.error}")
            // A message is activity: an archived chat comes back to the list unless kept archived.
            is RelayEvent.Message -> {
                archiveOnIncoming(event.message.conversationId)
                onMessageEvent(event)
            }
            is RelayEvent.Sent, is RelayEvent.Receipt -> onMessageEvent(event)
            // A frame this client doesn't model (a peer joining through our invitation): the list
            // is fetched again.
            is RelayEvent.Other -> scope.launch { guard("Chats") { refreshConversations() } }
            is RelayEvent.ConversationCleared -> onChatEvent(event.conversationId, ChatEvent.CLEARED, event.occurredAt)
            is RelayEvent.ConversationDeleted -> onChatEvent(event.conversationId, ChatEvent.DELETED)
            is RelayEvent.PeerAccountDeleted -> onChatEvent(event.conversationId, ChatEvent.ACCOUNT_DELETED)
            is RelayEvent.Call -> calls.handleFrame(event.frame)
            else -> Unit
        }
        if (AccountCheck.asksAfter(event)) askStatus()
    }

    /** Sends a frame on the relay; false when it is not connected. */
    internal fun send(frame: JsonObject): Boolean = relay.send(frame)

    internal fun onNetwork(reach: NetworkReach, net: Network?) {
        val before = _network.value
        _network.value = reach
        scope.launch {
            if (reach == NetworkReach.OK && before != NetworkReach.OK && relayWanted() && !relay.isReady()) connectRelay()
            refreshConnectionBar()
        }
    }

    /** Grades the link and lets the connection bar show what persisted (see ShowConnectionBar). */
    private fun refreshConnectionBar() {
        barJob?.cancel()
        barJob = scope.launch {
            val issue = connectionIssue(_state.value, _network.value, relayFailed, foreground)
            if (issue != null) {
                showConnectionBar(connectionBar, issue)
            } else {
                connectionBar.update(null, SystemClock.elapsedRealtime())
                _state.update { it.copy(connection = null) }
            }
        }
    }

    // ---- Prekeys ----

    private fun maintainPrekeys(hello: RelayEvent.Hello) {
        val seen = prekeyPublishes
        val ids = hello.livePrekeyIds
        scope.launch {
            guard("Prekeys") {
                prekeyPublisher.oneAtATime {
                    MaintainPrekeysBlock(
                        this@ChatEngine, ids.orEmpty(), hello.prekeyHighWater.takeIf { ids != null }, seen,
                        hello.livePrekeys, hello.kemPrekeyId, hello.kemPrekeyReported,
                    )(this)
                }
            }
        }
    }

    /** Deletes the prekeys whose keeping time ran out (see PrekeyRetirement). */
    internal fun retirePrekeys(liveIds: List<Int>, highWater: Int?) {
        val local = keys ?: return
        val now = System.currentTimeMillis()
        val signedIds = saved.allSignedPrekeyIds
        val held = local.allPrekeys().map { it.keyId }
        val ledger = saved.prekeyRetirement.afterHello(held, signedIds, liveIds, highWater, now)
        val due = ledger.due(held, signedIds, saved.signedPrekeyId, now)
        if (ledger == saved.prekeyRetirement && due.isEmpty()) return
        due.forEach { local.forgetPrekey(it) }
        saved = saved.copy(prekeyRetirement = ledger.without(due), signedPrekeyIds = saved.signedPrekeyIds - due)
        saveKeys(saved.prekeyNextId)
    }

    /** A new signed prekey carries an ML-KEM seed unless the relay refused KEM prekeys. */
    internal fun withKemSeed(prekey: Prekey): Prekey =
        if (kemRefused) prekey
        else prekey.copy(kemSeed = Base64.getEncoder().encodeToString(ByteArray(64).also { SecureRandom().nextBytes(it) }))

    /** Publishes; a relay that answers `kemPrekey: false` gets no more KEM prekeys. */
    internal suspend fun kemRejected(publish: suspend () -> PublishPrekeysResponse): PublishPrekeysResponse =
        publish().also { if (it.kemPrekey == false) kemRefused = true }

    /** Publishes the current signed prekey's KEM half again when the relay reports another one. */
    internal suspend fun republishKemPrekey(reportedId: Int?, reported: Boolean) {
        if (!reported || kemRefused) return
        val signedId = saved.signedPrekeyId ?: return
        if (reportedId == signedId) return
        val local = localKeys()
        val prekey = local.prekey(signedId)?.takeIf { it.kemSeed != null } ?: return
        kemRejected {
            api.publishPrekeys(
                PublishPrekeysRequest(emptyList(), local.signing.publicKey, local.signed(listOf(prekey)).single(), local.kemPrekey(prekey)),
            )
        }
    }

    // ---- Lifecycle ----

    fun onForeground() {
        startedActivities++
        if (relayWanted() && !relay.isConnected) connectRelay()
        refreshConnectionBar()
    }

    fun onBackground(rotating: Boolean) {
        // A rotated activity starts again at once: it leaves the count and keeps the relay.
        startedActivities = maxOf(0, startedActivities - 1)
        if (rotating) return
        if (!relayWanted()) dropRelay()
        refreshConnectionBar()
    }

    /** The lock went down: the decrypted threads leave memory once idle. */
    internal fun lockDown() {
        scope.launch { dropThreadsWhenIdle(LOCK_DROP_MS) }
    }

    /** Unlocked through the prompt: open up and bring the threads back. */
    fun unlocked() {
        appLock.opened()
        inviteShown()
        scope.launch { guard("Desbloqueo") { UnlockedThreadsSync(this@ChatEngine)() } }
        scope.launch { guard("Invitación") { UnlockedOpenInvite(this@ChatEngine)() } }
    }

    private fun tail(conversationId: String?): String? =
        conversationId?.let { _state.value.threads[it]?.lastOrNull()?.id }

    fun noteChatAway() {
        val open = _state.value.openConversationId
        chatReturn.noteAway(open, tail(open))
    }

    fun resolveChatReturn() {
        val open = _state.value.openConversationId
        chatReturn.resolve(open, tail(open))
    }

    /** A message notification was tapped: its chat opens. */
    fun openFromNotification(conversationId: String) {
        chatReturn.notificationOpened(conversationId, _state.value.openConversationId)
        openThread(conversationId)
        // A chat gone since its notification (deleted) leaves the chats list open.
        scope.launch {
            loaded.await()
            if (saved.conversations.none { it.id == conversationId }) _state.update { if (it.openConversationId == conversationId) it.copy(openConversationId = null) else it }
        }
    }

    fun openThread(conversationId: String) {
        _state.update { it.copy(openConversationId = conversationId) }
    }

    /** The Calls tab came into view or left it; while shown, missed calls count as seen. */
    fun showCallsTab(shown: Boolean) {
        callLogStore.setTabShown(shown)
        if (shown) scope.launch { guard("Llamadas") { acknowledgeCallsTab() } }
    }

    fun clearCallHistory() {
        scope.launch { guard("Llamadas") { clearCallHistoryLog() } }
    }

    /** Sends the batches other apps shared (ShareActivity) to their chats; reading drops the stale ones. */
    fun deliverShares() {
        scope.launch { guard("Compartir") { deliverPendingShares() } }
    }

    /** Keeps an invite link that arrived from outside until it can be opened. */
    fun stageInviteLink(link: String) {
        scope.launch {
            loaded.await()
            saved = saved.copy(joinedInvite = link)
            if (saved.account != null) persistState()
            guard("Invitación") { ForegroundInviteOpener(this@ChatEngine)() }
        }
    }

    /** Whether a call screen is in front. */
    fun callOnScreen(): Boolean = call.value.active && !call.value.minimized

    /** Shows [text] as the one-shot notice. */
    fun notify(text: String) {
        _state.update { it.copy(notice = text) }
    }

    fun clearNotice() {
        _state.update { it.copy(notice = null) }
    }

    companion object {
        /** System property that points the engine at another relay (tests, the local start command). */
        const val SERVER_PROPERTY = "vellabex.server"
        private const val STATE_FILE = "state.bin"
        private const val RECONNECT_MAX_MS = 30_000L
        private const val LOCK_DROP_MS = 30_000L
        private const val LINK_KEY = "backgroundLink"
        private const val LINK_EXPLAINED_KEY = "backgroundLinkExplained"
        private const val LINK_NOTICE_ID = 7101

        fun threadFile(conversationId: String) = "thread-$conversationId.bin"
        /** The sealed local copy of the attachment with [key] (a base64 file key), under a plain name. */
        fun attachmentFile(key: String) = "att-${java.util.UUID.nameUUIDFromBytes(key.encodeToByteArray())}.bin"
        /** The sealed chunk header of the video or large file kept under [key] (see videoFile). */
        fun videoHeaderFile(key: String) = "vhd-${java.util.UUID.nameUUIDFromBytes(key.encodeToByteArray())}.bin"
        /** The sealed poster or page thumbnail of the attachment with [key]. */
        fun thumbFile(key: String) = "thm-${java.util.UUID.nameUUIDFromBytes(key.encodeToByteArray())}.bin"
        val messagesSerializer = ListSerializer(StoredMessage.serializer())
        val draftsSerializer = MapSerializer(String.serializer(), String.serializer())
    }
}

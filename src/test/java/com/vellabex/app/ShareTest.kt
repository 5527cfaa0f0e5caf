/*
 * Robolectric tests run the app's main and share activities against a stub relay that is started
 * once for the whole class, and pair the app's engine with a second install in `meet` before each
 * scenario. The companion object sets the server property before any test runs. `@Before` grants
 * permissions, and `meet` then launches the main activity, pairs, and records the conversation id
 * in `chat`. Helpers and assertions read that id afterwards. Shared content goes from
 * `ShareActivity` to an intent for `MainActivity`. The test relaunches that intent itself, and the
 * engine then sends the content on to the peer. Each check polls engine state, the notification
 * tray or the started activities through `wait`.
 */
package com.vellabex.app

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.ShareProvider
import com.vellabex.app.data.closeThread
import com.vellabex.app.data.removeChat
import com.vellabex.app.data.send
import com.vellabex.app.data.shareSelected
import androidx.core.content.IntentCompat
import com.vellabex.core.i18n.L
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Message notifications, the push wake, and sharing into and out of the app (Ana, the app, and Bea). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    /**
     * The rule is empty because every activity is launched by `ActivityScenario`; it only gives
     * access to the Compose tree and to idling.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * The getters read the application context on every access, so each test sees the app's
     * current engine and the system notification service.
     */
    private val tray: NotificationManager get() = app.getSystemService(NotificationManager::class.java)
    /**
     * These are assigned only inside `meet`; tests that read them without calling `meet` would
     * throw.
     */
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    @Before
    fun skipPermissionsIntro() {
        // Granting these permissions before any launch keeps the app from asking for them at
        // runtime.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * `compose.waitForIdle` is passed as the step that `waitUntil` runs between checks of
     * `condition`, and `what` names the state being awaited.
     */
    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /** Ana (the app) invites Bea; Ana's thread with Bea opens when Bea joins. */
    private fun meet(test: (ActivityScenario<MainActivity>) -> Unit) {
        // `use` closes the scenario after the test body, even when an assertion fails.
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            // The opened thread's id becomes `chat`, which is the key for thread lookups and the
            // tag that `posted` matches.
            chat = engine.state.value.openConversationId!!
            // `finally` stops the second install even when the test throws, so it never outlives
            // its scenario.
            try { test(main) } finally { bea.stop() }
        }
    }

    /**
     * Returns the first message whose text is equal, or null if that thread does not exist yet.
     */
    private fun anas(text: String): StoredMessage? = engine.state.value.threads[chat]?.firstOrNull { it.text == text }
    private fun beas(text: String): StoredMessage? = bea.state.threads[chat]?.firstOrNull { it.text == text }
    /** Reads [uri] once; Robolectric's pipes are files a reader may reach before the provider's writer, so callers wait. */
    private fun read(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    /**
     * Notifications are tagged with the conversation id, so only this chat's notification matches.
     */
    private fun posted() = tray.activeNotifications.firstOrNull { it.tag == chat }

    @Test
    fun messageInClosedChatPostsNotificationThatOpensIt() = meet {
        // Closing the thread first means the incoming message arrives in a chat that is not open,
        // which is the case that posts a notification.
        engine.closeThread()
        bea.engine.send(chat, "¿Vienes?")
        wait("the notification") { posted() != null }
        // `"android.text"` is the notification's body-text extra.
        assertEquals("¿Vienes?", posted()!!.notification.extras.getString("android.text"))
        // The shadow exposes the intent the tap would deliver; launching it stands in for the user
        // tapping the notification.
        val tap = shadowOf(posted()!!.notification.contentIntent).savedIntent
        ActivityScenario.launch<MainActivity>(tap).use {
            wait("the chat open") { engine.state.value.openConversationId == chat }
            // Both conditions must hold: the notification is gone and the only conversation has
            // zero unread. `single()` also requires exactly one conversation.
            wait("reading clears it") { posted() == null && engine.state.value.conversations.single().unread == 0 }
        }
    }

    @Test
    fun pushWakeFetchesInboxWhileRelayDown() = meet { main ->
        engine.closeThread()
        // Dropping the activity to CREATED stops it, which is what the test waits on below to see
        // the relay connection drop.
        main.moveToState(Lifecycle.State.CREATED)
        wait("Ana offline") { !engine.state.value.relayConnected }
        bea.engine.send(chat, "Despierta")
        // With the relay connection down, the text can reach the app's thread only through the
        // inbox fetch that the push wake runs, and that fetch also posts the notification.
        wait("Bea's text fetched by the wake") { anas("Despierta") != null && posted() != null }
    }

    @Test
    fun sharedTextGoesToTheOneChat() = meet {
        // A text share with a single conversation available.
        val share = Intent(app, ShareActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Mira esto")
        ActivityScenario.launch<ShareActivity>(share).use {
            // `peek` leaves the started intent queued; `nextStartedActivity` below takes it, and
            // the test relaunches it because Robolectric does not start activities by itself.
            wait("the hand-off to the app") { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        }
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use {
            // `mine == false` confirms that the peer received the text from the other side, not
            // that it was echoed locally.
            wait("the shared text at Bea") { beas("Mira esto")?.mine == false }
        }
    }

    @Test
    fun emptyShareShowsItsMessage() = meet {
        // No `EXTRA_TEXT` or stream, so there is nothing to share.
        val share = Intent(app, ShareActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
        ActivityScenario.launch<ShareActivity>(share).use {
            wait("the message") { compose.onAllNodesWithText(L("share.empty")).fetchSemanticsNodes().isNotEmpty() }
            // The raw key must never be rendered, which confirms that `L` resolved it to real
            // text.
            assertEquals(emptyList<Any>(), compose.onAllNodesWithText("share.empty").fetchSemanticsNodes())
        }
    }

    @Test
    fun aSearchTypedBeforeTheRosterShrankToOneChatHidesNone() = meet {
        // A second contact gives the picker two chats, so the share is not routed straight to one
        // chat.
        val cai = meetAnother(engine, "Cai") { compose.waitForIdle() }
        // The shared file is still being read, so nothing is sent on its own meanwhile.
        val reading = CountDownLatch(1)
        val stream = Uri.parse("content://com.example.files/docs/lenta")
        // The supplier blocks on the latch, so reading the shared stream stays unfinished for the
        // whole test.
        shadowOf(app.contentResolver).registerInputStreamSupplier(stream) { reading.await(); "nota".byteInputStream() }
        val share = Intent(app, ShareActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, stream)
        try {
            ActivityScenario.launch<ShareActivity>(share).use {
                wait("two chats to pick") { engine.state.value.conversations.size == 2 }
                compose.onNodeWithText(L("share.search")).performTextInput("Cai")
                engine.removeChat(cai.state.conversations.single().id)
                wait("Cai's chat gone") { engine.state.value.conversations.size == 1 }
                assertEquals(emptyList<Any>(), compose.onAllNodesWithText(L("share.noMatches")).fetchSemanticsNodes())
            }
        } finally {
            // Releasing the latch lets the blocked reader finish before the extra contact is
            // stopped.
            reading.countDown()
            cai.stop()
        }
    }

    @Test
    fun sharedImageArrivesAtThePeer() = meet {
        // A blank 60×40 RGB image is encoded to PNG with the JDK's ImageIO, which is available on
        // the JVM that runs Robolectric.
        val image = java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val png = ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        val stream = Uri.parse("content://com.example.gallery/images/7")
        shadowOf(app.contentResolver).registerInputStreamSupplier(stream) { png.inputStream() }
        val share = Intent(app, ShareActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, stream)
        ActivityScenario.launch<ShareActivity>(share).use {
            wait("the hand-off to the app") { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        }
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use {
            wait("the shared image at Bea") {
                // READY on a message that is not the peer's own means the image arrived and is
                // usable there.
                bea.state.threads[chat]?.any { !it.mine && it.attachment?.state == StoredAttachment.READY } == true
            }
            // Shared out again, the chooser carries a content URI of the app's provider that reads.
            engine.shareSelected(chat, setOf(engine.state.value.threads[chat]!!.last { it.attachment != null }.id))
            wait("the chooser") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
            // The chooser wraps the real send intent in `EXTRA_INTENT`; that inner intent carries
            // the stream URI.
            val out = IntentCompat.getParcelableExtra(shadowOf(app).nextStartedActivity, Intent.EXTRA_INTENT, Intent::class.java)!!
            val uri = IntentCompat.getParcelableExtra(out, Intent.EXTRA_STREAM, Uri::class.java)!!
            // The read is retried because of the pipe race described on `read`.
            wait("the photo read through it") { read(uri).isNotEmpty() }
        }
    }

    @Test
    fun sharedFilesArriveAtThePeer() = meet {
        val notes = listOf("notas de la reunión", "pan,leche,huevos").map { it.toByteArray() }
        val streams = notes.indices.map { Uri.parse("content://com.example.files/docs/$it") }
        // Each indexed URI serves its own note. For example, `docs/1` returns the 16 bytes of the
        // second note.
        streams.forEachIndexed { i, uri -> shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { notes[i].inputStream() } }
        val share = Intent(app, ShareActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(streams))
        ActivityScenario.launch<ShareActivity>(share).use {
            wait("the hand-off to the app") { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        }
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use {
            wait("both files at Bea") {
                // Sizes are compared sorted, so arrival order does not matter. Here both sides
                // must equal [16, 20], because the accented character in the first note takes two
                // bytes in UTF-8.
                bea.state.threads[chat].orEmpty().filter { !it.mine && it.attachment?.kind == "file" }.map { it.attachment!!.size }.sorted() ==
                    notes.map { it.size.toLong() }.sorted()
            }
        }
    }

    @Test
    fun providerServesGrantedBytesOnly() {
        val bytes = "PDF bytes".toByteArray()
        // The bytes are stored under the attachment file for key `k1`, which is what the grant
        // below refers to.
        engine.files.write(ChatEngine.attachmentFile("k1"), bytes)
        val granted = ShareProvider.grant(app, "k1", "nota.pdf", "application/pdf", bytes.size.toLong())
        // The provider's authority is the application id followed by `.compartir`.
        assertEquals("${BuildConfig.APPLICATION_ID}.compartir", granted.authority)
        wait("the granted bytes") { read(granted).contentEquals(bytes) }
        // Same authority, different path: this URI was never granted, so opening it must fail.
        val ungranted = granted.buildUpon().path("otro/nota.pdf").build()
        assertThrows(FileNotFoundException::class.java) { app.contentResolver.openInputStream(ungranted) }
    }

    companion object {
        /**
         * One relay is shared by every test in the class.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The fake keystore and the server property must be in place before any engine is
            // used; `stopRelay` undoes the property.
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}

/*
 * Drives the Chats tab of MainActivity under Robolectric, with the app's own engine as Ana and
 * every other phone as a SecondInstall, all talking through one RelayStub per class. Each test
 * runs inside withAna, which launches the activity, registers Ana, waits for the empty list on a
 * live relay, runs the test body and then stops every SecondInstall in others. pair makes contacts
 * through a real invitation round trip. rowAction fires swipe actions through their semantics
 * custom actions. waitFor polls a condition and lets Compose go idle between polls. The companion
 * points ChatEngine.SERVER_PROPERTY at the stub before any test and clears it after all of them.
 */
package com.vellabex.app

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.closeThread
import com.vellabex.app.data.createInvite
import com.vellabex.app.ui.screens.ChatDeletion
import com.vellabex.app.ui.screens.qrBitmap
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.i18n.L
import com.vellabex.core.relay.sendFrame
import com.vellabex.core.session.ChatPins
import com.vellabex.core.session.SystemLines
import com.vellabex.core.session.UnsentMessages
import com.vellabex.app.data.send
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Invitations and the Chats tab from MainActivity, with the other phones as [SecondInstall]s. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatsTest {
    /**
     * An empty rule attaches to whatever activity ActivityScenario launches, so the tests launch
     * MainActivity themselves and can launch it a second time.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter rather than a stored value, so it is read from the application context each time it
     * is used.
     */
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    /**
     * Also a getter, so it always gives the engine of the current application object.
     */
    private val engine: ChatEngine get() = app.engine
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and holds
     * only that test's installs.
     */
    private val others = ArrayList<SecondInstall>()

    /**
     * Grants these two permissions before each test, so the app already holds them when it
     * launches.
     */
    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * compose.waitForIdle is waitUntil's step, so pending recompositions and effects run before
     * each check of condition.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * True when at least one node in the merged tree has exactly this text; a substring does not
     * count here.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Launches MainActivity with an account named Ana and the empty list shown, then runs [block]. */
    private fun withAna(block: ActivityScenario<MainActivity>.() -> Unit) {
        // use closes the scenario when block returns or throws.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Registering waits for phase NEW, so the engine has reached the new-install state
            // first.
            waitFor("the new install") { engine.state.value.phase == AccountPhase.NEW }
            engine.register("Ana")
            // Waits for a relay connection as well as the empty list, so later invitations and
            // messages go over a live link.
            waitFor("the empty chats") { engine.state.value.relayConnected && shows(L("home.emptyTitle")) }
            it.block()
        }
        others.forEach { it.stop() }
    }

    /** Another phone named [name] accepts an invitation of Ana's; waits for its row. */
    private fun pair(name: String): SecondInstall {
        // Ana's engine makes the invitation, and the link in its stagedInvite is what the other
        // install accepts.
        engine.createInvite()
        waitFor("Ana's invitation") { engine.state.value.stagedInvite != null }
        val other = SecondInstall(name).also { others += it }
        other.createAccount(name)
        other.acceptInvite(engine.state.value.stagedInvite!!.link)
        // The joined chat opens on Ana's phone; back to the list.
        waitFor("$name's chat") { engine.state.value.invite == null && engine.state.value.openConversationId != null }
        // Closing the joined thread brings back the list, so the new row can be seen and the next
        // pair or rowAction finds it.
        engine.closeThread()
        waitFor("$name's row") { shows(name) }
        return other
    }

    /** Runs the row action [label] (swipe actions are also the row's accessibility actions). */
    private fun rowAction(name: String, label: String) {
        // The text node has no custom actions of its own, so this matches the row container that
        // holds the name. onNode fails when two rows contain the name.
        val row = compose.onNode(hasAnyDescendant(hasText(name)) and SemanticsMatcher.keyIsDefined(SemanticsActions.CustomActions))
        // The action's lambda is called directly instead of swiping. first throws if no action on
        // the row has this label.
        row.fetchSemanticsNode().config[SemanticsActions.CustomActions].first { it.label == label }.action()
        compose.waitForIdle()
    }

    @Test
    fun invitationSheetCreatesCopiesSharesTheJoinedChatIsListedAndAUsedCodeIsRefused() {
        withAna {
            compose.onNodeWithText(L("home.createOrAccept")).performClick()
            compose.onNodeWithText(L("settings.inviteCreate")).performClick()
            // The let gives null while no invitation exists, so `== true` waits until the invite
            // exists and its formatted code is on screen.
            waitFor("the code") { engine.state.value.invite?.let { shows(L("home.inviteCode", "code" to it.code)) } == true }
            val link = engine.state.value.stagedInvite!!.link
            assertTrue(shows(link))
            compose.onNodeWithContentDescription(L("settings.inviteQr")).assertExists()
            compose.onNodeWithText(L("common.copy")).performClick()
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
            compose.onNodeWithText(L("common.share")).performClick()
            // peek leaves the intent in the queue. The following nextStartedActivity takes it out.
            waitFor("the share sheet") { shadowOf(app).peekNextStartedActivity() != null }
            val chooser = shadowOf(app).nextStartedActivity
            // The chooser wraps the real share intent in EXTRA_INTENT, and that inner intent
            // carries the link as EXTRA_TEXT.
            assertEquals(link, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
            val bea = SecondInstall("bea").also { others += it }
            bea.createAccount("Bea")
            assertEquals(L("invite.accepted"), bea.acceptInvite(link))
            waitFor("Bea on Ana's list") { shows("Bea") && ShadowToast.getTextOfLatestToast() == L("invite.peerJoined", "name" to "Bea") }
            // Both phones name the chat by the same conversation id, and Ana's engine opens it
            // when Bea joins.
            assertEquals(bea.state.conversations.single().id, engine.state.value.openConversationId)
            engine.closeThread()
            // A code of Bea's that Cai already used, typed into the join field, is refused with its message.
            bea.engine.createInvite()
            waitFor("Bea's invitation") { bea.state.invite != null }
            val used = bea.state.invite!!.code
            val cai = SecondInstall("cai").also { others += it }
            cai.createAccount("Cai")
            assertEquals(L("invite.accepted"), cai.acceptInvite(used))
            // Here the button is found by content description, not by text as at the start of the
            // test.
            compose.onNodeWithContentDescription(L("home.createOrAccept")).performClick()
            compose.onNode(hasSetTextAction()).performTextInput(used)
            compose.onNodeWithText(L("settings.joinAccept")).performClick()
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == L("invite.joinAlreadyUsed") }
            // The refused code adds no chat, so Ana still has only Bea's.
            assertEquals(listOf("Bea"), engine.state.value.conversations.map { it.peerName })
        }
    }

    @Test
    fun aNewInvitationIsKeptWhenTheOldOnesCancelFails() {
        withAna {
            engine.createInvite()
            waitFor("the first invitation") { engine.state.value.invite != null }
            val first = engine.state.value.invite!!.code
            relay.refuseInviteCancel = true
            engine.createInvite()
            // `!in setOf(null, first)` waits until a code exists and differs from the first one.
            waitFor("the second invitation") { engine.state.value.invite?.code !in setOf(null, first) }
            assertEquals(first, engine.saved.inviteToCancel)
        }
    }

    /** A second install, [name], with an invitation of its own created. */
    private fun inviter(name: String) = SecondInstall(name.lowercase()).also { others += it }.apply {
        createAccount(name)
        engine.createInvite()
        waitFor("$name's invitation") { state.stagedInvite != null }
    }

    @Test
    fun invitationLinkOpenedFromOutsideIsAccepted() {
        withAna {
            val dan = inviter("Dan")
            val link = dan.state.stagedInvite!!.link
            // The link opens InviteLinkActivity, which hands it to MainActivity.
            Robolectric.buildActivity(InviteLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
            // InviteLinkActivity has started an intent for MainActivity. nextStartedActivity takes
            // it so its extra can be checked.
            val handed = shadowOf(app).nextStartedActivity
            assertEquals(link, handed.getStringExtra(InviteLinkActivity.EXTRA_LINK))
            // The handed intent is made explicit for MainActivity and launched as a second
            // scenario while withAna's is still open.
            ActivityScenario.launch<MainActivity>(handed.setClass(app, MainActivity::class.java)).use {
                waitFor("Dan's row and Ana on Dan's list") { shows("Dan") && dan.state.conversations.any { it.peerName == "Ana" } }
            }
        }
    }

    /** Taps Scan QR Code; the camera app answers with a picture of [text]'s QR code, or without [text] the camera is refused. */
    private fun ActivityScenario<MainActivity>.scanQr(text: String?) {
        // The entry is scrolled into view before the tap, since it may sit below the visible part
        // of the sheet.
        compose.onNodeWithText(L("settings.scanQr")).performScrollTo().performClick()
        compose.waitForIdle()
        onActivity {
            val shadow = shadowOf(it)
            // Without text, the last permission request is answered with a denial. With text, the
            // pending activity result is answered with RESULT_OK and qrBitmap(text) under the
            // "data" extra.
            if (text == null) shadow.lastRequestedPermission.let { asked ->
                it.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            } else shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("data", qrBitmap(text)))
        }
    }

    @Test
    fun aScannedInvitationQrMakesTheContactsAnotherQrIsNoInvitationAndARefusedCameraSaysSo() {
        withAna {
            val eva = inviter("Eva")
            compose.onNodeWithText(L("home.createOrAccept")).performClick()
            scanQr(null)
            waitFor("the camera needed") { shows(L("invite.scanNeedsCamera")) }
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            // Any text that is no invitation link gives the not-an-invitation message.
            scanQr("hola")
            waitFor("no invitation") { shows(L("home.qrNotInvite")) }
            scanQr(eva.state.stagedInvite!!.link)
            waitFor("the two contacts") {
                engine.state.value.conversations.any { it.peerName == "Eva" } && eva.state.conversations.any { it.peerName == "Ana" }
            }
        }
    }

    @Test
    fun pinningOverTheLimitShowsTheLimit() {
        withAna {
            val names = listOf("Bea", "Cai", "Dan", "Eli")
            names.forEach { pair(it) }
            names.take(ChatPins.MAX).forEach { rowAction(it, L("home.pin")) }
            assertEquals(ChatPins.MAX, engine.state.value.pinned.size)
            rowAction("Eli", L("home.pin"))
            waitFor("the pin limit") { shows(ChatPins.INSTANCE.getLIMIT_TITLE()) }
            // Accepting the limit dialog pins nothing, so the count stays at MAX.
            compose.onNodeWithText(L("common.accept")).performClick()
            assertEquals(ChatPins.MAX, engine.state.value.pinned.size)
        }
    }

    /** Bea sends Ana a message through the relay (its content is no matter here). */
    private fun SecondInstall.sendSomething() {
        // single() requires the sender to have exactly one chat.
        val chat = state.conversations.single()
        // The envelope fields are fixed. The message id is "m" plus System.nanoTime(), so each
        // call sends a different id.
        engine.send(sendFrame(chat.id, Envelope(3, state.deviceId, chat.peerId, "ek", "nonce", "ct", "tag"), "m${System.nanoTime()}", false))
    }

    @Test
    fun archiveMovesTheChatToArchivedAndANewMessageBringsItBackUnlessKept() {
        withAna {
            val bea = pair("Bea")
            rowAction("Bea", L("home.archive"))
            waitFor("the Archived row") { shows(L("home.archived")) && !shows("Bea") }
            compose.onNodeWithText(L("home.archived")).performClick()
            waitFor("the archived list") { shows("Bea") && shows(L("settings.keepArchived")) }
            // Kept archived (the default): a message leaves it there.
            bea.sendSomething()
            // A fixed pause lets the relay deliver the message, since nothing on screen changes to
            // wait for. The waitFor below only idles Compose once.
            Thread.sleep(500)
            waitFor("the message to settle") { true }
            assertEquals(1, engine.state.value.archived.size)
            // onNode needs exactly one match, so the keep-archived switch must be the only
            // toggleable node on the archived screen.
            compose.onNode(isToggleable()).performClick()
            waitFor("keep-archived off") { !engine.state.value.keepArchived }
            bea.sendSomething()
            // The keep-archived switch disappearing shows the main list is back.
            waitFor("the list again") { shows("Bea") && !shows(L("settings.keepArchived")) }
            assertTrue(engine.state.value.archived.isEmpty())
            rowAction("Bea", L("home.archive"))
            compose.onNodeWithText(L("home.archived")).performClick()
            // Restore is a row action of the archived list, which is open after the tap above.
            rowAction("Bea", L("home.restore"))
            waitFor("restored") { engine.state.value.archived.isEmpty() && !shows(L("settings.keepArchived")) }
        }
    }

    @Test
    fun deleteForEveryoneWarnsOfUnsentClearsBothSidesAndDeleteChatRemovesIt() {
        withAna {
            val bea = pair("Bea")
            val chat = bea.state.conversations.single().id
            // A message still unsent: the confirmation warns that it will be lost.
            engine.onBackground(false)
            waitFor("Ana offline") { !engine.state.value.relayConnected }
            engine.send(chat, "luego")
            rowAction("Bea", L("home.more"))
            compose.onNodeWithText(ChatDeletion.MESSAGES_FOR_EVERYONE.getAction()).performClick()
            // warning(1) is the text for one unsent message. substring is used because it appears
            // inside a longer dialog text.
            waitFor("the unsent warning") { compose.onAllNodesWithText(UnsentMessages.INSTANCE.warning(1)!!, substring = true).fetchSemanticsNodes().isNotEmpty() }
            // Back in the foreground the relay reconnects and the queued message goes out,
            // bringing the unsent count to zero.
            engine.onForeground()
            waitFor("the message sent") { UnsentMessages.INSTANCE.count(engine.state.value.threads[chat]!!) == 0 && engine.state.value.relayConnected }
            // Both the menu entry and the dialog's confirm button now carry this text. onLast
            // takes the last node as the confirm button.
            compose.onAllNodesWithText(ChatDeletion.MESSAGES_FOR_EVERYONE.getAction()).onLast().performClick()
            waitFor("the clear on both phones") {
                engine.state.value.threads[chat].orEmpty().any { it.text == SystemLines.chatClearedForEveryone() } &&
                    bea.state.threads[chat].orEmpty().any { it.text == SystemLines.chatClearedByPeer() }
            }
            rowAction("Bea", L("home.more"))
            compose.onNodeWithText(ChatDeletion.CHAT.getAction()).performClick()
            // As above, the last node with the chat-deletion text is the confirm button.
            compose.onAllNodesWithText(ChatDeletion.CHAT.getAction()).onLast().performClick()
            waitFor("the chat gone on both phones") { !shows("Bea") && bea.state.conversations.isEmpty() }
            assertTrue(engine.state.value.conversations.isEmpty())
            // A notification naming the deleted chat opens the chats list.
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("conversationId", chat)).use {
                waitFor("the chats list, no chat left open") { shows(L("home.emptyTitle")) && engine.state.value.openConversationId == null }
            }
        }
    }

    @Test
    fun aDeletedAccountShowsOnItsRowAndMuteReachesThePeerSettings() {
        withAna {
            val bea = pair("Bea")
            rowAction("Bea", L("home.more"))
            // The mute switch must be the only toggleable node in the More sheet.
            compose.onNode(isToggleable()).performClick()
            val peer = engine.state.value.conversations.single().peerId
            waitFor("the mute") { engine.state.value.peers[peer]?.notificationsEnabled == false }
            compose.onNodeWithText(L("common.cancel")).performClick()
            bea.engine.withdraw()
            waitFor("the deleted account on the row") { shows(L("notice.peerDeletedAccount", "name" to "Bea")) }
            assertTrue(engine.state.value.conversations.single().peerAccountDeleted)
        }
    }

    @Test
    fun callsSearchButtonOpensTheChatSearchWhichFiltersAndARowOpensItsChat() {
        withAna {
            pair("Bea")
            val cai = pair("Cai")
            compose.onNodeWithText(L("calls.title")).performClick()
            compose.onNodeWithContentDescription(L("share.search")).performClick()
            waitFor("the search field") { shows(L("share.search")) }
            compose.onNode(hasSetTextAction()).performTextInput("zz")
            waitFor("the no-match text") { shows(L("share.noMatches")) && !shows("Cai") }
            // The field is cleared first, so the next input replaces "zz" instead of being
            // appended to it.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("ca")
            waitFor("only Cai") { shows("Cai") && !shows("Bea") }
            // Bea's chat opened when she joined; a tap on Cai's row opens his.
            compose.onNodeWithText("Cai").performClick()
            // The same id on both phones shows that Cai's own chat opened, not Bea's.
            assertEquals(cai.state.conversations.single().id, engine.state.value.openConversationId)
        }
    }

    companion object {
        /**
         * One stub serves every test in the class, so state set on it, such as refuseInviteCancel,
         * stays for the tests that run later.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The fake keystore is installed before the relay starts and before any engine is
            // built.
            FakeAndroidKeyStore.install()
            relay.start()
            // The engine reads the server address from this system property, so it must be set
            // before the application creates its engine.
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            // The property is cleared before the stub stops, so other test classes do not inherit
            // this address.
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}

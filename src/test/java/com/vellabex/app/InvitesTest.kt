package com.vellabex.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.createInvite
import com.vellabex.core.i18n.L
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Issue 8: two installs meet through an invitation (the app's engine and a [SecondInstall]). */
@RunWith(RobolectricTestRunner::class)
class InvitesTest {
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine

    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    private fun registerApp(name: String) {
        waitUntil("the new install") { engine.state.value.phase == AccountPhase.NEW }
        engine.register(name)
        waitUntil("the app's account and hello") { engine.state.value.phase == AccountPhase.ACTIVE && engine.state.value.relayConnected }
    }

    @Test
    fun acceptedInvitationPutsTheChatOnBothListsAndAUsedOneIsRefused() {
        ActivityScenario.launch(MainActivity::class.java).use {
            registerApp("Ana")
            engine.createInvite()
            waitUntil("the invitation") { engine.state.value.stagedInvite != null }
            val invite = engine.state.value.invite!!
            val bea = SecondInstall("bea").apply { createAccount("Bea") }
            assertEquals(L("invite.accepted"), bea.acceptInvite(engine.state.value.stagedInvite!!.link))
            // The inviter hears of the join: the chat is listed, opens, and the invitation is spent.
            waitUntil("the chat opening for Ana") { engine.state.value.openConversationId == invite.conversationId }
            assertEquals(listOf("Bea"), engine.state.value.conversations.map { it.peerName })
            assertEquals(listOf("Ana"), bea.state.conversations.map { it.peerName })
            assertEquals(invite.conversationId, bea.state.conversations.single().id)
            assertNull(engine.state.value.invite)
            val cai = SecondInstall("cai").apply { createAccount("Cai") }
            assertEquals(L("invite.joinAlreadyUsed"), cai.acceptInvite(invite.code))
            assertEquals(emptyList<Any>(), cai.state.conversations)
            bea.stop()
            cai.stop()
        }
    }

    @Test
    fun linkOpenedFromOutsideIsAccepted() {
        val dan = SecondInstall("dan").apply { createAccount("Dan") }
        dan.engine.createInvite()
        waitUntil("Dan's invitation") { dan.state.stagedInvite != null }
        val link = dan.state.stagedInvite!!.link
        ActivityScenario.launch(MainActivity::class.java).use {
            registerApp("Eva")
        }
        // The link opens InviteLinkActivity, which hands it to MainActivity.
        Robolectric.buildActivity(InviteLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        val handed = shadowOf(app).nextStartedActivity
        assertEquals(link, handed.getStringExtra(InviteLinkActivity.EXTRA_LINK))
        ActivityScenario.launch<MainActivity>(handed.setClass(app, MainActivity::class.java)).use {
            waitUntil("Eva's chat with Dan") { engine.state.value.conversations.any { it.peerName == "Dan" } }
            waitUntil("Dan's chat with Eva") { dan.state.conversations.any { it.peerName == "Eva" } }
            waitUntil("the accepted notice") { ShadowToast.getTextOfLatestToast() == L("invite.accepted") }
        }
        dan.stop()
    }

    companion object {
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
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

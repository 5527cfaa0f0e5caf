/*
 * Exercises Settings end to end. Each test launches MainActivity, creates an account through
 * onboarding, opens Settings and then works its rows by their localized labels. It checks the
 * app's engine, the app lock and Robolectric shadows of system services. Where a peer is needed,
 * it uses a SecondInstall paired through Settings' own invitation sheet. Peers made by pair are
 * collected in others and stopped after each test. Polling goes through waitFor, which idles the
 * main looper and Compose until a condition holds or 60 seconds pass. One RelayStub started for
 * the class carries every engine's traffic, including the push tokens the account-deletion test
 * reads.
 */
package com.vellabex.app

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.link.LinkChannel
import com.vellabex.app.lock.AppLock
import com.vellabex.app.push.Notifier
import com.vellabex.app.ui.AppAppearance
import com.vellabex.app.ui.screens.appInfoAsset
import com.vellabex.core.i18n.L10n
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.InfoTarget
import com.vellabex.core.session.Appearance
import com.vellabex.app.data.setAvatarSymbol
import com.vellabex.core.protocol.AvatarSymbols
import com.vellabex.core.session.ShareTargets
import com.vellabex.core.i18n.AppLanguage
import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.Lin
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Settings, reached from the home, against the stub relay. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The empty rule finds the Compose content of whichever activity a test launches; openSettings
     * starts MainActivity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine

    @Before
    fun skipPermissionsIntro() {
        // Only notification and microphone are granted here, since no test in this class opens the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * JUnit creates a new instance per test, so this list holds only the current test's peers;
     * stopOthers stops them even when the test fails.
     */
    private val others = mutableListOf<SecondInstall>()

    @After
    fun stopOthers() = others.forEach { it.stop() }

    /**
     * Each poll settles Compose as well as the main looper before the condition is read.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * The match is on exact text; an empty result means false rather than a failure.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * This is like shows, but matches content descriptions, for icons without text.
     */
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The row is scrolled into view before the click, because it may lie below the visible part of
     * Settings. The call fails if the text matches zero nodes or several.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Starts the app, creates an account named [name] and opens Settings. */
    private fun openSettings(name: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("the create-account screen") { shows(L("onboarding.create")) }
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onNodeWithText(L("onboarding.create")).performClick()
        waitFor("the home") { engine.state.value.phase == AccountPhase.ACTIVE && shows(L("home.chats")) }
        compose.onNodeWithContentDescription(L("common.settings")).performClick()
        waitFor("Settings") { shows(L("settings.keepArchived")) }
        return scenario
    }

    /** From Settings' invitation row: an invitation of the app's, accepted by another phone named [name]. */
    private fun ActivityScenario<MainActivity>.pair(name: String): SecondInstall {
        tap(L("settings.inviteCreate"))
        waitFor("the invitation sheet") { shows(L("settings.joinTitle")) }
        compose.onAllNodesWithText(L("settings.inviteCreate")).onLast().performClick()
        waitFor("the invitation") { engine.state.value.stagedInvite != null }
        val other = SecondInstall(name).also { others += it }
        other.createAccount(name)
        other.acceptInvite(engine.state.value.stagedInvite!!.link)
        waitFor("the chat with $name") { engine.state.value.conversations.any { it.peerName == name } }
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Settings again") { !shows(L("settings.joinTitle")) }
        return other
    }

    /** The app's account as [other]'s relay lists it in their chat. */
    private fun memberSeenBy(other: SecondInstall) = runBlocking {
        other.engine.api.members(other.state.conversations.single().id).single { it.deviceId == engine.state.value.deviceId }
    }

    @Test
    fun renameReachesThePeersMemberList() {
        openSettings("Ana").use { scenario ->
            val bea = scenario.pair("Bea")
            tap(L("settings.renameTitle"))
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("Ana María")
            compose.onNodeWithText(L("settings.renameConfirm")).performClick()
            waitFor("the new name") { engine.state.value.displayName == "Ana María" && shows("Ana María") }
            // The new name must show on screen and in the app's state, and the relay must also
            // report it to the peer.
            assertEquals("Ana María", memberSeenBy(bea).displayName)
        }
    }

    @Test
    fun lockEngagesAfterLeavingAndHidesTheContentUntilUnlocked() {
        // Before Settings opens, the device must report a secure lock and available biometrics;
        // ShadowBiometricPrompt then plays the successful prompt.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        openSettings("Ana").use { scenario ->
            tap(engine.appLock.lockTitle())
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            waitFor("the lock on") { engine.appLock.state.value.enabled }
            assertFalse(engine.appLock.isLocked)

            // Leaving the app locks it; back, the cover asks to unlock and takes every tap.
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitFor("the lock screen") { shows(L("lock.lockedTitle")) }
            assertTrue(engine.appLock.isLocked)
            compose.onNodeWithText(L("settings.keepArchived")).performClick()
            // The always-true condition makes one idle pass, so the tap's effect, if any, has
            // reached the engine before keepArchived is read.
            waitFor("the engine to settle") { true }
            assertTrue(engine.state.value.keepArchived)

            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            waitFor("the lock screen to go") { !shows(L("lock.lockedTitle")) }
            assertFalse(engine.appLock.isLocked)

            // A return trip (the system's battery question, a picker…) is let through within its grace.
            engine.appLock.expectReturn()
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitFor("the return") { true }
            assertFalse(engine.appLock.isLocked)
            // Away past that grace, it locks.
            engine.appLock.expectReturn()
            scenario.moveToState(Lifecycle.State.CREATED)
            // idleFor moves the paused main looper clock on by exactly RETURN_GRACE_MS, so work
            // due at the end of the grace runs without the activity coming back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppLock.RETURN_GRACE_MS))
            assertTrue(engine.appLock.isLocked)
        }
    }

    @Test
    fun backgroundLinkIsExplainedThenKeepsTheRelayWhileAway() {
        openSettings("Gala").use { scenario ->
            tap(L("push.linkChannel"))
            waitFor("the explainer") { shows(L("notice.backgroundLinkTitle")) }
            compose.onNodeWithText(L("common.continue")).performClick()
            // The explainer must close once Continue is tapped, and the link must report enabled.
            waitFor("the link settled") { engine.link.value.enabled && !shows(L("notice.backgroundLinkTitle")) }
            val notices = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
            // A notification on LinkChannel.CHANNEL must be among the active ones the
            // NotificationManager shadow holds.
            assertTrue(notices.any { it.notification.channelId == LinkChannel.CHANNEL })
            // Away from the app, the relay stays.
            scenario.moveToState(Lifecycle.State.CREATED)
            waitFor("the app away") { true }
            // The engine must still be connected after the activity drops to CREATED.
            assertTrue(engine.state.value.relayConnected)
        }
    }

    @Test
    fun appearanceAndInfoPagesOpenFromSettings() {
        openSettings("Hugo").use {
            tap(L("settings.appearance"))
            compose.onNodeWithText(L("settings.appearanceDark")).performClick()
            // AppAppearance.current is read directly, not from the screen.
            waitFor("dark") { AppAppearance.current == Appearance.DARK }
            compose.onNodeWithContentDescription(L("common.back")).performClick()
            waitFor("Settings with Dark") { shows(L("settings.keepArchived")) && shows(L("settings.appearanceDark")) }
            tap(L("settings.infoAbout"))
            // The expected texts come from the catalog loaded through the same appInfoAsset reader
            // with the current language and InfoTarget.GOS, so the test contains no hard-coded
            // page text.
            val info = AppInfoCatalog.load(L10n.current, InfoTarget.GOS) { appInfoAsset(app, it) }
            waitFor("the About page") { shows(info.about.intro) }
            compose.onNodeWithText(info.labels.close).performClick()
            waitFor("Settings again") { shows(L("settings.keepArchived")) }
            // Setting the appearance back to SYSTEM at the end leaves the next test with the
            // default appearance.
            AppAppearance.set(app, Appearance.SYSTEM)
        }
    }

    @Test
    fun switchingLanguageChangesTheTextsAndTheChannels() {
        val spanish = AppLanguage.all.first { it.code == "es" }
        openSettings("Bea").use {
            tap(spanish.name)
            // Lin reads a key in a given language, so Spanish must show and the English label must
            // be gone.
            waitFor("the Spanish texts") { shows(Lin("es", "common.settings")) && !shows(Lin("en", "common.settings")) }
            val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(Notifier.CHANNEL_MESSAGES)
            // The messages channel's name must follow the language too.
            assertEquals(Lin("es", "push.groupMessages"), channel.name)
            // The test ends back on English.
            tap(AppLanguage.all.first { it.code == "en" }.name)
            waitFor("the English texts") { shows(Lin("en", "common.settings")) }
        }
    }

    @Test
    fun aSymbolAvatarReachesThePeerAndRemoveTakesItAway() {
        openSettings("Dani").use { scenario ->
            val eli = scenario.pair("Eli")
            val self = engine.state.value.deviceId
            compose.onNodeWithContentDescription(L("settings.changePhoto")).performClick()
            tap(L("avatar.chooseIcon"))
            waitFor("the symbols") { shows(L("avatar.icon")) }
            // The clickable cells are those under a node with a scroll-to-index action. Indexing
            // them by the position of cat.fill in AvatarSymbols.INSTANCE.choices relies on the
            // grid showing the symbols in that order.
            val symbols = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()))
            // The grid offers the protocol's symbols; the chosen one travels by its protocol id.
            symbols[AvatarSymbols.INSTANCE.choices.indexOf("cat.fill")].performClick()
            // The app's own record in peers, under its deviceId, must carry the symbol's id.
            waitFor("the symbol") { engine.state.value.peers[self]?.avatarSymbol == "cat.fill" }
            // The peer takes it up on its next list from the relay (here: on reconnecting).
            eli.engine.onBackground(false)
            eli.engine.onForeground()
            waitFor("the symbol at the peer") { eli.state.peers[self]?.avatarSymbol == "cat.fill" }
            compose.onNodeWithContentDescription(L("settings.changePhoto")).performClick()
            tap(L("avatar.remove"))
            waitFor("the symbol gone") { engine.state.value.peers[self]?.avatarSymbol == null }
            // Removing the symbol must also clear it in the relay's member list as Eli sees it.
            waitFor("the symbol gone at the relay") { memberSeenBy(eli).avatarSymbol == null }
        }
    }

    @Test
    fun aContactsSymbolShowsInTheListTheThreadAndACallAndAnUnknownOneTheInitials() {
        openSettings("Pau").use { scenario ->
            val quim = scenario.pair("Quim")
            // The initials are made with the same ShareTargets function the app uses, so showing
            // them means the symbol did not render.
            val initials = ShareTargets.initials("Quim")
            // Quim picks a symbol as his settings do; the app takes it up on its next list from the relay.
            runBlocking { quim.engine.setAvatarSymbol(quim.state.deviceId, "fish.fill") }
            scenario.moveToState(Lifecycle.State.CREATED)
            // Pausing and resuming the activity gives the app its next list from the relay.
            scenario.moveToState(Lifecycle.State.RESUMED)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            val chat = engine.state.value.conversations.single()
            // Back from Settings, the chat that opened when Quim joined.
            waitFor("the symbol in the thread") {
                // The open thread must show the call button and the symbol's peer record, without
                // Quim's initials.
                engine.state.value.peers[chat.peerId]?.avatarSymbol == "fish.fill" && described(L("chat.call")) && !shows(initials)
            }
            compose.onNodeWithContentDescription(L("chat.call")).performClick()
            // The call button's intent is taken from nextStartedActivity and launched in its own
            // scenario so the call screen runs.
            ActivityScenario.launch<CallActivity>(shadowOf(app).nextStartedActivity).use {
                waitFor("the call with the symbol") { described(L("call.hangUp")) }
                assertFalse(shows(initials))
                compose.onNodeWithContentDescription(L("call.hangUp")).performClick()
                // Hanging up must leave the engine's call inactive before the call scenario
                // closes.
                waitFor("the call over") { !engine.call.value.active }
            }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("the symbol in the list") { shows(L("home.chats")) && shows("Quim") && !shows(initials) }
            // A symbol that no choice knows shows the initials.
            runBlocking { engine.setAvatarSymbol(chat.peerId, "rocket.fill") }
            waitFor("the initials in the list") { shows(initials) }
        }
    }

    @Test
    fun deletingTheAccountReturnsToOnboardingAndThePeerSeesItGone() {
        openSettings("Cris").use { scenario ->
            val fer = scenario.pair("Fer")
            val deviceId = engine.state.value.deviceId
            // The push token must first be at the relay, so that its absence after deletion shows
            // it was removed.
            waitFor("the push token at the relay") { relay.pushTokens.containsKey(deviceId) }
            tap(L("settings.deleteAccount"))
            waitFor("the confirmation") { shows(L("settings.deleteTitle")) }
            // Index 1 is the second node with the delete label, the confirm button in the dialog,
            // since the Settings row is also still in the tree.
            compose.onAllNodesWithText(L("settings.deleteAccount"))[1].performClick()
            waitFor("the create-account screen") { shows(L("onboarding.create")) }
            assertEquals(AccountPhase.NEW, engine.state.value.phase)
            assertFalse(relay.pushTokens.containsKey(deviceId))
            // The peer's single conversation must come to report peerAccountDeleted.
            waitFor("the account gone at the peer") { fer.state.conversations.single().peerAccountDeleted }
        }
    }

    companion object {
        /**
         * A single relay serves every test in this class and all their installs.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The fake keystore is installed before any engine exists, and the relay's URL goes
            // under ChatEngine.SERVER_PROPERTY for the engines to use.
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            // The property is cleared before the relay stops, so later test classes in the same
            // JVM are not pointed at a stopped relay.
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}

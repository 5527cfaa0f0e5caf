/*
 * Checks the app's start path end to end under Robolectric. A first launch shows create-account,
 * and creating an account reaches the home with the relay connected and a push token sent. A blank
 * name is refused by both the UI and the engine, the footer info page opens and closes, and a
 * restart reloads the stored account. Each test launches MainActivity and then polls with waitFor,
 * which pumps Compose between checks, until the engine state and the screen texts match. The
 * companion starts one RelayStub for the whole class and sets ChatEngine.SERVER_PROPERTY to its
 * URL before TruchiApp exists.
 */
package com.vellabex.app

import android.Manifest
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.appInfoAsset
import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.InfoTarget
import kotlinx.coroutines.cancel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** The app starts through TruchiApp/MainActivity/ChatEngine against the stub relay. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters, not stored values, so every read returns the engine TruchiApp holds at
     * that moment. This matters after app.onCreate() in restartLoadsTheAccountFromStorage.
     */
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine

    @Before
    fun skipPermissionsIntro() {
        // With both permissions already held, the permissions intro counts as done.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /** Runs the main looper and Compose until [condition] holds. */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * Exact-text match over all nodes. A missing text yields false instead of failing, so the call
     * can sit inside a waitFor condition.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Types [name] on the create-account screen, presses create and waits for the home. */
    private fun createAccount(name: String) {
        waitFor("the create-account screen") { shows(L("onboarding.create")) }
        // onNode expects exactly one editable node, so the test fails if the screen has no text
        // field or has more than one.
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onNodeWithText(L("onboarding.create")).assertIsEnabled().performClick()
        // Waits for the engine phase and the rendered home together, because either one can lag
        // behind the other.
        waitFor("the home after registering") { engine.state.value.phase == AccountPhase.ACTIVE && shows(L("home.chats")) }
        // Waited for separately, so every caller continues only once the connection to the relay
        // is up.
        waitFor("the relay's hello") { engine.state.value.relayConnected }
    }

    @Test
    fun newInstallShowsCreateAccount() {
        launchMain().use {
            waitFor("the create-account screen") { shows(L("onboarding.create")) }
            assertEquals(AccountPhase.NEW, engine.state.value.phase)
            assertTrue(shows(L("onboarding.nameLabel")))
        }
    }

    @Test
    fun createRegistersConnectsAndShowsChats() {
        launchMain().use {
            // createAccount returns only after ACTIVE, the home and relayConnected, so the state
            // read next is already that of a registered device.
            createAccount("Ana")
            val state = engine.state.value
            assertEquals("Ana", state.displayName)
            assertTrue(state.deviceId.isNotEmpty())
            // The push token went up for the new device.
            waitFor("the push token at the relay") { relay.pushTokens.containsKey(state.deviceId) }
            // The chat list came in (empty): the Chats tab shows ChatsEmpty.TITLE.
            waitFor("the empty chat list") { engine.state.value.chatsSynced && shows(L("home.emptyTitle")) }
        }
    }

    @Test
    fun emptyNameIsRefused() {
        launchMain().use {
            waitFor("the create-account screen") { shows(L("onboarding.create")) }
            // The button starts disabled before any typing and stays disabled after only spaces,
            // so it requires a non-blank name.
            compose.onNodeWithText(L("onboarding.create")).assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextInput("   ")
            compose.onNodeWithText(L("onboarding.create")).assertIsNotEnabled()
            // The engine refuses a blank name on its own too.
            engine.register("   ")
            waitFor("the engine to settle") { !engine.state.value.busy }
            assertEquals(AccountPhase.NEW, engine.state.value.phase)
            assertEquals("", engine.state.value.deviceId)
            assertTrue(shows(L("onboarding.create")))
        }
    }

    // A phone-sized window, so the footer under the card is on screen.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun footerAboutShowsTheInfoPageAndCloseReturns() {
        launchMain().use {
            waitFor("the create-account screen") { shows(L("onboarding.create")) }
            // Loads the same catalog the info page uses, in the current language, so the waits
            // below compare against the exact strings shown.
            val info = AppInfoCatalog.load(L10n.current, InfoTarget.GOS) { appInfoAsset(app, it) }
            compose.onNodeWithText(L("onboarding.footerInfo")).performClick()
            // The About page replaces the create-account screen, so its intro must be shown and
            // the create button must be gone.
            waitFor("the About page") { shows(info.about.intro) && !shows(L("onboarding.create")) }
            compose.onNodeWithText(info.labels.close).performClick()
            waitFor("the create-account screen again") { shows(L("onboarding.create")) && !shows(info.about.intro) }
        }
    }

    @Test
    fun restartLoadsTheAccountFromStorage() {
        // use returns the block's value, so deviceId is read while the first activity is still
        // open.
        val deviceId = launchMain().use {
            createAccount("Bea")
            engine.state.value.deviceId
        }
        // A new process: the old engine stops and TruchiApp starts over on the same files.
        engine.scope.cancel()
        app.onCreate()
        launchMain().use {
            waitFor("the home after the restart") { engine.state.value.phase == AccountPhase.ACTIVE && shows(L("home.chats")) }
            assertTrue(!shows(L("onboarding.create")))
            assertEquals("Bea", engine.state.value.displayName)
            // The same deviceId as before shows the account was loaded from storage rather than
            // registered again.
            assertEquals(deviceId, engine.state.value.deviceId)
            waitFor("the relay's hello after the restart") { engine.state.value.relayConnected }
        }
    }

    companion object {
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // Runs before the relay starts and before any TruchiApp is created in this class.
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

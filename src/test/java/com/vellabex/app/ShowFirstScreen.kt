/*
 * Launches MainActivity under Robolectric against a RelayStub, waits for the engine to leave
 * LOADING, then writes a PNG of the Compose root and every semantics text on the first screen to
 * files and to stdout. The companion's @BeforeClass must run before Robolectric creates TruchiApp,
 * because it starts the relay and sets ChatEngine.SERVER_PROPERTY for the engine to read. start()
 * clears that property and stops the relay in its finally, so the relay lasts for this one run.
 */
package com.vellabex.app

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/**
 * The README's start command, not a test: starts the relay stand-in on loopback, then TruchiApp and
 * MainActivity in Robolectric pointed at it, and writes what the first screen shows to
 * `<out>.png` and `<out>.txt` (`-Dstart.out`, default target/first-screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowFirstScreen {
    /**
     * An empty rule drives Compose inside whatever activity ActivityScenario launches, instead of
     * an activity it creates itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val out = System.getProperty("start.out") ?: "target/first-screen"
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                val engine = ApplicationProvider.getApplicationContext<TruchiApp>().engine
                // The poll stops after 20 seconds. If the engine is still LOADING by then, the
                // capture runs anyway and saves the loading screen.
                val end = System.currentTimeMillis() + 20_000
                while (engine.state.value.phase == AccountPhase.LOADING && System.currentTimeMillis() < end) {
                    // Robolectric's paused main looper runs queued work only when idled, so this
                    // step lets the engine's state move on between checks.
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                compose.waitForIdle()
                val png = File("$out.png").apply { parentFile?.mkdirs() }
                png.outputStream().use {
                    compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
                    .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
                File("$out.txt").writeText(texts.joinToString("\n", postfix = "\n"))
                println("First screen (relay stand-in at ${relay.baseUrl}): ${png.absolutePath} and $out.txt")
                print(texts.joinToString("\n", postfix = "\n"))
            }
        } finally {
            // This runs even when launch or capture throws, so the server property and the relay
            // never outlive this run.
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }

    companion object {
        private val relay = RelayStub()

        /** Before Robolectric creates TruchiApp, so that its engine registers against the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startRelay() {
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }
    }
}

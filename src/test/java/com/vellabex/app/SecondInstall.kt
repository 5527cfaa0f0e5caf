package com.vellabex.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.acceptInvite
import com.vellabex.app.data.createInvite
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.robolectric.Shadows.shadowOf

/**
 * Another phone in the same Robolectric process: a second [ChatEngine] on files and preferences
 * of its own, against the same relay as the app's TruchiApp engine (`vellabex.server`).
 */
class SecondInstall(name: String) {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val root = File(app.filesDir.parentFile, "install-$name")
    private val context = object : ContextWrapper(app) {
        override fun getApplicationContext(): Context = this
        override fun getFilesDir(): File = File(root, "files").apply { mkdirs() }
        override fun getNoBackupFilesDir(): File = File(root, "no_backup").apply { mkdirs() }
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
            app.getSharedPreferences("${root.name}-$name", mode)
    }
    val engine = ChatEngine(context, CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
    val state: EngineState get() = engine.state.value

    /** Registers [displayName] in the foreground and waits for the active account and the relay's hello. */
    fun createAccount(displayName: String) {
        engine.onForeground()
        waitUntil("the new install") { state.phase == AccountPhase.NEW }
        engine.register(displayName)
        waitUntil("$displayName's account and hello") { state.phase == AccountPhase.ACTIVE && state.relayConnected }
    }

    /** Accepts an invitation code or link; returns the notice it ends with. */
    fun acceptInvite(code: String): String? {
        engine.acceptInvite(code)
        waitUntil("the answer to the invitation") { !state.busy }
        return state.notice
    }

    /** Leaves the relay and stops the engine's jobs. */
    fun stop() {
        engine.onBackground(false)
        engine.scope.cancel()
    }
}

/**
 * The app's engine, with MainActivity started, registers Ana and invites; a [SecondInstall] registers
 * Bea and accepts. Returns Bea; [idle] runs between checks as in [waitUntil].
 */
fun meetBea(engine: ChatEngine, idle: () -> Unit): SecondInstall {
    waitUntil("the new install", idle) { engine.state.value.phase == AccountPhase.NEW }
    engine.register("Ana")
    waitUntil("Ana's account and hello", idle) { engine.state.value.phase == AccountPhase.ACTIVE && engine.state.value.relayConnected }
    return meetAnother(engine, "Bea", idle)
}

/** Another phone, [name], registers and accepts an invitation of the app's engine (Ana, registered). */
fun meetAnother(engine: ChatEngine, name: String, idle: () -> Unit): SecondInstall {
    engine.createInvite()
    waitUntil("the invitation", idle) { engine.state.value.stagedInvite != null }
    return SecondInstall(name.lowercase()).apply {
        createAccount(name)
        acceptInvite(engine.state.value.stagedInvite!!.link)
    }
}

/** Runs the main looper, and [idle] (Compose, for one), until [condition] holds; at most 60 s. */
fun waitUntil(what: String, idle: () -> Unit = {}, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

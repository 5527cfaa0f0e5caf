package com.vellabex.app.push

import android.content.Context
import com.vellabex.app.TruchiApp
import com.vellabex.app.data.joinWakeJob
import com.vellabex.app.data.registerPushTokenLoop
import com.vellabex.app.data.syncWake
import com.vellabex.app.data.wakeForCall
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stubs.push.PushProvider

/**
 * Gets this install's push token from the provider and hands it to the engine, which registers it;
 * a message wake syncs the inbox before its delivery returns.
 */
object PushChannel {
    fun start(context: Context) {
        Notifier.createChannels(context)
        val engine = (context.applicationContext as TruchiApp).engine
        PushProvider.token(context) { token ->
            engine.scope.launch {
                engine.pushToken = token
                engine.guard("Push") { engine.registerPushTokenLoop(true) }
            }
        }
        // A call's push wakes the engine for it (its relay may be down); a message's fetches the inbox.
        PushProvider.listen(context) { data ->
            if (data["kind"] == "message") {
                val sync = engine.scope.launch { engine.guard("Push") { syncWake(engine, "message", data["pm"].orEmpty()) } }
                runBlocking { joinWakeJob(sync) }
                return@listen
            }
            val pm = data["pm"] ?: return@listen
            if (data["kind"] != "call") return@listen
            val zero = System.currentTimeMillis()
            engine.scope.launch { engine.guard("Llamada") { engine.wakeForCall(pm, zero, false, CALL_WAKE_MS) } }
        }
    }

    /** How long a call's wake keeps the relay up waiting for the call. */
    private const val CALL_WAKE_MS = 20_000L
}

package com.vellabex.app.push

import android.content.Context
import com.vellabex.app.TruchiApp
import com.vellabex.app.data.joinWakeJob
import com.vellabex.app.data.registerPushTokenLoop
import com.vellabex.app.data.syncWake
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stubs.push.PushProvider

/**
 * Gets this install's push token from the provider and hands it to the engine, which registers it;
 * a message wake the provider delivers syncs the inbox before the delivery returns.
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
        PushProvider.onMessage(context) { data ->
            val kind = data["kind"] ?: return@onMessage
            if (kind != "message") return@onMessage
            val sync = engine.scope.launch { engine.guard("Push") { syncWake(engine, kind, data["pm"].orEmpty()) } }
            runBlocking { joinWakeJob(sync) }
        }
    }
}

package com.vellabex.app.push

import android.content.Context
import com.vellabex.app.TruchiApp
import com.vellabex.app.data.registerPushTokenLoop
import kotlinx.coroutines.launch
import stubs.push.PushProvider

/** Gets this install's push token from the provider and hands it to the engine, which registers it. */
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
    }
}

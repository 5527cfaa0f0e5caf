package com.vellabex.app.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vellabex.app.TruchiApp
import com.vellabex.app.data.declineFromNotification
import com.vellabex.app.data.hangupFromNotification
import com.vellabex.app.data.toggleCallMute

/**
 * Handles the call notification's action buttons by passing them to the engine.
 */
class CallActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a callId is ignored.
        val callId = intent.getStringExtra("callId") ?: return
        val engine = (context.applicationContext as TruchiApp).engine
        // A null or unknown action does nothing. Decline and hangup pass the callId to the engine,
        // while mute checks it against the current call here.
        when (intent.action ?: return) {
            "com.vellabex.app.DECLINE_CALL" -> engine.declineFromNotification(callId)
            "com.vellabex.app.TOGGLE_CALL_MUTE" ->
                // Only the call the notification belongs to is muted.
                if (engine.call.value.callId == callId) engine.toggleCallMute()
            "com.vellabex.app.HANGUP_CALL" -> engine.hangupFromNotification(callId)
        }
    }
}

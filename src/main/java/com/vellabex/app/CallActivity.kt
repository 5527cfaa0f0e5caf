package com.vellabex.app

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.minimizeCall
import com.vellabex.app.ui.AppLocale
import com.vellabex.app.ui.EdgeToEdge
import com.vellabex.app.ui.theme.TruchiTheme

/**
 * A call, shown over the lockscreen as a Compose surface over whatever is behind it.
 */
class CallActivity : ComponentActivity() {
    private val engine: ChatEngine get() = (application as TruchiApp).engine

    /**
     * The id of the call the user asked to answer from its notification, held until the call content
     * has taken it over.
     */
    private val answer = mutableStateOf<String?>(null)

    /**
     * Brings the call screen back from its minimised state and, when the user asked to answer a call
     * from its notification, records which call that was.
     *
     * An intent relaunched from the recents list is ignored.
     */
    private fun handle(intent: Intent) {
        // A relaunch from recents carries the original intent again, so without this check an old
        // answer request would be replayed.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
            engine.minimizeCall(false)
            if (intent.action == "com.vellabex.app.ANSWER_CALL") {
                answer.value = intent.getStringExtra("callId")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets an incoming call appear over the keyguard and wake the screen.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // Draw behind the status bar so the call picture reaches the very top of the screen.
        EdgeToEdge.apply(this)
        // A saved instance means this is a rebuild (rotation, process recreation), not a delivery:
        // the intent was already handled the first time around.
        if (savedInstanceState == null) handle(intent)
        setContent {
            TruchiTheme {
                CallContent(
                    engine = engine,
                    answerRequest = answer.value,
                    onAnswered = { answer.value = null },
                    openConversation = ::openApp,
                    onDone = ::finish,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    override fun onStart() {
        super.onStart()
        engine.onForeground()
    }

    override fun onStop() {
        // Called before super so the engine learns whether this stop is only a configuration
        // change, such as rotation.
        engine.onBackground(isChangingConfigurations)
        super.onStop()
    }

    /** Minimises the call and opens the app, on the given thread if there is one, once unlocked. */
    private fun openApp(threadId: String) {
        unlockThen {
            engine.minimizeCall(true)

            // An empty id means no particular thread, so the app opens without choosing one.
            if (threadId.isNotEmpty()) engine.openThread(threadId)
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops anything above it.
            startActivity(
                Intent(this, MainActivity::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                    ),
            )
            finish()
        }
    }

    /**
     * Runs [action] once the device is unlocked.
     *
     * Locked, this asks the system to dismiss the keyguard and runs the action only if that succeeds.
     * Unlocked, it simply runs.
     */
    fun unlockThen(action: () -> Unit) {
        val keyguard = getSystemService(KeyguardManager::class.java)
        if (!keyguard.isKeyguardLocked) return action()

        keyguard.requestDismissKeyguard(
            this,
            object : KeyguardManager.KeyguardDismissCallback() {
                // Only success runs the action. If the unlock is cancelled, the call stays on
                // screen and the app does not open.
                override fun onDismissSucceeded() = action()
            },
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocale.followSystem(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        AppLocale.apply(this)
    }

    companion object {
        const val ACTION_SHOW = "com.vellabex.app.SHOW_CALL"
    }
}

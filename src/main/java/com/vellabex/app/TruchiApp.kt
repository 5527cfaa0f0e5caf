/*
 * Builds the one ChatEngine when the process starts and hands it, through engine, to the activity
 * and receivers that read it. It also keeps the locale following system configuration changes.
 */
package com.vellabex.app

import android.app.Application
import android.content.res.Configuration
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.push.PushChannel
import com.vellabex.app.ui.AppAppearance
import com.vellabex.app.ui.AppLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the process-wide [ChatEngine].
 */
class TruchiApp : Application() {

    /**
     * Set only in onCreate; reading it earlier throws.
     */
    lateinit var engine: ChatEngine
        private set

    /** See [MainActivity.onConfigurationChanged]. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocale.followSystem(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The locale is set up before the engine and before any text.
        AppLocale.start(this)
        AppAppearance.start(this)
        // The SupervisorJob stops one failed coroutine from cancelling the engine's others.
        // Main.immediate runs work at once when already on the main thread.
        engine = ChatEngine(this, CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
        PushChannel.start(this)
    }
}

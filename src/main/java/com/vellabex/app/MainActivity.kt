package com.vellabex.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.AppLocale
import com.vellabex.app.ui.EdgeToEdge
import com.vellabex.app.ui.TruchiRoot
import com.vellabex.app.ui.theme.TruchiTheme

class MainActivity : ComponentActivity() {

    /**
     * Read from the application on every access, so the application class must be TruchiApp.
     */
    private val engine: ChatEngine
        get() = (application as TruchiApp).engine

    /** Applies the app's chosen locale to this activity. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs after super so that the base context is attached before the locale is applied.
        AppLocale.apply(this)
    }

    /** Follows system setting changes delivered without recreating the activity. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocale.followSystem(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draw under the system bars.
        EdgeToEdge.apply(this)
        // From API 33 the recents thumbnail is disabled directly. Older versions use FLAG_SECURE
        // in onPause and onResume instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setRecentsScreenshotEnabled(false)
        }

        // Only a fresh launch handles the intent; a restored one already did.
        if (savedInstanceState == null) openFromNotification(intent)

        setContent {
            TruchiTheme {
                TruchiRoot(engine)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to a running instance go through the same handling as a fresh launch.
        openFromNotification(intent)
    }

    private fun openFromNotification(intent: Intent) {
        // An intent replayed from recents is ignored, so its extras are not acted on again.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return

        intent.getStringExtra("conversationId")
            ?.let { engine.openFromNotification(it) }

        if (intent.getBooleanExtra("com.vellabex.app.compartido", false)) engine.deliverShares()

        // The invite is only staged here; the engine opens it later.
        intent.getStringExtra("com.vellabex.app.INVITE_LINK")?.let { engine.stageInviteLink(it) }
    }

    override fun onPause() {
        // Before API 33 the recents thumbnail is hidden by marking the window secure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Not applied in picture-in-picture, where the window is still on screen.
            if (!isInPictureInPictureMode) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onPause()
    }

    /** Entering picture-in-picture counts as leaving the app for the lock. */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) engine.appLock.leftApp()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Removes the flag added in onPause, so the window is not secure while in front.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Ask to unlock on return, unless a call is on screen.
        if (engine.appLock.backInApp() && !engine.callOnScreen()) {
            engine.appLock.unlock(this, engine::unlocked)
        }
        // While the app is still locked, the chat return is left unresolved.
        if (!engine.appLock.isLocked) engine.resolveChatReturn()
        // Back from the install permission's settings: a pending update goes on (GosUpdater.resumed).
        engine.updater?.resumed()
    }

    override fun onStart() {
        super.onStart()
        engine.onForeground()
        // Shares are checked on every start, not only when the intent carries the share flag.
        engine.deliverShares()
    }

    override fun onStop() {
        // A configuration change (e.g. rotation) is not leaving the app.
        val rotating = isChangingConfigurations
        // A pending return trip (see startActivityForResult) stops the chat from being noted as
        // away, but leftApp still runs.
        if (!rotating && !engine.appLock.returnTripPending) engine.noteChatAway()
        if (!rotating) {
            engine.appLock.leftApp()
        }
        engine.onBackground(rotating)
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Launches that are expected to come back tell the lock to expect a return.
        if (requestCode >= 0 ||
            intent.action in RETURN_TRIPS
        ) {
            engine.appLock.expectReturn()
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    private companion object {
        /** Actions that leave the app and come back without a request code >= 0. */
        val RETURN_TRIPS = setOf(
            Intent.ACTION_CHOOSER,
            Intent.ACTION_INSERT,
            Intent.ACTION_INSERT_OR_EDIT,
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
            android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS,
            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
            android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        )
    }
}

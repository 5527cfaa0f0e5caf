package com.vellabex.app.lock

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import com.vellabex.core.i18n.L
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * An optional lock in front of the whole app: strong biometrics, with
 * the device passcode as fallback.
 *
 * - **cold launch lock**: enabled → locked from the start;
 * - **screen off → lock**: a `SCREEN_OFF` receiver locks while the
 *   user is away from the app;
 * - **5-min grace**: the return trip announced by [expectReturn]
 *   suppresses the lock until the timer runs out (fires → lock when
 *   still away);
 * - enabling authenticates first, and [backInApp] locks on return
 *   once the grace is over.
 */
class AppLock(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("ui", Context.MODE_PRIVATE)

    /**
     * The lock starts out locked exactly when it is enabled, so a cold launch with the lock on
     * always opens behind it.
     */
    private val _state = MutableStateFlow(
        prefs.getBoolean(ENABLED_KEY, false).let { AppLockState(enabled = it, locked = it) },
    )
    val state: StateFlow<AppLockState> = _state.asStateFlow()

    /** When the current return-trip grace expires (0 = none). Kept
     *  running across background. */
    private var returnBy = 0L
    private var away = false

    private val handler = Handler(Looper.getMainLooper())
    private val graceOver = Runnable { if (away) lockNow() }

    init {
        // Screen off while away from the app → lock. Registered on the
        // application context for the process's life.
        val screenOff = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // While the app is in front, away is false, so turning the screen off alone never
                // locks here.
                if (away) lockNow()
            }
        }
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        // The RECEIVER_NOT_EXPORTED flag exists only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(screenOff, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            appContext.registerReceiver(screenOff, filter)
        }
    }

    val isLocked: Boolean get() = _state.value.locked

    /** Whether strong biometrics are available; otherwise the texts
     *  name the passcode instead. */
    private fun hasBiometrics(): Boolean =
        appContext.getSystemService(BiometricManager::class.java)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    // Strong biometrics or the device credential, through the system prompt.
    private fun authenticate(activity: Activity, reason: String, onSuccess: () -> Unit) {
        // This guard keeps a second system prompt from being opened while one is still showing.
        if (_state.value.authenticating) return
        val manager = appContext.getSystemService(KeyguardManager::class.java)
        if (!manager.isDeviceSecure) {
            // With no passcode set there is nothing to authenticate
            // against: when already locked behind an enabled lock, let
            // the user through rather than brick the app; otherwise
            // report it.
            if (!(_state.value.enabled && _state.value.locked)) {
                _state.update { it.copy(lastError = L("lock.cannotUse", "method" to BIOMETRY)) }
            } else {
                onSuccess()
            }
            return
        }
        val canAuth = appContext.getSystemService(BiometricManager::class.java).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL,
        )
        if (canAuth != BiometricManager.BIOMETRIC_SUCCESS) {
            _state.update { it.copy(lastError = L("lock.cannotUse", "method" to BIOMETRY)) }
            return
        }
        _state.update { it.copy(authenticating = true, lastError = null) }
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(reason)
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL,
            )
            .build()
        prompt.authenticate(
            CancellationSignal(),
            activity.mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onSuccess()
                    // This runs after onSuccess so that its state changes are seen first. The flag
                    // is cleared only once the state is unlocked; while still locked, it is left
                    // for opened() to clear.
                    _state.update { s -> if (!s.locked) s.copy(authenticating = false) else s }
                }

                override fun onAuthenticationError(code: Int, message: CharSequence) {
                    // A cancellation keeps the previous error instead of reporting one.
                    val canceled = code == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED ||
                        code == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
                    _state.update { it.copy(authenticating = false, lastError = if (canceled) it.lastError else message.toString()) }
                }
            },
        )
    }

    // Lifecycle signals

    /** Left the app. Locks at once unless a return-trip grace is still
     *  running, in which case the lock is scheduled for its end. */
    fun leftApp(): Boolean {
        away = true
        // elapsedRealtime keeps counting through deep sleep, so the grace also runs down while the
        // device is asleep in the background.
        val remaining = returnBy - android.os.SystemClock.elapsedRealtime()
        // A returnBy of 0 (no grace announced) also gives a negative remainder, so leaving without
        // expectReturn locks at once.
        if (remaining <= 0) return lockNow()
        // graceOver re-checks away when it fires, so it does nothing if the user is already back.
        handler.postDelayed(graceOver, remaining)
        return false
    }

    fun expectReturn() {
        // A grace of 5 × 60 × 1000 = 300000 ms counts from this call, not from leaving the app.
        returnBy = android.os.SystemClock.elapsedRealtime() + RETURN_GRACE_MS
    }

    val returnTripPending: Boolean get() = returnBy > android.os.SystemClock.elapsedRealtime()

    /** Back in the app. Cancels the pending grace lock, locks if the
     *  return-trip grace has run out, and returns whether the app is
     *  locked. */
    fun backInApp(): Boolean {
        away = false
        handler.removeCallbacks(graceOver)
        // Zero means no grace was announced. Only an announced grace that has expired locks here.
        // Coming back within it leaves the state as it is.
        if (returnBy != 0L && android.os.SystemClock.elapsedRealtime() >= returnBy) {
            lockNow()
        }
        // The grace covers a single return trip, so it is consumed here either way.
        if (returnBy != 0L) returnBy = 0
        return _state.value.locked
    }

    fun lockNow(): Boolean {
        // Clearing returnBy means a later leftApp locks at once instead of waiting out an old
        // grace.
        returnBy = 0
        if (_state.value.enabled && !_state.value.locked) {
            _state.update { it.copy(locked = true) }
            return true
        }
        return false
    }

    // Settings

    /** Authenticates before turning the lock on. */
    fun confirmThenEnable(activity: Activity) {
        authenticate(activity, L("lock.confirmReason")) {
            prefs.edit().putBoolean(ENABLED_KEY, true).apply()
            // The state is left unlocked so that turning the lock on does not immediately shut the
            // user out.
            _state.update { it.copy(enabled = true, locked = false) }
        }
    }

    fun disable() {
        prefs.edit().putBoolean(ENABLED_KEY, false).apply()
        // The whole state is replaced with defaults rather than copied.
        _state.value = AppLockState()
    }

    fun unlock(activity: Activity, onSuccess: () -> Unit) {
        val s = _state.value
        // Nothing happens unless the lock is enabled, locked and not already prompting.
        if (s.enabled && s.locked && !s.authenticating) {
            authenticate(activity, L("lock.unlockReason"), onSuccess)
        }
    }

    fun opened() {
        _state.update { it.copy(locked = false, authenticating = false, lastError = null) }
    }

    // Texts naming the biometric method, or the passcode without biometrics.

    fun lockFooter(): String =
        if (hasBiometrics()) L("lock.footer", "method" to BIOMETRY) else L("lock.footerPasscode")

    fun lockTitle(): String =
        if (hasBiometrics()) L("lock.lockWith", "method" to BIOMETRY) else L("lock.lockWithPasscode")

    fun unlockButtonTitle(): String =
        if (hasBiometrics()) L("lock.unlockWith", "method" to BIOMETRY) else L("lock.unlockWithPasscode")

    fun useToContinueText(): String =
        if (hasBiometrics()) L("lock.useToContinue", "method" to BIOMETRY) else L("lock.useToContinuePasscode")

    companion object {
        const val ENABLED_KEY = "appLockEnabled"
        const val RETURN_GRACE_MS = 5 * 60 * 1000L

        /** Localized name of the biometric method. */
        val BIOMETRY: String get() = L("lock.biometry")
    }
}

package com.vellabex.app.lock

/** What [AppLock] publishes: whether the lock is on, shut, prompting, and the last prompt error. */
data class AppLockState(
    val enabled: Boolean = false,
    val locked: Boolean = false,
    val authenticating: Boolean = false,
    val lastError: String? = null,
)

package com.vellabex.app.data

/** Where the account stands; TruchiRoot shows the screen that belongs to each phase. */
enum class AccountPhase {
    /** The stored state is still being read. */
    LOADING,
    /** No account on this phone: the create-account screen. */
    NEW,
    /** Registered, waiting for the server's approval. */
    PENDING,
    /** The sign-up request was not approved. */
    DENIED,
    /** The account is no longer on the server. */
    GONE,
    ACTIVE,
}

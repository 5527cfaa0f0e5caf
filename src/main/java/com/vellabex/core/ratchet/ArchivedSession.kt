package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/** An archived ratchet session with its timestamp. */
@Serializable
data class ArchivedSession(val session: RatchetSession, val at: Long)

package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** Asks for a new invite code that stays valid for [ttlMins] minutes. */
@Serializable
data class InviteRequest(val ttlMins: Int)

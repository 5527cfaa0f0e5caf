/*
 * Serializable payload holding one code string for accepting an invite.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable public data class AcceptInviteRequest(val code: String)

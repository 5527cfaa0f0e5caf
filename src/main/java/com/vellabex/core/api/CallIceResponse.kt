package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** ICE server configuration for calls. */
@Serializable
data class CallIceResponse(
    val iceServers: List<IceServerDto>,
    val turnEnabled: Boolean = false,
)

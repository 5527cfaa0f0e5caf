package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** One ICE server for calls; TURN servers carry a username and credential. */
@Serializable
data class IceServerDto(
    val urls: List<String>,
    val username: String? = null,
    val credential: String? = null,
)

package com.vellabex.app.data

/** Una invitación lista para mandar: su código y su enlace. */
data class StagedInvite(val code: String, val link: String)

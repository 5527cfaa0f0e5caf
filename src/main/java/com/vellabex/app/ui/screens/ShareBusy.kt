package com.vellabex.app.ui.screens

/** Busy state while sharing: a status message and an optional progress fraction. */
data class ShareBusy(val message: String, val fraction: Float? = null)

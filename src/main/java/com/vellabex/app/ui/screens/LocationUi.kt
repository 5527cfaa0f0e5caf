package com.vellabex.app.ui.screens

/** A pin sent in a chat: where it is. */
data class LocationUi(val lat: Double, val lng: Double)

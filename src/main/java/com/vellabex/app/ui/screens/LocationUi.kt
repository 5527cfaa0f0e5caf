package com.vellabex.app.ui.screens

/** Location bubbles come with the location issue; the thread model only names the type. */
class LocationUi

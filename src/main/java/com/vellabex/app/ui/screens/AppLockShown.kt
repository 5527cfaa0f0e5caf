package com.vellabex.app.ui.screens

/** Datos de la pantalla bloqueante. */
data class AppLockShown(
    val enabled: Boolean,
    val title: String,
    val footer: String,
    /** Error que se muestra en la pantalla, o null si no hay ninguno. */
    val error: String?,
)

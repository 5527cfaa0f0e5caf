package com.vellabex.core.session

import com.vellabex.core.i18n.L

/** Apariencia ELEGIDA por la persona. [SYSTEM] sigue lo que diga el sistema; [LIGHT]/[DARK] lo fijan. */
enum class Appearance(val key: String) {
    /**
     * These keys are what parse matches against stored values; renaming one makes a saved choice
     * read back as SYSTEM.
     */
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    val label: String
        get() = when (this) {
            SYSTEM -> L("settings.appearanceSystem")
            LIGHT -> L("settings.appearanceLight")
            DARK -> L("settings.appearanceDark")
        }

    /** Modo oscuro efectivo: en [SYSTEM] es el del sistema, en los otros el elegido. */
    fun isDark(systemDark: Boolean): Boolean = when (this) {
        SYSTEM -> systemDark
        LIGHT -> false
        DARK -> true
    }

    /**
     * Null, empty or unknown keys fall back to SYSTEM, never to an error.
     */
    companion object {
        /** Clave conocida; lo que no aparezca (o nada) es "sigue al sistema". */
        fun parse(key: String?) = entries.firstOrNull { it.key == key } ?: SYSTEM
    }
}

package com.vellabex.app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static provide (not dynamic): providing a new value recomposes the whole subtree under the
 * provider, not only the places that read it. False unless a call is on top.
 */
val LocalCallOnTop: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

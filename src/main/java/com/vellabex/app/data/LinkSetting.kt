/*
 * Immutable value holding three boolean flags: available, enabled and explain.
 */
package com.vellabex.app.data

data class LinkSetting(
    val available: Boolean,
    val enabled: Boolean,
    val explain: Boolean,
)

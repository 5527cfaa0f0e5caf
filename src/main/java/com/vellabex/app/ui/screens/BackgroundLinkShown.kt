/*
 * Immutable pair of two flags, compared field by field as a data class.
 */
package com.vellabex.app.ui.screens

data class BackgroundLinkShown(val enabled: Boolean, val batteryExempt: Boolean)

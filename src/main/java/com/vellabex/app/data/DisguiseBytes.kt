/*
 * Passes the raw bytes and preset number unchanged to VoiceDisguiser.apply and returns its result.
 */
package com.vellabex.app.data

fun disguiseBytes(bytes: ByteArray, preset: Int) = VoiceDisguiser.apply(bytes, preset)

/*
 * Exposes the result of the engine's voiceOverCall() as a Boolean extension function.
 */
package com.vellabex.app.data

fun ChatEngine.isVoiceOverCall(): Boolean = voiceOverCall()

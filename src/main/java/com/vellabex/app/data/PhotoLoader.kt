/*
 * Invoking this suspends on Photos.full applied to the held bytes.
 */
package com.vellabex.app.data

internal class PhotoLoader(private val bytes: ByteArray) {
    suspend operator fun invoke() = Photos.full(bytes)
}

/*
 * Returns Photos.full applied to the given bytes.
 */
package com.vellabex.app.data

internal suspend fun viewOnceFullImage(bytes: ByteArray) = Photos.full(bytes)

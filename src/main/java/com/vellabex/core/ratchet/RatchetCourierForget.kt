package com.vellabex.core.ratchet

/** Drop the lane. */
public suspend fun RatchetStore.Lane.forget(): Unit = delete()

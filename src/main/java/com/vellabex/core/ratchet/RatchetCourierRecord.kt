package com.vellabex.core.ratchet

/** The stored lane record. */
public suspend fun RatchetStore.Lane.record(): RatchetRecord = read()

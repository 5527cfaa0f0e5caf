package com.vellabex.app.data

private suspend fun wipeViewOnceBytes(bytes: ByteArray) {
    // Espera 2 s y sobrescribe el buffer en memoria con ceros.
    kotlinx.coroutines.delay(2_000)
    // Zeroing is in place; copies made earlier keep their bytes.
    bytes.fill(0)
}

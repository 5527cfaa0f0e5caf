package com.vellabex.app.data

/** A document loaded for the viewer: its bytes under its key, or why it can't be had. */
sealed class DocumentLoad {
    class Failed(val message: String) : DocumentLoad()
    class Bytes(val key: String, val bytes: ByteArray) : DocumentLoad()
}
